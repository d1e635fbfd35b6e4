/*
 * Reports each ad lifecycle event it overrides as a short toast on the context given at
 * construction, so ad loads, failures, opens, closes and app exits show on screen; the failure
 * callback adds readable text for its error code.
 */
package com.elvalin.elvalin.ui.customview;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class ToastAdListener extends AdListener {

  private Context mContext;
  public ToastAdListener(Context context) {
    this.mContext = context;
  }

  @Override
  public void onAdLoaded() {
    Toast.makeText(mContext, "onAdLoaded()", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    // Codes outside the four handled cases leave this empty, so the toast reads
    // "onAdFailedToLoad()"; ERROR_CODE_NO_FILL gives "onAdFailedToLoad(No fill)".
    String errorReason = "";
    switch (errorCode) {
      case AdRequest.ERROR_CODE_INTERNAL_ERROR:
        errorReason = "Internal error";
        break;
      case AdRequest.ERROR_CODE_INVALID_REQUEST:
        errorReason = "Invalid request";
        break;
      case AdRequest.ERROR_CODE_NETWORK_ERROR:
        errorReason = "Network Error";
        break;
      case AdRequest.ERROR_CODE_NO_FILL:
        errorReason = "No fill";
        break;
    }
    Toast.makeText(mContext, String.format("onAdFailedToLoad(%s)", errorReason), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onAdOpened() {
    Toast.makeText(mContext, "onAdOpened()", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onAdClosed() {
    Toast.makeText(mContext, "onAdClosed()", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onAdLeftApplication() {
    Toast.makeText(mContext, "onAdLeftApplication()", Toast.LENGTH_SHORT).show();
  }

}
