/*
 * Collects a legal first and last name, account number and address, checks that none is empty, and
 * posts them with the stored user id as JSON to the bank endpoint on a background AsyncTask. The
 * server's msg is shown as a toast, and only HTTP 200 moves on to AccountlistActivity. The status
 * code travels from the background thread to onPostExecute through the code field, and the user id
 * is read from Prefs once in onCreate.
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
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the user's bank account with users/userBank, then returns to the account list.
 */
public class BankTransferActivity extends AppCompatActivity {
    private ImageView back_bank;
    private EditText et_first_name, et_last_name, et_account_no, et_address;
    private Button btn_save_bank;
    private ProgressDialog pd;
    private Prefs pref;
    /**
     * Read once in onCreate, so a user id changed later in Prefs is not seen by this screen.
     */
    private String userid;
    /**
     * Set in doInBackground and read in onPostExecute; AsyncTask makes the write visible on the
     * main thread. It stays 0 if the request fails before a status arrives.
     */
    private int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_transfer);
        pd = new ProgressDialog(this);
        pref = ElvalinApplication.getSharedPrefs();
        userid = pref.getUserId();
        initview();
        btn_save_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validinput();
            }
        });
        back_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Back always starts a fresh AccountlistActivity and finishes this one instead of popping the
     * stack, so unsaved input is dropped.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(BankTransferActivity.this, AccountlistActivity.class));
        finish();
    }

    private void initview() {
        back_bank = (ImageView) findViewById(R.id.back_bank);
        et_first_name = (EditText) findViewById(R.id.et_first_name);
        et_last_name = (EditText) findViewById(R.id.et_last_name);
        et_account_no = (EditText) findViewById(R.id.et_account_no);
        et_address = (EditText) findViewById(R.id.et_address);
        btn_save_bank = (Button) findViewById(R.id.btn_save_bank);
    }

    /**
     * Checks run in form order and stop at the first empty field, which gets the error and focus;
     * only when all four fields have a value does the request start.
     */
    private void validinput() {
        if (!InputValidateUtil.isEditTextHasvalue(et_first_name)) {
            et_first_name.setError("Enter legal first name");
            et_first_name.requestFocus();
        } else if (!InputValidateUtil.isEditTextHasvalue(et_last_name)) {
            et_last_name.setError("Enter legal last name");
            et_last_name.requestFocus();
        } else if (!InputValidateUtil.isEditTextHasvalue(et_account_no)) {
            et_account_no.setError("Enter account number");
            et_account_no.requestFocus();
        } else if (!InputValidateUtil.isEditTextHasvalue(et_address)) {
            et_address.setError("Enter legal address");
            et_address.requestFocus();
        } else {
            new BankAsyncTask().execute();
        }
    }

    private class BankAsyncTask extends AsyncTask<Void, Void, String> {
        StringBuffer response;
        /**
         * These field initializers run when the task is built on the main thread in validinput, so
         * the texts are captured before doInBackground, which must not touch views.
         */
        String firstname = et_first_name.getText().toString();
        String lastname = et_last_name.getText().toString();
        String accountno = et_account_no.getText().toString();
        String address = et_address.getText().toString();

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
                URL url = new URL(WSConstants.BANKTRANSFER);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("userid", userid);
                jsonParam.put("legal_first_name", firstname);
                jsonParam.put("legal_last_name", lastname);
                jsonParam.put("account_no", accountno);
                jsonParam.put("legal_address", address);
                // The request body is the JSON object's text as UTF-8 bytes, matching the
                // Content-Type header.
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
                // After a failure the response may be empty; new JSONObject then throws in
                // onPostExecute, the catch swallows it, and no toast appears.
                e.printStackTrace();
            }
            return response.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            try {
                Toast.makeText(BankTransferActivity.this, new JSONObject(s).optString("msg"), Toast.LENGTH_SHORT).show();
                // The toast is shown for every parsed reply, success or error; only 200 leaves the
                // form, and finish removes it from the back stack.
                if (code == 200) {
                    startActivity(new Intent(BankTransferActivity.this, AccountlistActivity.class));
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
