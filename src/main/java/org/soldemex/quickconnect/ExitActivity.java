package org.soldemex.quickconnect;

import android.app.Activity;
import android.os.Bundle;

/**
 * Ends the app: it finishes the whole task, the main screen under it included.
 */
public class ExitActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
