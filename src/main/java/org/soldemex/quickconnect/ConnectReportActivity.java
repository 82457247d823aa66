/*
 * Fills the report screen once, on create, with how long the connection lasted and the byte counts
 * that TrafficCounter still holds from the connection that ended.
 */
package org.soldemex.quickconnect;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soldemex.quickconnect.R;

import common.AppUtils;

import stats.TrafficCounter;

/**
 * The report of the connection that just ended: how long it was up and the bytes it carried.
 */
public class ConnectReportActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_report);
        // The time is the seconds from MainActivity.connectedAt to now, so connectedAt must be in
        // seconds too: 3725 seconds reads as 1:02:05.
        TrafficCounter traffic = TrafficCounter.getInstance();
        ((TextView) findViewById(R.id.report_time)).setText("Connected for " + DateUtils.formatElapsedTime(AppUtils.currentTime() - MainActivity.connectedAt));
        ((TextView) findViewById(R.id.report_sent)).setText("Sent: " + traffic.sent + " bytes");
        ((TextView) findViewById(R.id.report_received)).setText("Received: " + traffic.received + " bytes");
    }
}
