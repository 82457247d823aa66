package connection;

import android.content.DialogInterface;

import org.soldemex.quickconnect.MainActivity;

/**
 * The EXIT button of the prohibited-area dialog: it closes the app.
 */
public class ExitDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}
