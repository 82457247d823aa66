/*
 * Checks through Robolectric that the main screen puts an interstitial before every gap-th
 * protocol choice and makes the choice whether the ad closes or fails, and that showInterstitial
 * reports closed or failed according to the unit id and the network.
 */
package org.soldemex.quickconnect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import ads.AdCallback;
import ads.AdsManager;

import com.soldemex.quickconnect.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTestBase {

    /**
     * With a gap of 2, the counter values 0 and 2 get an ad and 1 does not.
     */
    @Test
    public void mainScreenRequestsAnInterstitialOnEveryGthClickAndActsEitherWay() throws Exception {
        adsPrefs().edit().putLong("interstitial_click_gap", 2).putString("adm_interstitial", "unit")
                .putString("adm_native", "unit").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loading text going away means the native request has ended, since it is hidden on
        // load and on failure alike.
        await(() -> main.findViewById(R.id.txtLoading).getVisibility() == View.GONE);
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.nativeAdView)).getChildCount());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.llBannerView)).getChildCount());

        // Counter 0: the interstitial is requested, and the choice waits for it to close.
        main.findViewById(R.id.rudp).performClick();
        // The protocol stays unchanged until the interstitial closes.
        assertEquals(2, MainActivity.protocol);
        await(() -> MainActivity.protocol == 1);
        // Counter 1: no ad, the choice is made at once.
        main.findViewById(R.id.rtcp).performClick();
        assertEquals(2, MainActivity.protocol);
        // Counter 2: an ad again, which fails to load with no unit id; the choice is made all the same.
        adsPrefs().edit().putString("adm_interstitial", "").commit();
        main.findViewById(R.id.rudp).performClick();
        assertEquals(2, MainActivity.protocol);
        await(() -> MainActivity.protocol == 1);
        // All three clicks are counted, the one without an ad included.
        assertEquals(3, AdsManager.getInstance().clickCounter);
    }

    @Test
    public void interstitialClosesOrFailsByUnitIdAndNetwork() throws Exception {
        final List<String> heard = new ArrayList<>();
        AdCallback callback = new AdCallback() {
            @Override
            public void onAdClosed() {
                heard.add("closed");
            }

            @Override
            public void onAdFailed() {
                heard.add("failed");
            }
        };
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        adsPrefs().edit().putString("adm_interstitial", "unit").commit();
        AdsManager.getInstance().showInterstitial(main, callback);
        // With a unit id set, the first call is expected to hear closed.
        await(() -> heard.size() == 1);
        adsPrefs().edit().putString("adm_interstitial", "").commit();
        AdsManager.getInstance().showInterstitial(main, callback);
        // An empty unit id makes the load fail, so failed is heard.
        await(() -> heard.size() == 2);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, showInterstitial calls onAdFailed before it returns, so the list
        // is checked without waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        adsPrefs().edit().putString("adm_interstitial", "unit").commit();
        AdsManager.getInstance().showInterstitial(main, callback);
        assertEquals(List.of("closed", "failed", "failed"), heard);
    }
}
