package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's client holder, with its flag reader (a plain stand-in).
 */
public class ClientSettings {

    public static final ClientSettings INSTANCE = new ClientSettings();
    public final Flags flags = new Flags();
}
