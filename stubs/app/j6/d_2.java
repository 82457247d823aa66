package j6;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Remote Config's activate step: the fetched values become current.
 */
public class d_2 implements SuccessContinuation<Void, Boolean> {

    public final e_2 config;

    public d_2(e_2 config) {
        this.config = config;
    }

    @Override
    public Task<Boolean> then(Void fetched) {
        config.values = config.f.e.values;
        return Tasks.forResult(true);
    }
}
