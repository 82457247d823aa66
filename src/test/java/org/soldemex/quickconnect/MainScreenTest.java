/*
 * Robolectric tests of the main screen's back-press exit sheet, the dialog shown for a China SIM,
 * the rate, share and privacy links, and stopping the connected screen's timers. Each test builds
 * a new MainActivity after AppTestBase has reset the static state, so results do not depend on
 * test order.
 */
package org.soldemex.quickconnect;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AlertDialog;

import com.soldemex.quickconnect.R;

import connection.ConnectionStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    @Test
    public void backOpensTheExitSheetWhereCancelStaysAndYesEndsTheApp() throws Exception {
        // setup() runs create, start and resume, so the screen's views and listeners exist before
        // any click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Cancel must only close the sheet: the next asserts check that the screen is not
        // finishing and that no activity was started.
        sheet.findViewById(R.id.btnCancel).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // The exit screen is started by work that runs later on the main looper. peek leaves the
        // intent in place so getNextStartedActivity below can still take it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // ExitActivity is expected to finish itself during its own setup.
        assertTrue(Robolectric.buildActivity(ExitActivity.class, exit).setup().get().isFinishing());
    }

    @Test
    public void chinaSimGetsADialogWhoseOnlyWayOutIsExit() {
        // The SIM country is set before the screen is built because the dialog is expected to be
        // showing as soon as setup returns.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("CN");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Because the dialog is not cancelable, back and outside touches do not close it, so the
        // negative button is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs any work the click posted before checking whether the screen is finishing.
        shadowOf(main.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateShareAndPrivacyOpenTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rlRateUs).performClick();
        // Rate opens the store page for the app's package through the market scheme.
        assertEquals("market://details?id=com.soldemex.quickconnect", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.share_me).performClick();
        // Share wraps its send intent in a chooser, and the inner intent's text is checked for
        // "Google Play".
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("Google Play"));
        main.findViewById(R.id.privacy_policy).performClick();
        assertEquals(main.getString(R.string.privacy_policy_url), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void closingTheConnectedScreenStopsItsTimers() {
        // The state is set before the screen is built so that it starts in the connected view with
        // its speed updater posted.
        ConnectionStatus.getInstance().state = 1;
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        assertTrue(main.speedHandler.hasCallbacks(main.speedUpdater));
        // Destroying the screen must remove the pending speedUpdater, or it would keep running
        // against a dead screen.
        screen.destroy();
        assertFalse(main.speedHandler.hasCallbacks(main.speedUpdater));
    }
}
