/*
 * Requests and gives back audio focus for one playback. init must run first: it fetches the
 * AudioManager and builds one request from the gain, stream type and listener given to the
 * constructor. getState and release then send and abandon that same request.
 * StopOnTransientLossListener is one listener that can be passed in.
 */
package com.huawei.wisefunction.action.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.huawei.wisefunction.util.Logger;

/**
 * Audio focus around one media playback: getState asks for focus of the given gain on the given
 * stream and gives the request's answer, release gives the focus back.
 */
public class AudioFocusController implements ActionLifecycle {
    private final AudioManager.OnAudioFocusChangeListener listener;

    private final int focusGain;

    private final int streamType;

    private AudioManager audioManager;

    private AudioFocusRequest focusRequest;

    public AudioFocusController(AudioManager.OnAudioFocusChangeListener listener, int focusGain, int streamType) {
        this.listener = listener;
        this.focusGain = focusGain;
        this.streamType = streamType;
    }

    @Override
    public void init(Context context) {
        audioManager = context.getSystemService(AudioManager.class);
        // The stream type goes in as a legacy stream type in the request's attributes, and the
        // listener set here is the one the platform calls when focus changes.
        focusRequest = new AudioFocusRequest.Builder(focusGain)
            .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build())
            .setOnAudioFocusChangeListener(listener)
            .build();
    }

    @Override
    public void release() {
        if (audioManager != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        }
    }

    @Override
    public int getState() {
        // Without init there is no request to send, so this reports AUDIOFOCUS_REQUEST_FAILED
        // instead of throwing.
        if (audioManager == null) {
            Logger.error("FGC_Action", "audio focus not initialized");
            return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        }
        return audioManager.requestAudioFocus(focusRequest);
    }

    /**
     * Stops the player when another app takes the focus, for a while or for good.
     */
    public static class StopOnTransientLossListener implements AudioManager.OnAudioFocusChangeListener {
        private final MediaPlayer mediaPlayer;

        public StopOnTransientLossListener(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only a transient or permanent loss stops playback; a duckable loss and any gain are
            // ignored.
            if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && focusChange != AudioManager.AUDIOFOCUS_LOSS) {
                return;
            }
            Logger.info("FGC_Action", "audio focus lost#" + focusChange);
            // isPlaying and stop throw IllegalStateException when the player's state does not
            // allow them, and that case is only logged.
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                Logger.warn("FGC_Action", "stop on focus loss, IllegalStateException");
            }
        }
    }
}
