package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK's logger: it logs through android.util.Log.
 */
public class AdsLogger {

    public static void info(String message) {
        Log.i("Ads", message);
    }

    public static void warn(String message, Throwable e) {
        Log.w("Ads", message, e);
    }
}
