package unnamed;

/**
 * Receives a speaker's device id on the voice platform, or "" when it is not known (yet).
 */
public interface SpeakerIdCallback {
    void onResult(String speakerDeviceId);
}
