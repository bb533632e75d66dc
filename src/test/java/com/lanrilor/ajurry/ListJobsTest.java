/*
 * Drives the list screens against the stub backend that AppDriver starts, or against the bundled
 * database when LocalDataInterceptor.UseLocalDB is set. The tests cover storing a first visit's
 * rows in LocalData and serving the second visit from that store, search and filter row counts,
 * and paging at the list's end. They also check that the bundled database's open handles stay
 * fixed across requests. Tests that change static settings put them back in finally.
 */
package com.lanrilor.ajurry;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.lanrilor.ajurry.db.LocalData;
import com.lanrilor.ajurry.service.Client;
import com.lanrilor.ajurry.service.LocalDataInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

/** Jobs 2 to 6 and 16: lists from the backend in stubs/, paged, filtered, or from the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest extends AppDriver {
    @Test
    public void soundsComeFromTheServerAreStoredAndShowFromTheStoreNextTime() throws Exception {
        final MainActivity activity = start();
        tap(activity.findViewById(R.id.soundLayout), () -> rows(activity) == 5);
        assertEquals("صوتيات", text(activity.title));
        assertEquals("شرح السنة - الدرس الأول.", text(row(activity, 0, R.id.rowTitle)));
        assertEquals(5, LocalData.getModels("sound", "").size());

        activity.onBackPressed();
        // rows gives -1 once no list is shown, so this waits for the back press to leave the list
        // before the tile is tapped again.
        await(() -> rows(activity) == -1);
        activity.findViewById(R.id.soundLayout).performClick();
        await(() -> rows(activity) != -1);
        // Straight from the store: no request is waited for.
        assertEquals(5, rows(activity));
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
    }

    @Test
    public void docsTileListsPdfAndDoc() throws Exception {
        final MainActivity activity = start();
        tap(activity.findViewById(R.id.docsLayout), () -> rows(activity) == 5);
        assertEquals("مقروءات", text(activity.title));
        assertEquals(5, LocalData.getModels("doc", "").size());
    }

    @Test
    public void enterInTheHomeSearchBoxShowsTheServersResults() throws Exception {
        final MainActivity activity = start();
        EditText search = activity.findViewById(R.id.search);
        search.setText("شرح");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await(() -> rows(activity) == 3);
        assertEquals("نتائج البحث", text(activity.title));
        // The search string is marked in each title.
        Spanned title = (Spanned) ((TextView) row(activity, 0, R.id.rowTitle)).getText();
        // The marked range runs from 0 to 3, the three characters of the search string that begins
        // the first title.
        assertEquals(0, title.getSpanStart(title.getSpans(0, title.length(), StyleSpan.class)[0]));
        assertEquals(3, title.getSpanEnd(title.getSpans(0, title.length(), StyleSpan.class)[0]));
    }

    /** Points Client at another endpoint: it reads the setting when it makes its instance. */
    private static void endpoint(String url) throws Exception {
        // Clearing the private static instance makes the next request build a new Client, which
        // then reads the property set here.
        Field instance = Client.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        System.setProperty("ajurry.endpoint", url);
    }

    @Test
    public void theEndOfTheListFetchesTheNextPagesUntilNothingIsNew() throws Exception {
        Client.ROW_COUNT = 2;
        String endpoint = System.getProperty("ajurry.endpoint");
        try {
            // The first page is stored; the request for the second fails, and clearing the
            // filter asks for it again.
            LocalData.SaveModels(Arrays.asList(model(2001, "أ.pdf", "pdf", "a"), model(2002, "ب.pdf", "pdf", "b")));
            // Port 1 makes the next page's request fail; binding row 1 starts that request.
            // Waiting for the progress bar to hide lets the failure finish before the backend is
            // restored.
            endpoint("http://127.0.0.1:1/");
            final MainActivity activity = start();
            tap(activity.findViewById(R.id.docsLayout), () -> rows(activity) == 2);
            row(activity, 1, R.id.rowTitle);
            await(() -> activity.progressBar.getVisibility() != View.VISIBLE);
            endpoint(endpoint);
            ((EditText) activity.findViewById(R.id.txtSearch)).setText("");
            // The user scrolls to the end of the list, each time it grows.
            await(() -> {
                // Scrolling to the last row on each pass binds it, and that bind asks for the next
                // page. The loop ends once five rows show and no request is running.
                list(activity).scrollToPosition(rows(activity) - 1);
                return rows(activity) == 5 && activity.progressBar.getVisibility() == View.INVISIBLE;
            });
            assertEquals(5, LocalData.getModels("doc", "").size());
        } finally {
            // Fifty rows a page and the backend's endpoint are put back even when an assertion
            // fails, since both are static and later tests read them.
            Client.ROW_COUNT = 50;
            endpoint(endpoint);
        }
    }

    @Test
    public void typingInTheListsSearchBoxNarrowsTheRowsAndClearingRestoresThem() throws Exception {
        final MainActivity activity = start();
        tap(activity.findViewById(R.id.soundLayout), () -> rows(activity) == 5);
        EditText filter = activity.findViewById(R.id.txtSearch);
        filter.setText("الأربعون");
        // The filter leaves two of the five sound rows, and clearing the field brings all five
        // back.
        await(() -> rows(activity) == 2);
        filter.setText("");
        await(() -> rows(activity) == 5);
    }

    @Test
    public void withTheLocalDatabaseSearchSoundsAndDocsComeFromTheBundledAttachments() throws Exception {
        // The switch is static, so it is set before the activity starts and reset in finally,
        // which keeps the other tests on the backend.
        LocalDataInterceptor.UseLocalDB = true;
        try {
            final MainActivity activity = start();
            EditText search = activity.findViewById(R.id.search);
            search.setText("الشريعة");
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            await(() -> rows(activity) == 1);
            assertEquals("فوائد من كتاب الشريعة.", text(row(activity, 0, R.id.rowTitle)));
            // Handles are counted after the first request has opened the database, so the later
            // sound and docs requests are compared with a store that is already open.
            long handles = databaseHandles();
            activity.onBackPressed();
            await(() -> rows(activity) == -1);
            tap(activity.findViewById(R.id.soundLayout), () -> rows(activity) == 3);
            assertEquals("شرح السنة - الدرس الأول.", text(row(activity, 0, R.id.rowTitle)));
            activity.onBackPressed();
            await(() -> rows(activity) == -1);
            tap(activity.findViewById(R.id.docsLayout), () -> rows(activity) == 3);
            // Each request reads through the same handles.
            assertEquals(handles, databaseHandles());
        } finally {
            LocalDataInterceptor.UseLocalDB = false;
        }
    }

    /** The handles that this process holds open on the bundled database's file. */
    private static long databaseHandles() throws Exception {
        // Reads the process's descriptor directory under /proc and resolves each entry to the file
        // it points at, so the count only works where /proc exists, as on Linux.
        long handles = 0;
        for (File fd : new File("/proc/self/fd").listFiles())
            handles += fd.getCanonicalPath().endsWith("AjurryDataBase.db") ? 1 : 0;
        return handles;
    }
}
