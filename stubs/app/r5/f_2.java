package r5;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.a_2;

/**
 * Stand-in for the step that turns a finished fetch into a task with no result.
 */
public class f_2 implements SuccessContinuation<a_2.Cache, Void> {

    public static final f_2 f = new f_2();

    @Override
    public Task<Void> then(a_2.Cache fetched) {
        return Tasks.forResult(null);
    }
}
