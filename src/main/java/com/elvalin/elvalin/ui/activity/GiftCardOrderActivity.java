/*
 * Shows the caller's gift card orders fetched from a remote orders endpoint. onCreate sets up the
 * progress dialog and starts OrderAsyncTask at once. The task issues a GET with basic
 * authentication through Apache HttpClient and keeps the body only for status 200. onPostExecute
 * then turns each order into a GiftCardOrderModel shown through GiftCardOrderAdapter. Both the
 * back icon and the system back key go to GiftcardActivity instead of simply popping this screen.
 */
package com.elvalin.elvalin.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.elvalin.elvalin.R;
import com.elvalin.elvalin.model.GiftCardOrderModel;
import com.elvalin.elvalin.ui.adapter.GiftCardOrderAdapter;
import com.elvalin.elvalin.wshelper.WSConstants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardOrderActivity extends AppCompatActivity {
    private ImageView backgift;
    private ListView lv_giftcard_order;
    private ProgressDialog progressDialog;
    private GiftCardOrderAdapter adapter;
    private ArrayList<GiftCardOrderModel> giftCardList;
    /**
     * Written on the background thread and read in onPostExecute; it stays 0 if execute throws
     * before a status line arrives.
     */
    private int statuscode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card_order);
        backgift=(ImageView)findViewById(R.id.backgift);
        lv_giftcard_order=(ListView)findViewById(R.id.lv_giftcard_order);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        new OrderAsyncTask().execute();
        backgift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GiftCardOrderActivity.this, GiftcardActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing GiftcardActivity in the task. It
                // removes the activities above it and delivers this intent to that instance rather
                // than building a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                GiftCardOrderActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, GiftcardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Both helpers check for null and for the dialog's current state, so calling either one twice
     * in a row has no extra effect.
     */
    private void showProgress() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
    }
    private class OrderAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * A field of the task, so each execute starts with an empty buffer; it is also the return
         * value when nothing is read.
         */
        StringBuilder builder = new StringBuilder();
        @Override
        protected void onPreExecute() {
            showProgress();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet request = new HttpGet(WSConstants.GIFTCARD_BASE_URL + "orders");
                // BasicScheme.authenticate builds a Basic Authorization header from the
                // credentials encoded as UTF-8; false marks it as a server header, not a proxy
                // one.
                request.addHeader(BasicScheme.authenticate(
                        new UsernamePasswordCredentials("YOUR_TANGO_PLATFORM_NAME", "YOUR_TANGO_API_KEY"), "UTF-8", false));
                request.setHeader("Content-Type", "application/json");

                HttpResponse response = httpclient.execute(request);
                StatusLine statusLine = response.getStatusLine();
                statuscode = statusLine.getStatusCode();
                System.out.println("statusCode " + statuscode);

                // Any other status leaves builder empty, and parsing that empty string in
                // onPostExecute throws, giving the Failure toast.
                if (statuscode == 200) {
                    InputStream content = response.getEntity().getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                    String line;

                    // Lines are joined with no separator; line breaks outside JSON strings are
                    // only whitespace, so parsing is unaffected.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                } else {
                    System.out.println("error");
                }

            } catch (Exception e) {
                System.out.println("exception " + e);
            }
            System.out.println("doinresponse " + builder.toString());
            return builder.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgress();
            System.out.println("gift_card_order_response " + s);
            try {
                // Expects an object with an orders array. rewardName, utid, status and the nested
                // total, email, firstName and lastName default to empty strings through optString.
                JSONObject jobj = new JSONObject(s);
                JSONArray ordersarray = jobj.getJSONArray("orders");
                // A new list is built on each run, so the adapter never mixes results from two
                // requests.
                giftCardList = new ArrayList<GiftCardOrderModel>();
                for (int i = 0; i < ordersarray.length(); i++) {
                    GiftCardOrderModel giftcardorderModel = new GiftCardOrderModel();
                    JSONObject ordersobj = ordersarray.optJSONObject(i);
                    giftcardorderModel.setReward_name(ordersobj.optString("rewardName"));
                    giftcardorderModel.setUtid(ordersobj.optString("utid"));
                    giftcardorderModel.setStatus(ordersobj.optString("status"));

                    // getJSONObject throws when amountCharged or recipient is missing, which
                    // discards every order parsed so far and shows the Failure toast.
                    JSONObject amount = ordersobj.getJSONObject("amountCharged");
                    giftcardorderModel.setTotal_amount(amount.optString("total"));

                    JSONObject receipentobj = ordersobj.getJSONObject("recipient");
                    giftcardorderModel.setReceipent_email(receipentobj.optString("email"));
                    giftcardorderModel.setReceipent_fname(receipentobj.optString("firstName"));
                    giftcardorderModel.setReceipent_lname(receipentobj.optString("lastName"));
                    giftCardList.add(giftcardorderModel);
                }
                if (statuscode >= 400) {
                    try {
                        throw new Exception("Bad authentication status: " + statuscode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (statuscode == 200) {
                    // The adapter is attached only for status 200, so any other status leaves the
                    // list view without an adapter.
                    adapter = new GiftCardOrderAdapter(GiftCardOrderActivity.this, giftCardList);
                    lv_giftcard_order.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(GiftCardOrderActivity.this, "Failure", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
