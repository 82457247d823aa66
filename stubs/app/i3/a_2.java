package i3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import z2.e_2;
import z2.j_2;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial ad (a plain stand-in: showing it shows
 * nothing and ends with the dismissed call).
 */
public class a_2 {

    public j_2 callback;

    public static void a(Context context, String unitId, e_2 request, b_2 callback) {
        request.b(unitId, new a_2(), callback);
    }

    public void b(j_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.a();
                }
            }
        });
    }
}
