package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's flags and their reader (a plain stand-in).
 */
public class Flags {

    /** Whether the initialisation functionality is available. */
    public static final Flag<Boolean> INITIALIZATION_ENABLED = new Flag<>(true);

    public static void init(Context context) {
    }

    public <T> T get(Flag<T> flag) {
        return flag.value;
    }
}
