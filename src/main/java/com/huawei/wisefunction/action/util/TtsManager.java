/*
 * Speaks text through a bound TTS engine service and blocks until the speech ends, choosing
 * credentials, tone and audio stream for each request. speak holds bindLock for the whole call,
 * replaces the engine with a fresh DeviceAddAdapter wired to a TtsCallback and checks audio focus;
 * trySpeak then binds the service through ensureBound, initializes it with parameters and starts
 * speaking, and waitForSpeech blocks on the callback's latch. Credentials come from a cache of
 * encrypted keys that is refilled by a network inquiry when empty; without them the engine runs in
 * mode 2 with the device UDID as both keys. The callback releases the wait on finish, error, user
 * stop or bind disconnect, and it wakes ensureBound through the shared lock monitor.
 */
package com.huawei.wisefunction.action.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wisefunction.action.util.LatchWaiter.CountDownGate;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter.ReporterHolder;
import com.huawei.wisefunction.network.NetworkManager;
import com.huawei.wisefunction.receiver.JobAlarmService;
import com.huawei.wisefunction.secret.RootKeyManager;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.BuildUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.NetworkUtil;
import com.huawei.wisefunction.util.PowerUtil;
import com.huawei.wisefunction.util.SpManager;
import com.huawei.wisefunction.virtual.network.InquiryReq;
import com.huawei.wisefunction.virtual.network.ScenariosService;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.DeviceAddAdapter;
import unnamed.DeviceAddParams;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import unnamed.SessionKeys;
import unnamed.TtsPluginClient;

public final class TtsManager {
    public static final String TAG = "b0";

    /**
     * 语音播报参数：语音播报速度
     */
    public static final int SPEED = 5;

    /**
     * 语音播报参数：语音播报音量
     */
    public static final int VOLUME = 11;

    /**
     * 语音播报参数：语音播报语气
     */
    public static final int PITCH = 5;

    /**
     * 混合模式
     */
    public static final int MIX_MODE = 1;

    /**
     * 标准播报流（TTS stream）
     */
    public static final int TTS_STREAM_TYPE = 9;

    /**
     * 等待锁超时时长(ms)
     */
    public static final long WAIT_MS = 1500L;

    /**
     * 绑定重试次数
     */
    public static final int MAX_BIND_RETRIES = 3;

    /**
     * 更新Key的超时时间
     */
    public static final long KEY_QUERY_TIMEOUT_MS = 1000L;

    /**
     * 密钥ak键名
     */
    public static final String ACCESS_KEY_NAME = "accessKey";

    /**
     * 密钥sk的键名
     */
    public static final String SECRET_KEY_NAME = "secretKey";

    /**
     * TTS密钥缓存键名
     */
    public static final String TTS_KEYS_CACHE_KEY = "Tts_ak_sk";

    /**
     * ak,sk间隔符
     */
    public static final String SEPARATOR = ",";

    /**
     * 最小版本，版本控制
     */
    public static final int MIN_TONE_VERSION_CODE = 1000030210;

    /**
     * 支持音色的版本名
     */
    public static final String VERSION_NAME = "11.0.4.3022021.08.02 16:00";

    public static final String HIAI_PACKAGE = "com.huawei.hiai";

    public static final int SUCCESS_CODE = 100;

    /**
     * Created lazily by getInstance; volatile for its double-checked locking.
     */
    public static volatile TtsManager instance;

    /**
     * Monitor on which ensureBound waits for binding and on which TtsCallback.onEvent calls
     * notifyAll.
     */
    public final Object lock = new Object();

    /**
     * Serializes speak, so only one utterance uses ttsEngine at a time.
     */
    public final ReentrantLock bindLock = new ReentrantLock();

    /**
     * Replaced on every speak call; null until the first one.
     */
    public DeviceAddAdapter ttsEngine;

    /**
     * Set by parseCredentials from the cached keys, or to udid by fillSpeakParams when no valid
     * keys are available.
     */
    public String accessKey;

    public String secretKey;

