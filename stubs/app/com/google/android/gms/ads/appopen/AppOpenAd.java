package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Stand-in for the Google Mobile Ads SDK's app-open ad (a plain stand-in: it is shown as the
 * interstitial stand-in is, so showing it shows nothing and ends with the dismissed call).
 */
public class AppOpenAd extends InterstitialAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    /** Stand-in for the app-open ad's load callback. */
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    public static void load(Context context, String unitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        request.load(unitId, new AppOpenAd(), callback);
    }
}
