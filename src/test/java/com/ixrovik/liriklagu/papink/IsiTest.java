/*
 * Tests the song page activity isi end to end under Robolectric, with a local file: URI as its
 * link so the download reads a temporary file. open() starts the page and polls the main looper
 * until mProgressDialog closes, and shown() recovers what was handed to the WebView. Tests check
 * the extracted chord block, the footer span, saving a bookmark into db_bookmark, the bookmark
 * icon staying hidden on a later visit, the failed-download path and the capitalising helpers.
 */
package com.ixrovik.liriklagu.papink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class IsiTest {
    /**
     * The first element whose class is exactly "chord"; page() follows it with a "chord extra" div
     * and a lyrics div, which must not appear in the output.
     */
    static final String CHORDS = "<div class=\"chord\">C#m G Am</div>";
    /**
     * The tests find the extracted chords by taking the text that comes after this marker.
     */
    static final String WRAPPER = "<div class=\"chord\" style=\"margin-top:10px;\">";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a whole HTML document to a new temporary file and returns its file: URI; newFile
     * throws if the file already exists, so a test calls this at most once and reuses the link.
     */
    String page() throws Exception {
        File file = folder.newFile("lagu.html");
        Files.writeString(file.toPath(), "<html><body>" + CHORDS
                + "<div class=\"chord extra\">skip</div><div>lirik</div></body></html>");
        return file.toURI().toString();
    }

    /** What the WebView renders: loadData reads its data as a URI, which ends at the first '#'. */
    static String shown(WebView webView) {
        ShadowWebView shadow = shadowOf(webView);
        // A loadDataWithBaseURL call is returned whole; otherwise loadData data is cut at the
        // first '#', so "<div>C#m</div>" would come back as "<div>C".
        if (shadow.getLastLoadDataWithBaseURL() != null) {
            return shadow.getLastLoadDataWithBaseURL().data;
        }
        // Null means nothing was ever loaded into the WebView.
        return shadow.getLastLoadData() == null ? null : shadow.getLastLoadData().data.split("#")[0];
    }

    /** Starts the song page and waits until its download has finished. */
    static isi open(String judul, String link) throws Exception {
        // The same extra keys that isi_bookmark reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), isi.class)
                .putExtra("judul", judul).putExtra("link", link);
        isi activity = Robolectric.buildActivity(isi.class, intent).setup().get();
        // Waits up to 250 × 20 ms, about 5 s; each pass idles the main looper so results posted
        // from the download are delivered. On timeout the dialog is still showing and the later
        // checks that it closed fail.
        for (int i = 0; i < 250 && activity.mProgressDialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void songPageShowsTitleChordsAndFooter() throws Exception {
        isi activity = open("lagu cinta", page());

        assertEquals("Lagu Cinta", ((TextView) activity.findViewById(R.id.judul)).getText().toString());
        String data = shown(activity.findViewById(R.id.webView1));
        assertTrue(data.startsWith("<?xml"));
        String chords = data.substring(data.indexOf(WRAPPER) + WRAPPER.length());
        // The chords must start at the chord div and contain its text.
        assertTrue(data, chords.startsWith("<div class=\"chord\">") && chords.contains("C#m G Am"));
        assertFalse(data, chords.contains("skip") || chords.contains("lirik"));
        // The output must end right after the first chord div closes, followed by the wrapper,
        // body and html end tags, so later elements are left out.
        assertTrue(data, chords.endsWith("</div></div></body></html>"));
        assertFalse(activity.mProgressDialog.isShowing());

        Spanned footer = (Spanned) ((TextView) activity.findViewById(R.id.daerah)).getText();
        assertEquals("Lirik Lagu All rights reserved", footer.toString());
        // The first ForegroundColorSpan must cover exactly the leading words of the footer.
        ForegroundColorSpan red = footer.getSpans(0, footer.length(), ForegroundColorSpan.class)[0];
        assertEquals("Lirik Lagu", footer.subSequence(footer.getSpanStart(red), footer.getSpanEnd(red)).toString());
    }

    @Test
    public void bookmarkSavesChordsAndHidesIcon() throws Exception {
        String link = page();
        isi activity = open("lagu cinta", link);
        View icon = activity.findViewById(R.id.bookmark);
        assertEquals(View.VISIBLE, icon.getVisibility());

        icon.performClick();

        assertEquals("Bookmarked!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, icon.getVisibility());
        Cursor row = new db_bookmark(activity).getReadableDatabase()
                .rawQuery("SELECT ijudul, iisi FROM db_bookmark", null);
        assertTrue(row.moveToFirst());
        // The title is stored exactly as it was passed in, without capitalising.
        assertEquals("lagu cinta", row.getString(0));
        String data = shown(activity.findViewById(R.id.webView1));
        assertTrue(row.getString(1).contains("C#m G Am"));
        // The stored HTML is exactly the text between WRAPPER and the closing tags, so the
        // bookmark holds only the chord block that was shown.
        assertTrue(data.endsWith(WRAPPER + row.getString(1) + "</div></body></html>"));
        assertEquals(1, row.getCount());
        row.close();

        // Opening the same song again must start with the bookmark icon hidden.
        assertEquals(View.GONE, open("lagu cinta", link).findViewById(R.id.bookmark).getVisibility());
    }

    @Test
    public void pageThatCannotBeDownloadedSaysSoAndSavesNothing() throws Exception {
        isi activity = open("lagu", new File(folder.getRoot(), "missing.html").toURI().toString());

        assertFalse(activity.mProgressDialog.isShowing());
        assertEquals("Lagu", ((TextView) activity.findViewById(R.id.judul)).getText().toString());
        assertEquals("Could not load the page", ShadowToast.getTextOfLatestToast());
        assertNull(shown(activity.findViewById(R.id.webView1)));

        // After a failed download, tapping bookmark must leave the icon visible and the table
        // empty.
        activity.findViewById(R.id.bookmark).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bookmark).getVisibility());
        assertEquals(0, BookmarkTest.rows());
    }

    @Test
    public void capitalisingRules() {
        // Underscores become spaces and each word is capitalised, while the double space is kept.
        assertEquals("Lagu Cinta  Abadi", bookmark.kapital("lagu_cinta  abadi"));
        // Only the first letter after each whitespace, tab included, is raised, and other letters
        // are kept: "kU" becomes "KU".
        assertEquals("Lagu Cinta\tAbadi KU", isi.upperCaseAllFirst("lagu cinta\tabadi kU"));
        // An empty string is expected to throw ArrayIndexOutOfBoundsException, so callers must not
        // pass one.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> isi.upperCaseAllFirst(""));
    }
}
