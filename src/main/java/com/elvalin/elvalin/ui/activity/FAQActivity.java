/*
 * Fetches the FAQ list as soon as the screen opens by posting an empty JSON object to the FAQ
 * endpoint on a background AsyncTask. It fills the ListView through FAQAdapter with one FAQModel
 * per entry of the reply's faqlist array. A progress dialog covers the request, and nothing is
 * shown unless the status is 200.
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

import com.elvalin.elvalin.R;
import com.elvalin.elvalin.model.FAQModel;
import com.elvalin.elvalin.ui.adapter.FAQAdapter;
import com.elvalin.elvalin.wshelper.WSConstants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the questions and answers of users/faqlist.
 */
public class FAQActivity extends AppCompatActivity {
    private ImageView back_faq;
    private ListView lv_faq;
    private ProgressDialog progressDialog;
    /**
     * Written by doInBackground and checked in onPostExecute; it stays 0 when the request throws
     * before the status is read.
     */
    private int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        back_faq = (ImageView) findViewById(R.id.back_faq);
        lv_faq = (ListView) findViewById(R.id.lv_faq);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Back opens a new HelpActivity and finishes this screen rather than returning through the
        // stack.
        back_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FAQActivity.this, HelpActivity.class));
                finish();
            }
        });
        new FaqAsyncTask().execute();
    }

    private class FaqAsyncTask extends AsyncTask<Void, Void, String> {
        StringBuffer response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            response = new StringBuffer();
            try {
                URL url = new URL(WSConstants.FAQ);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();
                DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
                // The body is an empty JSON object sent as UTF-8 bytes.
                printout.write(new JSONObject().toString().getBytes("UTF-8"));
                printout.flush();
                printout.close();
                // The body is read before the status. For a status of 400 or above, getInputStream
                // throws, and the catch skips the getResponseCode line, so code keeps its earlier
                // value (0 on the first run) and onPostExecute shows nothing.
                BufferedReader bufferResponse = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = bufferResponse.readLine()) != null) {
                    response.append(line);
                }
                bufferResponse.close();
                code = connection.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Any other status, or a failed request, leaves the list without an adapter, so the
            // screen stays blank.
            if (code != 200) {
                return;
            }
            try {
                // optJSONArray returns null when faqlist is absent or not an array; the loop
                // condition then ends at once and an empty adapter is set.
                JSONArray arr = new JSONObject(s).optJSONArray("faqlist");
                ArrayList<FAQModel> faqlist = new ArrayList<>();
                for (int i = 0; arr != null && i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    FAQModel faqmodel = new FAQModel();
                    faqmodel.setQuestion(obj.optString("question"));
                    faqmodel.setAnswer(obj.optString("answer"));
                    faqlist.add(faqmodel);
                }
                lv_faq.setAdapter(new FAQAdapter(FAQActivity.this, faqlist));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
