// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient): hands on to Android's
// LocationManager (GPS and network providers) and Geocoder, which a Robolectric run can feed. Without
// the location permission it reports error code 12.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    /**
     * Only Android's GPS and network providers are used here, whereas the real AMap client locates
     * through AMap's own positioning service.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        try {
            for (String provider : PROVIDERS) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, option.interval, 0, fixes, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            stopLocation();
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(new Location(""), 12));
            }
        }
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(fixes);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        if (listener == null || (!option.mockEnable && location.isFromMockProvider())) {
            return;
        }
        // The provider's coordinates pass through unchanged, while the real AMap SDK reports
        // GCJ-02 coordinates in mainland China.
        AMapLocation fix = new AMapLocation(location, 0);
        if (option.needAddress) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                    fix.setAddress(found.get(0).getAddressLine(0));
                }
            } catch (IOException e) {
                // no address for this fix
            }
        }
        if (option.onceLocation) {
            stopLocation();
        }
        listener.onLocationChanged(fix);
    }
}
