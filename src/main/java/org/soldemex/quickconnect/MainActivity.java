/*
 * Runs the main screen: button taps become commands to PrivateVpnService, and the screen mirrors
 * the shared ConnectionStatus singleton in three panels (idle, connecting, connected). A connect
 * tap may first pass through an interstitial ad. startConnect then gets VPN consent, and
 * onActivityResult starts the service on a worker thread; disconnect sends a stop command the same
 * way. The observer field, registered when the object is built, maps status values 0, 1 and 2 to
 * updateConnectionState. That method swaps panels and starts or stops the speed loop, the
 * elapsed-time runnable and the five-step countdown on main-looper handlers. Protocol, country and
 * connect time are static so they outlive a re-created activity.
 */
package org.soldemex.quickconnect;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.soldemex.quickconnect.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.onesignal.OneSignal;

import ads.AdCallback;
import ads.AdsManager;
import base.BaseActivity;
import common.AppUtils;
import connection.ConnectedTimeRunnable;
import connection.ConnectionStatus;
import connection.CountdownRunnable;
import connection.ExitDialogListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import org.soldemex.quickconnect.util.CountryFlags;
import org.soldemex.quickconnect.util.ServerConfig;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the country picker; onActivityResult tells the two kinds of result apart by
     * these codes.
     */
    private static final int REQ_SELECT_COUNTRY = 12;
    /**
     * Request code for the system VPN consent screen; startConnect also passes it directly when no
     * consent is needed.
     */
    private static final int REQ_VPN = 2;
    /**
     * Time stamp from AppUtils.currentTime, taken only when status 1 arrives; it is static so a
     * re-created activity still measures elapsed time from the same start.
     */
    public static long connectedAt = 0;
    /**
     * Kept static: the rudp button sets 1 and the rtcp button sets 2, and onCreate restores the
     * radio buttons from it.
     */
    public static int protocol = 2;
    /**
     * Name passed to the country picker and to the service; the value "auto" is displayed as "Fast
     * Server".
     */
    public static String selectedCountry = "Fast Server";
    /**
     * Each run turns the growth of the service byte counters since the previous run into a
     * displayed figure, then reposts itself one second later, so it keeps going until speedHandler
     * callbacks are cleared.
     */
    public final Runnable speedUpdater = new Runnable() {
        @Override
        public void run() {
            TextView download = findViewById(R.id.download_speed);
            TextView upload = findViewById(R.id.upload_speed);
            // Integer division by 100 happens before the division by 10.0, so the figure is
            // bytes/1000 cut to one decimal: a growth of 123456 bytes gives 1234, then 123.4. A
            // negative growth, as when the counters restart lower, shows as 0.
            double delta_d = (PrivateVpnService.downloadedBytes - lastDownloadBytes) / 100 / 10D;
            download.setText(Double.toString(delta_d < 0 ? 0 : delta_d));
            double delta_u = (PrivateVpnService.uploadedBytes - lastUploadBytes) / 100 / 10D;
            upload.setText(Double.toString(delta_u < 0 ? 0 : delta_u));
            // The new baselines make the next run measure only the following interval.
            lastDownloadBytes = PrivateVpnService.downloadedBytes;
            lastUploadBytes = PrivateVpnService.uploadedBytes;
            speedHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Set to 5 each time the connecting panel opens; CountdownRunnable is handed this activity.
     */
    public int countdown = 0;
    /**
     * When true, a status 0 update still shows the connecting panel; every status 0 or 1 update
     * clears it.
     */
    public boolean connectRequested;
    public Handler countdownHandler;
    public Handler speedHandler;
    /**
     * Filled in state 1 from connectedAt, so the time display starts from the real connect moment
     * rather than from zero.
     */
    public int elapsedSeconds;
    /**
     * Set true just before another activity is opened, and reset in onStop.
     */
    public boolean launchingActivity = false;
    /**
     * Registers itself with the ConnectionStatus singleton from its instance initializer, so it
     * listens from the moment the activity object is built, before onCreate.
     */
    public final Observer connectionObserver = new Observer() {

        private final Observable observed = ConnectionStatus.getInstance();

        {
            observed.addObserver(this);
        }

        @Override
        public void update(Observable o, Object arg) {
            // A call with both arguments null is the signal onDestroy uses to unregister; real
            // notifications carry the Observable.
            if (o == null && arg == null) {
                observed.deleteObserver(this);
            } else if (o instanceof ConnectionStatus) {
                ConnectionStatus cs = (ConnectionStatus) o;
                switch (cs.state) {
                    case 0:
                        // Example: a status 0 arriving while a connect request is pending keeps
                        // the user on the connecting panel, with no retry label, instead of
                        // showing the idle panel.
                        if (connectRequested) {
                            updateConnectionState(2, 0);
                        } else {
                            updateConnectionState(0, 0);
                        }
                        connectRequested = false;
                        break;
                    case 1:
                        connectRequested = false;
                        // Order matters: connectedAt is stored before updateConnectionState(1)
                        // reads it to compute elapsedSeconds.
                        ServerConfig.getInstance().onConnected();
                        connectedAt = AppUtils.currentTime();
                        updateConnectionState(1, 0);
                        break;
                    case 2:
                        // The retry count from the status becomes the retry label; a count of 0
                        // shows the plain countdown text.
                        updateConnectionState(2, cs.retry);
                        break;
                }
            }
        }
    };

    /**
     * Records the first connect day, then gets VPN permission; both consent outcomes end in
     * onActivityResult with REQ_VPN.
     */
    public final void startConnect() {
        // A missing record is created with today's date and reviewed 0; on any later day, a record
        // with reviewed still 0 is saved once with reviewed 1.
        FirstConnectDate p = (FirstConnectDate) AppUtils.loadObject(this, "first_connected");
        if (p == null) {
            p = new FirstConnectDate();
            p.date = new SimpleDateFormat("yyyyMMdd").format(new Date());
            p.reviewed = 0;
            AppUtils.saveObject(this, "first_connected", p);
        } else {
            if (!p.date.equals(new SimpleDateFormat("yyyyMMdd").format(new Date()))) {
                if (p.reviewed == 0) {
                    try {
                        p.reviewed = 1;
                        AppUtils.saveObject(this, "first_connected", p);
                    } catch (IllegalStateException e) {
                        // saving the review flag is best effort
                    }
                }
            }
        }

        // VpnService.prepare returns null when consent was already given, and the direct
        // onActivityResult call then follows the path the consent screen's OK result would take.
        Intent intent = VpnService.prepare(this);
        if (intent != null) {
            startActivityForResult(intent, REQ_VPN);
        } else {
            onActivityResult(REQ_VPN, RESULT_OK, null);
        }
    }

    /**
     * Shows one of three panels: 0 idle, 1 connected, 2 connecting; status is a retry count used
     * only by state 2, and any other state value changes nothing.
     */
    public final void updateConnectionState(int state, int status) {

        // Returns without changes when any panel is absent, for example if called before
        // setContentView.
        if (findViewById(R.id.not_connect_view) == null || findViewById(R.id.connecting_view) == null || findViewById(R.id.connected_view) == null) {
            return;
        }
        switch (state) {
            case 0:
                findViewById(R.id.connecting_view).setVisibility(View.GONE);
                findViewById(R.id.connected_view).setVisibility(View.GONE);
                findViewById(R.id.not_connect_view).setVisibility(View.VISIBLE);
                // Ends the speed and time loops started in state 1.
                speedHandler.removeCallbacksAndMessages(null);
                findViewById(R.id.rudp).setEnabled(true);
                findViewById(R.id.rtcp).setEnabled(true);
                // Reattaches the disconnect listener that a disconnect tap removes, so the button
                // works again only after the idle panel returns.
                findViewById(R.id.disconnect_button).setOnClickListener(this);
                findViewById(R.id.select_country_button).setEnabled(true);
                findViewById(R.id.select_country_button).setAlpha(1.0f);
                break;
            case 1:
                findViewById(R.id.not_connect_view).setVisibility(View.GONE);
                findViewById(R.id.connecting_view).setVisibility(View.GONE);
                findViewById(R.id.connected_view).setVisibility(View.VISIBLE);
                // Protocol buttons are locked while connected or connecting, so the protocol can
                // change only from the idle panel.
                findViewById(R.id.rudp).setEnabled(false);
                findViewById(R.id.rtcp).setEnabled(false);
                findViewById(R.id.select_country_button).setEnabled(true);
                findViewById(R.id.select_country_button).setAlpha(1.0f);
                elapsedSeconds = (int) (AppUtils.currentTime() - connectedAt);

                // Clearing first keeps repeated status 1 updates from stacking several speed and
                // time loops on the same handler.
                speedHandler.removeCallbacksAndMessages(null);
                // Baselines taken now mean the first speed reading covers only traffic after this
                // point.
                lastDownloadBytes = PrivateVpnService.downloadedBytes;
                lastUploadBytes = PrivateVpnService.uploadedBytes;
                // The first speed reading comes after 500 ms, while the ConnectedTimeRunnable is
                // posted at once.
                speedHandler.postDelayed(speedUpdater, 500);
                speedHandler.postDelayed(new ConnectedTimeRunnable(this), 0);

                break;
            case 2:
                // All countdown texts restart at 5.
                TextView tv = findViewById(R.id.connecting_content);
                tv.setText(String.valueOf(5));
                findViewById(R.id.not_connect_view).setVisibility(View.GONE);
                findViewById(R.id.connected_view).setVisibility(View.GONE);
                findViewById(R.id.connecting_view).setVisibility(View.VISIBLE);
                findViewById(R.id.rudp).setEnabled(false);
                findViewById(R.id.rtcp).setEnabled(false);
                findViewById(R.id.select_country_button).setEnabled(false);
                findViewById(R.id.select_country_button).setAlpha(0.3f);
                if (status == 0) {
                    findViewById(R.id.connecting_content).setVisibility(View.VISIBLE);
                    findViewById(R.id.connecting_content2).setVisibility(View.GONE);
                    findViewById(R.id.connecting_retry).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.connecting_content).setVisibility(View.GONE);
                    findViewById(R.id.connecting_content2).setVisibility(View.VISIBLE);
                    tv = findViewById(R.id.connecting_retry);
                    // Example: status 3 shows "Retry:3" beside the second text, with the first
                    // text hidden.
                    tv.setText("Retry:" + status);
                    findViewById(R.id.connecting_retry).setVisibility(View.VISIBLE);
                }
                TextView tv1 = findViewById(R.id.connecting_content2);
                tv1.setText(String.valueOf(5));
                tv1 = findViewById(R.id.connecting_content);
                tv1.setText(String.valueOf(5));

                countdown = 5;
                // The old handler's pending countdown steps are dropped and a fresh handler is
                // used, so only one countdown runs.
                if (countdownHandler != null) {
                    countdownHandler.removeCallbacksAndMessages(null);
                }
                countdownHandler = new Handler(Looper.getMainLooper());
                countdownHandler.postDelayed(new CountdownRunnable(this), 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // Only OK results act; a cancelled consent or picker leaves everything as it is.
        if (result == RESULT_OK) {
            if (request == REQ_VPN) {

                // The service start runs on a new thread, so this callback returns at once.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        startVpnService();
                    }
                }).start();
            } else if (request == REQ_SELECT_COUNTRY) {
                // The picker returns the name under the same key it was given.
                String newSelectedCountry = data.getStringExtra("COUNTRY_SELECTED_NAME");
                // A result with the same name does nothing, so the service is not restarted.
                if (!selectedCountry.equals(newSelectedCountry)) {
                    selectedCountry = newSelectedCountry;

                    ImageView imageView = findViewById(R.id.selected_country_image);
                    imageView.setImageResource(CountryFlags.getFlagResource(selectedCountry));
                    TextView textView = findViewById(R.id.selected_country_name);
                    String aux = selectedCountry;
                    // A null name fails here with NullPointerException before reaching the switch.
                    Objects.requireNonNull(aux);
                    switch (aux) {
                        case "auto":
                            aux = "Fast Server";
                            break;
                    }
                    textView.setText(aux);
                    // While connected, a new country is applied by sending the start command again
                    // with the new name.
                    if (ConnectionStatus.getInstance().state == 1) {
                        startVpnService();
                    }
                }
            }
        }
        super.onActivityResult(request, result, data);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity here: it always ends at the exit sheet. An interstitial
        // comes first only when this preference enables it, and both a closed and a failed ad
        // reach the sheet.
        SharedPreferences sharedPreferences = getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
        boolean on = sharedPreferences.getBoolean("interstitial_enable_back_press", false);
        if (on) {
            AdsManager.getInstance().showInterstitial(this, new AdCallback() {
                @Override
                public void onAdClosed() {
                    showExitDialog();
                }

                @Override
                public void onAdFailed() {
                    showExitDialog();
                }
            });
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sharedPreferences = getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
        // an interstitial is shown on every g-th click
        long g = sharedPreferences.getLong("interstitial_click_gap", 1);
        switch (v.getId()) {

            case R.id.connect_button:

                // When an ad is due, the action runs in the ad callback, so it waits until the ad
                // closes or fails.
                if (AdsManager.getInstance().clickCounter % g == 0) {
                    AdsManager.getInstance().showInterstitial(this, new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            startConnect();
                        }

                        @Override
                        public void onAdFailed() {
                            startConnect();
                        }
                    });
                } else {
                    startConnect();
                }
                // The counter grows after every counted tap, whether or not an ad was shown; rate,
                // share and policy taps are not counted.
                AdsManager.getInstance().clickCounter += 1;
                break;
            case R.id.disconnect_button:
                if (AdsManager.getInstance().clickCounter % g == 0) {
                    AdsManager.getInstance().showInterstitial(this, new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            // Pending countdown steps are dropped first so they cannot run after
                            // the stop.
                            if (countdownHandler != null) {
                                countdownHandler.removeCallbacksAndMessages(null);
                            }
                            // Removing the listener makes further taps do nothing until
                            // updateConnectionState(0) sets it again.
                            findViewById(R.id.disconnect_button).setOnClickListener(null);
                            stopVpnService();
                        }

                        @Override
                        public void onAdFailed() {
                            if (countdownHandler != null) {
                                countdownHandler.removeCallbacksAndMessages(null);
                            }
                            findViewById(R.id.disconnect_button).setOnClickListener(null);
                            stopVpnService();
                        }
                    });
                } else {
                    if (countdownHandler != null) {
                        countdownHandler.removeCallbacksAndMessages(null);
                    }
                    findViewById(R.id.disconnect_button).setOnClickListener(null);
                    stopVpnService();
                }
                AdsManager.getInstance().clickCounter += 1;
                break;
            case R.id.disconnect_button2:
                if (AdsManager.getInstance().clickCounter % g == 0) {
                    AdsManager.getInstance().showInterstitial(this, new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            launchingActivity = true;
                            // The report screen is opened before the stop command is sent.
                            startActivity(new Intent(MainActivity.this, ConnectReportActivity.class));
                            stopVpnService();
                        }

                        @Override
                        public void onAdFailed() {
                            launchingActivity = true;
                            startActivity(new Intent(MainActivity.this, ConnectReportActivity.class));
                            stopVpnService();
                        }
                    });
                } else {

                    launchingActivity = true;
                    startActivity(new Intent(MainActivity.this, ConnectReportActivity.class));
                    stopVpnService();
                }
                AdsManager.getInstance().clickCounter += 1;
                break;
            case R.id.select_country_button:
                if (AdsManager.getInstance().clickCounter % g == 0) {
                    AdsManager.getInstance().showInterstitial(this, new AdCallback() {
                        @Override
                        public void onAdClosed() {

                            Intent intent = new Intent(MainActivity.this, SelectCountryActivity.class);

                            // The current name goes along so the picker can show it; the result
                            // comes back through onActivityResult.
                            launchingActivity = true;
                            intent.putExtra("COUNTRY_SELECTED_NAME", selectedCountry);

                            startActivityForResult(intent, REQ_SELECT_COUNTRY);
                        }

                        @Override
                        public void onAdFailed() {
                            Intent intent = new Intent(MainActivity.this, SelectCountryActivity.class);

                            launchingActivity = true;
                            intent.putExtra("COUNTRY_SELECTED_NAME", selectedCountry);

                            startActivityForResult(intent, REQ_SELECT_COUNTRY);
                        }
                    });
                } else {
                    Intent intent = new Intent(MainActivity.this, SelectCountryActivity.class);

                    launchingActivity = true;
                    intent.putExtra("COUNTRY_SELECTED_NAME", selectedCountry);

                    startActivityForResult(intent, REQ_SELECT_COUNTRY);
                }
                AdsManager.getInstance().clickCounter += 1;
                break;
            case R.id.rlRateUs:
                // Tries the store app's market scheme first and falls back to the web page when no
                // app handles it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.share_me:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "I found a very Fast, Secure, Free, Unlimited, Stable VPN app. Download from Google Play: https://play.google.com/store/apps/details?id=com.soldemex.quickconnect");
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "Tell Your Friends"));
                break;
            case R.id.rudp:
                if (AdsManager.getInstance().clickCounter % g == 0) {
                    AdsManager.getInstance().showInterstitial(this, new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            ((RadioButton) findViewById(R.id.rtcp)).setChecked(false);
                            protocol = 1;
                        }

                        @Override
                        public void onAdFailed() {
                            ((RadioButton) findViewById(R.id.rtcp)).setChecked(false);
                            protocol = 1;
                        }
                    });
                } else {
                    ((RadioButton) findViewById(R.id.rtcp)).setChecked(false);
                    protocol = 1;
                }
                AdsManager.getInstance().clickCounter += 1;
                break;
            case R.id.rtcp:
                if (AdsManager.getInstance().clickCounter % g == 0) {
                    AdsManager.getInstance().showInterstitial(this, new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            ((RadioButton) findViewById(R.id.rudp)).setChecked(false);
                            protocol = 2;
                        }

                        @Override
                        public void onAdFailed() {
                            ((RadioButton) findViewById(R.id.rudp)).setChecked(false);
                            protocol = 2;
                        }
                    });
                } else {
                    ((RadioButton) findViewById(R.id.rudp)).setChecked(false);
                    protocol = 2;
                }
                AdsManager.getInstance().clickCounter += 1;
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        connectRequested = false;
        // Both handlers must exist before updateConnectionState runs near the end of this method,
        // since it uses them.
        countdownHandler = new Handler(Looper.getMainLooper());
        speedHandler = new Handler(Looper.getMainLooper());
        launchingActivity = true;
        super.onCreate(savedInstanceState);
        // Push setup with OneSignal happens before the layout is set.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        setContentView(R.layout.activity_main);
        int[] buttonIds = new int[]{R.id.connect_button, R.id.disconnect_button, R.id.disconnect_button2};
        for (int id : buttonIds) {
            findViewById(id).setOnClickListener(this);
        }
        // Country codes for which the service is refused, compared with a lowercase two-letter
        // code.
        String[] prohibited = new String[]{"cn"};
        boolean allowed = true;
        String countryCode = null;
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM country is preferred; the network country is tried only when the SIM gives
            // no two-letter code and the phone is not CDMA.
            String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) {
                countryCode = simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    countryCode = networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
            // country detection is optional
        }
        // A null code, from failed or absent detection, matches no entry, so the user stays
        // allowed.
        for (String i : prohibited) {
            if (i.equals(countryCode)) {
                allowed = false;
                break;
            }
        }

        if (!allowed) {
            // The dialog cannot be dismissed and its only button is EXIT; the setup below still
            // runs behind it.
            new AlertDialog.Builder(this).setTitle("Prohibited Area").setMessage("We cannot provide services in your country.").setCancelable(false).setNegativeButton("EXIT", new ExitDialogListener(MainActivity.this)).show();
        }

        // Syncs the panels with the current shared status, with no retry label.
        updateConnectionState(ConnectionStatus.getInstance().state, 0);
        findViewById(R.id.select_country_button).setOnClickListener(this);
        findViewById(R.id.share_me).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        findViewById(R.id.rlRateUs).setOnClickListener(this);
        findViewById(R.id.rtcp).setOnClickListener(this);
        findViewById(R.id.rudp).setOnClickListener(this);
        // Restores the radio buttons from the static protocol: 1 checks rudp, and any other value
        // checks rtcp.
        RadioButton rb = findViewById(R.id.rudp);
        if (protocol == 1) {
            rb.setChecked(true);
            rb = findViewById(R.id.rtcp);
            rb.setChecked(false);
        } else {
            rb.setChecked(false);
            rb = findViewById(R.id.rtcp);
            rb.setChecked(true);
        }
        ImageView imageView = findViewById(R.id.selected_country_image);
        imageView.setImageResource(CountryFlags.getFlagResource(selectedCountry));
        TextView textView = findViewById(R.id.selected_country_name);
        String aux = selectedCountry;
        Objects.requireNonNull(aux);
        switch (aux) {
            case "auto":
                aux = "Fast Server";
                break;
        }
        textView.setText(aux);

        // Loads the banner and the native ad into their containers.
        AdsManager.getInstance().loadBanner(this, findViewById(R.id.llBannerView));
        AdsManager.getInstance().loadNativeAd(this, findViewById(R.id.nativeAdView), findViewById(R.id.txtLoading), true);

    }

    /**
     * Command 1 starts or restarts the service with the current country; onActivityResult calls
     * this both from a new thread and directly.
     */
    public final void startVpnService() {
        Intent i = new Intent(this, PrivateVpnService.class);
        i.putExtra("SERVICE_COMMAND", 1);
        i.putExtra("COUNTRY_SELECTED_NAME", selectedCountry);
        startService(i);
    }

    public final void stopVpnService() {
        // The shared status is set to 0 before the stop command goes out, so a later check of it,
        // such as the one after a country change, no longer sees a connection.
        ConnectionStatus.getInstance().setState(0);

        Intent i = new Intent(this, PrivateVpnService.class);
        i.putExtra("SERVICE_COMMAND", 2);
        startService(i);
    }

    public final void showExitDialog() {

        // Cancel only closes the sheet. Yes closes it and always tries an interstitial, with no
        // click-gap check, then opens ExitActivity whether the ad closed or failed.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_exit);
        AdsManager.getInstance().loadNativeAd(this, bottomSheetDialog.findViewById(R.id.nativeAdView), bottomSheetDialog.findViewById(R.id.txtLoading), true);

        bottomSheetDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                AdsManager.getInstance().showInterstitial(MainActivity.this, new AdCallback() {
                    @Override
                    public void onAdClosed() {

                            startActivity(new Intent(MainActivity.this, ExitActivity.class));

                    }

                    @Override
                    public void onAdFailed() {

                            startActivity(new Intent(MainActivity.this, ExitActivity.class));

                    }
                });
            }
        });

        bottomSheetDialog.show();
    }

    @Override
    public void onDestroy() {
        // Takes the observer's unregister branch so the singleton no longer holds this activity.
        connectionObserver.update(null, null);
        // The loops repost themselves and hold this activity, so they end with it.
        speedHandler.removeCallbacksAndMessages(null);
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the flag once this activity stops, such as when an opened activity covers it.
        if (launchingActivity) launchingActivity = false;
    }

    /**
     * Byte counts from the last speed reading; the speed loop and state 1 set them.
     */
    public long lastDownloadBytes = 0;
    public long lastUploadBytes = 0;

    /**
     * Saved by AppUtils under "first_connected": date is the eight-digit yyyyMMdd day of the first
     * connect, and reviewed goes from 0 to 1 on a connect on a later day.
     */
    public static class FirstConnectDate implements Serializable {
        public String date;
        public int reviewed;
    }
}
