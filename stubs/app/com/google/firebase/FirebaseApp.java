package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

/**
 * Stand-in for the Firebase app, which holds the Remote Config replacement: one for each
 * application.
 */
public class FirebaseApp {

    private static FirebaseApp instance;
    public final Context context;
    public final ComponentRuntime componentRuntime;

    public FirebaseApp(Context context) {
        this.context = context;
        this.componentRuntime = new ComponentRuntime(new RemoteConfigComponent(context));
    }

    public static synchronized FirebaseApp getInstance() {
        Context application = ActivityThread.currentApplication();
        if (instance == null || instance.context != application) {
            instance = new FirebaseApp(application);
        }
        return instance;
    }

    /** Checks that the app is not deleted; it never is. */
    public void checkNotDeleted() {
    }

    /** Stand-in for the app's components: only Remote Config. */
    public static class ComponentRuntime {

        private final RemoteConfigComponent remoteConfig;

        public ComponentRuntime(RemoteConfigComponent remoteConfig) {
            this.remoteConfig = remoteConfig;
        }

        public <T> T get(Class<T> type) {
            return type.cast(remoteConfig);
        }
    }
}
