/*
 * Streams one audio element at a time with a MediaPlayer inside a started service. While playing
 * or paused, it keeps a notification with play/pause and stop actions. Callers never hold the
 * service. Static methods record the requested element and flags in static fields, then send an
 * Intent whose action onStartCommand dispatches to play, pause or stop. The running service reads
 * those same static fields (currentElement, paused, restartPlay), so each static method sets them
 * before calling startService. Pause, stop, resume and finished preparation post a
 * PanelVisibilityEvent for the activity's panel. Audio focus changes reuse the same pause and stop
 * paths.
 */
package com.lanrilor.ajurry;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lanrilor.ajurry.event.PanelVisibilityEvent;
import com.lanrilor.ajurry.model.BaseModel;

import org.greenrobot.eventbus.EventBus;

public class PlayService extends Service implements AudioManager.OnAudioFocusChangeListener {


    private MediaPlayer player;
    private AudioManager audioManager;
    private WifiManager wifiManager;
    private WifiManager.WifiLock wifiLock;


    private final int NotificationId = 1;

    private static final String ACTION_PLAY = "com.lanrilor.action.PLAY";
    private static final String ACTION_PAUSE = "com.lanrilor.action.PAUSE";
    private static final String ACTION_STOP = "com.lanrilor.action.STOP";
    /**
     * True when the last play request named a different element. It forces play to reload the data
     * source instead of resuming.
     */
    private static boolean restartPlay = false;

    /**
     * Shared by the static callers and the service instance. toggleCurrent reads it to choose
     * between play and pause.
     */
    private static boolean paused = false;
    private static BaseModel currentElement;

