/*
 * Tests that the splash screen fetches the remote values, stores the ad settings in ADS_PREFS,
 * seeds the AdsManager counters, and opens the main screen whether or not the fetch works. The
 * values come from the properties file named by the remote.config.file system property.
 */
package org.soldemex.quickconnect;

import android.content.Intent;

import ads.AdsManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    /**
     * Waits until the splash finishes on its own, then requires that its next screen is
     * MainActivity.
     */
    SplashActivity startSplash() throws InterruptedException {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return splash;
    }

    @Test
    public void fetchStoresAdSettingsSeedsCountersAndOpensMain() throws Exception {
        File values = File.createTempFile("values", ".properties");
        // No native unit id is given, so it is read as "" and stored as that.
        // inters_click_gap_module=0 is stored as a click gap of 1, while the back-press gap of 4
        // is stored as 4.
        Files.write(values.toPath(), ("interstitial_enable_splash=true\ninterstitial_id=unit-i\nbanner_id=unit-b\n"
                + "interstitial_enable_back_press=true\ninters_click_gap_module=0\ninterstitial_backpress_click_module=4\n"
                + "inters_click_initial_val=2\ninterstitial_backpress_click_initial_val=3\n").getBytes());
        System.setProperty("remote.config.file", values.getPath());
        startSplash();
        assertEquals("unit-i", adsPrefs().getString("adm_interstitial", null));
        assertEquals("unit-b", adsPrefs().getString("adm_bannerid", null));
        assertEquals("", adsPrefs().getString("adm_native", null));
        assertTrue(adsPrefs().getBoolean("interstitial_enable_back_press", false));
        assertEquals(1, adsPrefs().getLong("interstitial_click_gap", -1));
        assertEquals(4, adsPrefs().getLong("interstitial_back_press_click_gap", -1));
        // The initial values 2 and 3 become the starting click and back-press counters.
        assertEquals(2, AdsManager.getInstance().clickCounter);
        assertEquals(3, AdsManager.getInstance().backPressCounter);
    }

    @Test
    public void failedFetchOpensMainAndKeepsStoredSettings() throws Exception {
        // With no values file named the fetch fails, yet the main screen must still open.
        System.clearProperty("remote.config.file");
        // commit writes synchronously, so these values are in place before the splash starts.
        adsPrefs().edit().putString("adm_interstitial", "kept").putLong("interstitial_click_gap", 5).commit();
        startSplash();
        assertEquals("kept", adsPrefs().getString("adm_interstitial", null));
        assertEquals(5, adsPrefs().getLong("interstitial_click_gap", -1));
    }
}
