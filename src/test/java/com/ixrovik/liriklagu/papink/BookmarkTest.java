/*
 * Tests the bookmarks list screen against the real db_bookmark table under Robolectric. Helpers
 * insert rows directly, start the activity, and tap a list row, then pick an item from the dialog
 * it raises to open or delete a bookmark. Each test seeds its rows before open() so they already
 * exist when the activity is set up. Assertions cover the title's count, whether the list or the
 * empty view is visible, the adapter's rows and the table's row count after deleting.
 */
package com.ixrovik.liriklagu.papink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    /**
     * Writes one row straight into the table through a new helper on the application context; the
     * table assigns the id, so later calls get larger ids.
     */
    static void save(String judul, String isi) {
        ContentValues values = new ContentValues();
        values.put("ijudul", judul);
        values.put("iisi", isi);
        new db_bookmark(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("db_bookmark", null, values);
    }

    /**
     * Counts rows in the table itself, so deletes are checked in storage and not only on screen.
     */
    static long rows() {
        return android.database.DatabaseUtils.queryNumEntries(
                new db_bookmark(RuntimeEnvironment.getApplication()).getReadableDatabase(), "db_bookmark");
    }

    /**
     * setup() takes the activity through create, start and resume before get() returns it.
     */
    static bookmark open() {
        return Robolectric.buildActivity(bookmark.class).setup().get();
    }

    static ListView list(bookmark activity) {
        return activity.findViewById(R.id.listView);
    }

    /** Taps the row at position and picks the dialog's item which. */
    static void pick(bookmark activity, int position, int which) {
        ListView list = list(activity);
        // A null convertView makes the adapter build a new row view; performClick on that view
        // reaches a click listener set on the row itself, not the ListView's item-click listener.
        list.getAdapter().getView(position, null, list).performClick();
        // Item 0 opens the bookmark and item 1 deletes it, as the tests below use them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        // Runs the work posted to the main looper, such as the started activity or the refreshed
        // list, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsSavedTitlesWithCount() {
        save("lagu satu", "<div>1</div>");
        save("lagu dua", "<div>2</div>");
        bookmark activity = open();

        assertEquals("Bookmarked (2)", activity.getActionBar().getTitle());
        assertEquals(View.VISIBLE, list(activity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(2, list(activity).getAdapter().getCount());
        // Position 1 holds the second title saved, and list rows show the stored title unchanged.
        TextView row = list(activity).getAdapter().getView(1, null, list(activity)).findViewById(R.id.nama);
        assertEquals("lagu dua", row.getText().toString());
    }

    @Test
    public void showsEmptyStateWithoutBookmarks() {
        bookmark activity = open();

        assertEquals("Bookmarked (0)", activity.getActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, list(activity).getVisibility());
    }

    @Test
    public void opensSavedBookmark() {
        // The underscore in the title and the '#' in the HTML check the hand-off: the opened page
        // shows "Lagu Cinta Abadi", and shown() returns loadDataWithBaseURL data whole, so "C#"
        // must arrive intact.
        save("lagu_cinta abadi", "<div class=\"chord\">C#</div>");
        bookmark activity = open();

        pick(activity, 0, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(isi_bookmark.class.getName(), intent.getComponent().getClassName());
        isi_bookmark saved = Robolectric.buildActivity(isi_bookmark.class, intent).setup().get();
        assertEquals("Lagu Cinta Abadi", ((TextView) saved.findViewById(R.id.judul)).getText().toString());
        assertEquals("<div class=\"chord\">C#</div>", IsiTest.shown(saved.findViewById(R.id.webView1)));
    }

    @Test
    public void deletesOneBookmark() {
        save("lagu satu", "<div>1</div>");
        save("lagu dua", "<div>2</div>");
        bookmark activity = open();

        // Deleting position 0 removes the first saved row, so only the second title is left.
        pick(activity, 0, 1);

        assertEquals(1, rows());
        assertEquals("Bookmarked (1)", activity.getActionBar().getTitle());
        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals("lagu dua", ((sampleDataBookmark) list(activity).getAdapter().getItem(0)).getJudul());
    }

    @Test
    public void deleteAllAsksFirst() {
        save("lagu satu", "<div>1</div>");
        save("lagu dua", "<div>2</div>");
        bookmark activity = open();

        // The negative button must leave both rows, and only the positive one empties the table
        // and switches to the empty view.
        shadowOf(activity).clickMenuItem(R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows());

        shadowOf(activity).clickMenuItem(R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows());
        assertEquals("Bookmarked (0)", activity.getActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }
}
