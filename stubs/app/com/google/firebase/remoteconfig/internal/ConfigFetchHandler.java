package com.google.firebase.remoteconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

/**
 * Stand-in for Remote Config's fetch handler: its executor, the cache of fetched values and the
 * stored settings.
 */
public class ConfigFetchHandler {

    /** The default minimum fetch interval: 12 hours. */
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;
    public final Executor executor = ForkJoinPool.commonPool();
    public final ConfigCacheClient fetchedConfigsCache = new ConfigCacheClient();
    public final ConfigMetadataClient frcMetadata;

    public ConfigFetchHandler(Context context) {
        this.frcMetadata = new ConfigMetadataClient(context.getSharedPreferences("frc_metadata", Context.MODE_PRIVATE));
    }

    /** The values of the last fetch and when it was made. */
    public static class ConfigCacheClient {

        public volatile Properties values;
        public volatile long fetchedAt;

        public Task<ConfigCacheClient> get() {
            return Tasks.forResult(this);
        }
    }

    /** The stored settings. */
    public static class ConfigMetadataClient {

        public final SharedPreferences preferences;

        public ConfigMetadataClient(SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }
}
