package ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import i3.b_2;

import z2.e_2;
import z2.j_2;
import z2.k_2;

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
        i3.a_2.a(activity, unitId(activity, "adm_interstitial"), new e_2(new e_2.a_2()), new b_2() {
            @Override
            public void a(k_2 loadAdError) {
                callback.onAdFailed();
            }

            @Override
            public void b(Object ad) {
                i3.a_2 interstitial = (i3.a_2) ad;
                interstitial.b(new j_2() {
                    @Override
                    public void a() {
                        callback.onAdClosed();
                    }

                    @Override
                    public void b(z2.a_2 adError) {
                        callback.onAdFailed();
                    }
                });
                interstitial.d(activity);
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
        new e_2(new e_2.a_2()).a(activity, unitId(activity, key), new b_2() {
            @Override
            public void a(k_2 loadAdError) {
                hide(loadingText);
            }

            @Override
            public void b(Object ad) {
                hide(loadingText);
                container.addView((View) ad);
            }
        });
    }

    public static void hide(View loadingText) {
        if (loadingText != null) {
            loadingText.setVisibility(View.GONE);
        }
    }
}
