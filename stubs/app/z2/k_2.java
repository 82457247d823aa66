package z2;

/**
 * Stand-in for the Google Mobile Ads SDK's load error (a plain stand-in).
 */
public class k_2 extends a_2 {

    public k_2(String message) {
        super(message);
    }
}
