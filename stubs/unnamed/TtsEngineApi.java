// Stand-in for the outside TTS SDK's engine interface, which the SDK's client (TtsPluginClient)
// implements: the calls an app makes on a TTS engine.
package unnamed;

import android.content.Intent;

import com.huawei.hiai.pdk.interfaces.tts.InitParams;

import java.util.List;

public interface TtsEngineApi {
    boolean isEngineExist(String engineName);

    void setSaveTtsData(boolean isSaveTtsData);

    boolean initOnAppStart();

    boolean isSpeaking();

    boolean isSpeakingV2(Intent params);

    int getVersionCode();

    boolean initWithParams(InitParams params);

    int initWithIntent(Intent params);

    void speakText(String text, String code);

    void speakLongText(String text, String code);

    void batchSpeak(List<String> data, String id);

    void preDecodeSpeak(String text, String code, int position);

    void synthesizeOnly(String text, String id);

    void stopSpeaking();

    void stopSpeakV2(Intent intent);

    boolean setInitParams(InitParams params);

    boolean setIntentParams(Intent params);

    boolean checkServerVersion(int version);

    boolean setLanguageType(String lanType);

    boolean setStreamType(int streamType);

    boolean setLogLevel(int levelType, boolean isOpen);

    void downloadEngine(String engineName);

    int prepare(Intent params);

    int deleteEngine(Intent params);

    String getVersion();

    long getSupportMaxLength();

    void release();

    void releaseV2(Intent intent);

    int speakWithIntent(String text, Intent params);
}
