package c4;

/**
 * Stand-in for a Google Mobile Ads SDK flag with its value (a plain stand-in).
 */
public class nn<T> {

    public final T a;

    public nn(T value) {
        this.a = value;
    }
}
