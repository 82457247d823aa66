package z2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import i3.b_2;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request, which does the loading here (a plain
 * stand-in: no ad server is contacted).
 */
public class e_2 {

    /** Stand-in for the request's builder. */
    public static class a_2 {
    }

    public e_2(a_2 builder) {
    }

    /**
     * Loads a banner or native ad, a blank placeholder view.
     */
    public void a(Context context, String unitId, b_2 callback) {
        b(unitId, new View(context), callback);
    }

    /**
     * Every load: an empty unit id fails with a load error that says so, any other gives ad. The
     * callback runs on the main thread, as the SDK's does.
     */
    public void b(String unitId, final Object ad, final b_2 callback) {
        final boolean missing = unitId == null || unitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (missing) {
                    callback.a(new k_2("No ad unit id was given"));
                } else {
                    callback.b(ad);
                }
            }
        });
    }
}
