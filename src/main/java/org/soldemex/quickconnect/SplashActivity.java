/*
 * Shows a splash screen while it starts the mobile ads SDK and fetches Firebase Remote Config,
 * then copies ad unit ids, enable flags and click gaps into AdsPreferences and seeds the
 * AdsManager counters. After a successful fetch it shows a splash interstitial or, failing that
 * flag, an app-open ad, and moves on to MainActivity when the ad is dismissed, fails to load or
 * fails to show. Every path ends in navigateToMain, either directly or through
 * SplashInterstitialCallback or SplashAppOpenCallback. Back presses are ignored so the screen can
 * only be left through that navigation.
 */
package org.soldemex.quickconnect;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import ads.AdCallback;
import ads.AdsManager;
import ads.AdsPreferences;

import com.soldemex.quickconnect.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.AdsLogger;
import com.google.android.gms.internal.ads.ClientSettings;
import com.google.android.gms.internal.ads.Flag;
import com.google.android.gms.internal.ads.Flags;
import com.google.android.gms.internal.ads.InitializationListener;
import com.google.android.gms.internal.ads.InitializationStatus;
import com.google.android.gms.internal.ads.MobileAdsSettingManager;
import com.google.android.gms.internal.ads.SdkContext;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.ConfigSettingsUpdate;
import com.google.firebase.remoteconfig.FetchActivation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.FetchIfCacheExpired;
import com.google.firebase.remoteconfig.internal.IgnoreFetchResult;

import androidx.appcompat.app.AppCompatActivity;

import org.soldemex.quickconnect.util.ServerConfig;

public class SplashActivity extends AppCompatActivity {

    /**
     * Its stored keys, such as "interstitial_click_gap", match the keys SelectCountryActivity
     * reads.
     */
    public AdsPreferences adManager;

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Runs before any ad or config work starts.
        ServerConfig.getInstance().init();

