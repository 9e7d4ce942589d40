/*
 * Implements the music and audio actions that scripts call, each exposed as an (Event, JSObject)
 * entry that unpacks the input parameters and forwards to a typed overload. Sound comes by three
 * routes. Media key presses go through AudioManager to whichever app owns playback. A static
 * MediaPlayer, shared by every instance, plays paths, URLs, ringtones and the bundled tone.
 * Intents and deeplinks aimed at a music app are also used, after which some paths follow that
 * app's media session until the track ends. Record playback first asks a REST service for a URL
 * and then plays it through the shared player. PLAYER_LOCK must be held around any use or
 * replacement of mediaPlayer, which is left null after each blocking playback and recreated on
 * demand; ACTION_LOCK spaces out key-press actions, and RING_LOCK covers launching a deeplink and
 * finding its session.
 */
package com.huawei.wisefunction.action;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fgc.service.ErrorLogger;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.secure.android.common.util.UrlUtil;
import com.huawei.wisefunction.action.bean.ActionMsg;
import com.huawei.wisefunction.action.bean.MediaInfo;
import com.huawei.wisefunction.action.service.ScenarioService;
import com.huawei.wisefunction.action.util.AudioFocusController;
import com.huawei.wisefunction.action.util.DeeplinkInvoker;
import com.huawei.wisefunction.action.util.DeviceInfoUtil;
import com.huawei.wisefunction.action.util.InputParameterParser;
import com.huawei.wisefunction.action.util.MediaSessionHelper;
import com.huawei.wisefunction.action.util.TaskUtil;
import com.huawei.wisefunction.action.util.runnable.AlarmJobRunnable;
import com.huawei.wisefunction.action.util.runnable.MediaMonitorRunnable;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.engine.R;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.framework.invoker.CloudActionInvoker;
import com.huawei.wisefunction.network.NetworkManager;
import com.huawei.wisefunction.receiver.JobAlarmService;
import com.huawei.wisefunction.util.ApiParamValidator;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.KeyguardUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.NetworkUtil;
import com.huawei.wisefunction.util.PowerUtil;
import com.huawei.wisefunction.util.ResourceManager;
import com.huawei.wisefunction.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import androidx.core.content.FileProvider;
import unnamed.TwoStringConcat;
import unnamed.VarargConcat;

/**
 * Most actions come in pairs: an overload taking (Event, JSObject) that reads the script's input,
 * and a typed overload whose parameters carry ParametersMatch keys naming the input field they
 * correspond to.
 */
public class Music extends AbstractAction {
    /**
     * Sentinel for playMedia's local result code and the success return of playMediaOnline; any
     * other value makes playMedia throw once the player is released.
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * Returned by playMediaOnline when preparing or waiting fails with an IOException or an
     * interrupt.
     */
    public static final int ERROR_PLAY_FAILED = -6;

    /**
     * playMusicByApp compares a queried deeplink against this prefix to decide whether the current
     * session must be stopped before the link is invoked.
     */
    public static final String HW_MEDIA_SCHEME = "hwmediacenter://";

    /**
     * Step used both as the poll interval in stopMusic and as the pause after each dispatched
     * media key, so every key action blocks the caller for about a second.
     */
    public static final int ONE_SECOND_MS = 1000;

    /**
     * Upper bound on how long playMedia waits for completion: 60 * 1000 = 60000 ms, also used when
     * the player reports no duration.
     */
    public static final long MAX_WAIT_MS = 60 * 1000L;

    /**
     * Shared five-second budget: total polling time in stopMusic, HTTP read timeout in
     * playRecordUrl, the wait for the earphone tone, and the timeout handed to invokeDeeplink.
     */
    public static final int FIVE_SECOND_TIMEOUT_MS = 5 * 1000;

    /**
     * Connect timeout applied to the rebuilt REST client in playRecordUrl, alongside the read
     * timeout.
     */
    public static final int CONNECT_TIMEOUT_MS = 5 * 1000;

    /**
     * A recordId equal to this string plays the bundled earphone tone locally instead of
     * requesting a URL from the scenario service.
     */
    public static final String LOCAL_EARPHONE_TONE_ID = "10000";

    /**
     * Fallback target for playMusic's intent when HW_MUSIC_PACKAGE is not installed; its name also
     * prefixes the FileProvider authority in that case.
     */
    public static final String MEDIA_CENTER_PACKAGE = "com.android.mediacenter";

    /**
     * First choice for playMusic's intent and the package whose manifest metadata
     * getHwMusicAutoStop reads.
     */
    public static final String HW_MUSIC_PACKAGE = "com.huawei.music";

    /**
     * Deeplink template with a single %s slot inside contentInfo=[...]; a music id "123" becomes
     * contentInfo=[123].
     */
    public static final String PLAY_HW_MUSIC_URL_FORMAT = "hwmediacenter://com.android.mediacenter/playMusicEx?contentType=1&contentInfo=[%s]&mode=0&offsetTime=0&showPlayer=0&position=0&pver=121103000&portal=ut&from=com.huawei.hivoice&needback=0";

    /**
     * Pause, in milliseconds, given to JobAlarmService.waitForTimeout after stopping a session or
     * launching the timeOut variant of a deeplink.
     */
    public static final int JOB_WAIT_MS = 2000;

    /**
     * validateMusicFile rejects any path string longer than this many characters before touching
     * the file system.
     */
    public static final int MAX_PATH_LENGTH = 4096;

    /**
     * Size cap checked by validateMusicFile: 50 * 1024 * 1024 = 52428800 bytes; a file of exactly
     * that size is accepted.
     */
    public static final int MAX_MUSIC_FILE_SIZE = 50 * 1024 * 1024;

    /**
     * Serializes the key-press actions (next, previous, pause, default play); each holds the lock
     * through its one-second sleep, so overlapping calls run one after another.
     */
    public static final Object ACTION_LOCK = new Object();

    /**
     * Held while a deeplink is launched and its media session located, then released before the
     * long wait for the track to end.
     */
    public static final Object RING_LOCK = new Object();

    /**
     * Guards every read, start, release and reassignment of mediaPlayer; playback methods keep it
     * for the whole blocking wait, so a second playback waits for the first to finish.
     */
    public static final Object PLAYER_LOCK = new Object();

    /**
     * Static, so all Music instances share one player. Blocking playbacks leave it null in their
     * finally blocks and stopPlayMusic leaves a fresh idle player, so each user checks for null
     * and recreates it.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Single JSON object reused by getMusicState; each call overwrites "playing" and, while
     * playing, position and duration.
     */
    public static JSONObject musicState = new JSONObject();

    /**
     * Lower-case extensions accepted by validateMusicFile, matched against the text after the last
     * dot of the path.
     */
    public static final HashSet<String> ALLOWED_EXTENSIONS = new HashSet<>();

    static {
        ALLOWED_EXTENSIONS.add("mp3");
        ALLOWED_EXTENSIONS.add("wma");
        ALLOWED_EXTENSIONS.add("rm");
        ALLOWED_EXTENSIONS.add("wav");
        ALLOWED_EXTENSIONS.add("mid");
        ALLOWED_EXTENSIONS.add("ape");
        ALLOWED_EXTENSIONS.add("flac");
    }

