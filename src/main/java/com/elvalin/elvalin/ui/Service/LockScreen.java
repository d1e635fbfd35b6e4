/*
 * Holds one process-wide instance whose init registers a receiver that starts SwiipeLockActivity
 * on each screen-off broadcast. registeredOn records the context already used, and init is
 * synchronized so two concurrent calls cannot both pass the check.
 */
package com.elvalin.elvalin.ui.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elvalin.elvalin.ui.activity.SwiipeLockActivity;

/**
 * Opens the lock screen each time the screen goes off.
 */
public class LockScreen {

    private static final LockScreen INSTANCE = new LockScreen();

    private Context registeredOn;

    public static LockScreen getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the screen-off receiver on the application context; later calls add nothing.
     */
    public synchronized void init(Context context) {
        // The application context lives as long as the process, so the receiver is not tied to the
        // service or activity that called init.
        Context app = context.getApplicationContext();
        if (app == registeredOn) {
            return;
        }
        registeredOn = app;
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent lock = new Intent(context, SwiipeLockActivity.class);
                // Required because the receiver's context is not an activity.
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lock);
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }
}
