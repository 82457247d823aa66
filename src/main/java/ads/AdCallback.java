package ads;

/**
 * Told how an ad request ended, so the action behind it can go on either way.
 */
public interface AdCallback {

    void onAdClosed();

    void onAdFailed();
}
