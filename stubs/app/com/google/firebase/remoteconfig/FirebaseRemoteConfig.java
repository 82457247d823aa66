package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

/**
 * Stand-in for Remote Config: the values that were fetched from the values file and activated,
 * with false, 0 and "" for a missing key.
 */
public class FirebaseRemoteConfig {

    /** Where the work runs. */
    public final Executor executor = ForkJoinPool.commonPool();
    public final ConfigFetchHandler fetchHandler;
    public volatile Properties values = new Properties();

    public FirebaseRemoteConfig(Context context) {
        this.fetchHandler = new ConfigFetchHandler(context);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.getProperty(key, "").trim());
    }

    public long getLong(String key) {
        String value = values.getProperty(key, "").trim();
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    public String getString(String key) {
        return values.getProperty(key, "").trim();
    }
}
