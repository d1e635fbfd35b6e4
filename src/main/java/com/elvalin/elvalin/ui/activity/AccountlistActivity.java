/*
 * Shows the user's saved bank account and the list of transfer statuses. onCreate reads the user
 * id, then starts two AsyncTasks that each POST a JSON body with that id and fill one ListView
 * from the JSON reply. Both tasks share the progress dialog and the code field: each background
 * step writes its HTTP status there, and each onPostExecute reads it. The add-account button, the
 * back arrow and the back key finish this screen after opening BankTransferActivity or
 * RedeemActivity. onPause also finishes it.
 */
package com.elvalin.elvalin.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.R;
import com.elvalin.elvalin.localstorage.Prefs;
import com.elvalin.elvalin.model.AccountlistModel;
import com.elvalin.elvalin.model.StatusModel;
import com.elvalin.elvalin.ui.adapter.AccountlistAdapter;
import com.elvalin.elvalin.ui.adapter.StatusAdapter;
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

public class AccountlistActivity extends AppCompatActivity {


    private Button enter_save_account;
    private ListView lv_account,lv_status;
    private ImageView back_account_list;
    AccountlistAdapter accountlistadapter;
    /**
     * Rows for lv_account; a successful account reply appends at most one entry.
     */
    ArrayList<AccountlistModel> accountlist=new ArrayList<>();
    private Prefs pref;
    /**
     * amount, date and status are overwritten for every row of the status reply, so they hold the
     * last row's values.
     */
    private String userid,amount,date,status;
    private ProgressDialog progressDialog;
    /**
     * Starts at 0; if a request throws before the response code is read, it keeps whatever value
     * it last had.
     */
    int code;
    private TextView no_card;
    StatusAdapter statusadapter;
    ArrayList<StatusModel> statuslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountlist);

        // The user id is read once here and sent in both request bodies.
        pref= ElvalinApplication.getSharedPrefs();
        userid=pref.getUserId();

        // A single dialog serves both tasks; the first task to finish hides it, even if the other
        // task is still running.
        progressDialog=new ProgressDialog(AccountlistActivity.this);
        progressDialog.setMessage("Loading...");
        initview();
        // AsyncTask.execute runs tasks one at a time on a shared background thread, so the status
        // request starts after the account request's background work ends.
        new accountlistasync().execute();
        new statusasynctask().execute();


        enter_save_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addaccount=new Intent(AccountlistActivity.this,BankTransferActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the back stack and
                // clears the activities above it, instead of stacking a new copy.
                addaccount.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(addaccount);
                finish();
            }
        });
        back_account_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent redeem=new Intent(AccountlistActivity.this,RedeemActivity.class);
                redeem.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(redeem);
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        hideProgress();
        // Finishing on pause means leaving this screen, even briefly, closes it; the user returns
        // through RedeemActivity or BankTransferActivity.
        finish();

    }

    private void initview()
    {
        enter_save_account=(Button)findViewById(R.id.enter_save_account);
        back_account_list=(ImageView)findViewById(R.id.back_account_list);
        lv_account=(ListView)findViewById(R.id.lv_account);
        no_card=(TextView)findViewById(R.id.no_card);
        lv_status=(ListView)findViewById(R.id.lv_status);
    }
    private void showProgress() {
        // These guards make showProgress and hideProgress safe to call repeatedly, since both
        // tasks and the no-card branch call them.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes explicitly to RedeemActivity, just like the back arrow, rather than
        // popping the back stack.
        Intent redeem=new Intent(AccountlistActivity.this,RedeemActivity.class);
        redeem.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(redeem);
        finish();
    }

    /**
     * Fetches the user's account details and shows a single account row, or the "no card" message
     * when the reply has no account number.
     */
    private class accountlistasync extends AsyncTask<Void, Void, String> {

        StringBuffer response;

        @Override
        protected void onPreExecute() {
            showProgress();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // A fresh buffer per run; if any of the caught exceptions occurs, whatever was read so
            // far, possibly empty, is returned.
            response 						= new StringBuffer();
            try {
                URL url 						= new URL(WSConstants.USERDETAILS);
                HttpURLConnection connection= (HttpURLConnection)url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();

                JSONObject jsonParam = new JSONObject();
                // This endpoint takes the key "userid", while the status endpoint takes "user_id".
                jsonParam.put("userid", userid);

                byte[] data = jsonParam.toString().getBytes("UTF-8");

                DataOutputStream printout = new DataOutputStream(connection.getOutputStream ());
                printout.write(data);
                printout.flush ();
                printout.close ();

                BufferedReader bufferResponse 			= new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line=bufferResponse.readLine())!=null) {
                    response.append(line);
                    // Each line ends with '\r', which the JSON parser treats as whitespace.
                    response.append('\r');
                }
                bufferResponse.close();
                System.out.println(response.toString());
                // The status is read only after the body has been fully consumed; a failure above
                // skips this line.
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
            hideProgress();
            super.onPostExecute(s);
            try {
                // Only a 200 reply is parsed; any other code only prints a stack trace, and the
                // list is left as it was.
                if(code==200) {
                    JSONObject jObj = new JSONObject(s);
                    Log.e("Response_listaccount", "***********" + jObj);
                    Log.e("Response_listaccount", "***********" + code);
                    // getString throws JSONException when "msg" is missing, which skips the rest
                    // of the parsing; the value itself is unused.
                    jObj.getString("msg");
                    JSONObject obj=jObj.optJSONObject("userdetails");
                    // A missing "userdetails" object becomes an empty one, so every optString
                    // below returns "" and the no-card branch runs.
                    if(obj==null) obj=new JSONObject();
                    String legal_first_name=obj.optString("legal_first_name");
                    String legal_last_name=obj.optString("legal_last_name");
                    String account_no=obj.optString("account_no");
                    String legal_address=obj.optString("legal_address");

                    if(!TextUtils.isEmpty(account_no))
                    {
                        AccountlistModel accountmodel=new AccountlistModel();
                        accountmodel.setAccountno(account_no);
                        accountmodel.setAdress(legal_address);
                        accountmodel.setFirstname(legal_first_name);
                        accountmodel.setLastname(legal_last_name);
                        accountlist.add(accountmodel);

                        // A new adapter is built over the shared list on every success, instead of
                        // notifying an existing one.
                        accountlistadapter=new AccountlistAdapter(AccountlistActivity.this,accountlist);
                        lv_account.setAdapter(accountlistadapter);
                        lv_account.setVisibility(View.VISIBLE);
                        no_card.setVisibility(View.GONE);
                    }
                    else
                    {
                        hideProgress();
                        lv_account.setVisibility(View.GONE);
                        no_card.setVisibility(View.VISIBLE);
                        Toast.makeText(AccountlistActivity.this, "No Card Found", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    try{
                        // The exception is thrown and caught at once, so the bad status only
                        // reaches the log.
                        throw new Exception("Bad authentication status: " + code);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the user's transfers and fills lv_status with one row of amount, date and status per
     * entry of "transfer_details".
     */
    private class statusasynctask extends AsyncTask<Void, Void, String> {

        StringBuffer response;

        @Override
        protected void onPreExecute() {
            showProgress();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            response 						= new StringBuffer();
            try {
                URL url 						= new URL(WSConstants.STATUSLISTING);
                HttpURLConnection connection= (HttpURLConnection)url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();

                JSONObject jsonParam = new JSONObject();
                // The status endpoint expects "user_id", not "userid".
                jsonParam.put("user_id", userid);

                byte[] data = jsonParam.toString().getBytes("UTF-8");

                DataOutputStream printout = new DataOutputStream(connection.getOutputStream ());
                printout.write(data);
                printout.flush ();
                printout.close ();

                BufferedReader bufferResponse 			= new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line=bufferResponse.readLine())!=null) {
                    response.append(line);
                    response.append('\r');
                }
                bufferResponse.close();
                System.out.println(response.toString());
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
            hideProgress();
            super.onPostExecute(s);
            try {
                // A non-200 reply is ignored without any log or UI change.
                if(code==200)
                {
                    JSONObject jObj=new JSONObject(s);
                    Log.e("Response_status", "***********" + jObj);
                    Log.e("Response_status", "***********" + code);
                    jObj.getString("msg");
                    // optJSONArray returns null when the key is absent or not an array; the loop
                    // condition then runs zero times, leaving an empty list.
                    JSONArray arr = jObj.optJSONArray("transfer_details");
                    // A new list is built on each success, so rows from earlier runs are not kept.
                    statuslist=new ArrayList<>();

                    for (int i=0;arr!=null && i<arr.length();i++)
                    {
                        JSONObject obj = arr.optJSONObject(i);
                        amount= obj.optString("amount");
                        date= obj.optString("date");
                        status= obj.optString("status");
                        StatusModel statusmodel=new StatusModel();
                        statusmodel.setAmount(obj.optString("amount"));
                        statusmodel.setDate(date);
                        statusmodel.setStatus(status);
                        statuslist.add(statusmodel);
                    }
                    System.out.println("DEVD_Status "+statuslist.size());
                    // The adapter is set even when the list is empty, which clears any rows shown
                    // before.
                    statusadapter=new StatusAdapter(AccountlistActivity.this,statuslist);
                    lv_status.setAdapter(statusadapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
