/*
 * Help menu whose four tappable views each open another screen and then finish this one. onCreate
 * calls initview to look up the views before attaching listeners; the fields are null until then.
 * The back icon and the system back key both return to HomeActivity. onPause finishes the screen
 * whenever it is covered.
 */
package com.elvalin.elvalin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.elvalin.R;

public class HelpActivity extends AppCompatActivity {

    private TextView Faq_help,contactus,tutorial;
    private ImageView back_help;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initview();

        Faq_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP without SINGLE_TOP ends an existing FAQActivity in the task and
                // recreates it. The tutorial and contact links add SINGLE_TOP, which reuses the
                // existing instance instead.
                Intent faq = new Intent(HelpActivity.this, FAQActivity.class);
                faq.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(faq);
                finish();
            }
        });
        back_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home = new Intent(HelpActivity.this,HomeActivity.class);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                finish();
            }
        });
        tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tutorial=new Intent(HelpActivity.this,TutorialActivity.class);
                tutorial.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(tutorial);
                finish();
            }
        });
        contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contactus=new Intent(HelpActivity.this,ContactusActivity.class);
                contactus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(contactus);
                finish();

            }
        });
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     */
    private void initview() {
        Faq_help=(TextView)findViewById(R.id.Faq_help);
        tutorial=(TextView)findViewById(R.id.tutorial);
        contactus=(TextView)findViewById(R.id.contactus);
        back_help=(ImageView)findViewById(R.id.back_help);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on every pause keeps this screen off the back stack, even for screens opened
        // without finish.
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent home = new Intent(HelpActivity.this,HomeActivity.class);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
        finish();
    }
}
