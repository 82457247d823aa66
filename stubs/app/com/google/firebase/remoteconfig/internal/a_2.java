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
public class a_2 {

    /** The default minimum fetch interval: 12 hours. */
    public static final long i = 43200L;
    public final Executor c = ForkJoinPool.commonPool();
    public final Cache e = new Cache();
    public final Metadata g;

    public a_2(Context context) {
        this.g = new Metadata(context.getSharedPreferences("frc_metadata", Context.MODE_PRIVATE));
    }

    /** The values of the last fetch and when it was made. */
    public static class Cache {

        public volatile Properties values;
        public volatile long fetchedAt;

        public Task<Cache> b() {
            return Tasks.forResult(this);
        }
    }

    /** The stored settings. */
    public static class Metadata {

        public final SharedPreferences a;

        public Metadata(SharedPreferences preferences) {
            this.a = preferences;
        }
    }
}
