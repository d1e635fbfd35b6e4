/*
 * When the Firebase instance ID token is refreshed, stores the new token through
 * Prefs.setAndroidID and passes it to sendRegistrationToServer, whose body is empty.
 */
package com.elvalin.elvalin.ui.Service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.elvalin.elvalin.localstorage.Prefs;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Static and null until onTokenRefresh has run at least once in this process, so
     * getSharedPrefs returns null before then.
     */
    private static Prefs mPrefs;

    @Override
    public void onTokenRefresh() {

        mPrefs = new Prefs(MyFirebaseInstanceIDService.this);

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        getSharedPrefs().setAndroidID(refreshedToken);
        Log.e("Refreshed", "token refreshed");

        sendRegistrationToServer(refreshedToken);
    }

    public static Prefs getSharedPrefs(){
        return mPrefs;
    }

    /**
     * Currently does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }
}
