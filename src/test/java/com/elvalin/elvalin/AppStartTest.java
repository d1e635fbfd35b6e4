/*
 * Robolectric checks of SplashActivity's two start paths, chosen by whether Prefs hold a user id.
 */
package com.elvalin.elvalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elvalin.elvalin.ui.activity.AftersplashActivity;
import com.elvalin.elvalin.ui.activity.PinlockActivity;
import com.elvalin.elvalin.ui.activity.SplashActivity;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void withoutUserSplashWaitsThenOpensAftersplash() {
        ShadowActivity splash = shadowOf(Robolectric.setupActivity(SplashActivity.class));
        // Nothing is started on creation; the next screen waits for the 3000 ms of main-looper
        // time idled below, which also must leave the ImageLoader set up with an LruDiskCache.
        assertNull(splash.getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = splash.getNextStartedActivity();
        assertEquals(AftersplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ImageLoader.getInstance().getDiskCache() instanceof LruDiskCache);
    }

    @Test
    public void withStoredUserSplashOpensPinlockAtOnce() {
        ElvalinApplication.getSharedPrefs().setUserId("101");
        // Only create() runs and the looper is not idled, so the Pinlock start must happen
        // synchronously inside onCreate when a user id is stored.
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashActivity.class).create().get());
        assertEquals(PinlockActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
    }
}
