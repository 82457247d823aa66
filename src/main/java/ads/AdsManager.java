package ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Requests the ads with the unit ids stored in ADS_PREFS. The click counters are shared by all
 * screens, so the interstitial gap carries across them.
 */
public class AdsManager {

    public static AdsManager instance;
    public long clickCounter;
    public long backPressCounter;

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Ads are requested only while the device has a network connection.
     */
    public boolean canRequestAds(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public String unitId(Context context, String key) {
        return new AdsPreferences(context).preferences.getString(key, "");
    }

    /**
     * callback hears onAdClosed once the ad is dismissed, and onAdFailed when ads can't be
     * requested or the ad fails to load or to show.
     */
    public void showInterstitial(final Activity activity, final AdCallback callback) {
        if (!canRequestAds(activity)) {
            callback.onAdFailed();
            return;
        }
        InterstitialAd.load(activity, unitId(activity, "adm_interstitial"), new AdRequest(new AdRequest.Builder()), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                callback.onAdFailed();
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitial) {
                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        callback.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        callback.onAdFailed();
                    }
                });
                interstitial.show(activity);
            }
        });
    }

    public void loadBanner(Activity activity, ViewGroup container) {
        loadInto(activity, "adm_bannerid", container, null);
    }

    /**
     * The loading text is shown while the request runs when showLoading is set, and hidden once it
     * ends; a failed request leaves the container empty.
     */
    public void loadNativeAd(Activity activity, View container, View loadingText, boolean showLoading) {
        if (showLoading) {
            loadingText.setVisibility(View.VISIBLE);
        }
        loadInto(activity, "adm_native", (ViewGroup) container, loadingText);
    }

    public void loadInto(Activity activity, String key, final ViewGroup container, final View loadingText) {
        if (!canRequestAds(activity)) {
            hide(loadingText);
            return;
        }
        new AdRequest(new AdRequest.Builder()).loadView(activity, unitId(activity, key), new AdLoadCallback<View>() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                hide(loadingText);
            }

            @Override
            public void onAdLoaded(View ad) {
                hide(loadingText);
                container.addView(ad);
            }
        });
    }

    public static void hide(View loadingText) {
        if (loadingText != null) {
            loadingText.setVisibility(View.GONE);
        }
    }
}
