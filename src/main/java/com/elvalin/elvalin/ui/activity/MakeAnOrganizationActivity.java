/*
 * Collects an organization's name, location, email and 5-digit code from a form and posts them as
 * JSON to the create-organization endpoint on a background task. onCreate reads the user id from
 * prefs, binds the views and prefills the code field with a generated suggestion. A click runs the
 * field checks in order, and only when all of them pass does it start the task. The task stores
 * the HTTP status in the shared `code` field, and onPostExecute uses that status to choose between
 * returning to OrganizationActivity and showing an error toast.
 */
package com.elvalin.elvalin.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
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

public class MakeAnOrganizationActivity extends AppCompatActivity {
    Prefs pref;
    private ImageView back_make;
    private EditText et_name,et_email;
    private EditText et_location;
    private EditText et_digit_code;
    private Button create_organization;
    private ProgressDialog pd;
    String randomnumber;
    private ScrollView scrollView;
    /**
     * HTTP status written by the background task and read in onPostExecute; it keeps its previous
     * value (0 on the first attempt) when the request throws before the status is read.
     */
    private int code;
    /**
     * Replaced in onCreate by the stored user id and sent as "userid" in the request body.
     */
    private String userid = "";
    private String orgname,orgloc,orgcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_an_organization);
        pd = new ProgressDialog(this);
        pref = ElvalinApplication.getSharedPrefs();
        userid = pref.getUserId();
        initview();
        // Must run before the code field is prefilled below, because it sets randomnumber.
        random();
        // Keeps the soft keyboard hidden when the screen opens, so the form starts fully visible.
        if (scrollView.isEnabled()) {
            MakeAnOrganizationActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        et_digit_code.setText(randomnumber);
        create_organization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation();
            }
        });
        back_make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent org = new Intent(MakeAnOrganizationActivity.this, OrganizationActivity.class);
                // NEW_TASK with CLEAR_TASK empties the current task, so OrganizationActivity
                // becomes its root and pressing back there cannot return to this screen.
                org.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(org);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent org = new Intent(MakeAnOrganizationActivity.this, OrganizationActivity.class);
        org.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(org);
        finish();
    }

    private void initview() {
        et_name = (EditText)findViewById(R.id.et_name);
        et_location = (EditText)findViewById(R.id.et_location);
        et_digit_code = (EditText)findViewById(R.id.et_digit_code);
        create_organization = (Button)findViewById(R.id.create_organization);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        back_make = (ImageView)findViewById(R.id.back_make);
        et_email = (EditText)findViewById(R.id.et_email);
    }

    // Suggested 5-digit organization code in the range 10000..99999
    private void random() {
        // Math.random() is in [0,1), so round(x * 89999) is 0..89999 and adding 10000 keeps five
        // digits; for example, 0.5 gives 44999.5, which rounds to 45000, giving "55000".
        randomnumber = String.valueOf(Math.round(Math.random() * 89999) + 10000);
        Log.i("random",randomnumber);
    }

    /**
     * Checks stop at the first failing field, which gets the error text and focus. Email is
     * checked for presence and then format, and the code must be exactly 5 characters long, so
     * "1234" and "123456" both fail.
     */
    private void validation() {
        if (!InputValidateUtil.isEditTextHasvalue(et_name)) {
            et_name.setError("Enter Name");
            et_name.requestFocus();
        } else if (!InputValidateUtil.isEditTextHasvalue(et_location)) {
            et_location.setError("Enter Location");
            et_location.requestFocus();
        } else if (!InputValidateUtil.isEditTextHasvalue(et_email)) {
            et_email.setError("Enter Email");
            et_email.requestFocus();
        } else if (!InputValidateUtil.isValidEmail(et_email.getText().toString())) {
            et_email.setError("Enter valid Email");
            et_email.requestFocus();
        } else if (!InputValidateUtil.isEditTextHasvalue(et_digit_code)) {
            et_digit_code.setError("Enter Digit code");
            et_digit_code.requestFocus();
        } else if (et_digit_code.getText().toString().length() < 5) {
            et_digit_code.setError("Enter 5 Digit code");
            et_digit_code.requestFocus();
        } else if (et_digit_code.getText().toString().length() > 5) {
            et_digit_code.setError("Enter 5 Digit code");
            et_digit_code.requestFocus();
        } else {
            // An AsyncTask instance can run only once, so each valid submit builds a new one.
            new Makeorganizationasynctask().execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here stops the dialog from outliving the activity, and finish() ends the
        // screen whenever it leaves the foreground.
        pd.dismiss();
        finish();
    }

    private class Makeorganizationasynctask extends AsyncTask<Void,Void,String> {
        StringBuffer response;
        /**
         * These initializers run when the task is constructed on the UI thread, capturing the
         * field text at click time; the email is read later, while the body is built in the
         * background.
         */
        String name = et_name.getText().toString();
        String location = et_location.getText().toString();
        String digitcode = et_digit_code.getText().toString();
        @Override
        protected String doInBackground(Void... voids) {
            response = new StringBuffer();
            try {
                URL url = new URL(WSConstants.CREATEORGANIZATION);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("userid", userid);
                jsonParam.put("name", name);
                jsonParam.put("location", location);
                jsonParam.put("email",et_email.getText().toString());
                jsonParam.put("code", digitcode);
                // The body is encoded as UTF-8 so that non-ASCII names and locations reach the
                // server intact.
                byte[] data = jsonParam.toString().getBytes("UTF-8");
                DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
                printout.write(data);
                printout.flush();
                printout.close();
                BufferedReader bufferResponse = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                while ((inputLine = bufferResponse.readLine()) != null) {
                    response.append(inputLine);
                    // Each line is joined with '\r'; the JSON parser in onPostExecute treats it as
                    // whitespace.
                    response.append('\r');
                }
                bufferResponse.close();
                System.out.println(response.toString());
                // HttpURLConnection.getInputStream throws IOException for error statuses, so in
                // that case this line is skipped and `code` stays unchanged, which leads
                // onPostExecute to the failure branch.
                code = connection.getResponseCode();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On any caught exception this returns whatever was read so far, possibly an empty
            // string.
            return response.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            try {
                // Only status 200 counts as success; any other value, including 0 after a failed
                // request, shows the "already exists" toast.
                if (code == 200) {
                    JSONObject jObj = new JSONObject(s);
                    Log.e("Responce_Organization", "***********" + jObj);
                    Log.e("Responce_status_Org", "***********" + code);
                    // getString throws JSONException when "msg" is absent, which skips the success
                    // toast and navigation.
                    String msg = jObj.getString("msg");
                    Toast.makeText(MakeAnOrganizationActivity.this, "Organization added successfully",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MakeAnOrganizationActivity.this,OrganizationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(MakeAnOrganizationActivity.this, "Organization already exists", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The message is set after show(); the dialog still displays it.
            pd.show();
            pd.setMessage("Please wait");
        }
    }
}
