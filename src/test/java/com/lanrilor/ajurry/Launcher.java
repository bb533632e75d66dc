package com.lanrilor.ajurry;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrilor.ajurry.service.LocalDataInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Not a test: the app's start in its host (start.sh runs it, the test run leaves it out).
 * Robolectric creates AjurryApp and MainActivity from the manifest; the launcher prints what the
 * screen shows and saves it as target/screen.png. The taps property (ids, a comma between) taps
 * those views in turn, and id=text types text into that field and presses Enter; tapping a list
 * scrolls it to its end, and back presses Back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppDriver {
    private PlayService service;

    @Test
    public void run() throws Exception {
        // The host's player plays whatever it is given, for a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        LocalDataInterceptor.UseLocalDB = Boolean.getBoolean("ajurry.localdb");
        MainActivity activity = start();
        settle(activity);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty())
                continue;
            String[] parts = tap.split("=", 2);
            View view = activity.findViewById(activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName()));
            if (tap.equals("back")) {
                activity.onBackPressed();
            } else if (view instanceof RecyclerView) {
                // Tapping a list scrolls it to its end, as a user's swipe would.
                RecyclerView list = (RecyclerView) view;
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            } else if (parts.length == 2) {
                ((EditText) view).setText(parts[1]);
                view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            } else {
                view.performClick();
            }
            System.out.println("> " + tap);
            settle(activity);
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    /**
     * Lets the app run for two seconds, as the system would: the services it starts run, and
     * what it asks another app to open is printed.
     */
    private void settle(MainActivity activity) throws Exception {
        final long end = System.currentTimeMillis() + 2000;
        await(() -> {
            Intent intent;
            while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
                if (service == null)
                    service = Robolectric.buildService(PlayService.class).create().get();
                service.onStartCommand(intent, 0, 1);
            }
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("opens: " + intent.getAction() + " " + intent.getData() + " " + intent.getType()
                        + (chosen == null ? "" : " " + chosen.getStringExtra(Intent.EXTRA_TEXT)));
            }
            return System.currentTimeMillis() > end;
        });
    }

    private static void print(View view) {
        // Only what is on the screen: the hidden player panel lies below it.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect()))
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty())
                System.out.println((view.getId() > 0 ? "[" + view.getResources().getResourceEntryName(view.getId()) + "] " : "") + shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
