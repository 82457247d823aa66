/*
 * Shows activity.countdown in both connecting texts and, while it is above 0, lowers it and runs
 * again a second later on countdownHandler, so a start of 3 shows 3, 2, 1, 0.
 */
package connection;

import android.widget.TextView;

import com.soldemex.quickconnect.R;

import org.soldemex.quickconnect.MainActivity;

/**
 * Counts activity.countdown down to 0, one a second, on the connecting screen.
 */
public class CountdownRunnable implements Runnable {

    public final MainActivity activity;

    public CountdownRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String text = String.valueOf(activity.countdown);
        ((TextView) activity.findViewById(R.id.connecting_content)).setText(text);
        ((TextView) activity.findViewById(R.id.connecting_content2)).setText(text);
        // At 0 nothing more is posted, which ends the chain.
        if (activity.countdown > 0) {
            activity.countdown--;
            activity.countdownHandler.postDelayed(this, 1000);
        }
    }
}
