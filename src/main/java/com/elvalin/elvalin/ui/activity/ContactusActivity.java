/*
 * Shows the static contact layout and nothing else: no views are bound, no data is loaded and no
 * state is kept.
 */
package com.elvalin.elvalin.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elvalin.elvalin.R;

/**
 * The contact screen opened from Help.
 */
public class ContactusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
    }
}
