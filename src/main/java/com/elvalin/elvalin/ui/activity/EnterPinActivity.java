/*
 * Sets the user's four-character security PIN. validinput checks that the PIN has four characters
 * and matches its confirmation, then pinASyncTask posts the user id and PIN as JSON to the PIN
 * endpoint. On HTTP 200 it stores the securitypin from the response in prefs and moves to
 * PinlockActivity; on 400 and above, or when the body is not JSON, it shows a failure toast. The
 * background task writes code, which onPostExecute reads on the UI thread.
 */
package com.elvalin.elvalin.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.R;
import com.elvalin.elvalin.localstorage.Prefs;
import com.elvalin.elvalin.utils.InputValidateUtil;
import com.elvalin.elvalin.wshelper.WSConstants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterPinActivity extends AppCompatActivity {
    private EditText rt_pin,rt_confirm_pin;
    private Button btn_pin;
    Prefs pref;
    private String userid;
    private int code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterpin_layout);
        initview();
        pref = ElvalinApplication.getSharedPrefs();
        // Read once here; the request sends this value and does not re-read prefs.
        userid= pref.getUserId();



        btn_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validinput();
            }
        });

    }

    private void initview() {
        rt_pin=(EditText)findViewById(R.id.rt_pin);
        rt_confirm_pin=(EditText)findViewById(R.id.rt_confirm_pin);
        btn_pin=(Button)findViewById(R.id.btn_pin);

    }
    /**
     * The length check comes before the confirmation check and counts characters only; for
     * example, "123" fails at length, while "1234" with confirm "1243" fails at the match.
     */
    private void validinput() {
        if (!InputValidateUtil.isEditTextHasvalue(rt_pin)) {
            rt_pin.setError("Enter pin");
            rt_pin.requestFocus();
        } else if(rt_pin.getText().toString().length() != 4){
            rt_pin.setError("Please enter 4 digit number");
            rt_pin.requestFocus();
        }else if (!InputValidateUtil.isEditTextHasvalue(rt_confirm_pin)) {
            rt_confirm_pin.setError("Enter confirm pin");
            rt_confirm_pin.requestFocus();
        } else if(!rt_pin.getText().toString().equals(rt_confirm_pin.getText().toString())){
            rt_confirm_pin.setError("pin does not match");
            rt_confirm_pin.requestFocus();
        } else {
            new pinASyncTask().execute();
        }
    }
    @Override
    public void onPause(){
        super.onPause();
        // Closes this screen whenever it leaves the foreground; no dialog is used here, so nothing
        // needs to be dismissed.
        finish();
    }
    private class pinASyncTask extends AsyncTask<Void,Void,String> {
        StringBuffer response;

        /**
         * Only the confirmation text is captured, when the task is built on the UI thread; by then
         * validinput has shown that it equals rt_pin.
         */
        String confirmpin = rt_confirm_pin.getText().toString();
        @Override
        protected String doInBackground(Void... voids) {

            response = new StringBuffer();
            try {
                URL url = new URL(WSConstants.PIN);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("userid", userid);
                jsonParam.put("pin", confirmpin);
                byte[] data = jsonParam.toString().getBytes("UTF-8");
                DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
                printout.write(data);
                printout.flush();
                printout.close();
                // The status is read first so that, for 400 and above, the error stream is read
                // when present, because getInputStream throws for those codes.
                code= connection.getResponseCode();
                BufferedReader bufferResponse = new BufferedReader(new InputStreamReader(code >= 400 && connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
                String line;

                while ((line = bufferResponse.readLine()) != null) {
                    response.append(line);
                    response.append('\r');
                }
                bufferResponse.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If any step threw, this is an empty string, which makes the JSONObject constructor
            // in onPostExecute throw and show the failure toast.
            return response.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                JSONObject jObj = new JSONObject(s);
                // The msg value is discarded, and optString returns an empty string for a missing
                // securitypin, which is what gets stored on 200.
                jObj.optString("msg");
                String securitypin = jObj.optString("securitypin");
                // Statuses between 200 and 400 other than 200 itself, for example 201, fall
                // through both branches and do nothing.
                if (code >= 400) {
                    Toast.makeText(EnterPinActivity.this, "failure", Toast.LENGTH_SHORT).show();

                    try {
                        throw new Exception("Bad authentication status: " + code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code == 200) {
                    pref.setPin(securitypin);
                    Toast.makeText(EnterPinActivity.this, "Security PIN added successfully", Toast.LENGTH_SHORT).show();
                    Intent pin = new Intent(EnterPinActivity.this, PinlockActivity.class);
                    // finish only marks the activity for closing, so the startActivity call after
                    // it still opens PinlockActivity.
                    finish();
                    startActivity(pin);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(EnterPinActivity.this, "failure", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
