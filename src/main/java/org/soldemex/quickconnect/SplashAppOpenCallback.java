package org.soldemex.quickconnect;

import z2.j_2;

/**
 * Both overrides move on to MainActivity, so either ad callback ends the splash.
 */
public class SplashAppOpenCallback extends j_2 {
    public final SplashActivity parent;
    public SplashAppOpenCallback(SplashActivity splashActivity) {
        this.parent = splashActivity;
    }

    @Override
    public void a() {
        SplashActivity.navigateToMain(parent);
    }

    @Override
    public void b(z2.a_2 adError) {
        SplashActivity.navigateToMain(parent);
    }
}
