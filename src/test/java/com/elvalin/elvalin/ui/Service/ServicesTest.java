/*
 * Robolectric tests of the background pieces: the Alarm helper's daily 11:40 schedule,
 * rescheduling on boot, the alarm that starts AlarmService and arms the lock screen on screen-off,
 * LocationService feeding AppData, GPSTracker failing with no provider on, and the token service
 * saving to Prefs. Time-of-day cases are made repeatable by running the scheduler under a
 * fixed-offset zone built so that the present is a chosen local hour.
 */
package com.elvalin.elvalin.ui.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.elvalin.elvalin.app.AppData;
import com.elvalin.elvalin.localstorage.Prefs;
import com.elvalin.elvalin.ui.activity.SwiipeLockActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** Schedules the alarm in a time zone where it is now the given local hour; gives the trigger, local. */
    private Calendar scheduleAtLocalHour(int hour, Calendar now) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Offset in minutes that turns the current UTC time of day into hour:00 local; the next
        // line folds it into -720..719, with a double modulo because Java's % can be negative.
        // Example: at 14:30 UTC, hour 6 gives 360 - 870 = -510, a UTC-8:30 zone where it is 06:00.
        // At 02:00 UTC, hour 18 gives 1080 - 120 = 960, folded to -480, so 18:00 the previous day.
        int minutes = hour * 60 - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        minutes = ((minutes + 720) % 1440 + 1440) % 1440 - 720;
        TimeZone saved = TimeZone.getDefault();
        TimeZone zone = new SimpleTimeZone(minutes * 60000, "test");
        // The default zone is swapped because the scheduler reads local time from it, and is
        // restored in finally so a failure here cannot leak the zone into other tests.
        TimeZone.setDefault(zone);
        try {
            // now is moved into the same zone and time so the caller compares calendar days as the
            // scheduler saw them.
            now.setTimeZone(zone);
            now.setTimeInMillis(System.currentTimeMillis());
            Alarm.scheduleServiceAlarm(app);
        } finally {
            TimeZone.setDefault(saved);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Every case must give a daily repeat firing at 11:40 in the test zone.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar trigger = Calendar.getInstance(zone);
        trigger.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(11, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(40, trigger.get(Calendar.MINUTE));
        return trigger;
    }

    @Test
    public void alarmIsSetFor1140TodayOrTomorrowOnceThatHasPassed() {
        Calendar now = Calendar.getInstance();
        Calendar trigger = scheduleAtLocalHour(6, now);
        // At 06:00 local, 11:40 is still ahead, so it fires today; at 18:00 it has passed, so the
        // expected day is tomorrow.
        assertEquals(now.get(Calendar.DAY_OF_YEAR), trigger.get(Calendar.DAY_OF_YEAR));

        trigger = scheduleAtLocalHour(18, now);
        now.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(now.get(Calendar.DAY_OF_YEAR), trigger.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void bootReschedulesUnlessRunOnBootIsOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Exactly one alarm per boot; cancelling empties the list so the second boot is judged on
        // its own.
        Alarm.cancelServiceAlarm(app);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // With run_on_boot false in that preferences file, boot schedules nothing.
        app.getSharedPreferences("com.elvalin.elvalin.ui.Service.PREFERENCES", 0).edit()
                .putBoolean("run_on_boot", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void theDailyAlarmReschedulesAndStartsAlarmServiceWhichArmsTheLockScreen() {
        Alarm.scheduleServiceAlarm(app);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // Still one alarm after firing: the alarm is renewed, not added to.
        assertEquals(1, alarms.getScheduledAlarms().size());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());

        // The service, once started with the intent the alarm produced, must make a later
        // screen-off start SwiipeLockActivity.
        Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SwiipeLockActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationFixesReachAppDataUntilTheServiceStops() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(48.85, 2.35));

        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // The last known GPS fix is delivered at start, before any update.
        assertEquals(48.85, AppData.currLat, 1e-9);
        assertEquals(2.35, AppData.currLong, 1e-9);

        locations.simulateLocation(fix(51.5, -0.12));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(51.5, AppData.currLat, 1e-9);

        service.destroy();
        locations.simulateLocation(fix(40.7, -74.0));
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy a new fix at 40.7 no longer reaches AppData, which keeps 51.5.
        assertEquals(51.5, AppData.currLat, 1e-9);
    }

    @Test
    public void locationDetectionFailsWithNoProviderOn() {
        // One-element array so the anonymous listener can count failure calls.
        final int[] failures = {0};
        GPSTracker.GetLocation listener = new GPSTracker.GetLocation() {
            public void onLocationChange(double latitude, double longitude) {
            }

            public void onLocationDetected(double latitude, double longitude) {
            }

            public void onLocationDetectFailed() {
                failures[0]++;
            }
        };
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        GPSTracker tracker = new GPSTracker(app);
        assertFalse(tracker.isLocationEnabled());
        tracker.detectLocation(listener);
        // With GPS and network both off, detectLocation reports failure exactly once; turning
        // network on makes the tracker enabled and the next call adds no failure.
        assertEquals(1, failures[0]);

        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(tracker.isLocationEnabled());
        tracker.detectLocation(listener);
        assertEquals(1, failures[0]);
    }

    @Test
    public void tokenRefreshStoresThisInstallsToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = new Prefs(app).getAndroidID();
        assertFalse(token.isEmpty());
        // The token saved as the Android ID must be non-empty and equal to what FirebaseInstanceId
        // returns.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token);
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
