package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

import j6.j_2;

/**
 * Stand-in for the Firebase app, which holds the Remote Config replacement: one for each
 * application.
 */
public class a_2 {

    private static a_2 instance;
    public final Context context;
    public final c_2 d;

    public a_2(Context context) {
        this.context = context;
        this.d = new c_2(new j_2(context));
    }

    public static synchronized a_2 b() {
        Context application = ActivityThread.currentApplication();
        if (instance == null || instance.context != application) {
            instance = new a_2(application);
        }
        return instance;
    }

    /** Checks that the app is not deleted; it never is. */
    public void a() {
    }

    /** Stand-in for the app's components: only Remote Config. */
    public static class c_2 {

        private final j_2 remoteConfig;

        public c_2(j_2 remoteConfig) {
            this.remoteConfig = remoteConfig;
        }

        public <T> T a(Class<T> type) {
            return type.cast(remoteConfig);
        }
    }
}
