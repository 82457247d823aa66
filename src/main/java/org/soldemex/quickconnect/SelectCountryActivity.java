/*
 * Lets the user pick a VPN server country and returns the choice to the caller as the
 * "COUNTRY_SELECTED_NAME" result extra, with "Fast Server" standing for the automatic row.
 * onCreate reads the current choice from the launching intent, wires the buttons and starts a
 * CountryLoader thread. The handler builds the list when message 1 arrives, so the countries field
 * must already hold the list by then. Row picks and back presses may first show an interstitial,
 * paced by gap values in "ADS_PREFS" and by counters kept on the shared AdsManager instance, which
 * SplashActivity seeds.
 */
package org.soldemex.quickconnect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import ads.AdCallback;
import ads.AdsManager;

import com.soldemex.quickconnect.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import org.soldemex.quickconnect.util.CountryAdapter;
import org.soldemex.quickconnect.util.ServerConfig;

import vpn.CountryLoader;

public class SelectCountryActivity extends AppCompatActivity implements View.OnClickListener {

    public CountryAdapter adapter;
    public List<ServerConfig.Country> countries;
    public String selectedCountry;
    /**
     * Built with no Looper argument, so it binds to the thread that constructs the activity, the
     * main thread; list and view work in handleMessage therefore runs on the UI thread even when
     * the loader posts from its own thread.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1: the country list has been loaded and can be shown
            if (msg.what == 1) {
                // Each message 1, including one after a refresh, replaces the adapter and click
                // listener with new ones built from the current countries list and the selection
                // from the intent.
                adapter = new CountryAdapter(SelectCountryActivity.this,
                        R.layout.country_item, countries, selectedCountry);
                ListView view = findViewById(R.id.country_list);
                view.setAdapter(adapter);

                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            final int position, long id) {

                        SharedPreferences adsPreference = getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
                        // Defaults to 1, so every pick shows an ad when nothing is stored; the
                        // value is the modulo divisor below, and SplashActivity never stores 0.
                        long CountToShowClickInterstitial = adsPreference.getLong("interstitial_click_gap", 1);


                        // The counter is read before the increment at the end of this method; with
                        // gap 3 and counter 0, picks at counter 0, 3, 6 show an ad and the others
                        // return at once.
                        if (AdsManager.getInstance().clickCounter % CountToShowClickInterstitial == 0) {

                            // The result is set and the activity finished only from these
                            // callbacks, so the pick is delivered after the ad closes or fails,
                            // never before.
                            AdsManager.getInstance().showInterstitial(SelectCountryActivity.this, new AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    String name = countries.get(position).countryName;
                                    Intent data = new Intent();
                                    data.putExtra("COUNTRY_SELECTED_NAME", name);
                                    setResult(RESULT_OK, data);
                                    finish();
                                }

                                @Override
                                public void onAdFailed() {
                                    String name = countries.get(position).countryName;
                                    Intent data = new Intent();
                                    data
                                            .putExtra("COUNTRY_SELECTED_NAME", name);
                                    setResult(RESULT_OK, data);
                                    finish();
                                }
                            });


                        } else {
                            String name = countries.get(position).countryName;
                            Intent data = new Intent();
                            data.putExtra("COUNTRY_SELECTED_NAME", name);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                        // Incremented as soon as the ad is requested, not when it closes, and on
                        // both branches.
                        AdsManager.getInstance().clickCounter++;


                    }
                });
            }
        }
    };

    @Override
    public void onBackPressed() {
        SharedPreferences adsPreference = getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
        boolean splashInterstitialEnableBackPress = adsPreference.getBoolean("interstitial_enable_back_press", false);

        // When back-press ads are off, the activity finishes directly and the back-press counter
        // is left unchanged.
        if (splashInterstitialEnableBackPress) {


            // Same pacing as row picks: with gap 2, back presses at counter 0, 2, 4 show an ad.
            long CountToShowBackPressInterstitial = adsPreference.getLong("interstitial_back_press_click_gap", 1);

            if (AdsManager.getInstance().backPressCounter % CountToShowBackPressInterstitial == 0) {


                AdsManager.getInstance().showInterstitial(this, new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }

                    @Override
                    public void onAdFailed() {
                        finish();
                    }
                });
            } else {
                finish();
            }
            AdsManager.getInstance().backPressCounter++;

        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.cs_auto_content:
                Intent data = new Intent();
                // The automatic row returns the fixed name "Fast Server" instead of a country from
                // the list.
                data.putExtra("COUNTRY_SELECTED_NAME", "Fast Server");
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.refresh:
                // Reloads on a new thread; the loader's next message 1 rebuilds the list through
                // the handler.
                new Thread(new CountryLoader(this)).start();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        AdsManager.getInstance().loadBanner(SelectCountryActivity.this, findViewById(R.id.llBannerView));
        AdsManager.getInstance().loadNativeAd(SelectCountryActivity.this, findViewById(R.id.nativeAdView), findViewById(R.id.txtLoading), true);
        findViewById(R.id.back_icon).setOnClickListener(this);
        findViewById(R.id.refresh).setOnClickListener(this);
        findViewById(R.id.cs_auto_content).setOnClickListener(this);

        selectedCountry = getIntent().getStringExtra("COUNTRY_SELECTED_NAME");
        // Any specific country as the current choice switches the automatic row's icon to its
        // unselected image.
        if (!selectedCountry.equals("Fast Server")) {
            ((ImageView)findViewById(R.id.auto_status)).setImageResource(R.drawable.server_unselected_icon);
        }
        // Started only after selectedCountry is set, because the handler hands that field to the
        // adapter.
        new Thread(new CountryLoader(SelectCountryActivity.this)).start();

    }

}
