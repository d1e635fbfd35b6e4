/*
 * Runs a started service that asks a GPSTracker for the device position and copies each reported
 * fix into the static AppData.currLat and AppData.currLong fields. The tracker is created in
 * onCreate and released in onDestroy. Each start command triggers detection only when location is
 * enabled. The tracker reports back through the GetLocation callbacks, which this service
 * implements.
 */
package com.elvalin.elvalin.ui.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.elvalin.elvalin.app.AppData;

public class LocationService extends Service implements GPSTracker.GetLocation{

    private GPSTracker gpsTracker;


    public LocationService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gpsTracker = new GPSTracker(LocationService.this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /**
         * Start detecting the location only if location is enabled
         * */
        if (gpsTracker.isLocationEnabled()) {
            // Passes this service as the GetLocation listener, so results arrive in the callbacks
            // below.
            gpsTracker.detectLocation(LocationService.this);
        }

        // Service is not recreated after being killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        gpsTracker.onDestroy();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onLocationChange(double latitude, double longitude) {
        // Overwrites the shared static coordinates, so the latest fix wins.
        AppData.currLat = latitude;
        AppData.currLong = longitude;
        Log.e("onLocationChange", "latitude:- "+latitude + "\nlongitude:- "+longitude);
    }

    @Override
    public void onLocationDetected(double latitude, double longitude) {
        AppData.currLat = latitude;
        AppData.currLong = longitude;
        Log.e("onLocationDetected", "latitude:- "+latitude + "\nlongitude:- "+longitude);
    }

    @Override
    public void onLocationDetectFailed() {

    }
}
