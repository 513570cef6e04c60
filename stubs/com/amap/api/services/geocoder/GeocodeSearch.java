// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeSearch): finds addresses
// through Android's Geocoder, which a Robolectric run can feed.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    private final Geocoder geocoder;

    public GeocodeSearch(Context context) {
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    /** The address at the query's point, "" when none is known. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws IOException {
        List<Address> found = geocoder.getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
        if (found == null || found.isEmpty() || found.get(0).getMaxAddressLineIndex() < 0) {
            return new RegeocodeAddress("");
        }
        return new RegeocodeAddress(found.get(0).getAddressLine(0));
    }
}
