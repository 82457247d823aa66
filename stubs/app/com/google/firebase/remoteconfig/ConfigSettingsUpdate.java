/*
 * Writes the settings' minimum fetch interval into the metadata preferences when called.
 */
package com.google.firebase.remoteconfig;

import java.util.concurrent.Callable;

/**
 * Stand-in for Remote Config's settings update: stores the minimum fetch interval.
 */
public class ConfigSettingsUpdate implements Callable<Void> {

    public final FirebaseRemoteConfig config;
    public final FirebaseRemoteConfigSettings settings;

    public ConfigSettingsUpdate(FirebaseRemoteConfig config, FirebaseRemoteConfigSettings settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        config.fetchHandler.frcMetadata.preferences.edit().putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchIntervalInSeconds).commit();
        return null;
    }
}
