/*
 * Exercises InputValidateUtil, LocationUtil, the Prefs store and ToastAdListener directly under
 * Robolectric, with no test server. A shadow Geocoder installed through @Config feeds the location
 * lookup, and ShadowToast reads back the ad callbacks' messages. Values written through the
 * app-wide Prefs are read again through new Prefs and SharedPref objects, which must see the same
 * storage.
 */
package com.elvalin.elvalin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.widget.EditText;

import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.localstorage.Prefs;
import com.elvalin.elvalin.ui.customview.ToastAdListener;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The input rules, the location helpers, the stored settings and the ad event toasts. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * JUnit makes a new test instance for each test, and Robolectric sets up the application anew
     * for each one, so stored prefs and the last location start empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void emailAndFieldRules() {
        assertTrue(InputValidateUtil.isValidEmail("ann.lee@example.com"));
        assertFalse(InputValidateUtil.isValidEmail("ann.lee@"));
        assertFalse(InputValidateUtil.isValidEmail(""));

        // The field rule trims: three spaces count as empty, while " 42 " counts as a value.
        EditText field = new EditText(app);
        field.setText("   ");
        assertFalse(InputValidateUtil.isEditTextHasvalue(field));
        field.setText(" 42 ");
        assertTrue(InputValidateUtil.isEditTextHasvalue(field));
    }

    @Test
    public void phoneRules() {
        // Ten digits starting with 9 pass. Nine digits, a leading 0, and 9 followed by zeros all
        // fail, and null gives false rather than throwing.
        assertTrue(InputValidateUtil.isValidPhone("9876543210"));
        assertFalse(InputValidateUtil.isValidPhone("987654321"));
        assertFalse(InputValidateUtil.isValidPhone("0876543210"));
        assertFalse(InputValidateUtil.isValidPhone("9000000000"));
        assertFalse(InputValidateUtil.isValidPhone(null));
    }

    /** A geocoder that knows one address, at 39.8, -89.6. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Robolectric runs this in place of Geocoder.getFromLocation while the shadow is active.
         * It compares the doubles exactly, so only those literal coordinates match and any other
         * point gets an empty list. The first line is padded so the test can check that
         * LocationUtil trims it.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (latitude != 39.8 || longitude != -89.6) {
                return Collections.emptyList();
            }
            Address address = new Address(Locale.US);
            address.setAddressLine(0, " 1 Main Street ");
            address.setAddressLine(1, "Springfield");
            address.setAddressLine(2, "USA");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void addressLinesFromCoordinatesAndTheLastLocation() {
        // The address lines come back joined with newlines, the first one trimmed; at 0,0 there is
        // no address and the result is "".
        assertEquals("1 Main Street\nSpringfield\nUSA", LocationUtil.getNamefromLatLng(app, 39.8, -89.6));
        assertEquals("", LocationUtil.getNamefromLatLng(app, 0, 0));

        // Before any write the last location reads as "", and the written string comes back
        // unchanged.
        assertEquals("", LocationUtil.readLastKnownLocation(app));
        LocationUtil.writeLastKnownLocation(app, "39.8,-89.6");
        assertEquals("39.8,-89.6", LocationUtil.readLastKnownLocation(app));
    }

    @Test
    public void eachSettingRoundTripsUnderItsKey() {
        Prefs prefs = ElvalinApplication.getSharedPrefs();
        // The user id reads as "" while it has never been set.
        assertEquals("", prefs.getUserId());
        prefs.setUserId("101");
        prefs.setPin("0042");
        prefs.SetPricenew("12.50");
        prefs.setLock("on");
        prefs.setAndroidID("token");
        prefs.setEmail("ann.lee@example.com");
        prefs.setBoolean("lock_permission", true);

        // A second Prefs and a SharedPref built on the same application read the values written
        // above, and an address that was never set reads as "".
        Prefs again = new Prefs(app);
        assertEquals("101", again.getUserId());
        assertEquals("0042", again.getPin());
        assertEquals("12.50", again.getPricenew());
        assertEquals("on", again.getLock());
        assertEquals("token", again.getAndroidID());
        assertEquals("ann.lee@example.com", again.getEmail());
        assertTrue(again.getBoolean("lock_permission", false));
        assertEquals("", again.getAddress());
        assertEquals("101", new SharedPref(app).getUserId());
    }

    @Test
    public void adEventsToastWithTheFailureReason() {
        ToastAdListener listener = new ToastAdListener(app);
        listener.onAdLoaded();
        assertEquals("onAdLoaded()", ShadowToast.getTextOfLatestToast());
        // Known failure codes give their reason inside the parentheses: the network code gives
        // "Network Error" and the no-fill code gives "No fill".
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        assertEquals("onAdFailedToLoad(Network Error)", ShadowToast.getTextOfLatestToast());
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertEquals("onAdFailedToLoad(No fill)", ShadowToast.getTextOfLatestToast());
        // Nine matches none of the named codes, so the parentheses stay empty.
        listener.onAdFailedToLoad(9);
        assertEquals("onAdFailedToLoad()", ShadowToast.getTextOfLatestToast());
        listener.onAdClosed();
        assertEquals("onAdClosed()", ShadowToast.getTextOfLatestToast());
    }
}
