/*
 * Schedules a repeating daily broadcast at 11:40 that starts AlarmService, and schedules it again
 * after the device boots. onReceive handles two actions. On boot completed, it schedules the alarm
 * unless the "run_on_boot" preference is false. On its own SEND_ACTION, it schedules the alarm
 * again and then starts the service. scheduleServiceAlarm and cancelServiceAlarm build the same
 * PendingIntent (this receiver, SEND_ACTION, request code 1338), so a cancel matches the alarm
 * that was set.
 */
package com.elvalin.elvalin.ui.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

public class Alarm extends BroadcastReceiver {
    private static final int INTENT_REQUEST_CODE = 1338;

    public static final String SEND_ACTION = "com.elvalin.elvalin.ui.Service.SEND_ALARM_ACTION";
    private static final String PREFERENCES = "com.elvalin.elvalin.ui.Service.PREFERENCES";
    private static final String TAG = BroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

            // The default of true means a missing preference still schedules the alarm on boot.
            if (prefs.getBoolean("run_on_boot", true)) {
                scheduleServiceAlarm(context);
            }
        } else if (SEND_ACTION.equals(intent.getAction())) {
            // Setting an alarm with an equal PendingIntent replaces the existing one, so
            // scheduling again here does not add a second repeating alarm.
            Alarm.scheduleServiceAlarm(context);
            Intent sender = new Intent(context, AlarmService.class);
            context.startService(sender);
        }
    }

    public static void scheduleServiceAlarm(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, Alarm.class);
        intent.setAction(SEND_ACTION);
        PendingIntent pending = PendingIntent.getBroadcast(context, INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Fire daily at 11:40; if that time has already passed today, start tomorrow.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 11);
        cal.set(Calendar.MINUTE, 40);
        cal.set(Calendar.SECOND, 0);
        Calendar now = Calendar.getInstance();

        // For example, at 14:00 the 11:40 target is already past, so the first trigger moves to
        // 11:40 tomorrow; at 09:00 it stays today.
        if (now.after(cal))
        {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        // RTC_WAKEUP fires on wall-clock time and wakes the device; later triggers follow one
        // INTERVAL_DAY after each other.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pending);
    }

    public static void cancelServiceAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, Alarm.class);
        intent.setAction(SEND_ACTION);
        // The intent's component and action and the request code must match the ones used when
        // scheduling, or cancel finds nothing to remove.
        PendingIntent pending = PendingIntent.getBroadcast(context, INTENT_REQUEST_CODE, intent,  PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pending);
    }

    /**
     * FLAG_NO_CREATE returns null instead of creating a PendingIntent when no matching one exists,
     * so a non-null result is read as an active alarm.
     */
    private static boolean isAlarmActive(Context mContext) {
        return PendingIntent.getBroadcast(mContext, 0, new Intent(SEND_ACTION),
                PendingIntent.FLAG_NO_CREATE) != null;
    }
}
