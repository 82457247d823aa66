package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad load callback (a plain stand-in).
 */
public abstract class AdLoadCallback<AdT> {

    public abstract void onAdFailedToLoad(LoadAdError loadAdError);

    public abstract void onAdLoaded(AdT ad);
}
