package j6;

import com.google.firebase.remoteconfig.internal.a_2;

/**
 * Stand-in for the Remote Config settings: the minimum fetch interval in seconds.
 */
public class f_2 {

    public final long a;

    public f_2(b_2 builder, Object unused) {
        this.a = builder.a;
    }

    /** Stand-in for the settings' builder. */
    public static class b_2 {
        public long a = a_2.i;
    }
}
