package com.elvalin.elvalin.localstorage;

/**
 * The lock screen's settings; SplashActivity only holds a field of this type.
 */
public class Prefslock {
}
