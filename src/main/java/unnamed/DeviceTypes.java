/*
 * Holds string constants that name device kinds. They cover audio, video, document and sync
 * categories, plus speaker variants (local, Bluetooth) and display-screen variants such as cast
 * and mirror-cast displays.
 */
package unnamed;

public class DeviceTypes {


    public static final String AUDIO = "Audio";

    public static final String VIDEO = "Video";

    public static final String DOCUMENT = "Document";

    public static final String SPE_SYNC = "SpeSync";

    public static final String SPEAKER = "Speaker";

    public static final String DISPLAY_SCREEN = "DisplayScreen";

    public static final String CAST_DISPLAY = "CastDisplay";

    public static final String LOCAL_SPEAKER = "LocalSpeaker";

    public static final String BLUETOOTH_SPEAKER = "BluetoothSpeaker";

    public static final String DMR_DISPLAY_SCREEN = "DmrDisplayScreen";

    public static final String ARK_DISPLAY_SCREEN = "ArkDisplayScreen";

    public static final String MIRROR_CAST_DISPLAY = "MirrorCastDisplay";
}
