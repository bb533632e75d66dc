package com.lanrilor.ajurry;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrilor.ajurry.model.BaseModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the job tests share: the backend in stubs/ that the endpoint setting points at, and a way
 * to let the app run on its main looper until what a user waits for shows.
 */
public abstract class AppDriver {
    private static MainActivity current;

    /**
     * Starts stubs/backend on its sample data once for the whole run.
     */
    @BeforeClass
    public static synchronized void startBackend() throws Exception {
        if (System.getProperty("ajurry.endpoint") != null)
            return;
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        final Process backend = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/backend/Backend.java", String.valueOf(port), "stubs/backend/sample.tsv").redirectErrorStream(true).start();
        // The backend prints one line once it listens.
        new BufferedReader(new InputStreamReader(backend.getInputStream())).readLine();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        System.setProperty("ajurry.endpoint", "http://127.0.0.1:" + port + "/backend/api/app/");
    }

    /**
     * Runs the main looper, and draws the screen as each frame would (the player panel slides as
     * it is drawn), until the condition holds, for ten seconds at most.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        View screen = current.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out");
            Thread.sleep(10);
        }
    }

    /**
     * Lets a list's request end in its own test: an answer that came later would be stored in
     * the next test's store.
     */
    @After
    public void finishLoading() throws Exception {
        if (current != null)
            await(() -> current.progressBar.getVisibility() != View.VISIBLE);
        current = null;
    }

    public static MainActivity start() {
        return current = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the view and lets the app run until the condition holds. */
    public static void tap(View view, Callable<Boolean> then) throws Exception {
        view.performClick();
        await(then);
    }

    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    public static RecyclerView list(MainActivity activity) {
        return shown(activity).getView().findViewById(R.id.list);
    }

    /** The rows the shown list has, or -1 while it has none to show. */
    public static int rows(MainActivity activity) {
        RecyclerView list = shown(activity) == null || shown(activity).getView() == null ? null : list(activity);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The view of that id in the row at that position, scrolled to. */
    public static View row(final MainActivity activity, final int position, int id) throws Exception {
        list(activity).scrollToPosition(position);
        await(() -> list(activity).findViewHolderForAdapterPosition(position) != null);
        return list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static BaseModel model(int id, String title, String type, String link) {
        BaseModel model = new BaseModel();
        model.setAjurryID(id);
        model.setTitle(title);
        model.setDescription("منتديات الآجري");
        model.setType(type);
        model.setLink(link);
        model.setThreadLink("http://www.forum.example/vb/showthread.php?t=1");
        return model;
    }
}
