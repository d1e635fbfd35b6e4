/*
 * Logging tag plus a mutable debug switch that starts as true.
 */
package com.elvalin.elvalin.app;

public class AppConfig {

    public static final String APP_TAG = "Elvalin";
    public static boolean DEBUG = true;
}
