package com.elvalin.elvalin.ui.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the daily Alarm: arms the lock screen and keeps running.
 */
public class AlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LockScreen.getInstance().init(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