    /**
     * Device id from BuildUtil, set in init; it stays null if the constructor found no
     * application.
     */
    public String udid;

    /**
     * speak refuses to run unless this controller's state is AUDIOFOCUS_REQUEST_GRANTED, and it
     * releases the controller in its finally block.
     */
    public final ActionLifecycle audioFocus = new FocusRequestController();

    /**
     * Initialization is skipped when no application is available, which leaves udid unset and the
     * focus controller uninitialized.
     */
    public TtsManager() {
        Application application = AndroidUtil.getApplication();
        if (application != null) {
            init(application);
        }
    }

    /**
     * 获取单例
     *
     * @return TtsManager 实例
     */
    public static TtsManager getInstance() {
        if (instance == null) {
            synchronized (TtsManager.class) {
                if (instance == null) {
                    instance = new TtsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 释放TTS资源
     */
    public void release() {
        ttsEngine.stopSpeaking();
    }

    /**
     * 合成播报语音
     *
     * @param content 播报内容
     * @param color 音色模式枚举
     */
    public void speak(String content, int color) {
        try {
            // Held until the finally block, which also releases audio focus when any check below
            // throws.
            bindLock.lock();
            // One-shot latch for this utterance only; TtsCallback counts it down.
            final CountDownLatch latch = new CountDownLatch(1);
            Application application = AndroidUtil.getApplication();
            if (application == null) {
                Logger.error("FGC_Action", "illegal context");
                throw new FgcActionException(-108, "illegal context");
            }
            TtsCallback callback = new TtsCallback(latch);
            // Each call gets a new engine and a one-shot latch. The callback counts the latch down
            // on finish, on error, on a user stop or on a bind disconnect. The previous engine's
            // binding is released first, so bindings do not pile up.
            if (ttsEngine != null) {
                ttsEngine.destroy();
            }
            ttsEngine = new DeviceAddAdapter(application, callback, -1, 0);
            // Checked after the engine is created; on failure the finally block still releases
            // focus and the lock.
            if (audioFocus.getState() != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Logger.error("FGC_Action", TAG + " request AudioFocus not granted, do not execute tts");
                throw new FgcActionException(-47109, TAG +
                    " request AudioFocus not granted, do not execute tts");
            }
            if (!trySpeak(content, color)) {
                Logger.error("FGC_Action", TAG + " fail to speak");
                throw new FgcActionException(-471, TAG + " fail to speak");
            }
            // Blocks for a time scaled to the text length; see waitForSpeech.
            waitForSpeech(content.length(), latch);
        } finally {
            audioFocus.release();
            bindLock.unlock();
        }
    }

    /**
     * Returns false at once when the network is unavailable, so offline neither the key cache nor
     * its refresh is consulted.
     */
    public final boolean hasCredentials() {
        if (NetworkUtil.isNetworkUnavailable()) {
            return false;
        }
        // loadKeys can block up to KEY_QUERY_TIMEOUT_MS on a network refresh; parseCredentials
        // also stores the keys in fields.
        return parseCredentials(loadKeys());
    }

    public final boolean parseCredentials(String keysString) {
        if (TextUtils.isEmpty(keysString)) {
            return false;
        }
        // String.split drops trailing empty parts: "ak,sk" gives two parts and succeeds, "ak,"
        // gives one part and fails, ",sk" gives two parts but an empty access key and fails.
        String[] keysArr = keysString.split(SEPARATOR);
        if (keysArr.length != 2) {
            return false;
        }
        // The fields are written before the emptiness check, so a failing input such as ",sk"
        // still overwrites them.
        accessKey = keysArr[0];
        secretKey = keysArr[1];
        return !(TextUtils.isEmpty(accessKey) || TextUtils.isEmpty(secretKey));
    }

    public static String lastSegment(String utteranceId) {
        if (TextUtils.isEmpty(utteranceId)) {
            return "";
        }
        // Returns the text after the last hyphen: 123e4567-e89b-12d3-a456-426614174000 gives
        // 426614174000, while an input made only of hyphens splits into an empty array and gives
        // an empty string.
        String[] arr = utteranceId.split("-");
        if (arr.length < 1) {
            return "";
        }
        return arr[arr.length - 1];
    }

    public final boolean trySpeak(String text, int color) {
        String failReason;
        // May block while binding; the check below handles the case where binding still failed.
        ensureBound();
        if (!ttsEngine.isServiceBound()) {
            failReason = TAG + " fail to bind tts service";
        } else {
            ttsEngine.release();
            Intent initBundle = new Intent();
            Bundle paramsBundle = new Bundle();
            fillSpeakParams(paramsBundle);
            putToneColor(paramsBundle, color);
            Logger.info("FGC_Action", "toneColor#" + paramsBundle.getInt("speaker"));
            initBundle.putExtras(paramsBundle);
            // The init parameters carry credentials, mode, device data and the speaker chosen by
            // putToneColor; only SUCCESS_CODE (100) goes on to speak.
            int result = ttsEngine.initWithIntent(initBundle);
            if (result == SUCCESS_CODE) {
                ttsEngine.prepare(null);
                // Pauses 200 ms between prepare and speaking; an interruption during the pause is
                // thrown as -50 instead of returning false.
                if (!JobAlarmService.waitForTimeout(200L)) {
                    throw new FgcActionException(-50, "delay interrupted");
                }
                Intent content = new Intent();
                fillVoiceParams(content);
                // Each request gets a new random utterance id from fillVoiceParams.
                result = ttsEngine.speakWithIntent(text, content);
                if (result == SUCCESS_CODE) {
                    return true;
                }
                failReason = TAG + "TTSAPIMulService doSpeak retCode#" + result;
            } else {
                failReason = TAG + " fail to init params#" + result;
            }
        }
        // Every failure path arrives here with its reason and returns false, which speak turns
        // into error -471.
        Logger.error("FGC_Action", failReason);
        return false;
    }

    public final void fillSpeakParams(Bundle params) {
        int ttsMode;
        // Mode 1 (MIX_MODE) needs valid keys; otherwise mode 2, logged as offline, is used with
        // udid as both keys.
        if (hasCredentials()) {
            ttsMode = MIX_MODE;
            Logger.info("FGC_Action", TAG + " tts try mix mode");
        } else {
            accessKey = udid;
            secretKey = udid;
            ttsMode = 2;
            Logger.info("FGC_Action", TAG + " tts try offline mode");
        }
        params.putString("ak", accessKey);
        params.putString("sk", secretKey);
        params.putString("deviceId", udid);
        params.putInt("ttsMode", ttsMode);
        params.putInt("deviceType", 0);
        params.putString("deviceCategory", "phone");
        // appName stays empty when no application is available.
        Application app = AndroidUtil.getApplication();
        String appName = "";
        if (app != null) {
            appName = AndroidUtil.getPackageName(app);
        }
        params.putString("appName", appName);
        params.putString("language", "zh");
    }

    public final void fillVoiceParams(Intent content) {
        Bundle voiceParams = new Bundle();
        // A fresh UUID per request; the logs show only its last segment.
        String messageId = UUID.randomUUID().toString();
        Logger.info("FGC_Action", TAG + " TTS->do speak#" + lastSegment(messageId));
        voiceParams.putString("utteranceId", messageId);
        voiceParams.putString("language", "zh");
        voiceParams.putString("session", "{}");
        voiceParams.putInt("speed", SPEED);
        voiceParams.putInt("volume", VOLUME);
        voiceParams.putInt("pitch", PITCH);
        voiceParams.putString("requestType", "duola");
        // The music stream is used only when both conditions below hold; in every other case the
        // stream type is 9 (TTS_STREAM_TYPE).
        int streamType;
        // 鸿蒙上蓝牙A2DP已连接时，使用stream music
        if (BuildUtil.isHarmonyOs() && BluetoothUtil.isA2dpConnected()) {
            streamType = AudioManager.STREAM_MUSIC;
            voiceParams.putInt("streamType", AudioManager.STREAM_MUSIC);
            Logger.info("FGC_Action", TAG + " bluetooth a2dp connected on harmony, use stream music, volume#"
                + AndroidUtil.getVolumePercent(streamType));
        } else {
            streamType = TTS_STREAM_TYPE;
            voiceParams.putInt("streamType", TTS_STREAM_TYPE);
            Logger.info("FGC_Action", TAG + " use stream tts, volume#" + AndroidUtil.getVolumePercent(streamType));
        }
        content.putExtras(voiceParams);
    }

    /**
     * Returns an empty string when the body is null or either key is missing or JSON null, which
     * refreshKeys treats as nothing to cache.
     */
    public final String keysFrom(JsonObject response) {
        if (response == null) {
            Logger.error("FGC_Action", TAG + "keys null");
            return "";
        }
        JsonElement accessKey = response.get(ACCESS_KEY_NAME);
        JsonElement secretKey = response.get(SECRET_KEY_NAME);
        if (accessKey == null || accessKey.isJsonNull() || secretKey == null || secretKey.isJsonNull()) {
            return "";
        }
        // Passes both values and SEPARATOR to SessionKeys.concat; parseCredentials later splits
        // the cached value on SEPARATOR and needs exactly two parts.
        return SessionKeys.concat(accessKey.getAsString(), SEPARATOR, secretKey.getAsString());
    }

    /**
     * Called from the constructor; a null context leaves udid and audio focus untouched.
     */
    public final void init(Context context) {
        if (context == null) {
            return;
        }
        udid = BuildUtil.getUDID();
        audioFocus.init(context);
    }

    /**
     * Starts an asynchronous inquiry while the caller waits on gate. The response and failure
     * callbacks both count it down, but a null client returns without doing so, leaving loadKeys
     * to wait out its full timeout.
     */
    public final void refreshKeys(final CountDownGate gate) {
        InquiryReq inquiry = new InquiryReq();
        inquiry.setIntent("tts-ak-sk");
        RestClient client = NetworkManager.getNetworkKitManager().getRestClient();
        if (client == null) {
            Logger.error("FGC_Action", "updateKey illegal client");
            return;
        }
        client.create(ScenariosService.class).inquiry(inquiry).enqueue(new ResultCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                // Only a non-empty key string is encrypted with the root key and cached; an error
                // response or missing keys leave the cache as it was.
                if (response.isOK()) {
                    JsonObject result = response.getBody();
                    String keys = keysFrom(result);
                    if (!TextUtils.isEmpty(keys)) {
                        keys = AesGcm.encrypt(keys, RootKeyManager.getInstance().getRootKey());
                        SpManager.getInstance().putConfigValue(TTS_KEYS_CACHE_KEY, (Object) keys);
                    }
                } else {
                    Logger.error("FGC_Action", TAG + " get tts ak/sk response not ok");
                }
                // Counted down after the cache write, so loadKeys rereads the cache only after any
                // new value is stored.
                gate.latch.countDown();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.error("FGC_Action", "fail to get tts ak/sk");
                gate.latch.countDown();
            }
        });
    }

    /**
     * Returns the decrypted keys, or an empty string when the cache is empty and the refresh times
     * out, is interrupted or stores nothing.
     */
    public final String loadKeys() {
        CountDownGate gate = new CountDownGate();
        SpManager spManager = SpManager.getInstance();
        String keys = spManager.getConfigString(TTS_KEYS_CACHE_KEY);
        if (TextUtils.isEmpty(keys)) {
            refreshKeys(gate);
            // Waits at most 1 s for refreshKeys; any nonzero result from LatchWaiter counts as
            // failure.
            if (LatchWaiter.awaitLatchResult(gate.latch, KEY_QUERY_TIMEOUT_MS) != 0) {
                Logger.error("FGC_Action", TAG + " query tts ak sk failed");
                return "";
            } else {
                keys = spManager.getConfigString(TTS_KEYS_CACHE_KEY);
            }
        }
        if (TextUtils.isEmpty(keys)) {
            return "";
        }
        // refreshKeys stores values encrypted with the same root key, so they are decrypted here
        // before use.
        return AesGcm.decrypt(keys, RootKeyManager.getInstance().getRootKey());
    }

    /**
     * Tones 0 and 1 are used directly; any other tone first needs network access granted to the
     * HIAI_PACKAGE app and then a version check of the engine.
     */
    public final void putToneColor(Bundle bundle, int toneColor) {
        int versionCode = ttsEngine.getVersionCode();
        String versionName = ttsEngine.getVersion();
        Logger.info("FGC_Action", "tts version#" + versionName + " tts versionCode#" + versionCode);
        if (toneColor == 0
            || toneColor == 1) {
            bundle.putInt("speaker", toneColor);
        } else {
            boolean applied = PowerUtil.getInstance().applyNetworkForApp(HIAI_PACKAGE);
            if (!applied) {
                Logger.warn("FGC_Action", "apply network resources to tts has failed.");
                // Returns without setting speaker, so the bundle has no speaker entry and the log
                // in trySpeak reads the default 0.
                return;
            }
            // 判断版本是否满足要求
            if (!VERSION_NAME.equals(versionName) && versionCode < MIN_TONE_VERSION_CODE) {
                // Reached only when the name differs from VERSION_NAME and the code is below
                // MIN_TONE_VERSION_CODE; if either check passes, the requested tone is kept.
                Logger.warn("FGC_Action", "tts not support tone color#" + toneColor);
                bundle.putInt("speaker", 0);
            } else {
                bundle.putInt("speaker", toneColor);
            }
        }
    }

    /**
     * Seconds to wait for speech of text with this many characters: 30, plus one for every four
     * characters.
     */
    public static int timeoutSeconds(int length) {
        // A 100-character text gives 30 + 25 = 55 seconds; 3 characters give 30.
        return 30 + (length >> 2);
    }

    /**
     * Waits once, and after a timeout waits a second time only if the engine is still speaking, so
     * a 100-character text blocks at most 110 seconds. A timeout returns without error; only the
     * callback's count-down ends the wait early.
     */
    public final void waitForSpeech(int length, CountDownLatch latch) {
        int retries = 0;
        // 按文本长度估算等待时长(秒)，至少30秒
        int waitTime = timeoutSeconds(length);
        while (true) {
            try {
                // 等待播报结束回调
                if (!latch.await(waitTime, TimeUnit.SECONDS)) {
                    // retries is 1 after the first timeout, which allows one more wait; after the
                    // second timeout it is 2 and the loop ends.
                    retries++;
                    // 超时后若仍在播报，则再等待一次
                    if (ttsEngine.isSpeaking() && retries < 2) {
                        continue;
                    }
                }
            } catch (InterruptedException e) {
                Logger.warn("FGC_Action", TAG + " wait#InterruptedException");
                // An interruption stops playback and ends the wait.
                ttsEngine.stopSpeaking();
            }
            break;
        }
    }

    /**
     * Returns at once when already bound; otherwise it requests binding and waits on lock, which
     * onEvent notifies for every method 1000 event.
     */
    public final void ensureBound() {
        if (ttsEngine.isServiceBound()) {
            return;
        }
        TtsPluginClient client = ttsEngine;
        client.bindTtsService();
        synchronized (lock) {
            int retries = 0;
            // At most MAX_BIND_RETRIES waits of WAIT_MS each, about 4.5 s in all, ending early
            // once a notify arrives and the service reports bound.
            while (!client.isServiceBound() && retries < MAX_BIND_RETRIES) {
                try {
                    lock.wait(WAIT_MS);
                    retries++;
                } catch (InterruptedException e) {
                    Logger.warn("FGC_Action", TAG + " #mLock wait#InterruptedException");
                    // An interruption aborts speak with -50.
                    throw new FgcActionException(-50, "waitingBindService interrupted");
                }
            }
        }
        Logger.info("FGC_Action", TAG + " bind to tts service#" + client.isServiceBound());
        if (!client.isServiceBound()) {
            // A bind failure is only reported here; trySpeak checks the bound state itself and
            // returns false.
            ReporterHolder.getInstance().logInfo("TTS service fail to bind");
        }
    }

    /**
     * Listener for one utterance: finish, error, a user stop event and a bind disconnect each
     * count down the latch that waitForSpeech waits on.
     */
    public class TtsCallback extends DeviceAddParams {
        public final CountDownLatch latch;

        public int progressCount;

        public TtsCallback(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onSpeechStart(String utteranceId) {
            Logger.info("FGC_Action", TAG + " TTS.onSpeechStart#" + lastSegment(utteranceId));
        }

        @Override
        public void onSpeechProgressChanged(String utteranceId, int percent) {
            // 暂时不使用
        }

        @Override
        public void onSpeechFinish(String utteranceId) {
            Logger.info("FGC_Action", TAG + " TTS.onSpeechFinish#" + lastSegment(utteranceId));
            // Releases waitForSpeech on normal completion.
            latch.countDown();
        }

        @Override
        public void onStart(String utteranceId) {
            Logger.info("FGC_Action", TAG + " TTS.onStart#" + lastSegment(utteranceId));
            progressCount = 0;
        }

        @Override
        public void onResultCode(int code) {
            Logger.info("FGC_Action", TAG + " TTS.onResultCode#" + code);
        }

        @Override
        public void onProgress(String utteranceId, byte[] progress, int type) {
            if (!utteranceId.startsWith("msg")) {
                if (progressCount == 0) {
                    progressCount++;
                }
            }
        }

        @Override
        public void onFinish(String utteranceId) {
            Logger.info("FGC_Action", TAG + " TTS.onFinish#" + lastSegment(utteranceId));
        }

        @Override
        public void onError(String utteranceId, String error) {
            if (TextUtils.isEmpty(utteranceId)) {
                Logger.error("FGC_Action", TAG + " TTS.onError#" + error);
            } else {
                Logger.error("FGC_Action", TAG + " TTS.onError#" + lastSegment(utteranceId));
            }

            // Errors also end the wait, so speak returns instead of blocking until the timeout.
            latch.countDown();
        }

        @Override
        public void onEvent(int type, Bundle data) {
            if (data == null) {
                Logger.warn("FGC_Action", TAG + " TTS.onEvent.illegal bundle");
                return;
            }
            SafeBundle safeBundle = new SafeBundle(data);
            int methodId = safeBundle.getInt("method_id");
            // 1005 is logged as a user stop and ends the wait.
            if (methodId == 1005) {
                Logger.warn("FGC_Action", TAG + " TTS.onEvent.stopped by user");
                if (latch != null) {
                    latch.countDown();
                }
            } else if (methodId == 1000) {
                // Method 1000 carries bind events: type 10 triggers initOnAppStart, 11 is reported
                // as a bind failure, and 12 is a disconnect that ends the wait.
                if (type == 10) {
                    if (!ttsEngine.initOnAppStart()) {
                        Logger.error("FGC_Action", TAG + " TTS.onEvent.fail to init on app start");
                    }
                } else if (type == 11) {
                    ReporterHolder.getInstance().logInfo("TTS fail to bind");
                } else if (type == 12) {
                    Logger.error("FGC_Action", TAG + " TTS.onEvent.bind disconnected");
                    if (latch != null) {
                        latch.countDown();
                    }
                } else {
                    Logger.warn("FGC_Action", TAG + " TTS.onEvent.unknown event#" + type);
                }
                // Every method 1000 event wakes ensureBound, so it rechecks the bound state before
                // its wait expires.
                synchronized (lock) {
                    lock.notifyAll();
                }
            } else if (methodId == 1001 || methodId == 1006) {
                // 无需显式处理的事件直接忽略
            } else {
                Logger.warn("FGC_Action", TAG + " TTS.onEvent.not support method#" + methodId);
            }
        }
    }
}
