package c4;

/**
 * Stand-in for the Google Mobile Ads SDK's client holder (a plain stand-in).
 */
public class dk {

    public static final dk d = new dk();
    public final sn c = new sn();
}
