/*
 * Shows the account menu and wires the change-password row to open ChangepasswordActivity on top
 * of this screen. This activity is not finished, so back returns here. It loads nothing and holds
 * no state beyond the one view reference.
 */
package com.elvalin.elvalin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.elvalin.elvalin.R;

/**
 * The account menu: leads to the password change.
 */
public class AccountActivity extends AppCompatActivity {
    private TextView tv_change_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        tv_change_password = (TextView) findViewById(R.id.tv_change_password);
        tv_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountActivity.this, ChangepasswordActivity.class));
            }
        });
    }
}
