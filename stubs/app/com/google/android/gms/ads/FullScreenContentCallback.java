package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's full screen content callback (a plain stand-in).
 */
public abstract class FullScreenContentCallback {

    public abstract void onAdDismissedFullScreenContent();

    public abstract void onAdFailedToShowFullScreenContent(AdError adError);
}
