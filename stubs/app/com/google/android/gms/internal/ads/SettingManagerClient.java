package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for the Google Mobile Ads SDK's settings client, which talks to the SDK's service (a
 * plain stand-in: no ad server is contacted).
 */
public class SettingManagerClient {

    public final MobileAdsSettingManager settings;

    public SettingManagerClient(MobileAdsSettingManager settings) {
        this.settings = settings;
    }

    public void setInitializationListener(InitializationListener listener) throws RemoteException {
    }

    /** Initialises the SDK. */
    public void initialize() throws RemoteException {
        settings.isInitialized = true;
    }

    public void initializeApp(String appId, IObjectWrapper context) throws RemoteException {
    }
}
