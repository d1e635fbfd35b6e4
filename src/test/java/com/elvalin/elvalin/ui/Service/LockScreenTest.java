/*
 * Robolectric tests of SwiipeLockActivity and LockWindowAccessibilityService, run against the test
 * web server from ServerTestBase, which records each ad click reported to it. They cover the ad
 * order for a signed-in user, the AdView shown with no user or when the server has no ads, the
 * swipe that leaves for the home screen, which keys the service swallows while the lock shows, and
 * the screen-off broadcast that brings the lock back.
 */
package com.elvalin.elvalin.ui.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.R;
import com.elvalin.elvalin.ServerTestBase;
import com.elvalin.elvalin.ui.activity.SwiipeLockActivity;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class LockScreenTest extends ServerTestBase {

    private SwiipeLockActivity showLockScreen() {
        SwiipeLockActivity lock = Robolectric.setupActivity(SwiipeLockActivity.class);
        // Idles 30 s of looper time so delayed work posted by the lock screen, such as moving
        // between ads and reporting clicks, runs before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        return lock;
    }

    private List<String> clickTypes() throws Exception {
        List<String> types = new ArrayList<>();
        for (JSONObject click : web.clicks()) {
            // Each recorded click becomes "add_type addid", for example "L 7", so the order of
            // reports compares as a list.
            types.add(click.getString("add_type") + " " + click.getString("addid"));
        }
        return types;
    }

    @Test
    public void adsShowInTurnEachCountedOnceThenTheAd() throws Exception {
        signIn(ANN, "2468");
        SwiipeLockActivity lock = showLockScreen();

        String adUnit = lock.getString(R.string.admob_banner);
        List<String> expected = new ArrayList<>();
        // Expected order: the server's two ads with ids 7 and 8 as type L, then one G entry
        // carrying the AdMob banner unit, with nothing counted twice.
        expected.add("L 7");
        expected.add("L 8");
        expected.add("G " + adUnit);
        assertEquals(expected, clickTypes());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.iv_google).getVisibility());
    }

    @Test
    public void withoutUserTheStandInAdShows() throws Exception {
        SwiipeLockActivity lock = showLockScreen();
        AdView ad = (AdView) lock.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Ad", ad.getText().toString());
        assertEquals(View.GONE, lock.findViewById(R.id.progressBar1).getVisibility());
        assertTrue(web.clicks().isEmpty());
    }

    @Test
    public void serverFailureShowsTheAdAndCountsIt() throws Exception {
        signIn(ANN, "2468");
        // With no ads on the server only the G entry is counted; the second showing gets a 200
        // reply with a msg but no ads, and the unchanged list shows it adds no count.
        web.removeAds();
        SwiipeLockActivity lock = showLockScreen();
        List<String> expected = new ArrayList<>();
        expected.add("G " + lock.getString(R.string.admob_banner));
        assertEquals(expected, clickTypes());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.adView).getVisibility());

        web.answerNext(200, "{\"msg\":\"Ads\"}");
        showLockScreen();
        assertEquals(expected, clickTypes());
    }

    private static void swipe(SwiipeLockActivity lock) {
        View screen = lock.findViewById(R.id.rl_main);
        long t = SystemClock.uptimeMillis();
        // One drag straight up on rl_main: down at y 800, move to 500, up at 200, so 600 px in 40
        // ms.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 800, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 500, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400, 200, 0));
    }

    @Test
    public void anySwipeGoesToTheHomeScreen() {
        SwiipeLockActivity lock = showLockScreen();
        swipe(lock);

        Intent home = shadowOf(lock).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // isFinishing shows the lock closed itself as it started the home intent.
        assertTrue(lock.isFinishing());
    }

    @Test
    public void keysAreSwallowedOnlyWhileTheLockShowsAndScreenOffOpensIt() {
        ElvalinApplication app = (ElvalinApplication) RuntimeEnvironment.getApplication();
        LockWindowAccessibilityService service = Robolectric.setupService(LockWindowAccessibilityService.class);
        KeyEvent home = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME);

        // Before any lock activity exists, HOME passes through.
        assertFalse(service.onKeyEvent(home));
        ActivityController<SwiipeLockActivity> lock = Robolectric.buildActivity(SwiipeLockActivity.class).setup();
        assertTrue(service.onKeyEvent(home));
        assertTrue(service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        // While the lock shows, HOME and DPAD_CENTER are swallowed but BACK is not.
        assertFalse(service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        swipe(lock.get());
        lock.pause().stop();
        // Drops starts queued so far, such as the swipe's home intent, so the check after
        // screen-off sees only what the broadcast starts.
        shadowOf(app).clearNextStartedActivities();
        assertFalse(service.onKeyEvent(home));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(SwiipeLockActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The second read being null shows the broadcast started the lock exactly once.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
