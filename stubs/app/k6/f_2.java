package k6;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.a_2;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Stand-in for Remote Config's fetch: the backend is the values file that the system property
 * remote.config.file names. Values younger than the minimum fetch interval come from the cache.
 */
public class f_2 implements Continuation<a_2.Cache, Task<a_2.Cache>> {

    public final a_2 handler;
    public final long minimumFetchIntervalSeconds;

    public f_2(a_2 handler, long minimumFetchIntervalSeconds) {
        this.handler = handler;
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    @Override
    public Task<a_2.Cache> then(Task<a_2.Cache> cached) throws IOException {
        a_2.Cache cache = cached.getResult();
        long now = System.currentTimeMillis();
        if (cache.values != null && now - cache.fetchedAt < minimumFetchIntervalSeconds * 1000) {
            return cache.b();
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
        return cache.b();
    }
}
