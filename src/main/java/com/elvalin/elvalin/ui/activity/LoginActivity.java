/*
 * Validates the email and password, then posts them as JSON to the login endpoint on a background
 * AsyncTask. On HTTP 200 the reply's user_id and securitypin are written to Prefs, and
 * PinlockActivity replaces this screen; any other status shows the reply's msg as a toast. The
 * status code passes from doInBackground to onPostExecute through the code field.
 */
package com.elvalin.elvalin.ui.activity;

import android.app.ProgressDialog;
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
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with email and password, keeps the user id and security PIN the server gives, and goes
 * on to the PIN lock.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText et_email, et_password;
    private Button btn_login;
    private ProgressDialog pd;
    private Prefs pref;
    /**
     * Written in doInBackground and read in onPostExecute; it stays 0 when no status arrives.
     */
    private int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        pd = new ProgressDialog(this);
        pref = ElvalinApplication.getSharedPrefs();
        initview();
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validinput();
            }
        });
    }

    private void initview() {
        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
    }

    /**
     * Checks stop at the first problem, in this order: empty email, malformed email, empty
     * password. That field gets the error and focus, and only a fully valid form starts the
     * request.
     */
    private void validinput() {
        if (!InputValidateUtil.isEditTextHasvalue(et_email)) {
            et_email.setError("Enter Email");
            et_email.requestFocus();
        } else if (!InputValidateUtil.isValidEmail(et_email.getText().toString())) {
            et_email.setError("Enter valid Email");
            et_email.requestFocus();
        } else if (!InputValidateUtil.isEditTextHasvalue(et_password)) {
            et_password.setError("Enter password");
            et_password.requestFocus();
        } else {
            new LoginAsyncTask().execute();
        }
    }

    private class LoginAsyncTask extends AsyncTask<Void, Void, String> {
        StringBuffer response;
        /**
         * Captured when the task is built on the main thread, so doInBackground works on plain
         * strings and touches no views.
         */
        String email = et_email.getText().toString();
        String password = et_password.getText().toString();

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
                URL url = new URL(WSConstants.LOGIN);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("email", email);
                jsonParam.put("password", password);
                DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
                printout.write(jsonParam.toString().getBytes("UTF-8"));
                printout.flush();
                printout.close();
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
            pd.dismiss();
            try {
                JSONObject jObj = new JSONObject(s);
                if (code == 200) {
                    // optString yields an empty string for a missing key, so a 200 reply without
                    // user_id or securitypin stores empty values rather than failing.
                    pref.setUserId(jObj.optString("user_id"));
                    pref.setPin(jObj.optString("securitypin"));
                    startActivity(new Intent(LoginActivity.this, PinlockActivity.class));
                    // Finishing removes the login screen from the back stack, so back from the PIN
                    // lock does not return to it.
                    finish();
                } else {
                    // Any status other than 200 with a JSON body lands here; a reply with no msg
                    // shows an empty toast.
                    Toast.makeText(LoginActivity.this, jObj.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
