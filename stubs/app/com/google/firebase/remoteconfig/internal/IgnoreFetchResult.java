package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the step that turns a finished fetch into a task with no result.
 */
public class IgnoreFetchResult implements SuccessContinuation<ConfigFetchHandler.ConfigCacheClient, Void> {

    public static final IgnoreFetchResult INSTANCE = new IgnoreFetchResult();

    @Override
    public Task<Void> then(ConfigFetchHandler.ConfigCacheClient fetched) {
        return Tasks.forResult(null);
    }
}
