package c4;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's flags and their reader (a plain stand-in).
 */
public class sn {

    /** Whether the initialisation functionality is available. */
    public static final nn<Boolean> j3 = new nn<>(true);

    public static void a(Context context) {
    }

    public <T> T a(nn<T> flag) {
        return flag.a;
    }
}