    /**
     * Only the sign of value counts: a negative value lowers the music stream by one step if it is
     * above zero, a positive value raises it one step if below the maximum, and zero is only
     * logged. For example, -5 lowers the volume by a single step, not five.
     */
    public void adjustVolume(int value) {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "Context is null!");
            return;
        }

        Object audioManagerObj = context.getSystemService(Context.AUDIO_SERVICE);
        // The instanceof test also fails for a null service, so a missing AudioManager returns
        // quietly.
        if (!(audioManagerObj instanceof AudioManager)) {
            return;
        }

        AudioManager audioManager = (AudioManager) audioManagerObj;
        if (value < 0) {
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }
        } else if (value > 0) {
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            }
        } else {
            Logger.warn("FGC_Action", "not support");
        }
    }

    /**
     * Holding ACTION_LOCK across skipToNextTrack, which sleeps a second after the key press, keeps
     * rapid repeated calls from sending interleaved key events.
     */
    public void playNextMusic(final Event event, final JSObject param) {
        synchronized (ACTION_LOCK) {
            // skip to next track
            skipToNextTrack();
        }
    }

    /**
     * Same locking as playNextMusic, sending the previous-track key instead.
     */
    public void playPreviousMusic(final Event event, final JSObject param) {
        synchronized (ACTION_LOCK) {
            // skip to previous track
            skipToPreviousTrack();
        }
    }

    /**
     * pause play music
     */
    public void pauseMusic(final Event event, final JSObject param) {
        // Runs under ACTION_LOCK so the pause key and its one-second sleep do not interleave with
        // next, previous or default play.
        synchronized (ACTION_LOCK) {
            // pause current playing music
            pauseWithAudioManager();
        }
    }

    /**
     * stop play music
     */
    public void stopMusic(final Event event, final JSObject param) {
        // Unlike the key-press actions, neither stop variant takes ACTION_LOCK.
        stopMusic();
    }

    /**
     * stop play music
     */
    public void stopMusic() {
        // Repeats a STOP key press every second until the audio system reports no active music, for
        // at most FIVE_SECOND_TIMEOUT_MS, so an app that ignores the key cannot hold the action. An
        // interrupt ends the wait and keeps the thread's interrupt status.
        Logger.info("FGC_Action", "stop music player with audio manager");
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "stop music player with audio manager error, context null");
            return;
        }

        Object audioManagerObj = context.getSystemService(Context.AUDIO_SERVICE);
        if (!(audioManagerObj instanceof AudioManager)) {
            Logger.error("FGC_Action", "stop music player with audio manager error, AudioManager error");
            return;
        }
        AudioManager audioManager = (AudioManager) audioManagerObj;
        // With a 5000 ms budget and 1000 ms steps, waited takes 0, 1000, 2000, 3000 and 4000, so
        // at most five STOP presses are sent; the loop ends early as soon as isMusicActive turns
        // false.
        for (int waited = 0; waited < FIVE_SECOND_TIMEOUT_MS && audioManager.isMusicActive(); waited += ONE_SECOND_MS) {
            // A DOWN event followed by an UP event makes one complete key press for the receiving
            // session.
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP));
            try {
                Thread.sleep(ONE_SECOND_MS);
            } catch (InterruptedException e) {
                Logger.error("FGC_Action", "InterruptedException");
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * stop the music Player
     */
    public void stopPlayMusic(final Event event, final JSObject param) {
        stopPlayMusic();
    }

    /**
     * stop play music
     */
    public void stopPlayMusic() {
        // Only this app's own player is affected inside the lock; other apps' audio is handled
        // afterwards by the pause key.
        synchronized (PLAYER_LOCK) {
            // release the current player and replace it with a fresh one
            if (mediaPlayer != null) {
                // stop is only legal while playing or paused, so it is skipped otherwise; reset
                // and release work from any state.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            // After this line mediaPlayer is never null, and the new instance is idle, ready for
            // setDataSource.
            mediaPlayer = new MediaPlayer();
        }
        // Done outside PLAYER_LOCK; if any app is still playing music, a pause key is sent, which
        // adds a further one-second sleep.
        AudioManager audioManager = getAudioManager();
        if (audioManager != null && audioManager.isMusicActive()) {
            pauseWithAudioManager();
        }
    }

    /**
     * play or pause music
     */
    public void playOrPause(final Event event, final JSObject param) {
        playOrPause();
    }

    /**
     * play or pause music
     */
    public void playOrPause() {
        // Toggles by asking the audio system, not any specific session: PAUSE when any music is
        // active, PLAY otherwise. Unlike pauseWithAudioManager, no sleep follows the key press.
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "Context is null!");
            return;
        }

        Object audioManagerObj = context.getSystemService(Context.AUDIO_SERVICE);
        if (!(audioManagerObj instanceof AudioManager)) {
            return;
        }

        AudioManager audioManager = (AudioManager) audioManagerObj;
        if (audioManager.isMusicActive()) {
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));
        } else {
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY));
        }
    }

    /**
     * play music
     */
    public void playMusic(final Event event, final JSObject param) {
        JSONObject inputParameter = InputParameterParser.parseInputObject(param);

        // A missing "path" key is only logged; the action returns normally without playing
        // anything.
        if (inputParameter.containsKey("path")) {
            playMusic(inputParameter.getString("path"));
        } else {
            Logger.error("FGC_Action", "parameters error, lack of time parameter!");
        }
    }

    /**
     * play music default music player
     */
    public void playMusicDefault(final Event event, final JSObject param) {
        synchronized (ACTION_LOCK) {
            // The one-second sleep inside playMusicDefault happens while ACTION_LOCK is held.
            playMusicDefault();
        }
    }

    /**
     * play music with default music player
     */
    public void playMusicDefault() {
        Logger.info("FGC_Action", "play music with default music player");
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "play music with default music player error, context null");
            return;
        }

        Object audioManagerObj = context.getSystemService(Context.AUDIO_SERVICE);
        if (!(audioManagerObj instanceof AudioManager)) {
            Logger.error("FGC_Action", "play music with default music player error, AudioManager error");
            return;
        }

        AudioManager audioManager = (AudioManager) audioManagerObj;
        // PLAY is sent without checking current state, to whichever app receives media buttons.
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY));
        // Blocks a second after the key press, so the method returns no sooner than a second
        // later.
        AndroidUtil.sleep(ONE_SECOND_MS);
    }

    /**
     * get media playing state
     *
     * @return String
     */
    public String getMediaState(final Event event, final JSObject param) {
        return getMediaState();
    }

    /**
     * get media playing state
     *
     * @return String
     */
    public String getMediaState() {
        // Every early return yields the empty object "{}"; later failures return whatever fields
        // were already filled.
        JSONObject mediaState = new JSONObject();

        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "illegal context");
            return mediaState.toString();
        }

        Object mediaSessionManagerObj = context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        if (!(mediaSessionManagerObj instanceof MediaSessionManager)) {
            Logger.error("FGC_Action", "illegal service");
            return mediaState.toString();
        }

        MediaSessionManager mediaSessionManager = (MediaSessionManager) mediaSessionManagerObj;
        // The first controller of the returned list is treated as the current session; an empty
        // list means no session is active.
        List<MediaController> controllers = mediaSessionManager.getActiveSessions(null);
        if (controllers.isEmpty()) {
            Logger.error("FGC_Action", "controllers is empty");
            return mediaState.toString();
        }

        MediaController currentController = controllers.get(0);
        PlaybackState playbackState = currentController.getPlaybackState();
        if (playbackState == null) {
            Logger.error("FGC_Action", "illegal playbackState");
            return mediaState.toString();
        }

        // States other than stopped, paused and playing, such as buffering, leave "status" absent
        // while "position" is still written.
        switch (playbackState.getState()) {
            case PlaybackState.STATE_STOPPED:
                mediaState.put("status", "stop");
                break;
            case PlaybackState.STATE_PAUSED:
                mediaState.put("status", "pause");
                break;
            case PlaybackState.STATE_PLAYING:
                mediaState.put("status", "playing");
                break;
            default:
                break;
        }
        mediaState.put("position", playbackState.getPosition());

        // Without metadata the result stops at status and position, e.g.
        // {"status":"pause","position":1200}.
        MediaMetadata mediaMetadata = currentController.getMetadata();
        if (mediaMetadata == null) {
            Logger.error("FGC_Action", "illegal metadata");
            return mediaState.toString();
        }
        mediaState.put("title", mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        mediaState.put("artist", mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
        mediaState.put("album", mediaMetadata.getString(MediaMetadata.METADATA_KEY_ALBUM));
        // Duration comes from the session metadata in milliseconds, as MediaMetadata defines it.
        mediaState.put("duration", mediaMetadata.getLong(MediaMetadata.METADATA_KEY_DURATION));
        mediaState.put("mediaId", mediaMetadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID));

        return mediaState.toString();
    }

    public String getMusicState() {
        // "playing" is written as false first, and position and duration are written only when
        // this app's own player is playing; sessions of other apps are never consulted here.
        synchronized (PLAYER_LOCK) {
            musicState.put("playing", false);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                musicState.put("playing", true);
                musicState.put("position", mediaPlayer.getCurrentPosition());
                musicState.put("duration", mediaPlayer.getDuration());
            }
        }
        return musicState.toString();
    }

    public String getMusicState(final Event event, final JSObject param) {
        return getMusicState();
    }

    /**
     * setVolume
     *
     * @param param param
     */
    public void setVolume(final Event event, final JSObject param) {
        JSONObject inputParameter = InputParameterParser.parseInputObject(param);

        if (inputParameter.containsKey("target")) {
            // The value under "target" is passed unchanged to the typed overload.
            int targetVolume = inputParameter.getInteger("target");
            setVolume(targetVolume);
        } else {
            Logger.warn("FGC_Action", "setVolume inputParameter error!");
        }
    }

    public void setVolume(@ActionMsg.ParametersMatch(key = "target") int target) {
        // Delegates to AndroidUtil.setVolumePercent for the music stream with the volume UI shown.
        AndroidUtil.setVolumePercent(AudioManager.STREAM_MUSIC, target, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Maps a focus type name to its AudioManager constant, ignoring case by upper-casing in the
     * ROOT locale. Blank, unknown or plain "AUDIOFOCUS_GAIN" names return defaultType; for example
     * "audiofocus_gain_transient_may_duck" yields AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK.
     */
    public static int parseAudioFocusType(String audioFocusTypeStr, int defaultType) {
        if (StringUtils.isBlank(audioFocusTypeStr)) {
            return defaultType;
        }
        switch (audioFocusTypeStr.toUpperCase(Locale.ROOT)) {
            case "AUDIOFOCUS_GAIN_TRANSIENT":
                return AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
            case "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE":
                return AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
            case "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK":
                return AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
            default:
                return defaultType;
        }
    }

    public void playMedia(final Event event, final JSObject param) {
        JSObject inputParam = AbstractAction.getInputParams(param);
        String mediaPath = inputParam.getString("path");
        // A missing audioFocusType reads as null, which parseAudioFocusType turns into
        // AUDIOFOCUS_GAIN_TRANSIENT.
        String audioFocusTypeStr = inputParam.getString("audioFocusType", null);

        boolean enableCache = inputParam.getBoolean("enableCache", false);
        int audioFocusType = parseAudioFocusType(audioFocusTypeStr, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        Object streamTypeObj = inputParam.get("streamType");
        // Only an Integer value is honoured; a missing key or any other type falls back to
        // STREAM_MUSIC.
        int streamType = streamTypeObj instanceof Integer ? (int) streamTypeObj : AudioManager.STREAM_MUSIC;

        // With enableCache true the path may be swapped for a local copy before playback, so the
        // network check in the typed overload then sees a file path.
        playMedia(resolveCachedPath(mediaPath, enableCache), audioFocusType, streamType);
    }

    public void playMedia(@ActionMsg.ParametersMatch(key = "path") String mediaPath) {
        // Convenience overload used by playRecordUrl: transient focus on the music stream.
        playMedia(mediaPath, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, AudioManager.STREAM_MUSIC);
    }

    public void playMedia(@ActionMsg.ParametersMatch(key = "path") String mediaPath, int audioFocusType, int streamType) {
        // Any path beginning with "http", which includes "https", is refused with -201 when the
        // network is unavailable; other paths skip the network check and go on to the size check
        // (-100).
        if ((mediaPath.startsWith("http") || mediaPath.startsWith("https")) && NetworkUtil.isNetworkUnavailable()) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "net system unusable",
                    -201, "net system unusable");
        } else if (!ApiParamValidator.isWithinSizeLimit(mediaPath)) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "playMedia path not illegal",
                    -100, "playMedia path not illegal");
        }
        // retCode stays RESULT_SUCCESS unless a catch below sets it; the throw comes only after
        // the finally block has released the player and focus.
        int retCode = RESULT_SUCCESS;
        String errMsg = "";

        // the player is shared, so playback is serialized on its lock
        synchronized (PLAYER_LOCK) {
            AudioFocusController audioFocusController = null;
            try {
                // Counted down once by either the completion or the error listener, ending the
                // wait early.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // When the screen is locked, applyNetworkForSelf is called before the data source
                // is set.
                if (KeyguardUtil.isScreenLocked()) {
                    PowerUtil.getInstance().applyNetworkForSelf();
                }
                Context context = AndroidUtil.getApplication();
                try {
                    // A failure on the retry is not caught here; it propagates to the outer
                    // IOException handler and becomes code -260.
                    mediaPlayer.setDataSource(context, Uri.parse(mediaPath));
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    Logger.warn("FGC_Action", "mp prepare failed, retry");
                    // a failed prepare leaves the player in its error state: back to idle, then
                    // retry once with the same data source
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(context, Uri.parse(mediaPath));
                    mediaPlayer.prepare();
                }
                // request audio focus before starting playback
                audioFocusController = new AudioFocusController(
                        new AudioFocusController.StopOnTransientLossListener(mediaPlayer), audioFocusType, streamType);
                // Focus is requested only after a successful prepare; if it is not granted, -436
                // is thrown and the finally block still releases the controller and the player.
                audioFocusController.init(AndroidUtil.getApplication());
                if (audioFocusController.getState() != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    Logger.error("FGC_Action", "request AudioFocus for media not granted, do not play, focusGain = " + audioFocusType);
                    throw new FgcActionException(-436, "request AudioFocus for car not granted, do not play");
                }
                Logger.info("FGC_Action", "request AudioFocus for media granted, focusGain = " + audioFocusType);
                mediaPlayer.start();
                // Returning true from the error listener marks the error handled, so the
                // completion listener does not also fire for it.
                mediaPlayer.setOnErrorListener((MediaPlayer mediaPlayer, int what, int extra) -> {
                    Logger.error("FGC_Action", "what#" + what);
                    countDownLatch.countDown();
                    return true;
                });
                mediaPlayer.setOnCompletionListener((MediaPlayer player) -> countDownLatch.countDown());
                // Bounds the wait: a 200000 ms track waits at most 60000 ms, a 3500 ms clip waits
                // 3500 ms, and an unknown duration (-1) waits 60000 ms.
                long playDuration = mediaPlayer.getDuration();
                if (playDuration < 0 || playDuration > MAX_WAIT_MS) {
                    playDuration = MAX_WAIT_MS;
                }
                // A timeout makes await return false without throwing, so reaching the cap still
                // counts as success and playback is then cut off in the finally block.
                countDownLatch.await(playDuration, TimeUnit.MILLISECONDS);
            } catch (IOException e) {
                Logger.error("FGC_Action", "mp IOException");
                errMsg = "media player IOException";
                retCode = -260;
            } catch (IllegalStateException e) {
                Logger.error("FGC_Action", "IllegalStateException");
                errMsg = "media player IllegalStateException";
                retCode = -261;
            } catch (InterruptedException e) {
                Logger.error("FGC_Action", "countDownLatch#InterruptedException");
                errMsg = "excute canceled";
                retCode = -50;
            } finally {
                if (audioFocusController != null) {
                    audioFocusController.release();
                }
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
            if (retCode != RESULT_SUCCESS) {
                throw new FgcActionException(retCode, errMsg);
            }
        }
    }

    /**
     * play media
     *
     * @param mediaPath String
     * @return int
     */
    public int playMediaOnline(@ActionMsg.ParametersMatch(key = "path") String mediaPath) {
        // The URL is checked before PLAYER_LOCK is taken, so an invalid URL throws without
        // disturbing current playback.
        if (!UrlUtil.isValidUrl(mediaPath)) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action", "playMediaOnline input url is not valid",
                    "playMediaOnline illegal input url not valid");
        }
        synchronized (PLAYER_LOCK) {
            // An existing player is stopped if playing and reset to idle, the state setDataSource
            // requires.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            }

            CountDownLatch countDownLatch = new CountDownLatch(1);
            try {
                mediaPlayer.setDataSource(mediaPath);
                // Both listeners are attached before prepare, so an error or completion at any
                // later point releases the latch.
                mediaPlayer.setOnErrorListener((MediaPlayer mediaPlayer, int what, int extra) -> {
                    Logger.error("FGC_Action", "what#" + what);
                    countDownLatch.countDown();
                    return true;
                });
                mediaPlayer.setOnCompletionListener((MediaPlayer player) -> countDownLatch.countDown());
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Waits with no time limit, holding PLAYER_LOCK until the stream completes, errors
                // or the thread is interrupted.
                countDownLatch.await();
                // The finally block still runs after this return, so the player is released and
                // nulled on success as well.
                return RESULT_SUCCESS;
            } catch (IOException e) {
                Logger.error("FGC_Action", "IOException");
            } catch (InterruptedException excep) {
                Logger.error("FGC_Action", "InterruptedException");
            } finally {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
            // Reached only after an IOException or an interrupt.
            return ERROR_PLAY_FAILED;
        }
    }

    /**
     * play record
     */
    public void playRecord(final Event event, final JSObject param) throws FgcActionException {
        JSONObject inputParameter = InputParameterParser.parseInputObject(param);

        // Only the nested "commandParams" object is passed on; its absence throws an args
        // exception instead of logging.
        if (inputParameter.containsKey("commandParams")) {
            playRecord(inputParameter.getJSONObject("commandParams"));
        } else {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action", "parameters error, lack of commandParams parameter!",
                    "illegal input parameter");
        }
    }

    public void playRecord(@ActionMsg.ParametersMatch(key = "commandParams") JSONObject jsonObject) throws FgcActionException {
        // A missing key and an empty value are rejected separately: the first through
        // ArgsExceptionFactory, the second with code -401.
        if (!jsonObject.containsKey("recordId")) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action", "parameters error, lack of recordId parameter!",
                    "illegal record id");
        }

        String recordId = jsonObject.getString("recordId");
        if (TextUtils.isEmpty(recordId)) {
            Logger.error("FGC_Action", "recordId is empty");
            throw new FgcActionArgsException(-401, "illegal record id");
        }

        // 判定是否为本地earphonetone id "10000"
        if (recordId.equals(LOCAL_EARPHONE_TONE_ID)) {
            Logger.info("FGC_Action", "play local earphone tone");
            playLocalEarphoneTone();
        } else {
            playRecordUrl(recordId);
        }
    }

    /**
     * Resolves a record id into a playable URL and plays it. The scenario id from getScenarioId is
     * required; the REST client is rebuilt with five-second timeouts; the service is queried with
     * both ids; and each failure step has its own code: -262 request error, -263 no response, -264
     * non-200, -265 empty body, -266 unparsable JSON, -267 missing "url". A body like
     * {"url":"..."} then goes to playMedia with default focus and stream.
     */
    public final void playRecordUrl(String recordId) {
        String temperament = getScenarioId();
        if (TextUtils.isEmpty(temperament)) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action", "illegal scenario id",
                    "illegal scenario id");
        }
        RestClient client = NetworkManager.getNetworkKitManager().getRestClient();
        if (client == null) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action", "illegal client",
                    "illegal client");
        }

        Response<String> response;
        try {
            // Only the local variable is rebound to the rebuilt client with the 5000 ms read and
            // connect timeouts.
            client = client.newBuilder().httpClient(client.getHttpClient().newBuilder()
                    .readTimeout(FIVE_SECOND_TIMEOUT_MS).connectTimeout(CONNECT_TIMEOUT_MS).build()).build();
            ScenarioService scenarioService = client.create(ScenarioService.class);
            response = scenarioService.getAppResourceUrl(temperament, recordId).execute();
        } catch (IOException | IllegalArgumentException exception) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "get record url fail",
                    -262, "fail to get record url");
        }

        if (response == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "illegal response",
                    -263, "fail to get record url");
        } else if (response.getCode() != HttpURLConnection.HTTP_OK) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "not success",
                    -264, "fail to get record url");
        }
        String content = response.getBody();
        if (TextUtils.isEmpty(content)) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "illegal body",
                    -265, "fail to get record url");
        }
        JSONObject contentObj;
        try {
            contentObj = JSON.parseObject(content);
        } catch (JSONException exception) {
            // Parse failures throw directly with -266 rather than through ActionExceptionFactory.
            throw new FgcActionException(-266, "fail to parse body");
        }

        String url = contentObj.getString("url");
        if (TextUtils.isEmpty(url)) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "illegal URL",
                    -267, "fail to get record url");
        }

        playMedia(url);
    }

    /**
     * play local music
     */
    public void playMusic(@ActionMsg.ParametersMatch(key = "path") String musicPath) {
        // Hands a local file to a music app instead of playing it here: own playback is stopped
        // first, the target package is chosen, the path is validated, a content URI is made
        // through FileProvider, and an ACTION_VIEW intent is started. Context, URI and activity
        // failures are only logged.
        stopPlayMusic();
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "illegal context");
            return;
        }
        String musicPkgName = HW_MUSIC_PACKAGE;
        try {
            // getPackageInfo throws NameNotFoundException when HW_MUSIC_PACKAGE is not installed;
            // that case, or any runtime error, switches the target to MEDIA_CENTER_PACKAGE.
            context.getPackageManager().getPackageInfo(HW_MUSIC_PACKAGE, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Logger.warn("FGC_Action", "use com.android.mediacenter");
            musicPkgName = MEDIA_CENTER_PACKAGE;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri;
        try {
            intent.setPackage(musicPkgName);
            File validatedMusicFile = validateMusicFile(musicPath);
            // The authority is built from the chosen package, e.g. MEDIA_CENTER_PACKAGE +
            // ".fileProvider"; getUriForFile throws IllegalArgumentException when no provider or
            // configured root matches the file.
            uri = FileProvider.getUriForFile(context, musicPkgName + ".fileProvider", validatedMusicFile);
            intent.setDataAndType(uri, "audio/*");
        } catch (IllegalArgumentException e) {
            Logger.error("FGC_Action", "grt uri for file IllegalArgumentException");
            return;
        } catch (IOException e) {
            Logger.error("FGC_Action", "grt uri for file IOException");
            return;
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("FGC_Action", "ActivityNotFoundException");
        }
    }

    /**
     * Checks run in order: length, extension, then size of the canonical file. The extension is
     * the last piece of a split on dots, matched case-sensitively: "/a.b/song.mp3" passes with
     * "mp3", "song.MP3" fails, and a path without any dot is compared as a whole. A path of only
     * dots such as "..." splits to an empty array and gets the "empty" message.
     */
    public final File validateMusicFile(String musicPath) throws IOException {
        if (musicPath.length() > MAX_PATH_LENGTH) {
            throw new FgcActionException(-400, "music path exceeds the length.");
        }
        String[] pathSegments = musicPath.split("\\.");
        if (pathSegments.length == 0) {
            throw new FgcActionException(-400, "music path is empty.");
        }
        if (!ALLOWED_EXTENSIONS.contains(pathSegments[pathSegments.length - 1])) {
            throw new FgcActionException(-400, "music path is illegal.");
        }
        File file = new File(musicPath);
        // getCanonicalFile resolves "." and ".." segments and symbolic links, so the size check
        // and the returned file refer to the resolved location.
        file = file.getCanonicalFile();
        // File.length() returns 0 for a file that does not exist, so this step only enforces the
        // size cap.
        if (file.length() > MAX_MUSIC_FILE_SIZE) {
            throw new FgcActionException(-400, "music file exceeds the size.");
        }
        return file;
    }

    /**
     * Returns the response body for HTTP 200 and the empty string for an empty id, a missing
     * client, a non-200 code or an I/O failure. Unlike playRecordUrl, the shared client is used
     * without overriding its timeouts.
     */
    public String getTemperamentContent(@ActionMsg.ParametersMatch(key = "temperamentId") String id) {
        if (TextUtils.isEmpty(id)) {
            Logger.error("FGC_Action", "invalid temperament id!");
            return "";
        }
        RestClient client = NetworkManager.getNetworkKitManager().getRestClient();
        if (client == null) {
            Logger.error("FGC_Action", "rest client is null");
            return "";
        }
        try {
            ScenarioService scenarioService = client.create(ScenarioService.class);
            Response<String> response = scenarioService.getTemperamentContent(id).execute();
            if (response.getCode() == HttpURLConnection.HTTP_OK) {
                return response.getBody();
            }
            Logger.error("FGC_Action", "get temperament with code: " + response.getCode());
        } catch (IOException e) {
            Logger.error("FGC_Action", "get temperament fail");
        }
        return "";
    }

    public void playSystemRingTone(final Event event, final JSObject param) throws FgcActionException {
        // Both the event and the action parameter are validated before the input is parsed.
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(param, "illegal action param");
        JSONObject input = InputParameterParser.parseInputObject(param);

        String title = input.getString("title");
        if (TextUtils.isEmpty(title)) {
            throw new FgcActionException(-401, "illegal args#title");
        }

        String ringTypeStr = input.getString("ringType");
        int type;
        try {
            // ringType arrives as a string; a non-numeric or missing value makes parseInt throw,
            // and the search then covers every ringtone type via TYPE_ALL. For example "1" selects
            // TYPE_RINGTONE and "4" selects TYPE_ALARM.
            type = Integer.parseInt(ringTypeStr);
        } catch (NumberFormatException e) {
            Logger.warn("FGC_Action", "type error,use type all");
            type = RingtoneManager.TYPE_ALL;
        }

        Uri uri = findRingtoneUri(title, type);
        if (uri == null) {
            throw new FgcActionException(-250, "cannot find ringtone!");
        }

        // Playback blocks for the ringtone's duration under PLAYER_LOCK; most player errors there
        // are only logged.
        playRingtoneUri(uri);
    }

    public int playLocalMusic(final Event event, final JSObject param) throws FgcActionException {
        // Alias that forwards unchanged to playLocalHuaweiMusic.
        return playLocalHuaweiMusic(event, param);
    }

    /**
     * Appends "&from=%s&needback=%s" to execUri and fills it with this app's package name and 0.
     * Example: "...?a=1" becomes "...?a=1&from=<package>&needback=0". A '%' in execUri, as in
     * "%20", is doubled first, so it comes out unchanged.
     */
    public int playLocalHuaweiMusic(final Event event, final JSObject param) throws FgcActionException {
        String deeplinkUrl;

        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(param, "illegal action param");
        JSObject paramObj = AbstractAction.getInputParams(param);
        // execUri must be a String; a missing or non-string value throws an args exception.
        if (!(paramObj.get("execUri") instanceof String)) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "play music deeplink failed: error input parameter 'musicName'",
                    "illegal input param 'musicName'");
        }
        deeplinkUrl = (String) paramObj.get("execUri");
        deeplinkUrl = TwoStringConcat.concat(deeplinkUrl.replace("%", "%%"), "&from=%s&needback=%s");
        String appPackageName = AndroidUtil.getPackageName(AndroidUtil.getApplication());
        deeplinkUrl = String.format(Locale.ROOT, deeplinkUrl, appPackageName, 0);

        // The media id "-1" tells playHwMusicRing that no particular content is expected, so it
        // appends mode=0 instead of pre-launching and seeking.
        if (getHwMusicAutoStop()) {
            playHwMusicDirect(event, deeplinkUrl, "-1");
        } else {
            playHwMusicRing(event, deeplinkUrl, "-1");
        }
        return 0;
    }

    /**
     * Looks up a song deeplink by name through CloudActionInvoker, forces the link's mode
     * parameter to "0", and plays it through the direct or ring path depending on the app's
     * auto-stop metadata. The contentInfo query value is passed on as the media id to wait for.
     */
    public int playRingByHuaweiMusic(final Event event, final JSObject param) throws FgcActionException {
        String deeplinkUrl;

        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(param, "illegal action param");
        JSObject paramObj = AbstractAction.getInputParams(param);

        if (!(paramObj.get("musicName") instanceof String)) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "play music deeplink failed: error input parameter 'musicName'",
                    "illegal input param 'musicName'");
        }
        String musicName = (String) paramObj.get("musicName");
        JSONObject deeplinkUrlJson = buildSongDeeplink(musicName);
        deeplinkUrl = CloudActionInvoker.queryDeeplink(event, deeplinkUrlJson);
        Uri uri = Uri.parse(deeplinkUrl);
        String contentInfo = null;
        try {
            // getQueryParameter throws UnsupportedOperationException for an opaque URI;
            // contentInfo then stays null and the URL is used as queried.
            contentInfo = uri.getQueryParameter("contentInfo");
            String mode = uri.getQueryParameter("mode");
            if (mode != null && !"0".equals(mode)) {
                // Only an existing mode parameter is rewritten, e.g. "x?mode=2&t=1" becomes
                // "x?mode=0&t=1"; a missing or already "0" mode is left as is.
                deeplinkUrl = replace(deeplinkUrl, "mode", "0");
            }
        } catch (UnsupportedOperationException e) {
            Logger.warn("FGC_Action", "UnsupportedOperationException");
        }

        if (getHwMusicAutoStop()) {
            playHwMusicDirect(event, deeplinkUrl, contentInfo);
        } else {
            playHwMusicRing(event, deeplinkUrl, contentInfo);
        }
        return 0;
    }

    public int playMusicUrl(final Event event, final JSObject param) throws FgcActionException {
        // Alias that forwards unchanged to playRingByHuaweiMusic.
        return playRingByHuaweiMusic(event, param);
    }

    public int playMusicByApp(final Event event, final JSObject param) throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(param, "illegal action param");
        JSObject queryParam;
        JSObject commendParam;
        // Reads "inputParameter" straight from the raw param rather than through getInputParams,
        // then requires a nested "commandParams" object.
        Object inputParameter = param.get("inputParameter");
        if (!(inputParameter instanceof JSObject)) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "play music deeplink failed: error input parameter 'inputParameter'",
                    "illegal input param");
        } else {
            queryParam = (JSObject) inputParameter;
        }
        if (!(queryParam.get("commandParams") instanceof JSObject)) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "play music deeplink failed: error input parameter 'commandParams'",
                    "illegal input param 'commandParams'");
        } else {
            commendParam = (JSObject) queryParam.get("commandParams");
        }

        // musicType, columnType and name must all be present whatever the musicType, even though
        // "song" uses only name and "default" uses none.
        if (commendParam.get("musicType") == null) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "play music deeplink failed: error input parameter 'musicType'",
                    "illegal input param 'musicType'");
        }
        if (commendParam.get("columnType") == null) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "play music deeplink failed: error input parameter 'columnType'",
                    "illegal input param 'columnType'");
        }
        if (commendParam.get("name") == null) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "play music deeplink failed: error input parameter 'name'",
                    "illegal input param 'name'");
        }
        // showPlayer is honoured only when given as a string; otherwise "1" is sent in the column
        // query.
        String showPlayer = (commendParam.get("showPlayer") instanceof String)
                ? commendParam.get("showPlayer").toString() : "1";
        String musicType = commendParam.get("musicType").toString();
        String columnType = commendParam.get("columnType").toString();
        String name = commendParam.get("name").toString();

        // "default" toggles the current player through playOrPause and returns without querying
        // any deeplink.
        if (musicType.equals("default")) {
            playOrPause();
            return 0;
        }

        JSONObject deeplinkUrlJson;
        if (musicType.equals("column")) {
            deeplinkUrlJson = buildColumnDeeplink(columnType, name, showPlayer);
        } else if (musicType.equals("song")) {
            deeplinkUrlJson = buildSongDeeplink(name);
        } else {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "parameters error, invalid query deeplink parameter!",
                    "illegal input param 'musicType'");
        }

        String deeplinkUrl = CloudActionInvoker.queryDeeplink(event, deeplinkUrlJson);
        // For links with the HW_MEDIA_SCHEME prefix, a playing session is stopped first, then
        // JOB_WAIT_MS passes before the link is invoked; the wait's result is ignored here.
        if (deeplinkUrl.startsWith(HW_MEDIA_SCHEME)) {
            MediaInfo mediaInfo = MediaSessionHelper.readMediaInfo(MediaSessionHelper.findMediaController());
            if (MediaSessionHelper.isPlaying(mediaInfo)) {
                stopMediaController();
            }
            JobAlarmService.waitForTimeout(JOB_WAIT_MS);
        }
        // Returns 0 after invoking the link with a five-second timeout; unlike the ring paths, it
        // does not wait for the track to end.
        DeeplinkInvoker.getInstance().invokeDeeplink("playMusic", deeplinkUrl, FIVE_SECOND_TIMEOUT_MS);
        return 0;
    }

    /**
     * Builds the cloud query
     * {"deeplinkType":"music","musicType":"song","song":{"songName":name,"songType":...},"device":...},
     * where the device object comes from DeviceInfoUtil.
     */
    public final JSONObject buildSongDeeplink(String name) {
        JSONObject deeplinkUrlJson = new JSONObject();
        deeplinkUrlJson.put("deeplinkType", "music");
        deeplinkUrlJson.put("musicType", "song");
        JSONObject song = new JSONObject();
        song.put("songName", name);
        song.put("songType", "Huawei");
        deeplinkUrlJson.put("song", song);
        deeplinkUrlJson.put("device", DeviceInfoUtil.buildDeviceInfo());
        return deeplinkUrlJson;
    }

    /**
     * Same query shape as buildSongDeeplink, but with a "column" object carrying columnType,
     * columnName and showPlayer.
     */
    public final JSONObject buildColumnDeeplink(String columnType, String name, String showPlayer) {
        JSONObject deeplinkUrlJson = new JSONObject();
        deeplinkUrlJson.put("deeplinkType", "music");
        deeplinkUrlJson.put("musicType", "column");
        JSONObject column = new JSONObject();
        column.put("columnType", columnType);
        column.put("columnName", name);
        column.put("showPlayer", showPlayer);
        deeplinkUrlJson.put("column", column);
        deeplinkUrlJson.put("device", DeviceInfoUtil.buildDeviceInfo());
        return deeplinkUrlJson;
    }

    public void playHuaweiMusic(final Event event, final JSObject param) throws FgcActionException {
        JSONObject inputParameter = InputParameterParser.parseInputObject(param);
        // A missing musicId throws an args exception without a code; an empty one is rejected by
        // the typed overload with -401.
        if (!inputParameter.containsKey("musicId")) {
            throw new FgcActionArgsException("illegal input param 'inputParameter'");
        }
        String id = inputParameter.getString("musicId");
        playHuaweiMusic(id);
    }

    public void playHuaweiMusic(@ActionMsg.ParametersMatch(key = "musicId") String id) throws FgcActionException {
        if (TextUtils.isEmpty(id)) {
            throw new FgcActionArgsException(-401, "illegal input param 'musicId'");
        }
        // The single %s sits inside contentInfo=[...], so id "123" gives contentInfo=[123].
        String url = "hwmediacenter://com.android.mediacenter/playMusicEx?contentType=1&contentInfo=[%s]&mode=0&offsetTime=0&showPlayer=0&position=0&pver=121103000&portal=ut&from=com.huawei.hivoice&needback=0";
        String playUrl = String.format(Locale.ROOT, url, id);
        OS systemAction = new OS();
        systemAction.deeplinkUrl("play huawei music", playUrl);
    }

    /**
     * Returns true only when HW_MUSIC_PACKAGE's manifest metadata holds supportAutoStopAfterPlay =
     * 1. A missing key reads as 0 from Bundle.getInt, and a missing package, null metadata or any
     * runtime error, including a null context, all give false.
     */
    public boolean getHwMusicAutoStop() {
        String errMsg = "getHwMusicAutoStop error";
        try {
            Context context = AndroidUtil.getApplication();
            PackageManager manager = context.getPackageManager();
            ApplicationInfo appInfo;
            appInfo = manager.getApplicationInfo(HW_MUSIC_PACKAGE, PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                Logger.error("FGC_Action", "getHwMusicAutoStop appInfo.metaData is null");
                return false;
            }
            int stopMode = appInfo.metaData.getInt("supportAutoStopAfterPlay");
            Logger.info("FGC_Action", "getHwMusicAutoStop:" + stopMode);
            return (stopMode == 1);
        } catch (PackageManager.NameNotFoundException e) {
            errMsg = "getHwMusicAutoStop error";
        } catch (RuntimeException runtimeException) {
            errMsg = "getHwMusicAutoStop runtimeException";
        }
        Logger.error("FGC_Action", errMsg);
        return false;
    }

    /**
     * Scans the ringtone cursor of the given type in order and returns the URI of the first row
     * whose title equals title exactly, case included; null when there is no application or no
     * match. getRingtoneUri takes the cursor position, so the index i has to match the row just
     * read.
     */
    public final Uri findRingtoneUri(String title, int type) {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_Action", "get uri by title error, context is null");
            return null;
        }

        RingtoneManager manager = new RingtoneManager(application);
        manager.setType(type);

        Cursor cursor = manager.getCursor();
        int rows = cursor.getCount();
        for (int i = 0; i < rows; i++) {
            cursor.moveToPosition(i);
            String cursorTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            if (title.equals(cursorTitle)) {
                Logger.info("FGC_Action", "get uri by title#" + title + " success");
                return manager.getRingtoneUri(i);
            }
        }

        ErrorLogger.logError("cannot find ringtone by title#", title, "FGC_Action");
        return null;
    }

    /**
     * Plays a ringtone URI on the ring stream with transient focus and blocks for its duration
     * under PLAYER_LOCK. IOException, IllegalStateException and interrupts are only logged, while
     * an IllegalArgumentException becomes FgcActionArgsException. The finally block releases focus
     * and nulls the player on every exit.
     */
    public final void playRingtoneUri(Uri uri) {
        synchronized (PLAYER_LOCK) {
            AudioFocusController audioFocusController = null;
            try {
                CountDownLatch countDownLatch = new CountDownLatch(1);
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                Context context = AndroidUtil.getApplication();
                mediaPlayer.setDataSource(context, uri);
                // The completion listener is attached before prepare, so the latch opens as soon
                // as the tone ends.
                mediaPlayer.setOnCompletionListener((MediaPlayer player) -> countDownLatch.countDown());
                mediaPlayer.prepare();
                // request audio focus before starting playback
                audioFocusController = new AudioFocusController(
                        new AudioFocusController.StopOnTransientLossListener(mediaPlayer),
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, AudioManager.STREAM_RING);
                audioFocusController.init(AndroidUtil.getApplication());
                if (audioFocusController.getState() != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    Logger.error("FGC_Action", "request AudioFocus for media not granted, do not play");
                    throw new FgcActionException(-436, "request AudioFocus for media not granted, do not play");
                }
                Logger.info("FGC_Action", "request AudioFocus for media granted");
                mediaPlayer.start();
                // If getDuration reports a negative value, await returns at once, and the finally
                // block stops the tone immediately.
                countDownLatch.await(mediaPlayer.getDuration(), TimeUnit.MILLISECONDS);
            } catch (IOException e) {
                Logger.error("FGC_Action", "IOException");
            } catch (IllegalStateException e) {
                Logger.error("FGC_Action", "IllegalStateException");
            } catch (InterruptedException e) {
                Logger.error("FGC_Action", "stop playing");
            } catch (IllegalArgumentException e) {
                throw new FgcActionArgsException("play media player IllegalArgumentException");
            } finally {
                if (audioFocusController != null) {
                    audioFocusController.release();
                }
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }
    }

    /**
     * Chosen when getHwMusicAutoStop is true. Under RING_LOCK it launches the deeplink and waits
     * for a session playing the media id contentInfo (-50 on interrupt, -420 if none). It neither
     * stops earlier playback first nor stops the app afterwards; awaitMediaPlaybackOnly just
     * blocks outside the lock until the track ends.
     */
    public final void playHwMusicDirect(final Event event, String deeplinkUrl, String contentInfo) {
        MediaController mediaController;
        synchronized (RING_LOCK) {
            DeeplinkInvoker.getInstance().startDeeplink("playMusic", deeplinkUrl);
            try {
                mediaController = MediaSessionHelper.waitForPlayingMediaById(contentInfo);
            } catch (InterruptedException e) {
                throw new FgcActionException(-50, "play ring interrupted when checking media info");
            }
            if (mediaController == null) {
                throw new FgcActionException(-420, "media controller is null");
            }
        }
        awaitMediaPlaybackOnly(mediaController);
    }

    /**
     * Chosen when auto-stop is not supported. Under RING_LOCK it stops any playing session. For a
     * real media id it pre-launches a timeOut=1 variant, waits JOB_WAIT_MS, launches the real
     * link, waits for the matching session and seeks to its start. It then blocks in
     * awaitMediaPlayback outside the lock, which stops the session and closes the app at the end.
     */
    public final void playHwMusicRing(final Event event, String deeplinkUrl, String contentInfo) {
        MediaController mediaController;
        synchronized (RING_LOCK) {
            MediaInfo mediaInfo = MediaSessionHelper.readMediaInfo(MediaSessionHelper.findMediaController());
            if (MediaSessionHelper.isPlaying(mediaInfo)) {
                stopMediaController();
            }
            if ("-1".equals(contentInfo)) {
                // For "-1" the URL already ends with the from/needback parameters added by
                // playLocalHuaweiMusic, and mode=0 is appended after them.
                deeplinkUrl = deeplinkUrl + "&mode=0";
            } else {
                PowerUtil.getInstance().applyNetworkForApp(MediaSessionHelper.getMediaPackageName());
                // replace only rewrites an existing timeOut parameter, so a URL without one is
                // launched unchanged here.
                String timeoutUrl = replace(deeplinkUrl, "timeOut", "1");
                if (!DeeplinkInvoker.getInstance().startDeeplink("playMusic", timeoutUrl)) {
                    Logger.error("FGC_Action", "play ring, invoke hwmusic failed");
                    throw new FgcActionException(-419, "invoke hwmusic failed");
                }
                // A false result from waitForTimeout is treated as an interruption and reported as
                // -50.
                if (!JobAlarmService.waitForTimeout(JOB_WAIT_MS)) {
                    Logger.error("FGC_Action", "InterruptedException");
                    throw new FgcActionException(-50, "play ring interrupted");
                }
            }
            DeeplinkInvoker.getInstance().startDeeplink("playMusic", deeplinkUrl);
            try {
                mediaController = MediaSessionHelper.waitForPlayingMedia(contentInfo);
            } catch (InterruptedException e) {
                throw new FgcActionException(-50, "play ring interrupted when checking media info");
            }
            if (mediaController == null) {
                throw new FgcActionException(-420, "media controller is null");
            }
            // Only a specific content id gets the seek; the "-1" path leaves position as the app
            // set it.
            if (!"-1".equals(contentInfo)) {
                MediaController.TransportControls transportControls = mediaController.getTransportControls();
                if (transportControls != null) {
                    Logger.info("FGC_Action", "set progress to start");
                    // Seeks to 1 ms, the start of the track, through the session's transport
                    // controls.
                    transportControls.seekTo(1L);
                }
            }
        }
        awaitMediaPlayback(event, mediaController);
    }

    /**
     * Validates the session first: -420 for no controller, -424 for no metadata, -425 for a
     * non-positive duration, -426 for a blank media id. Then a single latch is handed to a
     * MediaMonitorRunnable and to an AlarmJobRunnable sized to the duration, and the wait ends
     * when the latch reaches zero. Whatever ends it, the finally block frees the waiter, stops the
     * session and closes the owning app.
     */
    public final void awaitMediaPlayback(final Event event, final MediaController mediaController) {
        if (mediaController == null) {
            Logger.warn("FGC_Action", "mediaController is null, thread interrupt");
            throw new FgcActionException(-420, "get media info failed, interrupt");
        }
        MediaInfo mediaInfo = MediaSessionHelper.readMediaInfo(mediaController);
        if (mediaInfo == null) {
            Logger.warn("FGC_Action", "get media info failed, thread interrupt");
            throw new FgcActionException(-424, "get media info failed, interrupt");
        }
        long durationMs = mediaInfo.getDuration();
        if (durationMs <= 0) {
            Logger.info("FGC_Action", "media duration invalid");
            throw new FgcActionException(-425, "media duration invalid");
        }
        if (StringUtils.isBlank(mediaInfo.getMediaId())) {
            Logger.info("FGC_Action", "media id invalid");
            throw new FgcActionException(-426, "media id invalid");
        }
        CountDownLatch latch = new CountDownLatch(1);
        MediaMonitorRunnable mediaMonitorRunnable = new MediaMonitorRunnable(latch, mediaController);
        ThreadPools.defaultExecutor.execute(mediaMonitorRunnable);
        // A fresh UUID ties this wait to its AlarmJobRunnable; releaseWaiter is called with the
        // same id on every exit from the wait.
        String waitId = UUID.randomUUID().toString();
        ThreadPools.defaultExecutor.execute(new AlarmJobRunnable(durationMs, waitId, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt is only logged; the thread's interrupt status is not restored.
            Logger.error("FGC_Action", "InterruptedException");
        } finally {
            JobAlarmService.releaseWaiter(waitId);
            stopMediaController();
            stopHwMusicByPackageName(mediaController.getPackageName());
        }
    }

    /**
     * Same checks and the same latch wait as awaitMediaPlayback, but on exit only the waiter is
     * released; the session keeps playing and the app stays open.
     */
    public final void awaitMediaPlaybackOnly(final MediaController mediaController) {
        if (mediaController == null) {
            Logger.warn("FGC_Action", "mediaController is null, thread interrupt");
            throw new FgcActionException(-420, "get media info failed, interrupt");
        }
        MediaInfo mediaInfo = MediaSessionHelper.readMediaInfo(mediaController);
        if (mediaInfo == null) {
            Logger.warn("FGC_Action", "get media info failed, thread interrupt");
            throw new FgcActionException(-424, "get media info failed, interrupt");
        }
        long durationMs = mediaInfo.getDuration();
        if (durationMs <= 0) {
            Logger.info("FGC_Action", "media duration invalid");
            throw new FgcActionException(-425, "media duration invalid");
        }
        if (StringUtils.isBlank(mediaInfo.getMediaId())) {
            Logger.info("FGC_Action", "media id invalid");
            throw new FgcActionException(-426, "media id invalid");
        }
        CountDownLatch latch = new CountDownLatch(1);
        MediaMonitorRunnable mediaMonitorRunnable = new MediaMonitorRunnable(latch, mediaController);
        ThreadPools.defaultExecutor.execute(mediaMonitorRunnable);
        String waitId = UUID.randomUUID().toString();
        ThreadPools.defaultExecutor.execute(new AlarmJobRunnable(durationMs, waitId, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            Logger.error("FGC_Action", "InterruptedException");
        } finally {
            JobAlarmService.releaseWaiter(waitId);
        }
    }

    /**
     * Stops the session found by MediaSessionHelper in two ways: pause then stop through transport
     * controls when they exist, followed by a STOP key press sent to that session. Does nothing if
     * no controller is found.
     */
    public final void stopMediaController() {
        MediaController mediaController = MediaSessionHelper.findMediaController();
        if (mediaController != null) {
            MediaController.TransportControls transportControls = mediaController.getTransportControls();
            if (transportControls != null) {
                transportControls.pause();
                transportControls.stop();
                Logger.info("FGC_Action", "media controller transport controls stop");
            }
            mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
            mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP));
            Logger.info("FGC_Action", "media controller of hw music dispatch media stop");
        }
    }

    /**
     * Plays the bundled earphone tone through the shared player for at most five seconds.
     * stopPlayMusic is called before PLAYER_LOCK is taken, because it acquires that lock itself. A
     * timeout returns early, but the finally block still stops, resets, releases and nulls the
     * player.
     */
    public void playLocalEarphoneTone() {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_Action", "play local earphone tone error, context null");
            return;
        }

        stopPlayMusic();

        synchronized (PLAYER_LOCK) {
            try {
                CountDownLatch countDownLatch = new CountDownLatch(1);
                // MediaPlayer.create returns a player that is already prepared, so start can
                // follow directly without prepare.
                mediaPlayer = MediaPlayer.create(application, R.raw.earphonetone);
                Logger.info("FGC_Action", "start play local earphone tone");
                mediaPlayer.start();
                // Returning true marks the error handled, so the completion listener is not
                // invoked for it as well.
                mediaPlayer.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
                    Logger.error("FGC_Action", "what#" + what);
                    countDownLatch.countDown();
                    return true;
                });
                mediaPlayer.setOnCompletionListener((MediaPlayer player) -> {
                    Logger.info("FGC_Action", "play local earphone tone complete");
                    countDownLatch.countDown();
                });
                if (!countDownLatch.await(FIVE_SECOND_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                    Logger.warn("FGC_Action", "play local earphone tone timeout");
                    return;
                }
            } catch (IllegalStateException e) {
                Logger.error("FGC_Action", "IllegalStateException");
            } catch (InterruptedException e) {
                Logger.error("FGC_Action", "countDownLatch#InterruptedException");
            } finally {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }
    }

    /**
     * Returns null when no application is available; callers pass the result on to
     * dispatchMediaKey, which checks for null.
     */
    public final AudioManager getAudioManager() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "getAudioManager error, context is null");
            return null;
        }

        return context.getSystemService(AudioManager.class);
    }

    /**
     * Sends one full press of keyCode (DOWN then UP) and then sleeps a second; a null manager is
     * logged and skipped without sleeping.
     */
    public final void dispatchMediaKey(AudioManager audioManager, int keyCode) {
        if (audioManager == null) {
            Logger.error("FGC_Action", "dispatchMediaKeyEvent error, AudioManager is null");
            return;
        }

        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        AndroidUtil.sleep(ONE_SECOND_MS);
    }

    public final void skipToNextTrack() {
        Logger.info("FGC_Action", "media next with audio manager");
        dispatchMediaKey(getAudioManager(), KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public final void skipToPreviousTrack() {
        Logger.info("FGC_Action", "media previous with audio manager");
        dispatchMediaKey(getAudioManager(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    /**
     * Sends a PAUSE press to whichever app holds media buttons, then blocks a second; used by
     * pauseMusic and by stopPlayMusic when other music is active.
     */
    public final void pauseWithAudioManager() {
        Logger.info("FGC_Action", "pause music player with audio manager");
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "pause music player with audio manager error, context null");
            return;
        }

        Object audioManagerObj = context.getSystemService(Context.AUDIO_SERVICE);
        if (!(audioManagerObj instanceof AudioManager)) {
            Logger.error("FGC_Action", "pause music player with audio manager error, AudioManager error");
            return;
        }
        AudioManager audioManager = (AudioManager) audioManagerObj;
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));
        AndroidUtil.sleep(ONE_SECOND_MS);
    }

    /**
     * Closes packageName through TaskUtil.closeApp only when the name is non-blank, an
     * AudioManager exists and music is still active; each other case is logged. After
     * stopMediaController has already paused playback, isMusicActive is usually false, so the app
     * is then left open.
     */
    public final void stopHwMusicByPackageName(String packageName) {
        String errMsg = "";
        if (StringUtils.isBlank(packageName)) {
            errMsg = "stopHwMusicByPackageName#packageName is empty";
        } else {
            AudioManager audioManager = AndroidUtil.getApplication().getSystemService(AudioManager.class);
            if (audioManager == null) {
                errMsg = "stopHwMusicByPackageName#audioManager is empty";
            } else if (!audioManager.isMusicActive()) {
                errMsg = "stopHwMusicByPackageName#music not active";
            } else {
                Application application = AndroidUtil.getApplication();
                if (application != null) {
                    TaskUtil.closeApp(application, packageName);
                    return;
                }
                errMsg = "illegal context";
            }
        }
        Logger.error("FGC_Action", errMsg);
    }

    /**
     * Replaces every key=value pair whose key is key with key=value, using the regex
     * "(key=[^&]*)". For example, replace("x?mode=2&t=1", "mode", "0") returns "x?mode=0&t=1".
     * Empty text or key comes back unchanged, as does text with no such pair.
     */
    public String replace(String text, String key, String value) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return text;
        }
        return text.replaceAll(VarargConcat.concat("(", key, "=[^&]*)"), key + "=" + value);
    }

    /**
     * Without caching the path is returned as given. Otherwise the file is saved through
     * ResourceManager when no local copy exists or the copy is not fresh, and the local path is
     * looked up again. The original path is returned if there is still no local copy.
     */
    public final String resolveCachedPath(String mediaPath, boolean enableCache) {
        if (!enableCache) {
            return mediaPath;
        }
        Optional<String> cacheFile = ResourceManager.ResourceManagerHolder.getInstance().getLocalFilePath(mediaPath);
        if (!cacheFile.isPresent() || (!ResourceManager.ResourceManagerHolder.getInstance().isFileFresh(new File(cacheFile.get())))) {
            ResourceManager.ResourceManagerHolder.getInstance().saveFile(mediaPath);
        }
        return ResourceManager.ResourceManagerHolder.getInstance().getLocalFilePath(mediaPath).orElse(mediaPath);
    }
}
