/*
 * Routes the app's first screen based on the saved user id. When the id is empty, the screen waits
 * SPLASH_TIME_OUT milliseconds and then opens AftersplashActivity. When an id is stored,
 * PinlockActivity opens at once. Both targets start with CLEAR_TASK and NEW_TASK so the splash is
 * not left beneath them, and onResume repeats the same check.
 */
package com.elvalin.elvalin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.R;
import com.elvalin.elvalin.localstorage.Prefs;
import com.elvalin.elvalin.localstorage.Prefslock;

public class SplashActivity extends AppCompatActivity {

    /**
     * 3000 ms, a three-second wait before gotoSplash leaves the screen.
     */
    private static int SPLASH_TIME_OUT = 3000;
    Prefs pref;
    private String userid = "";
    Prefslock prefs;
    RadioGroup radio_grp;
    RadioButton rb_enable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splah);

        radio_grp = (RadioGroup) findViewById(R.id.radio_grp);
        rb_enable = (RadioButton) findViewById(R.id.rb_enable);


        pref = ElvalinApplication.getSharedPrefs();
        userid = pref.getUserId();

        // getUserId must return a non-null string here, since calling equals on null throws.
        if (userid.equals(null) || userid.equals("")) {
            gotoSplash();



        } else {

            Intent login = new Intent(SplashActivity.this, PinlockActivity.class);
            login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(login);
            finish();

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (userid.equals(null) || userid.equals("")) {
            gotoSplash();


        } else {

           Intent login = new Intent(SplashActivity.this, PinlockActivity.class);
            login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(login);
            finish();

        }
    }

    private void gotoSplash() {
        // The Handler is created on the main thread, so the runnable runs on the UI thread after
        // the delay. A new runnable is posted each time gotoSplash is called.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                Intent dashboardIntent = new Intent(SplashActivity.this, AftersplashActivity.class);
                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dashboardIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Empty body ignores the back key, so the user cannot leave during the delay.
     */
    @Override
    public void onBackPressed() {
    }
}
