/*
 * Fills its views from the extras of the starting Intent: name, description and disclaimer as
 * text, an image URL loaded with Universal Image Loader, and itemArray, a list of Parcelable
 * GiftcardArrayModel items turned into one line each. Nothing is fetched here, so the caller must
 * supply every extra; missing text extras leave those views empty.
 */
package com.elvalin.elvalin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.R;
import com.elvalin.elvalin.model.GiftcardArrayModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows one gift card brand as the list or grid hands it over: name, description, disclaimer,
 * image, and a line per item with its face value or its min-max range.
 */
public class GiftcardDetailsActivity extends AppCompatActivity {
    private ImageView back_details, iv_image;
    private TextView tv_name, tv_description, tv_disclaimer, tv_items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftcard_details);
        initview();

        Intent intent = getIntent();
        tv_name.setText(intent.getStringExtra("name"));
        tv_description.setText(intent.getStringExtra("description"));
        tv_disclaimer.setText(intent.getStringExtra("disclaimer"));
        String image = intent.getStringExtra("image");
        // A null or empty URL shows the noimage drawable instead of asking the loader.
        if (!TextUtils.isEmpty(image)) {
            ImageLoader.getInstance().displayImage(image, iv_image, ElvalinApplication.getImageOption());
        } else {
            iv_image.setImageResource(R.drawable.noimage);
        }

        ArrayList<GiftcardArrayModel> items = intent.getParcelableArrayListExtra("itemArray");
        StringBuilder lines = new StringBuilder();
        // A missing itemArray extra gives null, and the null check ends the loop at once, leaving
        // the items view empty.
        for (int i = 0; items != null && i < items.size(); i++) {
            GiftcardArrayModel item = items.get(i);
            // Example: a VARIABLE_VALUE item with min 5 and max 100 gives "5 - 100"; any other
            // value type, including null, shows the face value, such as "25".
            String value = "VARIABLE_VALUE".equals(item.getValueType())
                    ? item.getMinValue() + " - " + item.getMaxValue() : item.getFaceValue();
            // A newline goes before each item after the first, so two items give two lines and no
            // trailing break.
            lines.append(i > 0 ? "\n" : "").append(item.getRewardName()).append(": ").append(value);
        }
        tv_items.setText(lines);

        back_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back starts a fresh GiftcardActivity and finishes this screen instead of popping the
        // stack.
        startActivity(new Intent(GiftcardDetailsActivity.this, GiftcardActivity.class));
        finish();
    }

    private void initview() {
        back_details = (ImageView) findViewById(R.id.back_details);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_disclaimer = (TextView) findViewById(R.id.tv_disclaimer);
        tv_items = (TextView) findViewById(R.id.tv_items);
    }
}
