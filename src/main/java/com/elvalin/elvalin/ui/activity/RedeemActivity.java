/*
 * Balance screen: onCreate wires two labels to GiftcardActivity and AccountlistActivity and starts
 * PriceAsyncTask. The task posts {"userid": ...} as JSON to WSConstants.PRICE off the main thread
 * and records the raw body and HTTP status. onPostExecute, back on the main thread, acts only on
 * status 200: it saves the price through Prefs.SetPricenew and shows "$" plus the price.
 */
package com.elvalin.elvalin.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.R;
import com.elvalin.elvalin.localstorage.Prefs;
import com.elvalin.elvalin.wshelper.WSConstants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's balance from users/priceofuser, keeps it for the bank transfer screen, and
 * leads to gift cards and to the bank account.
 */
public class RedeemActivity extends AppCompatActivity {
    private TextView tv_price, tv_giftcard, tv_bank;
    private Prefs pref;
    /**
     * Read once in onCreate and sent by the task, so a user id changed later is not seen until the
     * screen is recreated.
     */
    private String userid;
    /**
     * Status of the price request, written on the worker thread and read in onPostExecute; it
     * starts at 0, so a request that fails before the status is read counts as not 200.
     */
    private int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        pref = ElvalinApplication.getSharedPrefs();
        userid = pref.getUserId();
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_giftcard = (TextView) findViewById(R.id.tv_giftcard);
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        tv_giftcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RedeemActivity.this, GiftcardActivity.class));
            }
        });
        tv_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RedeemActivity.this, AccountlistActivity.class));
            }
        });
        new PriceAsyncTask().execute();
    }

    private class PriceAsyncTask extends AsyncTask<Void, Void, String> {
        StringBuffer response;

        @Override
        protected String doInBackground(Void... voids) {
            response = new StringBuffer();
            try {
                URL url = new URL(WSConstants.PRICE);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("userid", userid);
                DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
                printout.write(jsonParam.toString().getBytes("UTF-8"));
                printout.flush();
                printout.close();
                // With HttpURLConnection a status of 400 or more makes getInputStream throw
                // IOException, so on such replies the catch runs and the code below is never
                // reached, leaving code at 0.
                BufferedReader bufferResponse = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = bufferResponse.readLine()) != null) {
                    response.append(line);
                }
                bufferResponse.close();
                code = connection.getResponseCode();
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            return response.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Any status other than 200, including the 0 left after an exception, leaves the label
            // and the stored price unchanged.
            if (code != 200) {
                return;
            }
            try {
                // Example: a body of {"price":"12.50"} stores "12.50" and shows "$12.50"; a
                // missing price key throws JSONException and nothing changes.
                String price = new JSONObject(s).getString("price");
                pref.SetPricenew(price);
                tv_price.setText("$" + price);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
