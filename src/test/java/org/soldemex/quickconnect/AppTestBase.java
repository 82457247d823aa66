package org.soldemex.quickconnect;

import android.content.Context;
import android.content.SharedPreferences;

import ads.AdsManager;

import connection.ConnectionStatus;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.soldemex.quickconnect.util.ServerConfig;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Puts back what the app keeps in static fields, which Robolectric does not reset between tests,
 * and loads the servers as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetApp() {
        AdsManager.instance = null;
        ConnectionStatus.getInstance().deleteObservers();
        ConnectionStatus.getInstance().state = 0;
        MainActivity.selectedCountry = "Fast Server";
        MainActivity.protocol = 2;
        // As SplashActivity does before any other screen.
        ServerConfig.getInstance().init();
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    public static SharedPreferences adsPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
    }
}
