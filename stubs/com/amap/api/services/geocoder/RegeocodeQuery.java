// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeQuery): the point whose
// address is wanted; the radius and coordinate type change nothing here.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
