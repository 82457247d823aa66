package c4;

/**
 * Stand-in for the Google Mobile Ads SDK's initialisation listener (a plain stand-in).
 */
public class kv {
}
