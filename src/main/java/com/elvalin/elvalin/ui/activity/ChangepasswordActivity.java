/*
 * Lets a signed-in user change the password and then signs them out. validinput checks the three
 * fields on the UI thread, then changepasswordAsyncTask posts the user id and passwords as JSON to
 * the change-password endpoint. On HTTP 200 it stores the returned user id and starts
 * LogoutAsyncTask, which posts the user id to the logout endpoint and, on 200, opens LoginActivity
 * and finishes this screen. Both tasks write the shared code field in the background and read it
 * in onPostExecute. A progress dialog covers only the first request, and onPause dismisses it and
 * finishes the activity.
 */
package com.elvalin.elvalin.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ChangepasswordActivity extends AppCompatActivity {
    private ImageView back_pin;
    private EditText et_oldpass,et_newpass,et_confirmpass;
    private Button enter_save_pass;
    private String pin;
    /**
     * Read once in onCreate and sent by both requests, so the id stored in prefs after a
     * successful change does not reach the logout request.
     */
    private String userid;
    /**
     * Created in onCreate rather than in the task, so onPause can dismiss it even when no request
     * has run.
     */
    private ProgressDialog pd;
    Prefs pref;
    /**
     * HTTP status of the latest request, written on the background thread and read in
     * onPostExecute; the logout task overwrites the change-password status.
     */
    int code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        pd = new ProgressDialog(this);
        pref = ElvalinApplication.getSharedPrefs();
        pin = pref.getPin();
        userid= pref.getUserId();

        // Views must be bound before the listeners below are attached, or setOnClickListener would
        // be called on null fields.
        initview();
        enter_save_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validinput();
            }
        });
        back_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow starts AccountActivity afresh and finishes this screen instead of
                // relying on the back stack.
                Intent back = new Intent(ChangepasswordActivity.this, AccountActivity.class);
                startActivity(back);
                finish();
            }
        });

    }

    private void initview() {
        back_pin=(ImageView)findViewById(R.id.back_pin);
        et_oldpass=(EditText)findViewById(R.id.et_oldpass);
        et_newpass=(EditText)findViewById(R.id.et_newpass);
        et_confirmpass=(EditText)findViewById(R.id.et_confirmpass);
        enter_save_pass=(Button) findViewById(R.id.enter_save_pass);
    }

    /**
     * Checks run in order and stop at the first failure, marking only that field; for example,
     * with old filled, new "abc" and confirm "abd", the first three checks pass and the error
     * lands on the confirm field. Each tap that passes every check starts a new request.
     */
    private void validinput() {
        if (!InputValidateUtil.isEditTextHasvalue(et_oldpass)) {
            et_oldpass.setError("Enter old password");
            et_oldpass.requestFocus();
        } else if (!InputValidateUtil.isEditTextHasvalue(et_newpass)) {
            et_newpass.setError("Enter new password");
            et_newpass.requestFocus();
        } else if (!InputValidateUtil.isEditTextHasvalue(et_confirmpass)) {
            et_confirmpass.setError("Enter confirm password");
            et_confirmpass.requestFocus();
        }
        else if(!et_newpass.getText().toString().equals(et_confirmpass.getText().toString())){
            et_confirmpass.setError("password does not match");
            et_confirmpass.requestFocus();
        }
        else {
            new changepasswordAsyncTask().execute();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Dismissing keeps the dialog window from outliving the activity, and finishing closes
        // this screen whenever it leaves the foreground, including when LoginActivity is started.
        pd.dismiss();
        finish();
    }
    /**
     * Field initializers run when validinput constructs the task on the UI thread, so the three
     * texts are captured before doInBackground runs off that thread.
     */
    private class changepasswordAsyncTask extends AsyncTask<Void,Void,String>{

        StringBuffer response;
        String oldpass = et_oldpass.getText().toString();
        String newpass = et_newpass.getText().toString();
        String confirmpass = et_confirmpass.getText().toString();
        @Override
        protected String doInBackground(Void... voids) {

            // Created before the try so the return always has a buffer; if any step throws, an
            // empty string is returned, which makes the JSONObject constructor in onPostExecute
            // throw and show "Failure".
            response = new StringBuffer();
            try {
                URL url = new URL(WSConstants.CHANGEPASS);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("userid",userid);
                jsonParam.put("old_pass",oldpass);
                jsonParam.put("new_pass",newpass);
                jsonParam.put("confirm_pass",confirmpass);
                // The body is encoded as UTF-8 explicitly rather than with the platform default
                // charset.
                byte[] data = jsonParam.toString().getBytes("UTF-8");
                DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
                printout.write(data);
                printout.flush();
                printout.close();
                // The status is read first because it decides which stream holds the body: for 400
                // and above, HttpURLConnection's getInputStream throws, so the error stream is
                // used when present and the server's msg can still reach onPostExecute.
                code = connection.getResponseCode();
                BufferedReader bufferResponse = new BufferedReader(new InputStreamReader(code >= 400 && connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
                String line;

                while ((line = bufferResponse.readLine()) != null) {
                    response.append(line);
                    // Lines are rejoined with a carriage return, which JSON parsing treats as
                    // whitespace, so a body split over several lines still parses.
                    response.append('\r');
                }
                bufferResponse.close();
                System.out.println("" + response.toString());

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response.toString();
        }

        /**
         * Runs on the UI thread before doInBackground, so the dialog is visible for the whole
         * request.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
            pd.setMessage("Please wait");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            try {
                // getString("msg") throws when the key is absent, so such a body ends in the
                // "Failure" toast even on 200; optString yields an empty string for a missing
                // user_id.
                JSONObject jObj = new JSONObject(s);
                Log.e("Responce_signUp", "***********" + jObj);
                Log.e("Responce_status_signUp", "***********" + code);
                String msg = jObj.getString("msg");
                String userid = jObj.optString("user_id");
                // Status 400 and above shows the server message, and 200 stores the id and logs
                // out; any other status, for example 201, only dismisses the dialog.
                if (code >= 400) {
                    Toast.makeText(ChangepasswordActivity.this, "" +msg, Toast.LENGTH_SHORT).show();
                    try {
                        // The exception is thrown and caught at once, only to print a stack trace
                        // naming the status; it never leaves the method.
                        throw new Exception("Bad authentication status: " + code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code == 200) {
                    pref.setUserId(userid);
                    Toast.makeText(ChangepasswordActivity.this, "" + msg, Toast.LENGTH_SHORT).show();

                    // After a successful change the user is logged out and must sign in again
                    new LogoutAsyncTask().execute();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(ChangepasswordActivity.this, "Failure", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Uses the same request and stream handling as the change-password task, but shows no progress
     * dialog and sends only the user id.
     */
    private class LogoutAsyncTask extends AsyncTask<Void,Void,String>{
        StringBuffer response;

        @Override
        protected String doInBackground(Void... voids) {
            response = new StringBuffer();
            try {
                URL url = new URL(WSConstants.LOGOUT);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();
                JSONObject jsonParam = new JSONObject();

                // The logout endpoint takes the key user_id, not the userid key sent for the
                // password change.
                jsonParam.put("user_id",userid);

                byte[] data = jsonParam.toString().getBytes("UTF-8");
                DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
                printout.write(data);
                printout.flush();
                printout.close();
                // Overwrites the status left by the change-password task, which is finished by the
                // time this runs.
                code = connection.getResponseCode();
                BufferedReader bufferResponse = new BufferedReader(new InputStreamReader(code >= 400 && connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
                String line;

                while ((line = bufferResponse.readLine()) != null) {
                    response.append(line);
                    response.append('\r');
                }
                bufferResponse.close();
                System.out.println("" + response.toString());

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jObj = new JSONObject(s);
                Log.e("Response_logout", "***********" + jObj);
                Log.e("Response_status_logout", "***********" + code);
                String msg = jObj.getString("msg");
                if (code >= 400) {
                    Toast.makeText(ChangepasswordActivity.this, "" +msg, Toast.LENGTH_SHORT).show();
                    try {
                        throw new Exception("Bad authentication status: " + code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code == 200) {
                    Toast.makeText(ChangepasswordActivity.this,  msg, Toast.LENGTH_SHORT).show();
                    Intent login = new Intent(ChangepasswordActivity.this, LoginActivity.class);
                    startActivity(login);
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(ChangepasswordActivity.this, "Failure", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
