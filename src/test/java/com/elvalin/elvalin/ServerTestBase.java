package com.elvalin.elvalin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
    private static GiftCardProviderStandIn provider;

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
        ElvalinApplication.getSharerPrefs().setUserId(userid);
        ElvalinApplication.getSharerPrefs().setPin(pin);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