    public static void playWith(BaseModel element, Context context) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(ACTION_PLAY);
        // The comparison is by reference. For example, after playWith(a), calling playWith(a)
        // again gives false, while playWith(b) gives true and the new element reloads.
        restartPlay = currentElement == null || currentElement != element;
        // A new element starts playing, so it is no longer paused.
        if (restartPlay) paused = false;
        currentElement = element;
        context.startService(intent);
    }

    public static void pauseCurrent(Context context) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(ACTION_PAUSE);
        context.startService(intent);
    }

    public static void stopCurrent(Context context) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(ACTION_STOP);
        context.startService(intent);
    }

    public static void toggleCurrent(Context context) {
        Intent intent = new Intent(context, PlayService.class);
        // Clearing restartPlay makes ACTION_PLAY resume the paused player instead of reloading the
        // current element.
        intent.setAction(paused ? ACTION_PLAY : ACTION_PAUSE);
        restartPlay = false;
        context.startService(intent);
    }

    public static BaseModel getCurrentElement() {
        return currentElement;
    }

    public PlayService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts this sticky service, and an unknown
        // action is ignored. In both cases nothing plays.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null)
                switch (action) {
                    case ACTION_PLAY:
                        play();
                        break;
                    case ACTION_PAUSE:
                        pause();
                        break;
                    case ACTION_STOP:
                        stop();
                        break;
                }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent is possible above.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Creates the player with three listeners. When preparation finishes, the panel is shown and
     * playback starts. When playback completes or fails, the player is stopped and a hidden event
     * is posted.
     */
    private void initializePlayer() {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                EventBus.getDefault().post(new PanelVisibilityEvent(true, paused, currentElement));
                // Playback starts only here, once the asynchronous preparation started in play has
                // finished.
                player.start();
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
                EventBus.getDefault().post(new PanelVisibilityEvent(false, paused, currentElement));

            }
        });

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                EventBus.getDefault().post(new PanelVisibilityEvent(false, paused, currentElement));
                Log.e("## ERROR PLAYER ##", "what: " + extra);
                // Returning false makes MediaPlayer also call the completion listener, so stop
                // runs again after an error.
                return false;
            }
        });


    }

    /**
     * Takes one of three paths. If paused with a player and no restart requested, it resumes from
     * the same position. Otherwise it creates the player if needed and loads currentElement's link
     * when the player is idle or a restart is requested. If the player is already playing and no
     * restart is requested, nothing happens. For example, playWith(b) while a plays sets
     * restartPlay, so the player resets and loads b.
     */
    private void play() {
        if (paused && player != null && !restartPlay) {
            paused = false;
            player.start();
            startForeground();
            EventBus.getDefault().post(new PanelVisibilityEvent(true, paused, currentElement));
        } else {
            if (player == null)
                initializePlayer();

            if (!player.isPlaying() || restartPlay) {
                try {

                    // reset returns the player to the idle state, where setDataSource is allowed.
                    player.reset();
                    player.setDataSource(getApplicationContext(), Uri.parse(currentElement.getLink()));
                    int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

                    // A denied focus request is only logged, and preparation continues.
                    if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        Log.e("####", "Could not get audio focus");
                    }
                    // prepareAsync returns immediately. start is called later from the prepared
                    // listener.
                    player.prepareAsync();
                    AcquireWifiLock();
                    // The notification appears while the stream is still preparing.
                    startForeground();
                } catch (Exception ex) {
                    Log.e("####", "Unable to start playback: " + ex);
                }
            }
        }
    }

    /**
     * Builds the notification from currentElement and paused, so currentElement must be non-null.
     * It is rebuilt after each state change so the first action matches the current state.
     */
    private void startForeground() {
        NotificationCompat.Builder b = new NotificationCompat.Builder(this);

        b.setContentTitle("صوتيات الآجري")
                .setContentText(currentElement.getTitle())
                .setSmallIcon(R.drawable.ic_app)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_app))
                .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();

        style.bigText(currentElement.getTitle());
        style.setBigContentTitle(currentElement.getTitle());
        style.setSummaryText("صوتيات الآجري");
        b.setStyle(style);

        // Offers the opposite of the current state: while paused, it shows Play and sends
        // ACTION_PLAY; otherwise it shows Pause.
        b.addAction(paused ? R.drawable.ic_play_s : R.drawable.ic_pause, paused ? "Play" : "Pause", getPendingIntent(paused ? ACTION_PLAY : ACTION_PAUSE));
        b.addAction(R.drawable.ic_stop, "Stop", getPendingIntent(ACTION_STOP));

        b.setPriority(Notification.PRIORITY_MAX);

        startForeground(NotificationId, b.build());
    }

    private PendingIntent getPendingIntent(String action) {
        Intent intent = new Intent(this, PlayService.class);
        intent.setAction(action);
        // All actions share request code 0, but the Intents differ by action, so each gets its own
        // PendingIntent.
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * The player stays prepared so play can resume it. The notification is rebuilt to offer Play,
     * then stopForeground(false) leaves foreground state while keeping the notification shown.
     */
    private void pause() {
        if (player != null) {
            if (player.isPlaying())
                player.pause();
            paused = true;
            EventBus.getDefault().post(new PanelVisibilityEvent(true, paused, currentElement));
            startForeground();
            stopForeground(false);
        }
    }

    /**
     * reset keeps the player object for reuse but drops its data source. This is why a later play
     * goes through the reload path.
     */
    private void stop() {
        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.reset();
            paused = false;
            // Focus is given up, so no later focus change reaches the reset player.
            audioManager.abandonAudioFocus(this);
            EventBus.getDefault().post(new PanelVisibilityEvent(false, paused, currentElement));
            // Passing true also removes the notification.
            stopForeground(true);
            ReleaseWifiLock();

        }
    }

    /**
     * Creates the lock lazily on the first acquire after a release, because ReleaseWifiLock
     * discards it.
     */
    private void AcquireWifiLock() {
        if (wifiLock == null) {
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "ajurry_wifi_lock");
        }
        // The lock is reference counted; acquire it only once so a single release frees it
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    private void ReleaseWifiLock() {
        if (wifiLock != null) {
            // The reference is dropped after release, so the next AcquireWifiLock creates a fresh
            // lock.
            wifiLock.release();
            wifiLock = null;
        }
    }


    public void onDestroy() {
        super.onDestroy();
        audioManager.abandonAudioFocus(this);
        if (player != null) {
            // release frees the player's native resources. The null assignment means a later play
            // would create a new player.
            player.release();
            player = null;
        }
    }


    public void onAudioFocusChange(int focusChange) {
        // Gaining focus resumes at full volume and permanent loss stops playback. A transient loss
        // pauses, and a loss that allows ducking lowers the volume to a tenth while playing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                if (player == null)
                    initializePlayer();
                if (!player.isPlaying()) {
                    player.start();
                    paused = false;
                }
                // Full volume is restored here because a ducked loss may have lowered it to 0.1.
                player.setVolume(1.0f, 1.0f);

                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: stop playback
                stop();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time, but we have to stop
                // playback. We don't release the media player because playback
                // is likely to resume
                pause();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                if (player.isPlaying()) player.setVolume(0.1f, 0.1f);
                break;
        }
    }


}
