package j6;

import android.content.Context;

import com.google.firebase.remoteconfig.internal.a_2;

import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

/**
 * Stand-in for Remote Config: the values that were fetched from the values file and activated,
 * with false, 0 and "" for a missing key.
 */
public class e_2 {

    /** Where the work runs. */
    public final Executor b = ForkJoinPool.commonPool();
    public final a_2 f;
    public volatile Properties values = new Properties();

    public e_2(Context context) {
        this.f = new a_2(context);
    }

    public boolean a(String key) {
        return Boolean.parseBoolean(values.getProperty(key, "").trim());
    }

    public long b(String key) {
        String value = values.getProperty(key, "").trim();
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    public String c(String key) {
        return values.getProperty(key, "").trim();
    }
}
