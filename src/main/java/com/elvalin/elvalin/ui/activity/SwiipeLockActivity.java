/*
 * Shows a lock-screen page with a clock, today's date and advertising, and sends the user to the
 * home screen on any swipe. onCreate fills in the date, records a UTC timestamp and loads a banner
 * AdView. If a user id is stored, it also starts AddshowAsyncTask to fetch the server's own ads.
 * Those ads are cycled on a Handler timer, and each ad shown, custom or banner, is reported
 * through CountAsyncTask, which reads the shared fields adid, userid and strDatetime. The
 * lifecycle methods keep the application's lockScreenShow flag true while resumed or paused and
 * false once stopped.
 */
package com.elvalin.elvalin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.R;
import com.elvalin.elvalin.localstorage.Prefs;
import com.elvalin.elvalin.utils.OnSwipeTouchListener;
import com.elvalin.elvalin.utils.SharedPref;
import com.elvalin.elvalin.wshelper.WSConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lock screen activity that shows ads and goes to the home screen on any swipe.
 */
@SuppressLint("InlinedApi") public class SwiipeLockActivity extends Activity {
    @SuppressLint("InlinedApi") @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The ads SDK is initialized before the banner request below is built and loaded.
        MobileAds.initialize(this, getResources().getString(R.string.admob_banner));
        setContentView(R.layout.activity_swipelock);