        // Mobile Ads SDK initialization
        MobileAdsSettingManager settingsManager = MobileAdsSettingManager.getInstance();
        // The lock and the two state flags make the SDK setup run once, even if another caller
        // starts it at the same time.
        synchronized (settingsManager.lock) {
            if (!settingsManager.isInitializing && !settingsManager.isInitialized) {
                settingsManager.isInitializing = true;
                try {
                    if (SdkContext.instance == null) {
                        // Created lazily, so a context left by an earlier launch in the same
                        // process is reused.
                        SdkContext.instance = new SdkContext(13);
                    }
                    SdkContext.instance.init(this, null);
                    settingsManager.createClient(this);
                    settingsManager.client.setInitializationListener(new InitializationListener());
                    settingsManager.client.initialize();
                    settingsManager.client.initializeApp(null, ObjectWrapper.wrap(null));
                    Flags.init(this);
                    Flag<Boolean> initFlag = Flags.INITIALIZATION_ENABLED;
                    // When the initialization flag is off and the version string does not end in
                    // "0", a ready status is set by hand so ad requests need not wait for
                    // initialization.
                    if (!ClientSettings.INSTANCE.flags.get(initFlag).booleanValue() && !settingsManager.getVersionString().endsWith("0")) {
                        AdsLogger.info("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingsManager.initializationStatus = new InitializationStatus(settingsManager);
                    }
                } catch (RemoteException e) {
                    AdsLogger.warn("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        // Clears the shared AdsManager before this launch's settings and counters are applied to
        // it.
        AdsManager.instance = null;
        adManager = new AdsPreferences(this);


        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        // Throws if the default Firebase app has been deleted, before any config work begins.
        firebaseApp.checkNotDeleted();


        final FirebaseRemoteConfig config = firebaseApp.componentRuntime.get(RemoteConfigComponent.class).getDefault();

        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // Zero lets every launch fetch new values instead of reusing a cached copy until an
        // interval expires.
        builder.minimumFetchIntervalInSeconds = 0L;
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings(builder);
        // Queued on the config executor; its task is not chained to the fetch below.
        Tasks.call(config.executor,

                new ConfigSettingsUpdate(config,

                        configSettings));

        final ConfigFetchHandler configFetch = config.fetchHandler;

        // The stored minimum fetch interval in seconds, with the class default when none is stored.
        long minimumFetchInterval = configFetch.frcMetadata.preferences.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
        // Reads the cached fetched configs, fetches again if the cache is older than the interval,
        // drops the fetch result and then activates the values; the Boolean comes from the
        // activation step.
        Task<Boolean> fetch =
                configFetch.fetchedConfigsCache
                        .get()

                        .continueWithTask(configFetch.executor, new FetchIfCacheExpired(configFetch, minimumFetchInterval))


                        .onSuccessTask(IgnoreFetchResult.INSTANCE)
                        .onSuccessTask(config.executor, new FetchActivation(config));


        // Registered against this activity, so the listener is tied to its lifecycle.
        fetch.addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {

                Log.d(SplashActivity.class.getSimpleName(), "onComplete: task.isSuccessful: " + task.isSuccessful());
                if (task.isSuccessful()) {
                    final boolean flagEnableInterstitial = config.getBoolean("interstitial_enable_splash");
                    final boolean flagEnableAppOpen = config.getBoolean("app_open_enable_splash");
                    // Each commit writes to storage synchronously before the next key is stored.
                    adManager.editor.putString("adm_bannerid", config.getString("banner_id")).commit();
                    adManager.editor.putString("adm_interstitial", config.getString("interstitial_id")).commit();
                    adManager.editor.putString("adm_native", config.getString("native_id")).commit();
                    adManager.editor.putString("adm_app_open", config.getString("app_open")).commit();
                    adManager.editor.putBoolean("interstitial_enable_back_press", config.getBoolean("interstitial_enable_back_press")).commit();
                    // A missing or zero gap is stored as 1, because SelectCountryActivity uses it
                    // as a modulo divisor and a zero divisor would throw ArithmeticException.
                    long clickGap = config.getLong("inters_click_gap_module");
                    if (clickGap == 0) {
                        adManager.editor.putLong("interstitial_click_gap", 1).commit();
                    } else {
                        adManager.editor.putLong("interstitial_click_gap", clickGap).commit();
                    }

                    clickGap = config.getLong("interstitial_backpress_click_module");
                    if (clickGap == 0) {
                        adManager.editor.putLong("interstitial_back_press_click_gap", 1).commit();
                    } else {
                        adManager.editor.putLong("interstitial_back_press_click_gap", clickGap).commit();
                    }
                    adManager.editor.putBoolean("qureka_enable", config.getBoolean("qureka_enable")).commit();
                    // Seeds where ad pacing starts: with initial value 1 and gap 3, the first two
                    // picks show no ad and the third, at counter 3, does.
                    AdsManager.getInstance().clickCounter = config.getLong("inters_click_initial_val");
                    AdsManager.getInstance().backPressCounter = config.getLong("interstitial_backpress_click_initial_val");
                    // Both callbacks are empty, so navigation never depends on this call.
                    AdsManager.getInstance().showInterstitial(SplashActivity.this, new AdCallback() {
                        @Override
                        public void onAdClosed() {

                        }

                        @Override
                        public void onAdFailed() {

                        }
                    });


                    // The interstitial wins when both splash flags are enabled; the app-open ad is
                    // tried only when the interstitial flag is off.
                    if (AdsManager.getInstance().canRequestAds(SplashActivity.this) && flagEnableInterstitial) {


                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest adRequest = new AdRequest(builder);
                        // Reads back the unit id committed above, falling back to an empty string
                        // when none is stored.
                        InterstitialAd.load(SplashActivity.this, adManager.preferences.getString("adm_interstitial", ""), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                Log.d(SplashActivity.class.getSimpleName(), "onAdFailedToLoad: " + loadAdError.getMessage());
                navigateToMain(SplashActivity.this);
            }

            @Override
            public void onAdLoaded(InterstitialAd mInterstitialAd) {

                Log.d(SplashActivity.class.getSimpleName(), "onAdLoaded: ");
                // The callback is set before show so that dismissal or a failed show still reaches
                // MainActivity.
                mInterstitialAd.setFullScreenContentCallback(new SplashInterstitialCallback(SplashActivity.this));
                                mInterstitialAd.show(SplashActivity.this);

                            }
                        });
                    } else if (AdsManager.getInstance().canRequestAds(SplashActivity.this) && flagEnableAppOpen) {


                        AdRequest.Builder builder1 = new AdRequest.Builder();
                        AdRequest adRequest1 = new AdRequest(builder1);
                        // Loads a portrait-only app-open ad; a load failure skips straight to
                        // MainActivity.
                        AppOpenAd.load(
                                SplashActivity.this, adManager.preferences.getString("adm_app_open", ""), adRequest1, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AppOpenAd mAppOpenAd) {

                                mAppOpenAd.setFullScreenContentCallback(new SplashAppOpenCallback(SplashActivity.this));
                                mAppOpenAd.show(SplashActivity.this);
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {

                                navigateToMain(SplashActivity.this);
                            }
                        });
                    } else {


                        // No ad is allowed or enabled, so the splash moves on at once.
                        navigateToMain(SplashActivity.this);
                    }
                } else {


                    // A failed fetch stores no new ad settings and leaves the counters unseeded.
                    navigateToMain(SplashActivity.this);
                }
            }
        });
    }

    /**
     * Static so the callback classes can call it; finish drops the splash from the back stack so
     * Back from MainActivity does not return here.
     */
    public static void navigateToMain(SplashActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
