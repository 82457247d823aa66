package z2;

/**
 * Stand-in for the Google Mobile Ads SDK's ad error (a plain stand-in).
 */
public class a_2 {

    /** The message. */
    public final String b;

    public a_2(String message) {
        this.b = message;
    }
}
