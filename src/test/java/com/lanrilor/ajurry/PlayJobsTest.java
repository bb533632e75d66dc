package com.lanrilor.ajurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import com.lanrilor.ajurry.helper.ModelHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Jobs 8 and 9: playing a sound in PlayService, and the player panel. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest extends AppDriver {
    private MainActivity activity;
    private PlayService service;

    @Before
    public void soundsList() throws Exception {
        for (int id = 1001; id <= 1005; id++)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.forum.example/vb/attachment.php?attachmentid=" + id), new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity = start();
        tap(activity.findViewById(R.id.soundLayout), () -> rows(activity) == 5);
        service = Robolectric.buildService(PlayService.class).create().get();
    }

    /** Taps the view, then hands what it started to PlayService, as the system would. */
    private void tapForService(int position, int id) throws Exception {
        (position < 0 ? activity.findViewById(id) : row(activity, position, id)).performClick();
        Intent intent;
        while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null)
            service.onStartCommand(intent, 0, 1);
        await(() -> true);
    }

    private boolean panelIcon(int drawable) {
        return activity.togglePlayer.getBackground().getConstantState() == activity.getResources().getDrawable(drawable).getConstantState();
    }

    private String firstAction() {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Stop", notification.actions[1].title);
        return notification.actions[0].title.toString();
    }

    @Test
    public void playPausesResumesAndStopsWithThePanelAndTheNotification() throws Exception {
        tapForService(0, R.id.rowAction);
        await(() -> activity.slidingUpPanelLayout.getPanelState() == PanelState.COLLAPSED);
        assertEquals("شرح السنة - الدرس الأول.", text(activity.panelTitle));
        assertTrue(panelIcon(R.drawable.ic_pause_b));
        assertEquals("Pause", firstAction());

        tapForService(-1, R.id.togglePlayer);
        assertTrue(panelIcon(R.drawable.ic_play));
        assertEquals("Play", firstAction());
        tapForService(-1, R.id.togglePlayer);
        assertTrue(panelIcon(R.drawable.ic_pause_b));

        // Back folds an opened panel before it leaves the list.
        activity.slidingUpPanelLayout.setPanelState(PanelState.EXPANDED);
        await(() -> activity.slidingUpPanelLayout.getPanelState() == PanelState.EXPANDED);
        activity.onBackPressed();
        await(() -> activity.slidingUpPanelLayout.getPanelState() == PanelState.COLLAPSED);
        assertEquals(5, rows(activity));

        tapForService(-1, R.id.close);
        await(() -> activity.slidingUpPanelLayout.getPanelState() == PanelState.HIDDEN);
        assertNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(service, shadowOf(service.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void aDestroyedServiceGivesUpAudioFocus() throws Exception {
        tapForService(0, R.id.rowAction);
        service.onDestroy();
        assertEquals(service, shadowOf(service.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void theEndOfTheSoundStopsAndHidesThePanel() throws Exception {
        tapForService(0, R.id.rowAction);
        await(() -> activity.slidingUpPanelLayout.getPanelState() == PanelState.COLLAPSED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        await(() -> activity.slidingUpPanelLayout.getPanelState() == PanelState.HIDDEN);
        assertNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void anotherSoundAfterAPausePlaysWithThePauseIcon() throws Exception {
        tapForService(0, R.id.rowAction);
        tapForService(-1, R.id.togglePlayer);
        assertTrue(panelIcon(R.drawable.ic_play));
        tapForService(1, R.id.rowAction);
        await(() -> text(activity.panelTitle).equals("شرح السنة - الدرس الثاني."));
        assertTrue(panelIcon(R.drawable.ic_pause_b));
        assertEquals("Pause", firstAction());
    }

    @Test
    public void panelFavouriteButtonAndVisitOpenTheThread() throws Exception {
        tapForService(0, R.id.rowAction);
        await(() -> activity.slidingUpPanelLayout.getPanelState() == PanelState.COLLAPSED);
        assertEquals("إضافة للمفضلة", text(activity.favoriteToggle));
        tap(activity.favoriteToggle, () -> true);
        assertEquals("حذف من المفضلة", text(activity.favoriteToggle));
        assertTrue(ModelHelper.isFavorite(PlayService.getCurrentElement(), activity));
        // The row of the playing attachment follows.
        assertEquals("حذف من المفضلة", text(row(activity, 0, R.id.rowFavorite)));

        tap(activity.findViewById(R.id.visit), () -> true);
        Intent visit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals(Uri.parse("http://www.forum.example/vb/showthread.php?t=501"), visit.getData());
    }
}
