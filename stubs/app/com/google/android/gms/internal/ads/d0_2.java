package com.google.android.gms.internal.ads;

import android.content.Context;

import c4.zb0;

/**
 * Stand-in for the Google Mobile Ads SDK's settings manager (a plain stand-in: no ad server is
 * contacted).
 */
public class d0_2 {

    private static final d0_2 instance = new d0_2();
    public final Object b = new Object();
    /** Initialisation started. */
    public boolean d;
    /** Initialisation finished. */
    public boolean e;
    public zb0 c;
    public zb0 g;

    public static d0_2 a() {
        return instance;
    }

    public void c(Context context) {
        if (c == null) {
            c = new zb0(this);
        }
    }

    /** The SDK version. */
    public String b() {
        return "22.6.0";
    }
}
