/*
 * Fixed build settings: debug flag off, region, build type and the TTS package name.
 */
package unnamed;

public final class TtsConfig {
    public static final boolean IS_DEBUG = false;
    public static final String REGION = "china";
    public static final String BUILD_TYPE = "release";
    public static final String TTS_PACKAGE = "com.huawei.hiai.tts";
}
