/*
 * Shows the post-splash screen, whose login button opens LoginActivity. This activity stays on the
 * back stack, so pressing back from the login screen returns here. It loads nothing and keeps no
 * state beyond the button reference.
 */
package com.elvalin.elvalin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.elvalin.elvalin.R;

/**
 * Shown after the splash when no user is signed in: leads to the login screen.
 */
public class AftersplashActivity extends AppCompatActivity {

    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftersplash);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AftersplashActivity.this, LoginActivity.class));
            }
        });
    }
}
