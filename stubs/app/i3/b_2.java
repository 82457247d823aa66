package i3;

import z2.k_2;

/**
 * Stand-in for the Google Mobile Ads SDK's ad load callback (a plain stand-in).
 */
public abstract class b_2 {

    /** The load failed. */
    public abstract void a(k_2 loadAdError);

    /** The ad loaded. */
    public abstract void b(Object ad);
}
