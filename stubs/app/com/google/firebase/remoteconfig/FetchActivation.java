/*
 * Makes the fetched cache's values current, then succeeds with true.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Remote Config's activate step: the fetched values become current.
 */
public class FetchActivation implements SuccessContinuation<Void, Boolean> {

    public final FirebaseRemoteConfig config;

    public FetchActivation(FirebaseRemoteConfig config) {
        this.config = config;
    }

    @Override
    public Task<Boolean> then(Void fetched) {
        config.values = config.fetchHandler.fetchedConfigsCache.values;
        return Tasks.forResult(true);
    }
}
