package com.elvalin.elvalin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

import standin.GiftCardProviderStandIn;
import standin.WebServiceStandIn;

/**
 * Runs a test under Robolectric against the stand-in servers, which start once and go back to
 * their seeded state before each test. AsyncTask work runs at once on the calling thread, so
 * idle() delivers each result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static final String ANN = "101";
    protected static final String BEN = "102";

    protected static WebServiceStandIn web;
    protected static GiftCardProviderStandIn provider;

    @Before
    public void startStandIns() throws IOException {
        if (web == null) {
            web = WebServiceStandIn.start();
            provider = GiftCardProviderStandIn.start();
            System.setProperty("elvalin.base.url", web.baseUrl());
            System.setProperty("elvalin.giftcard.url", provider.baseUrl());
        }
        web.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static void signIn(String userid, String pin) {
        ElvalinApplication.getSharedPrefs().setUserId(userid);
        ElvalinApplication.getSharedPrefs().setPin(pin);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that the screen opened next from the activity is the given one, and gives its intent. */
    protected static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
