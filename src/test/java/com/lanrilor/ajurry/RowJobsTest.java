package com.lanrilor.ajurry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;

import com.lanrilor.ajurry.db.LocalData;
import com.lanrilor.ajurry.model.BaseModel;
import com.lanrilor.ajurry.service.Client;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

/** Jobs 7 and 10 to 13: what a row's buttons and the About screen's downloaded row do. */
@RunWith(RobolectricTestRunner.class)
public class RowJobsTest extends AppDriver {
    private static final byte[] FILE = "%PDF-1.4 a reading".getBytes(StandardCharsets.UTF_8);
    private HttpServer files;

    /**
     * FileProvider keeps each authority's roots for the process, while Robolectric gives each
     * test another external storage folder: the roots are read again for each test.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopFiles() {
        Client.ROW_COUNT = 50;
        if (files != null)
            files.stop(0);
    }

    /** Stores a pdf (not among the server's) whose link is served by a local file server, and opens the readings list on it. */
    private MainActivity readingsWithOnePdf() throws Exception {
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/2101.pdf", exchange -> {
            exchange.sendResponseHeaders(200, FILE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(FILE);
            }
        });
        files.start();
        LocalData.SaveModels(Collections.singletonList(model(2101, "رسالة في الاعتقاد.pdf", "pdf", "http://127.0.0.1:" + files.getAddress().getPort() + "/2101.pdf")));
        final MainActivity activity = start();
        // The stored pdf shows first; reaching the end of the list adds the server's readings.
        tap(activity.findViewById(R.id.docsLayout), () -> rows(activity) == 6);
        return activity;
    }

    private static void assertOpensThePdf(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("content://com.lanrilor.ajurry.provider/ajurry/2101.pdf"), intent.getData());
        assertEquals("application/pdf", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void favouriteButtonMarksTheRowAndUnmarkingInTheFavouritesListRemovesIt() throws Exception {
        final MainActivity activity = start();
        tap(activity.findViewById(R.id.soundLayout), () -> rows(activity) == 5);
        tap(row(activity, 1, R.id.rowFavorite), () -> text(row(activity, 1, R.id.rowFavorite)).equals("حذف من المفضلة"));
        activity.onBackPressed();
        await(() -> rows(activity) == -1);
        tap(activity.findViewById(R.id.favLayout), () -> rows(activity) == 1);
        assertEquals("شرح السنة - الدرس الثاني.", text(row(activity, 0, R.id.rowTitle)));
        // Clearing its filter fetches no readings into it.
        Client.ROW_COUNT = 2;
        ((EditText) activity.findViewById(R.id.txtSearch)).setText("");
        await(() -> true);
        await(() -> activity.progressBar.getVisibility() != View.VISIBLE);
        assertEquals(1, rows(activity));
        tap(row(activity, 0, R.id.rowFavorite), () -> rows(activity) == 0);
    }

    @Test
    public void downloadSavesTheFileInTheAjurryFolderAndOffersToOpenIt() throws Exception {
        final MainActivity activity = readingsWithOnePdf();
        BaseModel model = LocalData.getModelByID(2101);
        tap(row(activity, 0, R.id.rowDownload), () -> text(row(activity, 0, R.id.rowDownload)).equals("تم التحميل"));
        assertTrue(model.getDestinationDownload().endsWith("/Ajurry/2101.pdf"));
        assertArrayEquals(FILE, Files.readAllBytes(new File(model.getDestinationDownload()).toPath()));
        tap(activity.findViewById(android.support.design.R.id.snackbar_action), () -> true);
        assertOpensThePdf(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndTheRowStillOffersTheDownload() throws Exception {
        final MainActivity activity = readingsWithOnePdf();
        files.removeContext("/2101.pdf");
        tap(row(activity, 0, R.id.rowDownload), () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("Download Failed")));
        assertFalse(new File(LocalData.getModelByID(2101).getDestinationDownload()).exists());
        assertEquals("تحميل", text(row(activity, 0, R.id.rowDownload)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openingAPdfThatIsNotDownloadedDownloadsAndOpensIt() throws Exception {
        final MainActivity activity = readingsWithOnePdf();
        tap(row(activity, 0, R.id.rowAction), () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertOpensThePdf(shadowOf(activity).getNextStartedActivity());
        assertTrue(new File(LocalData.getModelByID(2101).getDestinationDownload()).exists());
    }

    @Test
    public void aDownloadedPdfOpensInAViewerThroughTheFileProvider() throws Exception {
        final MainActivity activity = readingsWithOnePdf();
        Files.write(new File(LocalData.getModelByID(2101).getDestinationDownload()).toPath(), FILE);
        files.stop(0);
        tap(row(activity, 0, R.id.rowAction), () -> true);
        assertOpensThePdf(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).checkActivities(true);
        tap(row(activity, 0, R.id.rowAction), () -> true);
        assertEquals("No application can handle this request. Please install a viewer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareButtonSendsTheShareText() throws Exception {
        final MainActivity activity = start();
        tap(activity.findViewById(R.id.soundLayout), () -> rows(activity) == 5);
        tap(row(activity, 0, R.id.rowShare), () -> true);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(LocalData.getModelByID(1001).getToShare(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutsDownloadedRowListsTheStoredFilesInTheAjurryFolder() throws Exception {
        BaseModel known = model(1001, "شرح السنة.mp3", "mp3", "http://www.forum.example/vb/attachment.php?attachmentid=1001");
        LocalData.SaveModels(Collections.singletonList(known));
        Files.write(new File(known.getDestinationDownload()).toPath(), FILE);
        // A file that the store does not know, and one that is not named by an id, are left out.
        Files.write(new File(known.getDestinationDownload().replace("1001", "4242")).toPath(), FILE);
        Files.write(new File(known.getDestinationDownload().replace("1001", "notes")).toPath(), FILE);
        final MainActivity activity = start();
        tap(activity.findViewById(R.id.logo), () -> rows(activity) == 4);
        assertEquals("العدد الإجمالي: 1", text(row(activity, 3, R.id.aboutDescription)));
        tap((View) row(activity, 3, R.id.aboutDescription).getParent().getParent(), () -> rows(activity) == 1);
        assertEquals("المرفقات المحمّلة", text(activity.title));
        assertEquals("شرح السنة.", text(row(activity, 0, R.id.rowTitle)));
    }
}
