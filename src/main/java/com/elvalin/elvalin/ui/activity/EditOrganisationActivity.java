/*
 * Edits an organisation handed over by the previous screen. onCreate reads its name, location,
 * code and id from the intent extras and prefills the fields; the save button validates them, and
 * editorgasynctask posts the edited values as JSON to the edit-organisation endpoint. A 200 status
 * shows the server message, opens MyOrganizationActivity and finishes this screen, while any other
 * stored status shows an already-exists toast. The background task writes the code field that
 * onPostExecute then reads.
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

public class EditOrganisationActivity extends AppCompatActivity {
    private EditText et_location_editorg,et_digit_code_editorg,et_name_editorg,et_email;
    private ImageView back_edit_org;
    private Button edit_organization;
    private ProgressDialog pd;
    Prefs pref;
    /**
     * orgid is never shown in a field; it travels only from the intent extras into the request
     * body.
     */
    private String userid,orgname,orgloc,orgcode,orgid;
    /**
     * Holds 0 until a request stores its status; doInBackground stores it only after the body has
     * been read in full.
     */
    int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_organisation);
        pd = new ProgressDialog(this);
        pref = ElvalinApplication.getSharedPrefs();
        userid= pref.getUserId();
        initview();
        // getExtras() requires the starting intent to carry extras, and getString returns null for
        // any key that is missing.
        orgname=getIntent().getExtras().getString("orgname");
        orgloc=getIntent().getExtras().getString("orgloc");
        orgcode=getIntent().getExtras().getString("orgcode");
        orgid=getIntent().getExtras().getString("orgid");

        Log.i("orgname",orgname);
        Log.i("orgloc",orgloc);
        Log.i("orgcode",orgcode);

        // Email is not prefilled, so the checks below make the user type one before saving.
        et_name_editorg.setText(orgname);
        et_location_editorg.setText(orgloc);
        et_digit_code_editorg.setText(orgcode);

        edit_organization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure, marking only that field and
                // giving it focus.
                if (!InputValidateUtil.isEditTextHasvalue(et_name_editorg)) {
                    et_name_editorg.setError("Enter organisation Name");
                    et_name_editorg.requestFocus();
                } else if (!InputValidateUtil.isEditTextHasvalue(et_location_editorg)) {
                    et_location_editorg.setError("Enter organisation Location");
                    et_location_editorg.requestFocus();
                } else if(!InputValidateUtil.isEditTextHasvalue(et_email)){
                    et_email.setError("Enter Email");
                    et_email.requestFocus();
                }else if(!InputValidateUtil.isValidEmail(et_email.getText().toString())){
                    et_email.setError("Enter valid email");
                    et_email.requestFocus();
                }else if (!et_digit_code_editorg.getText().toString().equals(et_digit_code_editorg.getText().toString())) {

                    et_digit_code_editorg.setError("Enter organisation Code");
                    et_digit_code_editorg.requestFocus();

                } else if (et_digit_code_editorg.getText().toString().length() != 5) {

                    et_digit_code_editorg.setError("Please Enter 5 digit code");
                    et_digit_code_editorg.requestFocus();

                } else {
                    // Each tap that passes every check starts a new request.
                    new editorgasynctask().execute();
                }
            }
        });

        back_edit_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backedit = new Intent(EditOrganisationActivity.this, MyOrganizationActivity.class);
                startActivity(backedit);
                finish();
            }
        });


    }

    private void initview() {
        et_location_editorg=(EditText)findViewById(R.id.et_location_editorg);
        et_digit_code_editorg= (EditText) findViewById(R.id.et_digit_code_editorg);
        et_name_editorg= (EditText) findViewById(R.id.et_name_editorg);
        back_edit_org=(ImageView)findViewById(R.id.back_edit_org);
        edit_organization=(Button)findViewById(R.id.edit_organization);
        et_email=(EditText)findViewById(R.id.et_email);
    }
    @Override
    public void onPause(){
        super.onPause();
        // Dismissing keeps the dialog from outliving the activity, and finishing closes this
        // screen whenever it leaves the foreground.
        pd.dismiss();
        finish();
    }
    /**
     * Field initializers capture name, location and code when the click handler constructs the
     * task on the UI thread.
     */
    private class editorgasynctask extends AsyncTask<Void,Void,String>{
        StringBuffer response;

        String location = et_location_editorg.getText().toString();
        String nameedit = et_name_editorg.getText().toString();
        String codeedit = et_digit_code_editorg.getText().toString();

        @Override
        protected String doInBackground(Void... voids) {

            response = new StringBuffer();
            try {
                URL url = new URL(WSConstants.EDITORG);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("orgid",orgid);
                jsonParam.put("name",nameedit);
                jsonParam.put("location",location);
                jsonParam.put("code",codeedit);
                jsonParam.put("email",et_email.getText().toString());
                byte[] data = jsonParam.toString().getBytes("UTF-8");
                DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
                printout.write(data);
                printout.flush();
                printout.close();
                // Only the input stream is read here; for a status of 400 or more it throws, the
                // IOException is caught, and code keeps its earlier value.
                BufferedReader bufferResponse = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;

                while ((line = bufferResponse.readLine()) != null) {
                    response.append(line);
                    response.append('\r');
                }
                bufferResponse.close();
                System.out.println("" + response.toString());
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
            return response.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait");
            pd.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            try {
                // Only a 200 parses the body, and optString gives an empty message rather than
                // throwing when msg is absent; any other status, including the initial 0, shows
                // the fixed already-exists text.
                if (code == 200) {
                    JSONObject jObj = new JSONObject(s);
                    String msg = jObj.optString("msg");
                    Toast.makeText(EditOrganisationActivity.this,msg,Toast.LENGTH_SHORT).show();
                    // MyOrganizationActivity is started afresh and this screen is finished, so the
                    // back stack does not return to the edit form.
                    Intent org = new Intent(EditOrganisationActivity.this, MyOrganizationActivity.class);
                    startActivity(org);
                    finish();

                } else {
                    Toast.makeText(EditOrganisationActivity.this,"Organization alreay exists",Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
