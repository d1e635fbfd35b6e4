/*
 * Shows the activity_google_wallet layout and nothing else, with no listeners or state.
 */
package com.elvalin.elvalin.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elvalin.elvalin.R;

public class GoogleWalletActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_wallet);
    }
}
