/*
 * Gets device positions from the system LocationManager and hands them to a single GetLocation
 * callback. detectLocation stores the callback, subscribes this object on each enabled provider,
 * and reports a cached fix at once when one exists; later fixes come through onLocationChanged.
 * Updates continue until onDestroy calls removeUpdates.
 */
package com.elvalin.elvalin.ui.Service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Finds the device's location from the GPS and network providers and reports it to a GetLocation.
 */
public class GPSTracker implements LocationListener {

    /**
     * 60 * 1000 = 60000 ms, one minute; together with MIN_DISTANCE_M of 10 m, this is the least
     * time and movement asked between updates.
     */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 10;

    public interface GetLocation {
        void onLocationChange(double latitude, double longitude);

        void onLocationDetected(double latitude, double longitude);

        void onLocationDetectFailed();
    }

    private final LocationManager locationManager;
    private GetLocation callback;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isLocationEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Reports the last known fix at once, then each later fix; with no provider on or no
     * permission, reports the failure.
     */
    public void detectLocation(GetLocation getLocation) {
        callback = getLocation;
        Location last = null;
        boolean listening = false;
        try {
            // GPS comes first, so its cached fix is preferred; the network cache is read only when
            // GPS had none.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // With no Looper given, updates arrive on the calling thread's Looper, so the
                    // caller needs one, such as the main thread.
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
                    listening = true;
                    if (last == null) {
                        last = locationManager.getLastKnownLocation(provider);
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            // Without location permission this throws; updates already requested from an earlier
            // provider are removed before the failure is reported.
            onDestroy();
            callback.onLocationDetectFailed();
            return;
        }
        if (last != null) {
            callback.onLocationDetected(last.getLatitude(), last.getLongitude());
        } else if (!listening) {
            callback.onLocationDetectFailed();
        }
    }

    public void onDestroy() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (callback != null) {
            callback.onLocationChange(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
