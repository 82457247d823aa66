package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's initialisation listener (a plain stand-in).
 */
public class InitializationListener {
}
