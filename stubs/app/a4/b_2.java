package a4;

/**
 * Stand-in for the Google Mobile Ads SDK's object wrapper (a plain stand-in).
 */
public class b_2<T> {

    public final T a;

    public b_2(T value) {
        this.a = value;
    }
}
