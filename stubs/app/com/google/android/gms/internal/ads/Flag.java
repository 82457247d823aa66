package com.google.android.gms.internal.ads;

/**
 * Stand-in for a Google Mobile Ads SDK flag with its value (a plain stand-in).
 */
public class Flag<T> {

    public final T value;

    public Flag(T value) {
        this.value = value;
    }
}
