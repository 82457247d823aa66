package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's load error (a plain stand-in).
 */
public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
