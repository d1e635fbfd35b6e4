/*
 * Loads the organizations that belong to the stored user and shows them in a list. onCreate binds
 * the views and starts the task. The task posts {"userid": ...} as JSON, reads the body and HTTP
 * status, and onPostExecute turns each entry of "organisationdetails" into a MyOrganizationModel
 * for the adapter. A status other than 200 instead shows the my_organization view and a toast.
 * Back returns to OrganizationActivity and finishes this screen.
 */
package com.elvalin.elvalin.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.R;
import com.elvalin.elvalin.localstorage.Prefs;
import com.elvalin.elvalin.model.MyOrganizationModel;
import com.elvalin.elvalin.ui.adapter.MyOrganizationAdapter;
import com.elvalin.elvalin.wshelper.WSConstants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrganizationActivity extends AppCompatActivity {
    Prefs pref;
    private ListView lv_my_organization;
    /**
     * Holds the parsed organizations that back the adapter; each successful load appends to it.
     */
    ArrayList<MyOrganizationModel> orglist = new ArrayList<MyOrganizationModel>();
    private ImageView back_my_organization;
    private TextView my_organization;
    private TextView tv_org;
    MyOrganizationAdapter myorgadapter;
    String userid;
    /**
     * HTTP status set by the background task and checked in onPostExecute.
     */
    int code;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_organization);
        // onPreExecute replaces this dialog with a new one, and onPause and onPostExecute dismiss
        // whichever dialog the field holds at that moment.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading...");
        pref = ElvalinApplication.getSharedPrefs();
        userid = pref.getUserId();
        initview();
        back_my_organization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent org = new Intent(MyOrganizationActivity.this,OrganizationActivity.class);
                // Unlike the create screen, no task-clearing flags are set here, so only this
                // activity is removed from the back stack.
                startActivity(org);
                finish();
            }
        });
        // Started after initview so that the list view exists by the time onPostExecute fills it.
        new orglistasync().execute();
    }

    @Override
    public void onBackPressed() {
        Intent org = new Intent(MyOrganizationActivity.this,OrganizationActivity.class);
        startActivity(org);
        finish();
    }

    private void initview() {
        lv_my_organization = (ListView)findViewById(R.id.lv_my_organization);
        back_my_organization = (ImageView)findViewById(R.id.back_my_organization);
        my_organization = (TextView)findViewById(R.id.my_organization);
    }

    @Override
    public void onPause() {
        super.onPause();
        progressDialog.dismiss();
        // Finishing on pause means the list is reloaded from the server each time the screen is
        // reopened.
        finish();
    }

    private class orglistasync extends AsyncTask<Void,Void,String> {
        StringBuffer response;
        @Override
        protected String doInBackground(Void... voids) {
            response = new StringBuffer();
            try {
                URL url = new URL(WSConstants.MYORGANIZATIONLIST);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("userid", userid);
                byte[] data = jsonParam.toString().getBytes("UTF-8");
                DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
                printout.write(data);
                printout.flush();
                printout.close();
                BufferedReader bufferResponse = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                while ((inputLine = bufferResponse.readLine()) != null) {
                    response.append(inputLine);
                    response.append('\r');
                }
                bufferResponse.close();
                System.out.println(response.toString());
                // The status is read after the body, so an error status makes getInputStream throw
                // first and `code` keeps its previous value.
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
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            super.onPostExecute(s);
            try {
                // Parsing happens only for 200; any other value, including 0 from a failed
                // request, takes the "No Organization Found" branch.
                if (code == 200) {
                    JSONObject jObj = new JSONObject(s);
                    Log.e("Response_myorganization", "***********" + jObj);
                    Log.e("Response_myorganization", "***********" + code);
                    // getString throws JSONException when "msg" is missing, which skips building
                    // the list.
                    String msg = jObj.getString("msg");
                    JSONArray arr = jObj.optJSONArray("organisationdetails");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.optJSONObject(i);
                        String oid = obj.optString("oid");
                        // optString returns "" for a missing key, so entries with no oid, or one
                        // such as "  ", are skipped.
                        if (!oid.trim().isEmpty()) {
                            String name = obj.optString("name");
                            String location = obj.optString("location");
                            // This local `code` is the organization's digit code string and
                            // shadows the int status field inside this block.
                            String code = obj.optString("code");
                            String email = obj.optString("email");
                            MyOrganizationModel orgmodel = new MyOrganizationModel();
                            orgmodel.setId(oid);
                            orgmodel.setLocation(location);
                            orgmodel.setName(name);
                            orgmodel.setDigitcode(code);
                            orgmodel.setEmail(email);
                            orglist.add(orgmodel);
                            // A new adapter is created and set for each accepted entry, each over
                            // the same growing list, so after the loop the view shows every
                            // accepted organization.
                            myorgadapter = new MyOrganizationAdapter(MyOrganizationActivity.this, orglist);
                            lv_my_organization.setAdapter(myorgadapter);
                        }
                    }
                } else {
                    // Shows the my_organization view so the empty state has visible text besides
                    // the short toast.
                    my_organization.setVisibility(View.VISIBLE);
                    Toast.makeText(MyOrganizationActivity.this, "No Organization Found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MyOrganizationActivity.this);
            progressDialog.setMessage("loading..");
            progressDialog.show();
        }
    }
}
