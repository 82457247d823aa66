package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's initialisation status (a plain stand-in).
 */
public class InitializationStatus {

    public InitializationStatus(MobileAdsSettingManager settings) {
    }
}
