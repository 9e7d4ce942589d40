// Stand-in for the outside TTS SDK's split-speech helper: long text is cut into pieces of at most
// 512 characters, spoken one after another through the client's TTS service under the ids
// utteranceId + index (0, 1, ...); the client holds back every finish but the last piece's.
package unnamed;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class SpeakAbility {
    private static final int MAX_PIECE_LENGTH = 512;

    private final TtsPluginClient client;

    private final List<String> queue = new ArrayList<>();

    private int mode;

    public SpeakAbility(TtsPluginClient client) {
        this.client = client;
    }

    public void init() {
        reset();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void reset() {
        queue.clear();
        mode = 0;
    }

    public int getQueueSize() {
        return queue.size();
    }

    public void speak(String text, String utteranceId) {
        for (int start = 0; start < text.length(); start += MAX_PIECE_LENGTH) {
            queue.add(text.substring(start, Math.min(text.length(), start + MAX_PIECE_LENGTH)));
        }
        for (int i = 0; i < queue.size(); i++) {
            if (!client.isServiceBound()) {
                client.localTtsCallback.onError(utteranceId + i, "tts service unbind");
                return;
            }
            try {
                client.ttsService.speakText(queue.get(i), utteranceId + i, client.localTtsCallback);
            } catch (RemoteException e) {
                client.localTtsCallback.onError(utteranceId + i, "tts service remote error");
                return;
            }
        }
    }
}
