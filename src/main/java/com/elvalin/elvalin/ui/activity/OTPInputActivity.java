/*
 * Checks a one-time code for password reset. The intent supplies the email and the expected code.
 * Submit compares the typed text with that code and, on a match, opens
 * ForgotChangePasswordActivity with the email. A 60-second countdown labels the resend button,
 * which acts only once its label reads "RESEND"; it then posts the email and the same code to the
 * OTP endpoint, and the toast shown depends on the HTTP status.
 */
package com.elvalin.elvalin.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elvalin.elvalin.R;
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

public class OTPInputActivity extends AppCompatActivity {
    /**
     * randomno is the expected OTP from the previous screen; if the extras are missing it stays
     * null, and no typed text can match it.
     */
    private String input_email,randomno;
    private EditText input_otp_et;
    private Button btn_submit;
    private Button resend_btn;
    private ProgressDialog progressDialog;
    private int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_input);
        progressDialog = new ProgressDialog(OTPInputActivity.this);
        progressDialog.setMessage("Please Wait");
        resend_btn = (Button) findViewById(R.id.resend_btn);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        input_otp_et = (EditText) findViewById(R.id.input_otp_et);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            input_email = bundle.getString("entered_email");
            randomno = bundle.getString("random_no");
            System.out.println("devuser_OTPInputActivity " + input_email);
        }
        // Resend stays locked until the countdown has finished
        new CountDownTimer(60500,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining milliseconds; the extra 500 ms in 60500 makes
                // the first tick read 60 rather than 59.
                resend_btn.setText("Seconds remaining: " +(millisUntilFinished / 1000));
            }
            @Override
            public void onFinish() {
                // This label doubles as the unlock state checked in the resend handler, so both
                // strings must stay identical. The timer is not restarted after a resend, so the
                // button stays active from then on.
                resend_btn.setText("RESEND");
            }
        }.start();
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact string comparison with no trimming, so " 12345" does not match "12345".
                if (!input_otp_et.getText().toString().equals(randomno)) {
                    Toast.makeText(OTPInputActivity.this, "OTP does not match", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(OTPInputActivity.this,ForgotChangePasswordActivity.class);
                    intent.putExtra("entered_email",input_email);
                    // This activity is not finished, so back from the password screen returns
                    // here.
                    startActivity(intent);
                }
            }
        });
        resend_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resend_btn.getText().toString().equals("RESEND")) {
                    showProgress();
                    new OtpSendToEmailAsync().execute();
                }
            }
        });
    }

    private void showProgress() {
        // Guards against calling show() on a dialog that is already visible.
        if ((progressDialog != null) && (!progressDialog.isShowing())) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    private class OtpSendToEmailAsync extends AsyncTask<Void,Void,String> {
        StringBuffer response;
        @Override
        protected String doInBackground(Void... voids) {
            response = new StringBuffer();
            try {
                URL url = new URL(WSConstants.OTPSENDTOEMAIL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("email",input_email);
                // Resend sends the same randomno the screen was opened with, so the expected code
                // does not change.
                jsonParam.put("randomno",randomno);
                byte[] data = jsonParam.toString().getBytes("UTF-8");
                DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
                printout.write(data);
                printout.flush();
                printout.close();
                // The status is read before the body, so the next line can switch to the error
                // stream for statuses of 400 and above.
                code = connection.getResponseCode();
                // For codes below 400, or when no error stream exists, getInputStream is used; it
                // throws IOException on an error status, leaving the response empty.
                BufferedReader bufferResponse = new BufferedReader(new InputStreamReader(code >= 400 && connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
                String inputLine;
                while ((inputLine = bufferResponse.readLine()) != null) {
                    response.append(inputLine);
                    response.append('\r');
                }
                bufferResponse.close();
                System.out.println(response.toString());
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
            hideProgress();
            try {
                // An empty response from a failed request makes this constructor throw, which
                // falls through to the "Failure" toast below.
                JSONObject jObj = new JSONObject(s);
                Log.e("Response_OTPSendToEmail", "***********" + jObj);
                Log.e("Response_OTPSendToEmail", "***********" + code);
                // A body without "msg" also ends in the "Failure" toast.
                String msg = jObj.getString("msg");
                if (code >= 400) {
                    Toast.makeText(OTPInputActivity.this, msg, Toast.LENGTH_SHORT).show();
                    try {
                        // Throwing and catching at once only prints a stack trace that carries the
                        // status; the user sees just the server's msg.
                        throw new Exception("Bad authentication status: " + code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Statuses between 201 and 399 show no toast at all.
                    if (code==200) {
                        Toast.makeText(OTPInputActivity.this, "OTP sent to your email,please check this", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(OTPInputActivity.this, "Failure", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
