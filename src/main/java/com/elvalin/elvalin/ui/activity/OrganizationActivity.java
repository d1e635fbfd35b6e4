/*
 * Menu screen with two labels: tapping one opens MakeAnOrganizationActivity and the other opens
 * MyOrganizationActivity.
 */
package com.elvalin.elvalin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.elvalin.elvalin.R;

/**
 * The organizations menu: make one, or list the user's own.
 */
public class OrganizationActivity extends AppCompatActivity {
    private TextView tv_make_organization, tv_my_organization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization);
        // Both labels are looked up only after setContentView, since findViewById searches the
        // layout just set; before it they would be null and setOnClickListener would throw.
        tv_make_organization = (TextView) findViewById(R.id.tv_make_organization);
        tv_my_organization = (TextView) findViewById(R.id.tv_my_organization);
        tv_make_organization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is not finished, so Back from either screen returns here.
                startActivity(new Intent(OrganizationActivity.this, MakeAnOrganizationActivity.class));
            }
        });
        tv_my_organization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrganizationActivity.this, MyOrganizationActivity.class));
            }
        });
    }
}
