package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's holder of the app context (a plain stand-in).
 */
public class SdkContext {

    public static SdkContext instance;

    public SdkContext(int version) {
    }

    public void init(Context context, String appId) {
    }
}
