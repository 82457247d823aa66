package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request, which does the loading here (a plain
 * stand-in: no ad server is contacted).
 */
public class AdRequest {

    /** Stand-in for the request's builder. */
    public static class Builder {
    }

    public AdRequest(Builder builder) {
    }

    /**
     * Loads a banner or native ad, a blank placeholder view.
     */
    public void loadView(Context context, String unitId, AdLoadCallback<View> callback) {
        load(unitId, new View(context), callback);
    }

    /**
     * Every load: an empty unit id fails with a load error that says so, any other gives ad. The
     * callback runs on the main thread, as the SDK's does.
     */
    public <T> void load(String unitId, final T ad, final AdLoadCallback<T> callback) {
        final boolean missing = unitId == null || unitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (missing) {
                    callback.onAdFailedToLoad(new LoadAdError("No ad unit id was given"));
                } else {
                    callback.onAdLoaded(ad);
                }
            }
        });
    }
}
