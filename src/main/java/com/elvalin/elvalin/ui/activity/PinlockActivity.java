/*
 * Gate screen before HomeActivity that compares typed text with the PIN held in the shared Prefs.
 * With no PIN stored it hands off to EnterPinActivity at once; otherwise a match opens Home and
 * closes this screen, a mismatch marks the field, and the forgot link opens
 * ForgotChangePinActivity on top.
 */
package com.elvalin.elvalin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.R;
import com.elvalin.elvalin.localstorage.Prefs;

/**
 * Asks for the stored security PIN before Home; with no PIN stored, sends the user to set one.
 */
public class PinlockActivity extends AppCompatActivity {
    private EditText et_pin;
    private Button btn_unlock;
    private TextView tv_forgot_pin;
    private Prefs pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = ElvalinApplication.getSharedPrefs();
        // TextUtils.isEmpty covers both null and "". The return matters: it skips setContentView
        // and initview, so the listener code below never runs on views that were not loaded.
        if (TextUtils.isEmpty(pref.getPin())) {
            startActivity(new Intent(PinlockActivity.this, EnterPinActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_pinlock);
        initview();
        btn_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PIN is re-read from Prefs on each tap, so one changed on the forgot screen
                // applies on return; the match is exact, case and spaces included.
                if (et_pin.getText().toString().equals(pref.getPin())) {
                    startActivity(new Intent(PinlockActivity.this, HomeActivity.class));
                    finish();
                } else {
                    et_pin.setError("Wrong PIN");
                    et_pin.requestFocus();
                }
            }
        });
        tv_forgot_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PinlockActivity.this, ForgotChangePinActivity.class));
            }
        });
    }

    private void initview() {
        et_pin = (EditText) findViewById(R.id.et_pin);
        btn_unlock = (Button) findViewById(R.id.btn_unlock);
        tv_forgot_pin = (TextView) findViewById(R.id.tv_forgot_pin);
    }
}
