package connection;

import android.text.format.DateUtils;
import android.widget.TextView;

import com.soldemex.quickconnect.R;

import org.soldemex.quickconnect.MainActivity;

/**
 * Shows activity.elapsedSeconds as a running time and counts it up every second, until speedHandler is
 * cleared.
 */
public class ConnectedTimeRunnable implements Runnable {

    public final MainActivity activity;

    public ConnectedTimeRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((TextView) activity.findViewById(R.id.connected_time)).setText(DateUtils.formatElapsedTime(activity.elapsedSeconds));
        activity.elapsedSeconds++;
        activity.speedHandler.postDelayed(this, 1000);
    }
}
