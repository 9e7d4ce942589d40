package com.huawei.wisefunction.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;

import com.huawei.hilink.framework.app.activity.HiLinkOpenActivity;
import com.huawei.wisefunction.action.util.TtsManager;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.ResourceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.Collections;

/**
 * Actions that a scenario's flow runs on the phone itself: a notice, a welcome text, a sound, a
 * spoken text, and the battery-state check that a rule may ask for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScenarioActionsTest {
    private final Application app = (Application) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AndroidUtil.setApplication(app);
    }

    @Test
    public void noticePostsANotificationThatOpensTheProgram() {
        new OS().notice(new Event(), JSObject.fromJSON(
                "{\"inputParameter\":{\"text\":\"Door opened\",\"title\":\"Home\",\"click\":\"\"}}"));

        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Door opened", notice.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(HiLinkOpenActivity.class.getName(),
                app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }

    @Test
    public void emptyCachedWelcomeTextsFallBackToTheDefaults() {
        // The server answered with an empty welcome text array for this card.
        ResourceManager.getInstance().saveResourceStringSet("card1", Collections.emptySet());
        JSObject action = JSObject.fromJSON(
                "{\"inputParameter\":{\"defaultText\":[\"Welcome home\"],\"key\":\"card1\",\"mode\":\"online\"}}");

        assertEquals("Welcome home", new WelcomeMessage().obtain(new Event(), action));
    }

    private boolean isFullWith(int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        return new GetBatteryState().execute(new Event(),
                JSObject.fromJSON("{\"inputParameter\":{\"state\":\"2\"}}"));
    }

    @Test
    public void fullStateMatchesOnlyAFullBattery() {
        assertTrue(isFullWith(BatteryManager.BATTERY_STATUS_FULL));
        assertFalse(isFullWith(BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /** The host's player: its first prepare fails and leaves it in the error state, as a real one. */
    @Implements(MediaPlayer.class)
    public static class FirstPrepareFailsMediaPlayer extends ShadowMediaPlayer {
        private boolean failed;

        @Implementation
        @Override
        protected void prepare() {
            if (!failed) {
                failed = true;
                setState(State.ERROR);
                FirstPrepareFailsMediaPlayer.<RuntimeException>raise(new IOException("prepare failed"));
            }
            super.prepare();
        }

        /** MediaPlayer.prepare declares IOException, which the shadow's own signature does not. */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> void raise(Throwable t) throws T {
            throw (T) t;
        }
    }

    @Test
    @Config(shadows = FirstPrepareFailsMediaPlayer.class)
    public void mediaWhoseFirstPrepareFailsPlaysOnTheRetry() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // A shared player left by an earlier case carries the default shadow.
        Music.mediaPlayer = null;

        new Music().playMedia("file:///sdcard/Music/doorbell.mp3");
    }

    @Test
    public void aMusicLinkWithEscapedCharactersOpensUnchanged() {
        String link = "hwmediacenter://com.android.mediacenter/playMusicEx?contentInfo=%5B1%5D";
        try {
            new Music().playLocalHuaweiMusic(new Event(),
                    JSObject.fromJSON("{\"inputParameter\":{\"execUri\":\"" + link + "\"}}"));
        } catch (FgcActionException expected) {
            // -420: no music app plays here
        }

        assertEquals(link + "&from=" + app.getPackageName() + "&needback=0&mode=0",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void stoppingMusicThatAnotherAppKeepsPlayingEnds() throws InterruptedException {
        // The other app ignores the stop key and plays on.
        shadowOf(app.getSystemService(AudioManager.class)).setIsMusicActive(true);
        Thread stop = new Thread(() -> new Music().stopMusic());
        stop.setDaemon(true);
        stop.start();
        stop.join(10000);

        assertFalse(stop.isAlive());
    }

    @Test
    public void eachSpeechKeepsOnlyItsOwnBindingToTheSpeechEngine() {
        // No speech engine answers here, so each speech fails after waiting for its binding.
        TtsManager tts = new TtsManager();
        for (int i = 0; i < 2; i++) {
            try {
                tts.speak("Good morning", 0);
            } catch (FgcActionException expected) {
                // -471: the engine did not bind
            }
        }

        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }
}
