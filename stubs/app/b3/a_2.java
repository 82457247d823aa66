package b3;

import android.app.Activity;
import android.content.Context;

import z2.e_2;

/**
 * Stand-in for the Google Mobile Ads SDK's app-open ad (a plain stand-in: showing it shows nothing
 * and ends with the dismissed call).
 */
public class a_2 extends i3.a_2 {

    /** Stand-in for the app-open ad's load callback. */
    public abstract static class a_3 extends i3.b_2 {
    }

    public static void a(Context context, String unitId, e_2 request, int orientation, a_3 callback) {
        request.b(unitId, new a_2(), callback);
    }

    public void c(Activity activity) {
        d(activity);
    }
}
