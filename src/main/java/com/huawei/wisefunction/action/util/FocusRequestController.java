/*
 * Holds transient audio focus for assistant speech. init builds the request, getState asks the
 * system for focus with it, and release gives the same request back. init has to run before the
 * other two.
 */
package com.huawei.wisefunction.action.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.huawei.wisefunction.util.Logger;

/**
 * Audio focus around one speech: getState asks for transient focus and gives the request's
 * answer, release gives the focus back.
 */
public class FocusRequestController implements ActionLifecycle {
    private AudioManager audioManager;

    private AudioFocusRequest focusRequest;

    @Override
    public void init(Context context) {
        audioManager = context.getSystemService(AudioManager.class);
        // GAIN_TRANSIENT_MAY_DUCK lets other apps keep playing at a lower volume during speech. No
        // listener is set, so later focus changes are not reported back.
        focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
            .setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANT)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build())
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
        // Before init the request fails here without asking the system.
        if (audioManager == null) {
            Logger.error("FGC_Action", "audio focus not initialized");
            return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        }
        return audioManager.requestAudioFocus(focusRequest);
    }
}