        init();
        imageLoader = ImageLoader.getInstance();
        sharedPref = new SharedPref(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        // The SIM's country code becomes a display name through a Locale with an empty language;
        // both values are only logged.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        countryCode = tm.getSimCountryIso();
        android.util.Log.e("countrycode1", countryCode);
        Locale loc = new Locale("", countryCode);
        countryname = loc.getDisplayCountry();
        android.util.Log.e("countryname1", countryname);

        // Math.random() is in [0,1), so the rounded value runs from 0 to 100 inclusive. For
        // example, 0.996 gives 99.6, which rounds to 100.
        randomnumber=String.valueOf(Math.round(Math.random()*100));
        Log.i("random",randomnumber);

        pref =ElvalinApplication.getSharedPrefs();
        userid = pref.getUserId();
        Log.e(">>>>>>>userid",userid);

       adress = pref.getAddress();


        // The UTC timestamp is taken once here. Every count report sent by this activity instance
        // therefore carries the time the screen was created, not the time the ad was shown.
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        strDatetime = sdf.format(new Date());
        Log.i("gmttime",strDatetime);

        //for date display on screen
        date.setVisibility(View.VISIBLE);
        calendar = Calendar.getInstance();
        // Formats the weekday, month name, two-digit day and year in the device's default locale
        // and time zone, unlike the UTC timestamp above.
        simpledateformat = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
        strDate = simpledateformat.format(calendar.getTime());
        date.setText(strDate);

        adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // The listener hides the progress bar once the banner has loaded, which covers the no-user
        // path below where only the banner is shown.
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {

                progressBar1.setVisibility(View.GONE);

            }
        });

        // Without a user id no custom ads are fetched and no impressions are reported; only the
        // banner is displayed.
        if (TextUtils.isEmpty(userid)) {
            progressBar1.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.VISIBLE);
        } else {


            new AddshowAsyncTask().execute();

        }

    }

    private void init() {

        rl_main = (ImageView) findViewById(R.id.rl_main);

        digitalclock =(DigitalClock)findViewById(R.id.digitalclock);
        date =(TextView)findViewById(R.id.date);


        iv_google = (ImageView) findViewById(R.id.iv_google);
        mAdView = (AdView) findViewById(R.id.adView);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

      // All four swipe directions do the same thing: start the home screen and finish, which
      // dismisses this page.
      rl_main.setOnTouchListener(new OnSwipeTouchListener(SwiipeLockActivity.this) {
          public void onSwipeTop() {

              Intent homeIntent = new Intent(Intent.ACTION_MAIN);
              homeIntent.addCategory( Intent.CATEGORY_HOME );
              homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
              startActivity(homeIntent);
              finish();

          }
          public void onSwipeRight() {

              Intent homeIntent = new Intent(Intent.ACTION_MAIN);
              homeIntent.addCategory( Intent.CATEGORY_HOME );
              homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
              startActivity(homeIntent);
              finish();
          }

          public void onSwipeLeft() {

              Intent homeIntent = new Intent(Intent.ACTION_MAIN);
              homeIntent.addCategory( Intent.CATEGORY_HOME );
              homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
              startActivity(homeIntent);
              finish();

          }

          public void onSwipeBottom() {

              Intent homeIntent = new Intent(Intent.ACTION_MAIN);
              homeIntent.addCategory( Intent.CATEGORY_HOME );
              homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
              startActivity(homeIntent);
              finish();

          }

      });

    }


    /**
     * Empty body: the back key does nothing on this page.
     */
    public void onBackPressed(){
    }




    /**
     * onResume and onPause set lockScreenShow true and only onStop clears it. So the flag stays
     * true from resume until the activity is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ((ElvalinApplication) getApplication()).lockScreenShow = false;

    }

    /**
     * These window flags let the activity appear over the keyguard, dismiss it and wake the
     * screen; the navigation bar is hidden as well. They are added when the window is attached,
     * before the superclass call.
     */
    @Override
    public void onAttachedToWindow() {

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);


        super.onAttachedToWindow();
    }


    @Override
    protected void onResume() {
        super.onResume();
        ((ElvalinApplication) getApplication()).lockScreenShow = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        ((ElvalinApplication) getApplication()).lockScreenShow = true;

    }


    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The null and isShowing checks make extra calls do nothing; cancel also fires any cancel
     * listener.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }





    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return false;

    }

    /**
     * Fetches the server's custom ads and decides between cycling them and falling back to the
     * banner.
     */
    private class AddshowAsyncTask extends AsyncTask<Void, Void, String> {

        StringBuffer response;
        String countryCode;
        String countryname;
        @Override
        protected void onPreExecute() {

            // The progress bar stays visible until onPostExecute or the timer runnable hides it.
            progressBar1.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override

        protected String doInBackground(Void... voids) {

            response = new StringBuffer();
            try {
                URL url = new URL(WSConstants.ADDSHOW);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                connection.connect();

                JSONObject jsonParam = new JSONObject();
                System.out.println("AddShow_Address_SwipeLockActivity "+adress);
                // Sends the stored address as cname together with a fixed ccode value.
                jsonParam.put("cname",adress);
                jsonParam.put("ccode", "20");

                byte[] data = jsonParam.toString().getBytes("UTF-8");
                DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
                printout.write(data);
                printout.flush();
                printout.close();
                // For statuses of 400 and above getInputStream throws, so code is not updated and
                // keeps its earlier value, initially 0.
                BufferedReader bufferResponse = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                String inputLine;
                while ((inputLine = bufferResponse.readLine()) != null) {
                    response.append(inputLine);
                    response.append('\r');
                }

                bufferResponse.close();

                System.out.println(response.toString());
                code = connection.getResponseCode();
                System.out.println("add_response_code "+code);

            }  catch (MalformedURLException e) {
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

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("swipe_image "+s);
            hideProgress();
            // Any status but 200 falls back to the banner, including the initial 0 left when no
            // status was read. It reports the banner with type G and the banner's ad unit id as
            // adid.
            if((code!=200)){
                progressBar1.setVisibility(View.GONE);
                iv_google.setVisibility(View.GONE);
                mAdView.setVisibility(View.VISIBLE);
                add_type="G";
                adid =mAdView.getAdUnitId();
                new CountAsyncTask(add_type).execute();

            }  else {

                try {
                    // A 200 body must hold a details object with id and image arrays. A missing
                    // key throws JSONException, which is caught and leaves the progress bar
                    // showing.
                    JSONObject obj = new JSONObject(s).getJSONObject("details");

                    //this is for get id
                    JSONArray arrid = obj.getJSONArray("id");
                    // Ids are appended in server order, and after the loop adid holds the last
                    // one. The timer reads idlist by the same index as the images, so id i must
                    // match image i or idlist.get throws.
                    for (int i = 0; i < arrid.length(); i++) {

                        idlist.add(arrid.getString(i));
                        adid= idlist.get(i);
                        Log.e("adid", idlist.get(i));
                    }

                    //this is for get image url
                    JSONArray arr = obj.getJSONArray("image");
                    for (int i = 0; i < arr.length(); i++) {

                        attarrlist.add(arr.getString(i));
                        // The timer is created once, after the last image is added, so it exists
                        // only when the image array has at least one entry.
                        if (i == arr.length() - 1){
                                 final Handler handler = new Handler();
                                final Runnable runnable = new Runnable() {
                                    // Index of the next image to show. It persists across runs
                                    // because the same Runnable instance is reposted.
                                    int nxt=0;
                                    public void run() {

                                        // Past the last image the cycle ends: callbacks are
                                        // removed, the banner is shown and reported as type G, and
                                        // the runnable does not repost itself.
                                        if (nxt > attarrlist.size()-1) {


                                         handler.removeCallbacks(this);

                                        progressBar1.setVisibility(View.GONE);
                                        iv_google.setVisibility(View.GONE);
                                        mAdView.setVisibility(View.VISIBLE);

                                        add_type="G";
                                        adid= mAdView.getAdUnitId();
                                        new CountAsyncTask(add_type).execute();
                                            } else {

                                            // Each run shows image nxt, sets adid to the id at the
                                            // same index, advances nxt, reports type L and reposts
                                            // in 5000 ms. With three images they appear 2, 7 and
                                            // 12 seconds after the response, and the banner takes
                                            // over at 17 seconds.
                                            progressBar1.setVisibility(View.GONE);
                                            mAdView.setVisibility(View.GONE);
                                            iv_google.setVisibility(View.VISIBLE);
                                            if (attarrlist.size() > 0) {
                                                imageLoader.displayImage(attarrlist.get(nxt), iv_google, ElvalinApplication.getImageOption());
                                                adid = idlist.get(nxt);
                                                nxt++;

                                                add_type="L";
                                                new CountAsyncTask(add_type).execute();

                                            } else {

                                            progressBar1.setVisibility(View.GONE);
                                            iv_google.setVisibility(View.GONE);
                                            mAdView.setVisibility(View.VISIBLE);

                                                add_type="G";
                                                adid= mAdView.getAdUnitId();
                                                new CountAsyncTask(add_type).execute();

                                            }
                                            handler.postDelayed(this, 5000);
                                        }
                                    }
                                };

                                // The first image appears 2000 ms after the response is handled.
                                handler.postDelayed(runnable, 2000);
                                Log.e("att", attarrlist.get(i));

                        }
                    }

                    //this is for get link url
                    JSONArray ar = obj.optJSONArray("link");
                    for (int i = 0; ar != null && i < ar.length(); i++) {

                        arrlist.add(ar.getString(i));
                        Log.e("attrlist", arrlist.get(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    Calendar calendar;
    String strDate;
    SimpleDateFormat simpledateformat;
    private AdRequest adRequest;
    Prefs pref;
    String strDatetime = "";
    /**
     * Status of the latest request, written by both AddshowAsyncTask and CountAsyncTask. Each
     * onPostExecute reads whatever value the field holds when it runs.
     */
    int code;
    String id;
    String userid;
    String randomnumber;
    String add_type;
    /**
     * Ad id sent with each count report. CountAsyncTask reads it in doInBackground, so it sends
     * the value current when the background work runs, not when the task was created.
     */
    String adid;
    private ImageLoader imageLoader;
    private ImageView rl_main, iv_leftarrow, iv_rightarrow, iv_uparrow, iv_downarrow,iv_lock;
    private ProgressDialog progressDialog;
    private ProgressBar progressBar1;
    private TextView date ;

    private String adress, ccode, ccname;
    private SharedPref sharedPref;
    private String countryCode;
    private String countryname;
    private ActionBar actionBar;
    private Button btnUnlock;
    private ImageView iv_google;
    private AdView mAdView;
    String url;
    ScheduledExecutorService exec;
    /**
     * Image URLs in display order; the timer indexes this list and idlist with the same nxt
     * counter.
     */
    private ArrayList<String> attarrlist = new ArrayList<>();
    private ArrayList<String> arrlist = new ArrayList<>();
    private ArrayList<String> idlist = new ArrayList<>();
    private TextView tv_tending;
    private DigitalClock  digitalclock;



    /**
     * Reports one ad impression. It POSTs userid, adid, strDatetime and the add_type passed in
     * ('G' for the banner, 'L' for a custom image).
     */
    private class CountAsyncTask extends AsyncTask<Void, Void, String> {

        StringBuffer response;
        /**
         * The type is captured at construction because the activity's add_type field is reassigned
         * by later timer runs.
         */
        String add_type;

        public CountAsyncTask(String _add_type) {
            add_type = _add_type;
        }

        @Override
        protected String doInBackground(Void... voids) {
            response = new StringBuffer();
            try {
                URL url = new URL(WSConstants.ADDCLICK);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                connection.connect();

                JSONObject jsonParam = new JSONObject();

                jsonParam.put("userid", userid);
                jsonParam.put("addid", adid);
                jsonParam.put("click_date_time", strDatetime);
                jsonParam.put("add_type",add_type);

                System.out.println("adtype"+add_type);

                byte[] data = jsonParam.toString().getBytes("UTF-8");
                DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
                printout.write(data);
                printout.flush();
                printout.close();
                // The status is read before the body so that, for 400 and above, the error stream
                // can be read instead of getInputStream, which would throw.
                code = connection.getResponseCode();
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
            try {
                // An empty or non-JSON body, as after a network failure, throws here; so does a
                // body without msg at getString. In either case the 400-and-above toast is
                // skipped.
                JSONObject jObj = new JSONObject(s);
                Log.e("countcheck", "***********" + jObj);
                Log.e("Response_countcheck", "***********" + code);
                jObj.getString("msg");

                if((code!=200)){
                }else{
                }
                // Only statuses of 400 and above show the Failure toast; the thrown-and-caught
                // exception just logs the status.
                if (code >= 400) {
                    Toast.makeText(SwiipeLockActivity.this,"Failure",Toast.LENGTH_SHORT).show();
                    try {
                        throw new Exception("Bad authentication status: " + code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
