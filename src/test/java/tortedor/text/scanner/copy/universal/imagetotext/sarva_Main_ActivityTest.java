/*
 * Tests the main screen's behaviour around a read result: what a launcher start shows, how back
 * resets and finishes, copying to the clipboard, sharing through a chooser, and saving to
 * sarva_Database_Helper with the saved rows listed by sarva_List_Data_Activity. Most tests reach a
 * filled result field by scanning the shared picture with ScanTest's helpers, and the others type
 * into the field directly. Each test gets a fresh Robolectric application, so the database starts
 * empty.
 */
package tortedor.text.scanner.copy.universal.imagetotext;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tortedor.text.scanner.copy.universal.imagetotext.ScanTest.launch;

/** Start, back, copy, share, save and history. */
@RunWith(RobolectricTestRunner.class)
public class sarva_Main_ActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherStartShowsScanButtonsAndClosesTheAdsDialog() {
        sarva_Main_Activity main = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        // After idling, the loading dialog must be dismissed and the ad container must hold the
        // stub's "Ad" view.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, main.findViewById(R.id.canScan_Btn).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.gallery_ScanBtn).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linearlay).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llbtn_image).getVisibility());
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading Ads..", shadowOf(dialog).getMessage());
        assertFalse(dialog.isShowing());
        LinearLayout ads = main.findViewById(R.id.native_ad_container);
        assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());
        // A RoboMenu is filled directly through onCreateOptionsMenu so that the item titles can be
        // read.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertEquals("add image", menu.findItem(R.id.addImage).getTitle().toString());
        assertEquals("history", menu.findItem(R.id.history_btn).getTitle().toString());
    }

    @Test
    public void backResetsTheScreenAndFinishes() throws IOException {
        sarva_Main_Activity main = ScanTest.scanShared(ScanTest.words());
        ScanTest.crop(main);
        // One back press clears the field, shows the scan buttons again, hides the result area and
        // finishes the activity.
        main.onBackPressed();
        assertEquals("", ((EditText) main.findViewById(R.id.result_Et)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llmain_btnwla).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linearlay).getVisibility());
        assertTrue(main.isFinishing());
    }

    @Test
    public void copyPutsTheEditedFieldOnTheClipboard() throws IOException {
        sarva_Main_Activity main = ScanTest.scanShared(ScanTest.words());
        ScanTest.crop(main);
        EditText result = main.findViewById(R.id.result_Et);
        // The clipboard must receive the field as edited, not the text that was first read.
        result.append("edited");
        main.findViewById(R.id.clip1).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ScanTest.WORDS + "edited", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copyToclipMain), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensAChooserWithTheText() {
        sarva_Main_Activity main = launch(new Intent(Intent.ACTION_MAIN)).get();
        ((EditText) main.findViewById(R.id.result_Et)).setText("shared words");
        main.findViewById(R.id.share1).performClick();
        // The chooser is the activity started, and the SEND intent to share sits inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("shared words", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void saveStoresTheTextUnderTodayAndHistoryListsIt() {
        ActivityController<sarva_Main_Activity> controller = launch(new Intent(Intent.ACTION_MAIN));
        sarva_Main_Activity main = controller.get();
        EditText result = main.findViewById(R.id.result_Et);
        View save = main.findViewById(R.id.save1);
        // Dates are compared as dd-MM-yyyy text, the form in which the save stores them.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

        // Saving an empty field only shows a toast and stores nothing, which is why the row count
        // below is two.
        save.performClick();
        assertEquals(app.getString(R.string.emptyTextValidationMain), ShadowToast.getTextOfLatestToast());
        result.setText("it's one");
        save.performClick();
        // A save shows two toasts, dataInserted and then resultSaved, which is the latest.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.dataInserted)));
        assertEquals(app.getString(R.string.resultSaved), ShadowToast.getTextOfLatestToast());
        // The save button stays disabled after a save until the activity pauses and resumes.
        assertFalse(save.isEnabled());
        controller.pause().resume();
        assertTrue(save.isEnabled());
        result.setText("two");
        save.performClick();

        try (Cursor rows = new sarva_Database_Helper(app).getData()) {
            assertEquals(2, rows.getCount());
            rows.moveToFirst();
            // The row holds "its one": the save drops the apostrophe from "it's one".
            assertEquals("its one", rows.getString(1));
            assertEquals(today, rows.getString(2));
        }
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.history_btn);
        Intent history = shadowOf(main).getNextStartedActivity();
        // The history screen is built from the exact intent that the menu started, and its items
        // put the date on a second line under the text.
        ListView list = Robolectric.buildActivity(sarva_List_Data_Activity.class, history).setup().get()
                .findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("its one\n" + today, list.getAdapter().getItem(0));
        assertEquals("two\n" + today, list.getAdapter().getItem(1));
    }
}
