/*
 * Shows one row per organization model, each with edit and delete buttons. Edit opens
 * EditOrganisationActivity with the row's name, location, code and id, then closes the hosting
 * activity. Delete first asks for confirmation in showAlert, then runs deleteorgasynctask. That
 * task POSTs the row's id as JSON to the delete endpoint off the UI thread and stores the HTTP
 * status in the adapter field code. Back on the UI thread the reply is parsed, and only a 200
 * status removes the model from the shared list and redraws the rows.
 */
package com.elvalin.elvalin.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalin.elvalin.R;
import com.elvalin.elvalin.model.MyOrganizationModel;
import com.elvalin.elvalin.ui.activity.EditOrganisationActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrganizationAdapter extends BaseAdapter {

    MyOrganizationAdapter myorgadapter;
    MyOrganizationModel orgmodel;
    /**
     * The constructor replaces this empty list with the caller's list object itself, so the
     * removal after a successful delete also shows up in the caller's list.
     */
    ArrayList<MyOrganizationModel> orglist = new ArrayList<MyOrganizationModel>();
    Context context;
    LayoutInflater inflater = null;
    ListView lv_my_organization;
    private String orgid;
    /**
     * HTTP status of a delete request, written on the background thread and read in onPostExecute;
     * it is 0 until a response code is first received.
     */
    private int code;

    public MyOrganizationAdapter(Context context, ArrayList<MyOrganizationModel> orglist) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.orglist = orglist;

    }

    @Override
    public int getCount() {
        return this.orglist.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final MyOrganizationModel orgmodel;
        orgmodel = this.orglist.get(position);
        // Overwritten on each getView call, so it holds the id of whichever row was bound last;
        // the click listeners read the id from the list instead.
        orgid = orglist.get(position).getId();
        inflater = getLayoutInflater();
        Holder holder = new Holder();
        // A new row is inflated on every call and the passed-in view is not reused, so the Holder
        // stored as tag is only written here, never read back.
        view = inflater.inflate(R.layout.row_myorganization, viewGroup, false);
        holder.tv_my_org_name = (TextView) view.findViewById(R.id.tv_my_org_name);
        holder.tv_my_org_loc = (TextView) view.findViewById(R.id.tv_my_org_loc);
        holder.tv_my_org_digicode = (TextView) view.findViewById(R.id.tv_my_org_digicode);
        holder.iv_edit_org = (ImageView) view.findViewById(R.id.iv_edit_org);
        holder.iv_del_org = (ImageView) view.findViewById(R.id.iv_del_org);
        holder.tv_my_org_email = (TextView) view.findViewById(R.id.tv_my_org_email);

        holder.tv_my_org_name.setText(orgmodel.getName());
        holder.tv_my_org_loc.setText(orgmodel.getLocation());
        holder.tv_my_org_digicode.setText(orgmodel.getDigitcode());
        holder.tv_my_org_email.setText(orgmodel.getEmail());
        holder.iv_edit_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent org = new Intent(context, EditOrganisationActivity.class);
                org.putExtra("orgname", orgmodel.getName());
                org.putExtra("orgloc", orgmodel.getLocation());
                org.putExtra("orgcode", orgmodel.getDigitcode());
                org.putExtra("orgid", orglist.get(position).getId());

                // The cast requires the adapter's context to be an Activity; finishing it closes
                // this list screen once the edit screen has been started.
                context.startActivity(org);
                ((Activity) context).finish();
            }
        });

        holder.iv_del_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the row's index at bind time; the task looks up the model at that
                // index when it is created after the user confirms.
                showAlert(position);

            }
        });


        view.setTag(holder);

        return view;
    }

    private android.view.LayoutInflater getLayoutInflater() {
        return inflater;
    }


    private void showAlert(final int position) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Confirm Delete...");
        alertDialog.setMessage("Do you want to  delete this?");

        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        // Only the YES button starts the network delete; NO just dismisses the
                        // dialog and changes nothing.
                        new deleteorgasynctask(position).execute();

                    }
                });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });


        alertDialog.show();
    }


    class Holder {

        private TextView tv_my_org_name, tv_my_org_loc,
                tv_my_org_digicode, tv_my_org_email;
        private ImageView iv_edit_org, iv_del_org;

    }

    private class deleteorgasynctask extends AsyncTask<Void, Void, String> {

        int position;
        MyOrganizationModel org;
        StringBuffer response;

        deleteorgasynctask(int mpos) {
            position = mpos;
            // The model is captured here on the UI thread, so the later removal targets this
            // object rather than whatever sits at the index when the response arrives.
            org = orglist.get(mpos);
        }


        @Override
        protected String doInBackground(Void... strings) {

            response = new StringBuffer();
            try {
                URL url = new URL(WSConstants.DELETEORG);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");

                conn.setRequestProperty("Content-Type", "application/json");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                conn.connect();
                JSONObject jsonParam = new JSONObject();

                // send the id of the row that was asked to be deleted
                jsonParam.put("orgid", org.getId());

                // The JSON text, holding only the orgid key, is sent as UTF-8 bytes; the output
                // stream is closed before the status is read.
                byte[] data = jsonParam.toString().getBytes("UTF-8");

                DataOutputStream printout = new DataOutputStream(conn.getOutputStream());

                printout.write(data);
                printout.flush();
                printout.close();

                code = conn.getResponseCode();
                // For a status of 400 or more, the body is read from the error stream when one
                // exists, so a 404 with an error body yields that body; otherwise the normal input
                // stream is used.
                BufferedReader bufferResponse = new BufferedReader(new InputStreamReader(code >= 400 && conn.getErrorStream() != null ? conn.getErrorStream() : conn.getInputStream()));
                String readLine;
                while ((readLine = bufferResponse.readLine()) != null) {
                    response.append(readLine);
                    // Each line is followed by a carriage return, so a two-line reply "a","b"
                    // becomes "a\rb\r"; JSON parsing treats the separator as whitespace.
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
            // A caught exception can leave the buffer empty, and an empty string makes JSON
            // parsing in onPostExecute fail and show the failure toast.
            return response.toString();
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);

            JSONObject jObj;
            try {
                jObj = new JSONObject(jsonResponse);

                Log.e("Response_userdetails", "***********" + jObj);

                Log.e("Response_userdetails", "***********" + code);

                // Success is judged by the status code alone, and the parsed JSON is only logged.
                // A body that is not valid JSON takes the JSONException path, so the row stays
                // even on status 200.
                if (code == 200) {
                    Toast.makeText(context, "Organization is successfully deleted", Toast.LENGTH_SHORT).show();


                    // Removing by object, not by index, deletes the model captured at task
                    // creation; notifyDataSetChanged then redraws the rows from the shortened
                    // list.
                    orglist.remove(org);
                    notifyDataSetChanged();
                }
                // Statuses other than 200 that are below 400 pass both checks with no toast and no
                // change to the list.
                if (code >= 400) {
                    Toast.makeText(context, "Failure", Toast.LENGTH_SHORT).show();

                    try {
                        // The exception is thrown and caught at once only to print the status with
                        // a stack trace; nothing propagates and the list is left unchanged.
                        throw new Exception("Bad authentication status: " + code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "Failure", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
