package f;

import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK's logger: it logs through android.util.Log.
 */
public class k_2 {

    public static void j(String message) {
        Log.i("Ads", message);
    }

    public static void n(String message, Throwable e) {
        Log.w("Ads", message, e);
    }
}
