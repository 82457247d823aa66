package z2;

/**
 * Stand-in for the Google Mobile Ads SDK's full screen content callback (a plain stand-in).
 */
public abstract class j_2 {

    /** The ad was dismissed. */
    public abstract void a();

    /** The ad failed to show. */
    public abstract void b(a_2 adError);
}
