/*
 * Wires four menu rows to their screens through one helper, and on every creation starts
 * LocationService and schedules the service alarm. Because this runs in onCreate, each recreation
 * of the activity, such as after a rotation, starts the service again and calls
 * scheduleServiceAlarm again.
 */
package com.elvalin.elvalin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.elvalin.elvalin.R;
import com.elvalin.elvalin.ui.Service.Alarm;
import com.elvalin.elvalin.ui.Service.LocationService;

/**
 * The main menu. Opening it starts the location service and schedules the daily alarm.
 */
public class HomeActivity extends AppCompatActivity {
    private TextView tv_redeem, tv_organization, tv_account, tv_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initview();
        open(tv_redeem, RedeemActivity.class);
        open(tv_organization, OrganizationActivity.class);
        open(tv_account, AccountActivity.class);
        open(tv_help, HelpActivity.class);

        // If LocationService is already running, startService delivers another onStartCommand to
        // it instead of creating a second instance.
        startService(new Intent(HomeActivity.this, LocationService.class));
        Alarm.scheduleServiceAlarm(HomeActivity.this);
    }

    private void initview() {
        tv_redeem = (TextView) findViewById(R.id.tv_redeem);
        tv_organization = (TextView) findViewById(R.id.tv_organization);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_help = (TextView) findViewById(R.id.tv_help);
    }

    /**
     * The screen class is final so the anonymous listener can capture it; each click pushes a new
     * activity and leaves the menu on the stack.
     */
    private void open(View view, final Class<?> screen) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, screen));
            }
        });
    }
}
