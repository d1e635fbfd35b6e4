/*
 * Donation screen: the charity's name, description and id come from the intent extras
 * charity_name, charity_desc and charityid. Tapping send checks the amount field, then
 * CharityAsyncTask shows a progress dialog, posts userid, charityid and amount as JSON to
 * WSConstants.SENDMONEYCHARITY, and reads the reply from the normal or the error stream by status.
 * Its onPostExecute dismisses the dialog, toasts the reply's msg and closes the screen only on
 * status 200.
 */
package com.elvalin.elvalin.ui.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.R;
import com.elvalin.elvalin.utils.InputValidateUtil;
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
 * Shows the charity a row handed over and sends it an amount with users/sendmoneytocharity.
 */
public class SendMoneyCharityActivity extends AppCompatActivity {
    private TextView tv_charity_name, tv_charity_desc;
    private EditText et_amount;
    private Button btn_send;
    private ProgressDialog pd;
    private String userid, charityid;
    private int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_money_charity);
        pd = new ProgressDialog(this);
        userid = ElvalinApplication.getSharedPrefs().getUserId();
        tv_charity_name = (TextView) findViewById(R.id.tv_charity_name);
        tv_charity_desc = (TextView) findViewById(R.id.tv_charity_desc);
        et_amount = (EditText) findViewById(R.id.et_amount);
        btn_send = (Button) findViewById(R.id.btn_send);

        tv_charity_name.setText(getIntent().getStringExtra("charity_name"));
        tv_charity_desc.setText(getIntent().getStringExtra("charity_desc"));
        charityid = getIntent().getStringExtra("charityid");

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gets an inline error and no request; otherwise a new task is
                // built per tap, since an AsyncTask instance can execute only once.
                if (!InputValidateUtil.isEditTextHasvalue(et_amount)) {
                    et_amount.setError("Enter amount");
                    et_amount.requestFocus();
                } else {
                    new CharityAsyncTask().execute();
                }
            }
        });
    }

    private class CharityAsyncTask extends AsyncTask<Void, Void, String> {
        StringBuffer response;
        /**
         * Field initializer, so the amount is read when the task is built in onClick on the main
         * thread; doInBackground then uses this copy and never touches the EditText from the
         * worker thread.
         */
        String amount = et_amount.getText().toString();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            response = new StringBuffer();
            try {
                URL url = new URL(WSConstants.SENDMONEYCHARITY);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("userid", userid);
                jsonParam.put("charityid", charityid);
                jsonParam.put("amount", amount);
                DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
                printout.write(jsonParam.toString().getBytes("UTF-8"));
                printout.flush();
                printout.close();
                // Status is read before choosing the stream: from 400 up getInputStream would
                // throw, so the error stream is read instead and the server's msg can still be
                // shown.
                code = connection.getResponseCode();
                BufferedReader bufferResponse = new BufferedReader(new InputStreamReader(
                        code >= 400 ? connection.getErrorStream() : connection.getInputStream()));
                String line;
                while ((line = bufferResponse.readLine()) != null) {
                    response.append(line);
                }
                bufferResponse.close();
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            return response.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing, so the dialog closes even when the body is empty or not
            // JSON after a network error.
            pd.dismiss();
            try {
                // optString gives "" when msg is absent. The toast shows on failures too; only
                // status 200 closes the screen, so the user can change the amount and send again.
                Toast.makeText(SendMoneyCharityActivity.this, new JSONObject(s).optString("msg"), Toast.LENGTH_SHORT).show();
                if (code == 200) {
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
