package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's settings manager (a plain stand-in: no ad server is
 * contacted).
 */
public class MobileAdsSettingManager {

    private static final MobileAdsSettingManager instance = new MobileAdsSettingManager();
    public final Object lock = new Object();
    /** Initialisation started. */
    public boolean isInitializing;
    /** Initialisation finished. */
    public boolean isInitialized;
    public SettingManagerClient client;
    public InitializationStatus initializationStatus;

    public static MobileAdsSettingManager getInstance() {
        return instance;
    }

    public void createClient(Context context) {
        if (client == null) {
            client = new SettingManagerClient(this);
        }
    }

    public String getVersionString() {
        return "22.6.0";
    }
}
