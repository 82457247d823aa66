/*
 * Moves the splash screen on to MainActivity once its interstitial is dismissed or fails to show,
 * so the user always leaves the splash.
 */
package org.soldemex.quickconnect;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class SplashInterstitialCallback extends FullScreenContentCallback {

    public final SplashActivity parent;
    public SplashInterstitialCallback(SplashActivity splashActivity) {
        this.parent = splashActivity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        SplashActivity.navigateToMain(parent);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        SplashActivity.navigateToMain(parent);
    }
}
