package c4;

import android.content.Context;

import a4.b_2;

import com.google.android.gms.internal.ads.d0_2;

/**
 * Stand-in for the Google Mobile Ads SDK's ad client (a plain stand-in: no ad server is contacted).
 */
public class zb0 {

    public static zb0 g;
    public final d0_2 settings;

    public zb0(int version) {
        this.settings = null;
    }

    public zb0(d0_2 settings) {
        this.settings = settings;
    }

    public void v(Context context, String appId) {
    }

    public void s1(kv listener) {
    }

    /** Initialises the SDK. */
    public void b() {
        settings.e = true;
    }

    public void d3(String appId, b_2<?> context) {
    }
}
