package com.google.firebase.remoteconfig;

import android.content.Context;

/**
 * Stand-in for the Remote Config component, which holds the default Remote Config.
 */
public class RemoteConfigComponent {

    private final FirebaseRemoteConfig config;

    public RemoteConfigComponent(Context context) {
        this.config = new FirebaseRemoteConfig(context);
    }

    public FirebaseRemoteConfig getDefault() {
        return config;
    }
}
