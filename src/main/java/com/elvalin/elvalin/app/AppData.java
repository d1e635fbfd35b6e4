/*
 * Mutable static fields share the user id, referral code, location and address across screens;
 * both coordinates start at 0.0.
 */
package com.elvalin.elvalin.app;

public class AppData {

    public static String userid;
    public static String refercode;

    public static String paypal_client_id = "YOUR_PAYPAL_CLIENT_ID";

    public static double currLat = 0.0;
    public static double currLong = 0.0;
    public static String adress;


}
