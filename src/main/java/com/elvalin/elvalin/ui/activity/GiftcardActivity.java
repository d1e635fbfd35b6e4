/*
 * Fetches a gift-card catalog over HTTP and shows its brands either as a list or as a grid,
 * swapped by the template icon. onCreate wires the views and navigation, builds the progress
 * dialog and starts CatalogAsyncTask. The task shows the dialog, runs a Basic-auth GET of the
 * catalogs endpoint on a worker thread, and passes the body text to onPostExecute on the UI
 * thread. There the text is parsed into one GiftcardModel per brand, each holding its items as
 * GiftcardArrayModel objects, and a status of 200 hands the same list to both adapters. The
 * statuscode field is written on the worker thread and read later on the UI thread.
 */
package com.elvalin.elvalin.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.elvalin.elvalin.R;
import com.elvalin.elvalin.model.GiftcardArrayModel;
import com.elvalin.elvalin.model.GiftcardModel;
import com.elvalin.elvalin.ui.adapter.GiftcardAdapter;
import com.elvalin.elvalin.ui.adapter.GiftgidAdapter;
import com.elvalin.elvalin.wshelper.WSConstants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftcardActivity extends AppCompatActivity
{

    /**
     * Built in onPostExecute, with one entry per brand. It stays null until a catalog parses, and
     * both adapters share this one list.
     */
    private ArrayList<GiftcardModel> giftCardList;
    /**
     * Reassigned for each brand, so after parsing it refers only to the last brand's items. Each
     * brand keeps its own list through setGiftCardItemList.
     */
    private ArrayList<GiftcardArrayModel> giftCardItemList;
    ListView lv_giftcard;
    GridView gv_giftcard;
    private String faceValue,minValue,maxValue,image1;
    private ImageView gift_card_order_iv;

    GiftcardAdapter giftcardadapter;
    GiftgidAdapter giftgidAdapter;
    ImageView back,iv_template;
    private ProgressDialog progressDialog;
    /**
     * Set in doInBackground from the status line and read in onPostExecute. It stays 0 if execute
     * throws before any response arrives.
     */
    int statuscode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftcard);
        lv_giftcard=(ListView)findViewById(R.id.lv_giftcard);
        gv_giftcard=(GridView)findViewById(R.id.gv_giftcard);
        iv_template=(ImageView)findViewById(R.id.iv_template);
        back=(ImageView)findViewById(R.id.backgift);
        gift_card_order_iv=(ImageView)findViewById(R.id.gift_card_order_iv);

        // CLEAR_TOP with SINGLE_TOP reuses a RedeemActivity already in the task and drops whatever
        // is above it, and finish removes this screen as well.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent card=new Intent(GiftcardActivity.this,RedeemActivity.class);
                card.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(card);
                finish();

            }
        });

        gift_card_order_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener does not finish the screen, but onPause finishes it once the order
                // screen covers it.
                Intent intent=new Intent(GiftcardActivity.this,GiftCardOrderActivity.class);
                startActivity(intent);
            }
        });
        // Makes the list the starting view. The toggle checks the list first, so the first tap
        // swaps to the grid.
        lv_giftcard.setVisibility(View.VISIBLE);

        // Toggle between the list and grid presentation
        iv_template.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: list VISIBLE and grid GONE; one tap gives list GONE and grid VISIBLE,
                // and a second tap restores the list.
                if(lv_giftcard.getVisibility() == View.VISIBLE){
                    lv_giftcard.setVisibility(View.GONE);
                    gv_giftcard.setVisibility(View.VISIBLE);
                }else if(gv_giftcard.getVisibility() == View.VISIBLE){
                    gv_giftcard.setVisibility(View.GONE);
                    lv_giftcard.setVisibility(View.VISIBLE);
                }

            }
        });
        // The dialog is created before execute, so showProgress in onPreExecute finds it non-null.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");


        // execute runs onPreExecute on the UI thread straight away, then doInBackground on a
        // worker thread.
        new CatalogAsyncTask().execute();
    }
    /**
     * Both helpers check isShowing, so repeated calls do nothing, and the null check covers calls
     * before the dialog exists.
     */
    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Every pause, whether from opening the order screen or from leaving the app, hides the dialog
     * and finishes the activity, so it does not stay on the back stack.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideProgress();
        finish();
    }

    /**
     * The String params are unused; the result is the raw response body.
     */
    private class CatalogAsyncTask extends AsyncTask<String, Void, String> {
        GiftcardModel giftcardModel = new GiftcardModel();
        /**
         * A field, so whatever was appended before an exception is still returned. A read that
         * fails midway yields a partial body.
         */
        StringBuilder builder = new StringBuilder();

        @Override
        protected void onPreExecute() {
            showProgress();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet mRequest = new HttpGet(WSConstants.GIFTCARD_BASE_URL + "catalogs");
               String  login="YOUR_PLATFORM_NAME";
                String  password="YOUR_API_KEY";

                // BasicScheme.authenticate builds an Authorization header from Base64 of
                // login:password in UTF-8. The false argument marks it as server auth rather than
                // proxy auth.
                mRequest.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(
                        login,password), "UTF-8", false));
                mRequest.setHeader("Content-Type", "application/json");

                HttpResponse httpResponse = httpClient.execute(mRequest);
                StatusLine statusLine = httpResponse.getStatusLine();
                // Stored before the 200 check so that onPostExecute can see non-200 codes too.
                statuscode = statusLine.getStatusCode();
                System.out.println("statusCode " + httpResponse);
                if (statuscode == HttpStatus.SC_OK) {
                    InputStream content = httpResponse.getEntity().getContent();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(content));
                    String line;
                    // readLine strips line endings and the lines are joined with nothing between
                    // them. JSON still parses because those newlines were only whitespace.
                    while ((line = reader.readLine()) != null)
                        builder.append(line);
                } else {
                    System.out.println("error");
                }
            } catch (Exception e) {
                System.out.println("exception " + e);
            }
            System.out.println("doinresponse " + builder.toString());
            // This is empty unless the status was 200 and the read succeeded. Parsing an empty
            // string throws JSONException, which is caught below: no adapter is set and a toast says so.
            return builder.toString();
        }

        @Override
        protected void onPostExecute(String list) {
            super.onPostExecute(list);
            // Dismissed before parsing, so the dialog closes even when parsing fails.
            hideProgress();

            System.out.println("gift_card_response " + list);



            try {
                // The body must be an object holding a "brands" array.
                JSONObject jsonObject = new JSONObject(list);

                JSONArray brandsArray = jsonObject.getJSONArray("brands");
                giftCardList = new ArrayList<GiftcardModel>();

                for (int j = 0; j < brandsArray.length(); j++) {
                    GiftcardModel giftcardModel = new GiftcardModel();
                    JSONObject brandsItemObj = brandsArray.optJSONObject(j);

                    // optString returns an empty string for an absent key, so missing text fields
                    // become empty instead of errors.
                    giftcardModel.setBrandKey(brandsItemObj.optString("brandKey"));

                    giftcardModel.setBrandName(brandsItemObj.optString("brandName"));

                    // Html.fromHtml drops markup and decodes entities. For example, "<b>Gift</b>
                    // &amp; more" becomes "Gift & more".
                    giftcardModel.setShortDescription(Html.fromHtml(brandsItemObj.optString("shortDescription")).toString());

                    giftcardModel.setStatus(brandsItemObj.optString("status"));

                    giftcardModel.setDescription(Html.fromHtml(brandsItemObj.optString("description")).toString());

                    giftcardModel.setDisclaimer(Html.fromHtml(brandsItemObj.optString("disclaimer")).toString());

                    giftcardModel.setTerms(Html.fromHtml(brandsItemObj.optString("terms")).toString());

                    JSONObject imageurl=brandsItemObj.getJSONObject("imageUrls");
                    // Unlike the opt calls, the get calls throw when the key is absent. That ends
                    // parsing for every brand, not just this one.
                    giftcardModel.setImageUrl(imageurl.getString("200w-326ppi"));


                    JSONArray itemArray = brandsItemObj.getJSONArray("items");
                        giftCardItemList = new ArrayList<GiftcardArrayModel>();


                        for (int k=0; k <itemArray.length(); k++) {
                            JSONObject itemObj = itemArray.optJSONObject(k);
                            GiftcardArrayModel giftcardArrayModel = new GiftcardArrayModel();
                            giftcardArrayModel.setUtid(itemObj.optString("utid"));
                            giftcardArrayModel.setRewardName(itemObj.optString("rewardName"));
                            giftcardArrayModel.setCurrencyCode(itemObj.optString("currencyCode"));
                            giftcardArrayModel.setStatus(itemObj.optString("status"));
                            giftcardArrayModel.setRewardType(itemObj.optString("rewardType"));


                            // valueType decides which amounts are stored. VARIABLE_VALUE sets only
                            // min and max, FIXED_VALUE sets only faceValue, and any other value
                            // sets neither. optString never returns null here, so equals cannot
                            // throw.
                            String valuetype=itemObj.optString("valueType");
                            giftcardArrayModel.setValueType(valuetype);
                            if(valuetype.equals("VARIABLE_VALUE")){
                                    giftcardArrayModel.setMinValue(itemObj.optString("minValue"));
                                    giftcardArrayModel.setMaxValue(itemObj.optString("maxValue"));
                            }else if(valuetype.equals("FIXED_VALUE")){
                                String stringvalue=itemObj.optString("faceValue");
                                // The length is only logged.
                                int length=stringvalue.length();
                                giftcardArrayModel.setFaceValue(itemObj.optString("faceValue"));
                                Log.e("valuelength", String.valueOf(length));
                            }

                            giftCardItemList.add(giftcardArrayModel);
                            }

                            giftcardModel.setGiftCardItemList(giftCardItemList);
                        giftCardList.add(giftcardModel);
                    }

            // Parsing has already finished at this point, so the status only decides whether the
            // adapters are set. Only 200 sets them; 400 or above prints a stack trace, and other
            // codes do nothing.
            if (statuscode >= 400) {
                try {
                    throw new Exception("Bad authentication status: " + statuscode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (statuscode == 200) {
                // Both adapters take the same giftCardList, so the list and the grid show the same
                // brands in the same order.
                giftcardadapter = new GiftcardAdapter(GiftcardActivity.this, giftCardList);
                giftgidAdapter = new GiftgidAdapter(GiftcardActivity.this, giftCardList);
                lv_giftcard.setAdapter(giftcardadapter);
                gv_giftcard.setAdapter(giftgidAdapter);
            }

            }catch(JSONException e){
            e.printStackTrace();
            Toast.makeText(GiftcardActivity.this, "Failure", Toast.LENGTH_SHORT).show();
        }
        }

    }
}
