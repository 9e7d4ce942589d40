/*
 * Abstract receiver with nine callbacks that a subclass must all implement. Seven of them name an
 * utterance by its id, and two, onResultCode and onEvent, carry no id.
 */
package unnamed;

import android.os.Bundle;

/**
 * Receives what the speech engine reports while it synthesizes and speaks an utterance.
 */
public abstract class DeviceAddParams {
    public abstract void onResultCode(int code);

    public abstract void onStart(String utteranceId);

    /**
     * This callback receives both a byte chunk and an int progress value for the named utterance.
     */
    public abstract void onProgress(String utteranceId, byte[] data, int progress);

    public abstract void onError(String utteranceId, String errorMessage);

    public abstract void onFinish(String utteranceId);

    /**
     * The event is given as an int type together with a Bundle of its data.
     */
    public abstract void onEvent(int eventType, Bundle event);

    public abstract void onSpeechStart(String utteranceId);

    public abstract void onSpeechProgressChanged(String utteranceId, int progress);

    public abstract void onSpeechFinish(String utteranceId);
}
