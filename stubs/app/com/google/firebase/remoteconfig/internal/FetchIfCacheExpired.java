/*
 * Keeps the cache while its age in milliseconds is under interval times 1000; otherwise reloads
 * the file, throwing IOException when the property is unset.
 */
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Stand-in for Remote Config's fetch: the backend is the values file that the system property
 * remote.config.file names. Values younger than the minimum fetch interval come from the cache.
 */
public class FetchIfCacheExpired implements Continuation<ConfigFetchHandler.ConfigCacheClient, Task<ConfigFetchHandler.ConfigCacheClient>> {

    public final long minimumFetchIntervalSeconds;

    public FetchIfCacheExpired(ConfigFetchHandler fetchHandler, long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    @Override
    public Task<ConfigFetchHandler.ConfigCacheClient> then(Task<ConfigFetchHandler.ConfigCacheClient> cached) throws IOException {
        ConfigFetchHandler.ConfigCacheClient cache = cached.getResult();
        long now = System.currentTimeMillis();
        if (cache.values != null && now - cache.fetchedAt < minimumFetchIntervalSeconds * 1000) {
            return cache.get();
        }
        String path = System.getProperty("remote.config.file");
        if (path == null) {
            throw new IOException("remote.config.file is not set");
        }
        Properties values = new Properties();
        try (Reader reader = new FileReader(path)) {
            values.load(reader);
        }
        cache.values = values;
        cache.fetchedAt = now;
        return cache.get();
    }
}
