/*
 * Tests the country picker, both when started from the main screen and when started directly with
 * an intent. open waits for four rows built from the server list that AppTestBase loads. Rows are
 * picked by position: in these tests row 1 is Germany and row 2 is Japan. The picker's answer is
 * read from its result intent and, in one test, passed back to the main screen.
 */
package org.soldemex.quickconnect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldemex.quickconnect.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectCountryTest extends AppTestBase {

    /**
     * Gives the resource id the ImageView's drawable was created from. It fails on a view that is
     * not an ImageView.
     */
    static int drawableOf(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    SelectCountryActivity open(Intent intent) throws InterruptedException {
        final SelectCountryActivity select = Robolectric.buildActivity(SelectCountryActivity.class, intent).setup().get();
        final ListView list = select.findViewById(R.id.country_list);
        // The list fills later, so this loops until the adapter is set and all four rows are laid
        // out; on a timeout, await fails the test.
        await(() -> list.getAdapter() != null && list.getChildCount() == 4);
        return select;
    }

    @Test
    public void pickedRowGoesBackToTheMainScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request intent taken here is the one passed to open and later matched in
        // receiveResult. It carries the main screen's current choice, "Fast Server", which is why
        // the auto row is checked as selected.
        main.findViewById(R.id.select_country_button).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent request = shadowOf(main).getNextStartedActivity();
        SelectCountryActivity select = open(request);
        assertEquals(R.drawable.server_selected_icon, drawableOf(select.findViewById(R.id.auto_status)));
        ListView list = select.findViewById(R.id.country_list);
        // Clicks position 1 with id 1, which gives the name "Germany".
        list.performItemClick(list.getChildAt(1), 1, 1);
        await(() -> select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("Germany", result.getStringExtra("COUNTRY_SELECTED_NAME"));

        // receiveResult delivers the result to the main screen against the same request, so its
        // request code matches what the screen asked for.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("Germany", ((TextView) main.findViewById(R.id.selected_country_name)).getText().toString());
        assertEquals(R.drawable.flag_de, drawableOf(main.findViewById(R.id.selected_country_image)));
    }

    @Test
    public void currentRowIsMarkedFastServerRowAndBack() throws Exception {
        // Starting with "Japan" selects row 2 and leaves both the auto row and row 1 unselected.
        Intent intent = new Intent().putExtra("COUNTRY_SELECTED_NAME", "Japan");
        SelectCountryActivity select = open(intent);
        ListView list = select.findViewById(R.id.country_list);
        assertEquals(R.drawable.server_unselected_icon, drawableOf(select.findViewById(R.id.auto_status)));
        assertEquals(R.drawable.server_selected_icon, drawableOf(list.getChildAt(2).findViewById(R.id.country_status)));
        assertEquals(R.drawable.server_unselected_icon, drawableOf(list.getChildAt(1).findViewById(R.id.country_status)));
        // Picking the auto row sets a result named "Fast Server".
        select.findViewById(R.id.cs_auto_content).performClick();
        assertEquals("Fast Server", shadowOf(select).getResultIntent().getStringExtra("COUNTRY_SELECTED_NAME"));

        SelectCountryActivity back = open(intent);
        // Back must finish the screen with RESULT_CANCELED and no result intent, so the main
        // screen keeps its choice.
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertNull(shadowOf(back).getResultIntent());
    }
}
