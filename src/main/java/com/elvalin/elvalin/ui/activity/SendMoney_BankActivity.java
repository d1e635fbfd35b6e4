/*
 * Lets a signed-in user request a money transfer to a bank. onCreate reads the user id and a
 * cached balance from the shared preferences and wires two buttons. The back arrow returns to
 * AccountlistActivity. The save button checks the cached balance against a $5 floor, then starts
 * TransferAsyncTask. That task POSTs the user id and the typed amount as JSON and stores the HTTP
 * status in the shared code field. onPostExecute uses that status to choose between an error toast
 * and showing the server's msg before returning to the account list.
 */
package com.elvalin.elvalin.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.R;
import com.elvalin.elvalin.localstorage.Prefs;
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

public class SendMoney_BankActivity extends AppCompatActivity {

    private Button enter_save_money;
    private ImageView back_price;
    private AutoCompleteTextView enter_price_transfer;
    Prefs pref;
    private String userid;
    /**
     * Written by the background task and read in onPostExecute. It starts at 0 and keeps its
     * previous value whenever the request fails before the status is read.
     */
    int code;
    /**
     * Balance string cached from preferences in onCreate. It is not refreshed while this screen is
     * open, and it must parse as a double or the save button's handler throws.
     */
    private String account_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_money__bank);

        pref = ElvalinApplication.getSharedPrefs();
        userid = pref.getUserId();
        account_balance = pref.getPricenew();

        initview();

        back_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent accountlist = new Intent(SendMoney_BankActivity.this, AccountlistActivity.class);
                startActivity(accountlist);
                finish();
            }
        });

        enter_save_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Double.parseDouble throws NumberFormatException for a null or non-numeric
                // balance. The check compares the stored balance, not the typed amount: a balance
                // of 4.99 shows the toast, while 5.00 starts the transfer.
                Double acc_bal = Double.parseDouble(account_balance);
                System.out
                        .println("GiftCardDetailsActivity_Account_Balance_In_displayDialog_Method_CheckOut_Button "
                                + acc_bal);
                if (acc_bal < 5.0) {
                    Toast.makeText(SendMoney_BankActivity.this, "Minimum $5 is required for transaction", Toast.LENGTH_SHORT).show();
                }else{
                    // Disabling the button keeps a second tap from launching a parallel transfer.
                    // onPostExecute re-enables it whatever the outcome.
                    enter_save_money.setEnabled(false);
                    new TransferAsyncTask().execute();
                }
            }
        });
    }

    private void initview() {
        enter_save_money = (Button) findViewById(R.id.enter_save_money);
        back_price = (ImageView) findViewById(R.id.back_price);
        enter_price_transfer = (AutoCompleteTextView) findViewById(R.id.enter_price_transfer);
    }

    private class TransferAsyncTask extends AsyncTask<Void, Void, String> {
        /**
         * Field initializers run when the task is constructed on the UI thread, so the typed
         * amount is captured before doInBackground starts on its worker thread.
         */
        String price_trans = enter_price_transfer.getText().toString();
        StringBuffer response;
        @Override
        protected String doInBackground(Void... voids) {
            response = new StringBuffer();
            try {
                URL url = new URL(WSConstants.SENDBANKMONEY);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                connection.connect();

                JSONObject jsonParam = new JSONObject();
                jsonParam.put("userid", userid);
                jsonParam.put("amount", price_trans);

                byte[] data = jsonParam.toString().getBytes("UTF-8");
                DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
                printout.write(data);
                printout.flush();
                printout.close();
                // For statuses of 400 and above getInputStream throws IOException, which jumps to
                // the catch before getResponseCode. So code is not updated for those responses.
                BufferedReader bufferResponse = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                String inputLine;
                while ((inputLine = bufferResponse.readLine()) != null) {
                    response.append(inputLine);
                    // Lines are joined with carriage returns, which JSONObject treats as
                    // whitespace, so parsing in onPostExecute is unaffected.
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

            // On any caught exception the partial or empty buffer is returned, and onPostExecute
            // decides from code alone.
            return response.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            enter_save_money.setEnabled(true);
            try {
                // Any status other than 200 is reported as insufficient funds, including the
                // initial 0 when no status was read. The thrown-and-caught exception only logs the
                // status.
                if((code!=200)){
                    Toast.makeText(SendMoney_BankActivity.this,"No sufficient money in account",Toast.LENGTH_SHORT).show();
                    try {
                        throw new Exception("Bad authentication status: " + code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // A 200 body must be a JSON object with a msg string. Otherwise getString
                    // throws JSONException, which is caught and leaves the user on this screen.
                    JSONObject jObj = new JSONObject(s);
                    Log.e("Responce_payment", "***********" + jObj);
                    Log.e("Responce_status_payment", "***********" + code);

                    String msg = jObj.getString("msg");
                    Toast.makeText(SendMoney_BankActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(SendMoney_BankActivity.this, AccountlistActivity.class);
                    startActivity(i);
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finishing in onPause ends the activity as soon as it leaves the foreground, so it is not
     * kept on the back stack.
     */
    @Override
    public void onPause() {
        super.onPause();
        finish();
    }

}
