/*
 * Turns coordinates into readable address text through the platform geocoder and keeps one
 * last-known location string in private shared preferences. Write and read use the same file and
 * key from AppConstant, so a read returns the latest written value, or an empty string before any
 * write.
 */
package com.elvalin.elvalin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;

import com.elvalin.elvalin.app.AppConstant;

import java.util.List;
import java.util.Locale;

public class LocationUtil {
    // First three address lines for the given location coords
    public static String getNamefromLatLng(Context ctx, double latitude, double longitude) {
        String address_str = "";
        Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
        try {
            // Only the first match is used; a null or empty result throws inside the try and is
            // caught, leaving the empty string, and address lines past the last one come back null
            // and are skipped below.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            String cityName = addresses.get(0).getAddressLine(0);
            String stateName = addresses.get(0).getAddressLine(1);
            String countryName = addresses.get(0).getAddressLine(2);
            if (cityName != null) address_str = cityName.trim();
            if (stateName != null) address_str += "\n" + stateName.trim();
            if (countryName != null) address_str += "\n" + countryName.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This trim drops the leading newline left when the first line is null but later lines
        // exist.
        return address_str.trim();
    }

    /**
     * commit() writes synchronously.
     */
    public static void writeLastKnownLocation(Context context, String location) {
        SharedPreferences sharedPref = context.getSharedPreferences(AppConstant.SHARED_PREF_NAME_LOCATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(AppConstant.SHARED_KEY_LAST_LOCATION, location);
        editor.commit();
    }

    public static String readLastKnownLocation(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(AppConstant.SHARED_PREF_NAME_LOCATION, Context.MODE_PRIVATE);
        return sharedPref.getString(AppConstant.SHARED_KEY_LAST_LOCATION, "");
    }
}
