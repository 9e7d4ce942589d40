/*
 * Wraps a remote text-to-speech service that is reached through a plugin host service.
 * bindTtsService binds the host, TtsServiceConnection asks it for the binder selected by
 * pluginFlag and stores it in ttsService, and engine calls then forward to ttsService together
 * with localTtsCallback. Calls made before that binder arrives, or after a disconnect, stop early
 * through isServiceBound and either return an error value or report a result code tagged with a
 * method id through sendResult. pluginFlag and usePlugin decide between the generic initialize and
 * speak calls and an older step-by-step path that can hand long text to SpeakAbility.
 * LocalTtsCallback relays service events to the caller's DeviceAddParams and holds back
 * speech-finish events until the last split segment has ended.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.android.content.pm.ApplicationInfoEx;
import com.huawei.hiai.pdk.interfaces.tts.InitParams;
import com.huawei.hiai.pdk.pluginservice.PluginRequest;
import com.huawei.hiscenario.common.util.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * Implements TtsEngineApi over a bound remote service. One instance owns one host connection and
 * one remote binder, and it reports outcomes both through return values and through the caller's
 * callback.
 */
public class TtsPluginClient implements TtsEngineApi {
    /**
     * Code that convertLanguage puts in place of "en" or "en_US" in the China region; CHINESE_CODE
     * is the matching replacement for "cn" or "zh".
     */
    public static final String ENGLISH_CODE = "1";

    /**
     * Same value that connectToService passes as the literal flag 1 to bindService, which is the
     * platform's auto-create bind flag.
     */
    public static final int BIND_FLAG_AUTO_CREATE = 1;

    /**
     * Log tag, assigned in the static initializer below.
     */
    public static final String TAG;

    public static final String SDK_VERSION = "11.0.0.033";

    public static final String TTS_ENGINE_NAME = "tts";

    /**
     * Used as the class name of the ComponentName that connectToService binds to, not as an intent
     * action.
     */
    public static final String PLUGIN_SERVICE_ACTION = "com.huawei.hiai.plugin.PluginService";

    /**
     * The same text is parsed into contentUri, which is the provider that the feature queries
     * call.
     */
    public static final String FEATURE_PROVIDER_URI = "content://com.huawei.hiai.tts.feature";

    /**
     * ensureSession writes this literal "{}" when an intent carries an empty session value.
     */
    public static final String EMPTY_SESSION = "{}";

    public static final String SPACE = " ";

    public static final String EMPTY = "";

    public static final String CN_LANGUAGE = "cn";

    public static final String ZH_LANGUAGE = "zh";

    public static final String EN_LANGUAGE = "en";

    public static final String EN_US_LANGUAGE = "en_US";

    public static final String CHINESE_CODE = "0";

    /**
     * Provider URI that queryPluginFeatures calls with the "checkFeatures" method.
     */
    public static final Uri contentUri;

    /**
     * Static, so it is shared by every instance: binding, destroy, both init calls and both
     * release calls are serialized across all clients, not just within one.
     */
    public static final Object lock;

    /**
     * A null value means unbound for isServiceBound. It is set from connection callbacks and from
     * the install callback, and it is cleared by destroy, by onServiceDisconnected and by a failed
     * bind.
     */
    public ITtsService ttsService;

    /**
     * The connection currently registered with context. connectToService and destroy unbind it
     * before replacing or dropping it.
     */
    public TtsServiceConnection serviceConnection;

    /**
     * Created in bindTtsService only when usePlugin is true, and cleared on disconnect. The old
     * speak path and the queue-size check in the finish handling depend on it.
     */
    public SpeakAbility speakAbility;

    /**
     * Passed to every remote call, so all service events reach the caller through this single
     * relay.
     */
    public LocalTtsCallback localTtsCallback = new LocalTtsCallback();

    // 插件路径标识符
    public int pluginFlag = 524288;

    // 是否通过插件合成
    public boolean usePlugin = false;

    public boolean enabled = true;

    /**
     * Id of the last utterance sent through the old interface. onSpeechFinish compares each
     * finished id against it to tell the last split segment apart from the earlier ones.
     */
    public String utteranceId = "";

    /**
     * Default language recorded by initWithIntent and cleared by release. speakWithIntent refuses
     * to speak with -108 while it is empty, and applyLanguage and convertLanguage fall back to it
     * when a call gives no language.
     */
    public String originLanguage = "";

    public Context context;

    /**
     * Caller's listener. Each LocalTtsCallback event is forwarded to it only when it is non-null.
     */
    public DeviceAddParams callback;

    static {
        TAG = "k30";
        contentUri = Uri.parse("content://com.huawei.hiai.tts.feature");
        lock = new Object();
    }

    /**
     * The constructor does not bind; the caller has to run bindTtsService afterwards. The plugin
     * flag is set here because bindRomPlugin reads pluginFlag at connect time.
     */
    public TtsPluginClient(Context context, DeviceAddParams callback, int pluginFlag) {
        HiAiLog.info(TAG, "tts sdk version:11.0.0.033");
        this.context = context;
        this.callback = callback;
        setPluginFlag(pluginFlag);
    }

    /**
     * Maps the caller's mode to a plugin id: 0, 1 and 2 pick fixed ids without plugin speaking, -1
     * derives the id from the device, and any other value sets 524288 but leaves usePlugin
     * unchanged.
     */
    public final void setPluginFlag(int pluginFlag) {
        HiAiLog.info(TAG, "setPluginFlag = " + pluginFlag);
        switch (pluginFlag) {
            case 0:
                setDefaultPluginMode();
                break;
            case 1:
                setLegacyPluginMode();
                break;
            case 2:
                setAltPluginMode();
                break;
            case -1:
                initPluginFromDevice();
                break;
            default:
                // Unlike the named modes, this branch does not touch usePlugin, so a value set
                // earlier stays in effect.
                this.pluginFlag = 524288;
                break;
        }
    }

    /**
     * Plain mode with the first plugin id and no plugin-side speaking, so the generic initialize
     * and speak calls are used.
     */
    public final void setDefaultPluginMode() {
        this.usePlugin = false;
        this.pluginFlag = 524288;
    }

    /**
     * Plain mode with the second plugin id.
     */
    public final void setLegacyPluginMode() {
        this.usePlugin = false;
        this.pluginFlag = 525312;
    }

    /**
     * Plain mode with the third plugin id.
     */
    public final void setAltPluginMode() {
        this.usePlugin = false;
        this.pluginFlag = 526336;
    }

    /**
     * Turns on plugin speaking and then picks the id by checking the region first, then the
     * isHonor device check, then the system version code. Example: in the China region, on a
     * device where isHonor is false, version code 1099 gives 524288 and 1100 gives 525312.
     */
    public final void initPluginFromDevice() {
        this.usePlugin = true;
        if (SystemPropertyUtils.isNotChinaRegion()) {
            HiAiLog.info(TAG, "oversea");
            this.pluginFlag = 524288;
        } else if (DeviceInfoUtils.isHonor()) {
            HiAiLog.info(TAG, "honor device");
            this.pluginFlag = 525312;
        } else if (SystemPropertyUtils.getEmuiVersionCode() < 1100) {
            HiAiLog.info(TAG, "TTS_PLUGIN_ID");
            this.pluginFlag = 524288;
        } else {
            HiAiLog.info(TAG, "TTS_AS_PLUGIN_ID");
            this.pluginFlag = 525312;
        }
    }

    /**
     * A zero result from connectToService only means the bind request was accepted. The service
     * binder arrives later in onServiceConnected, which reports code 10 or 11 with method id 1000.
     */
    public void bindTtsService() {
        synchronized (lock) {
            HiAiLog.info(TAG, "bindTtsService");
            if (!isServiceBound()) {
                int errorCode = connectToService(this.context);
                if (errorCode != 0) {
                    // A non-zero code from connectToService (1 for a null context or a refused
                    // bind) is reported with method id 1000, and no SpeakAbility is created.
                    sendResult(errorCode, 1000);
                    return;
                }
            }
            // Runs whether or not the client was already bound, so a repeated call replaces any
            // existing SpeakAbility with a fresh one.
            if (this.usePlugin) {
                this.speakAbility = new SpeakAbility(this);
            }
        }
    }

    /**
     * Unbinds only when both context and serviceConnection are set, then clears the binder and the
     * connection so that later calls see the client as unbound.
     */
    public void destroy() {
        synchronized (lock) {
            HiAiLog.info(TAG, "destroy");
            if (this.context != null && this.serviceConnection != null) {
                this.context.unbindService(this.serviceConnection);
                this.ttsService = null;
                this.serviceConnection = null;
            }
        }
    }

    /**
     * Copies only the keys that are present, so missing speed, volume or pitch keep the default
     * values that InitParams starts with.
     */
    public final void applyBundleParams(Bundle params, InitParams initParams) {
        if (params.containsKey("speed")) {
            initParams.setSpeechRate(params.getInt("speed"));
        }
        if (params.containsKey("volume")) {
            initParams.setVolume(params.getInt("volume"));
        }
        if (params.containsKey("pitch")) {
            initParams.setPitch(params.getInt("pitch"));
        }
    }

    /**
     * Maps a category name in two steps: the name becomes an index, and the index becomes a device
     * type. Example: "pad" gives index 3 and type 3, "speaker" gives index 2 and type 1, and
     * "sportWatch" gives index 6 and falls through to type 0. Empty or null input returns 0
     * without the second log line.
     */
    public final int convertDeviceType(String deviceCategory) {
        HiAiLog.info(TAG, "deviceCategory is " + deviceCategory);
        int deviceType = 0;
        if (!TextUtils.isEmpty(deviceCategory)) {
            int categoryIndex;
            switch (deviceCategory) {
                case "speaker":
                    categoryIndex = 2;
                    break;
                case "intelligentWatch":
                    categoryIndex = 5;
                    break;
                case "sportWatch":
                    categoryIndex = 6;
                    break;
                case "hd":
                    categoryIndex = 4;
                    break;
                case "mhd":
                    categoryIndex = 1;
                    break;
                case "pad":
                    categoryIndex = 3;
                    break;
                case "phone":
                    categoryIndex = 0;
                    break;
                case "glasses":
                    categoryIndex = 7;
                    break;
                default:
                    categoryIndex = -1;
                    break;
            }
            // Only indexes 1 to 4 change the result. Phone (0), the two watch kinds, glasses and
            // unknown names (-1) all stay at device type 0.
            if (categoryIndex != 0) {
                if (categoryIndex == 1 || categoryIndex == 2) {
                    deviceType = 1;
                } else if (categoryIndex == 3) {
                    deviceType = 3;
                } else if (categoryIndex == 4) {
                    deviceType = 4;
                }
            }
            HiAiLog.info(TAG, "convertDeviceType is " + deviceType);
        }
        return deviceType;
    }

    /**
     * Builds InitParams from the intent extras and copies only the keys that are present. A null
     * intent or an intent with no extras yields a default InitParams.
     */
    public final InitParams buildInitParams(Intent intent) {
        InitParams params = new InitParams();
        if (intent != null) {
            BaseBundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey("ak")) {
                    params.ak = extras.getString("ak");
                }
                if (extras.containsKey("sk")) {
                    params.sk = extras.getString("sk");
                }
                if (extras.containsKey("ttsMode")) {
                    params.ttsMode = extras.getInt("ttsMode");
                }
                if (extras.containsKey("deviceId")) {
                    params.deviceId = extras.getString("deviceId");
                }
                if (extras.containsKey("deviceType")) {
                    params.deviceType = extras.getInt("deviceType");
                }
                // Checked after deviceType, so a category overrides it: extras with deviceType 5
                // and deviceCategory "pad" end with deviceType 3.
                if (extras.containsKey("deviceCategory")) {
                    params.deviceType = convertDeviceType(extras.getString("deviceCategory"));
                }
                if (extras.containsKey("speaker")) {
                    params.speaker = extras.getInt("speaker");
                }
                if (extras.containsKey("deviceName")) {
                    params.deviceName = extras.getString("deviceName");
                }
                if (extras.containsKey("osVersion")) {
                    params.osVersion = extras.getString("osVersion");
                }
                if (extras.containsKey("romVersion")) {
                    params.romVersion = extras.getString("romVersion");
                }
            }
        }
        return params;
    }

    /**
     * Picks the language from the bundle, or from originLanguage when the bundle has none, and
     * only in the China region maps it to a numeric code. Example: "ZH" becomes "0", "en_US"
     * becomes "1", "fr" is unchanged, and outside the region every value passes through as it is.
     */
    public final String convertLanguage(Bundle params) {
        String lanType = "";
        if (params != null && params.containsKey("language")) {
            lanType = params.getString("language");
        }
        HiAiLog.info(TAG, "before convert, lanType is " + lanType);
        if (TextUtils.isEmpty(lanType)) {
            HiAiLog.info(TAG, "lanType is empty, use origin language");
            lanType = this.originLanguage;
        }
        // Both comparisons ignore case. A value that matches neither pair is returned unchanged.
        if (!SystemPropertyUtils.isNotChinaRegion()) {
            if (lanType.equalsIgnoreCase(CN_LANGUAGE) || lanType.equalsIgnoreCase("zh")) {
                lanType = CHINESE_CODE;
            }
            if (lanType.equalsIgnoreCase(EN_LANGUAGE) || lanType.equalsIgnoreCase(EN_US_LANGUAGE)) {
                lanType = ENGLISH_CODE;
            }
            HiAiLog.info(TAG, "after convert lanType is ".concat(lanType));
            return lanType;
        }
        return lanType;
    }

    /**
     * Forwards the name to the remote setSpeaker call. An unbound client and a RemoteException
     * both return false, so the caller cannot tell them apart from a negative answer.
     */
    @Override
    public boolean isEngineExist(String engineName) {
        HiAiLog.info(TAG, "isEngineExist");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "isEngineExist service unbind");
            return false;
        }
        try {
            return this.ttsService.setSpeaker(engineName, this.localTtsCallback);
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "isEngineExist RemoteException");
            return false;
        }
    }

    /**
     * Reports through sendResult with method id 1004: 101 when unbound, 100 once the remote call
     * returns, and 102 on RemoteException. The other void commands follow the same pattern with
     * their own ids.
     */
    @Override
    public void setSaveTtsData(boolean isSaveTtsData) {
        HiAiLog.info(TAG, "setIsSaveTtsData");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "setIsSaveTtsData service unbind");
            sendResult(101, 1004);
            return;
        }
        try {
            this.ttsService.setMuted(isSaveTtsData, this.localTtsCallback);
            sendResult(100, 1004);
        } catch (RemoteException e) {
            sendResult(102, 1004);
        }
    }

    /**
     * Returns the result of the remote isBusy call, and false when unbound or when the call fails.
     */
    @Override
    public boolean initOnAppStart() {
        HiAiLog.info(TAG, "initOnAppStart");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "initOnAppStart service unbind");
            return false;
        }
        try {
            return this.ttsService.isBusy(this.localTtsCallback);
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "initOnAppStart RemoteException");
            return false;
        }
    }

    /**
     * Legacy variant; the work is in isSpeakingInternal.
     */
    @Override
    public boolean isSpeaking() {
        HiAiLog.info(TAG, "isSpeaking");
        return isSpeakingInternal(null, false);
    }

    /**
     * Intent-based variant; a null intent returns false.
     */
    @Override
    public boolean isSpeakingV2(Intent params) {
        HiAiLog.info(TAG, "isSpeakingV2");
        return isSpeakingInternal(params, true);
    }

    /**
     * The V2 path needs a non-null intent and asks bindEngine; the legacy path asks isInitialized.
     * Every failure, including a RemoteException, becomes false.
     */
    public final boolean isSpeakingInternal(Intent params, boolean useV2) {
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "isSpeaking service unbind");
            return false;
        }
        try {
            if (useV2) {
                if (params == null) {
                    HiAiLog.error(TAG, "isSpeakingV2 intent is null");
                    return false;
                }
                return this.ttsService.bindEngine(params, this.localTtsCallback);
            }
            return this.ttsService.isInitialized(this.localTtsCallback);
        } catch (RemoteException e) {
            RemoteExceptionLogger.appendRemoteError(e, new StringBuilder("isSpeaking remoteException: "), TAG);
            return false;
        }
    }

    /**
     * Asked of the feature provider only, so it works without the service binding.
     */
    public boolean isSupportCompressRate() {
        HiAiLog.info(TAG, "enter isSupportCompressRate");
        return isPluginSupportFeature("supportCompressRate");
    }

    /**
     * Provider-only feature check, like the compress-rate one.
     */
    public boolean isSupportSampleRate() {
        HiAiLog.info(TAG, "enter isSupportSampleRate");
        return isPluginSupportFeature("supportSampleRate");
    }

    /**
     * Asks the provider first and falls back to the bound service's list only when the provider
     * says no or cannot be reached. The fallback gives false when unbound, because
     * getSupportedFeatures then returns an empty list.
     */
    public boolean isSupportMultiInstance() {
        HiAiLog.info(TAG, "enter isSupportMultiInstance");
        boolean isSupportByFeature = isPluginSupportFeature("supportMultiInstance");
        HiAiLog.info(TAG, "isSupportMultiInstance by provider = " + isSupportByFeature);
        if (isSupportByFeature) {
            return true;
        }
        List<String> supportFeatures = getSupportedFeatures();
        boolean isSupportByServer = false;
        if (supportFeatures != null && supportFeatures.size() > 0) {
            isSupportByServer = supportFeatures.contains("supportMultiInstance");
        }
        HiAiLog.info(TAG, "isSupportMultiInstance by service = " + isSupportByServer);
        return isSupportByServer;
    }

    /**
     * Provider-only feature check.
     */
    public boolean isSupportMultiSpeaker() {
        HiAiLog.info(TAG, "enter isSupportMultiSpeaker");
        return isPluginSupportFeature("supportMultiSpeaker");
    }

    /**
     * Reads the installed split version from the package manager rather than asking the bound
     * service.
     */
    @Override
    public int getVersionCode() {
        return getPluginVersionCode();
    }

    /**
     * Provider-only feature check under the key "supportHuanyuEngine".
     */
    public boolean isHuanyuEngine() {
        HiAiLog.info(TAG, "enter isHuanyuEngine");
        return isPluginSupportFeature("supportHuanyuEngine");
    }

    /**
     * Walks the split names of the package together with the parallel version-code and flag
     * arrays, and returns the version of the first split named "tts" whose flags pass the checks.
     * It returns -1 for a null context or package manager, a missing package, no splits, or no
     * matching split.
     */
    public final int getPluginVersionCode() {
        HiAiLog.info(TAG, "getPackageVersion");
        PackageManager packageManager;
        Context context = this.context;
        if (context == null) {
            HiAiLog.error(TAG, "context null");
            return -1;
        } else if ((packageManager = context.getPackageManager()) == null) {
            HiAiLog.error(TAG, "getVersionCode get PackageManager failed");
            return -1;
        } else {
            try {
                ApplicationInfo info = packageManager.getApplicationInfo("com.huawei.hiai", 8192);
                int[] versionCodes = ApplicationInfoEx.getSplitVersionCodes(info);
                int[] flags = ApplicationInfoEx.getHwSplitFlags(info);
                int i = 0;
                while (true) {
                    String[] splitNames = info.splitNames;
                    if (splitNames == null || i >= splitNames.length) {
                        return -1;
                    }
                    int flag = flags[i];
                    String splitName = splitNames[i];
                    // A split is used only when bit 0x20000000 is clear and both 0x40000000 and
                    // 0x80000000 are set. Any other combination is logged under the label in the
                    // message and skipped.
                    if ((0x20000000 & flag) != 0) {
                        HiAiLog.warn(TAG, "getVersionCode configuration：" + splitName);
                    } else if ((0x40000000 & flag) == 0) {
                        HiAiLog.warn(TAG, "getVersionCode unknown split：" + splitName);
                    } else if ((flag & 0x80000000) == 0) {
                        HiAiLog.warn(TAG, "getVersionCode dynamic-feature：" + splitName);
                    } else {
                        int versionCode = versionCodes[i];
                        // Only the name check picks the result; splits with other names that pass
                        // the flag checks are skipped without a log line.
                        if ("tts".equals(splitName)) {
                            HiAiLog.info(TAG, "getVersionCode pluginName：" + splitName + " versionCode：" + versionCode);
                            return versionCode;
                        }
                    }
                    i++;
                }
            } catch (PackageManager.NameNotFoundException e) {
                HiAiLog.error(TAG, "app is not installed:com.huawei.hiai");
                return -1;
            }
        }
    }

    /**
     * Sends a one-element "featureNames" array and reads the answer as a boolean stored under that
     * same key. A missing reply or a missing key gives false, because Bundle.getBoolean defaults
     * to false.
     */
    public final boolean isPluginSupportFeature(String key) {
        if (TextUtils.isEmpty(key)) {
            HiAiLog.info(TAG, "isPluginSupportFeature featureName is null or empty");
            return false;
        }
        Bundle params = new Bundle();
        params.putStringArray("featureNames", new String[]{key});
        Optional<Bundle> res = queryPluginFeatures(params);
        boolean isHinnSupport = false;
        if (res.isPresent()) {
            isHinnSupport = res.get().getBoolean(key);
        }
        HiAiLog.info(TAG, key + " = " + isHinnSupport);
        return isHinnSupport;
    }

    /**
     * Calls the provider's "checkFeatures" method with the given bundle. IllegalArgumentException
     * and SecurityException become an empty Optional, the same as a null reply, and other
     * exceptions propagate to the caller.
     */
    public Optional<Bundle> queryPluginFeatures(Bundle params) {
        Bundle res;
        HiAiLog.info(TAG, "enter getPluginSupportFeatures");
        if (params == null) {
            HiAiLog.debug(TAG, "getPluginSupportFeatures params bundle is null");
            return Optional.empty();
        }
        try {
            res = this.context.getContentResolver().call(contentUri, "checkFeatures", "", params);
        } catch (IllegalArgumentException | SecurityException e) {
            HiAiLog.error(TAG, "getPluginSupportFeatures method not supported or insufficient permission " + e.getMessage());
            res = null;
        }
        return Optional.ofNullable(res);
    }

    /**
     * Always returns a new mutable list. It is empty when unbound, when the service returns null,
     * or when the remote call fails, so callers only need a size or contains check.
     */
    public final List<String> getSupportedFeatures() {
        List<String> supportFeatures = new ArrayList<>();
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "getPluginSupportFeatures service unbind");
            return supportFeatures;
        }
        try {
            List<String> list = this.ttsService.getSupportedSpeakers();
            if (list != null) {
                supportFeatures.addAll(list);
            } else {
                HiAiLog.warn(TAG, "aidl function getPluginSupportFeatures not exists, return null");
            }
            HiAiLog.info(TAG, "supportFeatures size = " + supportFeatures.size());
        } catch (RemoteException e) {
            RemoteExceptionLogger.appendRemoteError(e, new StringBuilder("getPluginSupportFeatures remoteException: "), TAG);
        }
        return supportFeatures;
    }

    /**
     * Runs under the shared lock and forwards to the remote reinitialize. It does not set
     * originLanguage, so speakWithIntent still refuses until initWithIntent succeeds.
     */
    @Override
    public boolean initWithParams(InitParams params) {
        synchronized (lock) {
            HiAiLog.info(TAG, "doInit(InitParams)");
            if (!isServiceBound()) {
                HiAiLog.error(TAG, "doInit service unbind");
                return false;
            }
            try {
                return this.ttsService.reinitialize(params, this.localTtsCallback);
            } catch (RemoteException e) {
                HiAiLog.error(TAG, "doInit RemoteException");
                return false;
            }
        }
    }

    /**
     * Records the default language before initializing, so that speakWithIntent and applyLanguage
     * can fall back to it. Returns 101 when unbound and -108 when no language was given; otherwise
     * the result comes from doInitWithService.
     */
    @Override
    public int initWithIntent(Intent params) {
        synchronized (lock) {
            HiAiLog.info(TAG, "doInit(Intent)");
            if (!isServiceBound()) {
                HiAiLog.error(TAG, "doInit service unbind");
                return 101;
            }
            this.originLanguage = getLanguageFromIntent(params);
            // A missing or empty language leaves originLanguage empty, so later speakWithIntent
            // calls keep returning -108.
            if (TextUtils.isEmpty(this.originLanguage)) {
                HiAiLog.warn(TAG, "invoker set mOriginLanguage empty error");
                return -108;
            }
            HiAiLog.info(TAG, "invoker set mOriginLanguage " + this.originLanguage);
            return doInitWithService(params, this.ttsService);
        }
    }

    /**
     * Returns "" for a null intent, an intent without extras, or a missing key. A key stored with
     * a null value returns null, which the callers handle through TextUtils.isEmpty.
     */
    public final String getLanguageFromIntent(Intent intent) {
        if (intent != null) {
            BaseBundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("language")) {
                return bundle.getString("language");
            }
            return "";
        }
        return "";
    }

    /**
     * In plugin mode it first initializes SpeakAbility in the China region. With plugin id 524288
     * it then calls isBusy, which is only logged, and reinitializes with parameters taken from the
     * intent, returning 100 or -112. Every other setup returns the service's getStatusCode. A
     * RemoteException maps to 102 and any other exception to 103.
     */
    public final int doInitWithService(Intent params, ITtsService service) {
        try {
            if (this.usePlugin) {
                if (!SystemPropertyUtils.isNotChinaRegion()) {
                    SpeakAbility speakAbility2 = this.speakAbility;
                    if (speakAbility2 != null) {
                        Optional.ofNullable(speakAbility2).ifPresent(ability -> ability.init());
                    }
                }
                // Only plugin mode with this id takes the reinitialize route. Plugin mode with any
                // other id falls through to getStatusCode, like non-plugin mode.
                int pluginUse = this.pluginFlag;
                if (pluginUse == 524288) {
                    boolean copyEngineResult = service.isBusy(this.localTtsCallback);
                    HiAiLog.info(TAG, "copyEngineResult = " + copyEngineResult);
                    return service.reinitialize(buildInitParams(params), this.localTtsCallback) ? 100 : -112;
                }
            }
            return service.getStatusCode(params, this.localTtsCallback);
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "doInit RemoteException");
            return 102;
        } catch (Exception exception) {
            HiAiLog.error(TAG, "doInit " + exception.getClass().getCanonicalName());
            HiAiLog.debug(TAG, "doInit exception msg: " + exception.getLocalizedMessage());
            return 103;
        }
    }

    /**
     * Delivers a result code to the listener as an event whose bundle holds "method_id". The codes
     * used are 100 for delivered, 101 for unbound, 102 for a remote failure and -100 for a missing
     * intent, and with id 1000, 10 to 14 report the connection and install states.
     */
    public final void sendResult(int resultCode, int id) {
        if (this.localTtsCallback != null) {
            Bundle bundle = BundleBuilder.of("method_id", id);
            this.localTtsCallback.onEvent(resultCode, bundle);
            return;
        }
        HiAiLog.warn(TAG, "sendResult call back failed, mLocalTtsCallback is null");
    }

    /**
     * Code 100 only means the remote call returned. Speech progress and completion arrive later
     * through the callback events.
     */
    @Override
    public void speakText(String text, String code) {
        HiAiLog.info(TAG, "doSpeak(text, text)");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "doSpeak service unbind");
            sendResult(101, 1001);
            return;
        }
        try {
            this.ttsService.speakText(text, code, this.localTtsCallback);
            sendResult(100, 1001);
        } catch (RemoteException e) {
            sendResult(102, 1001);
        }
    }

    /**
     * Forwards to the remote synthesizeToFile and reports with method id 1010.
     */
    @Override
    public void speakLongText(String text, String code) {
        HiAiLog.info(TAG, "doSpeakLongText");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "doSpeakLongText service unbind");
            sendResult(101, 1010);
            return;
        }
        try {
            this.ttsService.synthesizeToFile(text, code, this.localTtsCallback);
            sendResult(100, 1010);
        } catch (RemoteException e) {
            sendResult(102, 1010);
        }
    }

    /**
     * Sends the whole list in one remote call under the given id and reports with method id 1002.
     */
    @Override
    public void batchSpeak(List<String> data, String id) {
        HiAiLog.info(TAG, "doBatchSpeak");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "doBatchSpeak service unbind");
            sendResult(101, 1002);
            return;
        }
        try {
            this.ttsService.speakTexts(data, id, this.localTtsCallback);
            sendResult(100, 1002);
        } catch (RemoteException e) {
            sendResult(102, 1002);
        }
    }

    /**
     * Forwards text, id and position to the remote setParameter and reports with method id 1003.
     */
    @Override
    public void preDecodeSpeak(String text, String code, int position) {
        HiAiLog.info(TAG, "doSpeakOnlyPreDecode");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "doSpeakOnlyPreDecode service unbind");
            sendResult(101, 1003);
            return;
        }
        try {
            this.ttsService.setParameter(text, code, position, this.localTtsCallback);
            sendResult(100, 1003);
        } catch (RemoteException e) {
            sendResult(102, 1003);
        }
    }

    /**
     * Forwards to the remote queueText and reports with method id 1007.
     */
    @Override
    public void synthesizeOnly(String text, String id) {
        HiAiLog.info(TAG, "doOnlySynthesis");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "doSpeakOnlyPreDecode service unbind");
            sendResult(101, 1007);
            return;
        }
        try {
            this.ttsService.queueText(text, id, this.localTtsCallback);
            sendResult(100, 1007);
        } catch (RemoteException e) {
            sendResult(102, 1007);
        }
    }

    /**
     * Legacy stop; the work is in stopSpeakInternal.
     */
    @Override
    public void stopSpeaking() {
        HiAiLog.info(TAG, "doSpeakStop");
        stopSpeakInternal(null, false);
    }

    /**
     * Intent-based stop; a null intent is reported as -100.
     */
    @Override
    public void stopSpeakV2(Intent intent) {
        HiAiLog.info(TAG, "doSpeakStopV2");
        stopSpeakInternal(intent, true);
    }

    /**
     * Reports with method id 1005. The V2 path needs an intent and calls startEngine with it; the
     * legacy path calls registerCallback with the relay callback.
     */
    public final void stopSpeakInternal(Intent params, boolean useV2) {
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "doSpeakStop service unbind");
            sendResult(101, 1005);
            return;
        }
        try {
            if (useV2) {
                if (params == null) {
                    HiAiLog.error(TAG, "doSpeakStopV2 intent is null");
                    sendResult(-100, 1005);
                    return;
                }
                this.ttsService.startEngine(params, this.localTtsCallback);
            } else {
                this.ttsService.registerCallback(this.localTtsCallback);
            }
            sendResult(100, 1005);
        } catch (RemoteException e) {
            RemoteExceptionLogger.appendRemoteError(e, new StringBuilder("doSpeakStop remoteException: "), TAG);
            sendResult(102, 1005);
        }
    }

    /**
     * Forwards to the remote initialize, the same call speakWithOldInterface uses to apply speed,
     * volume and pitch.
     */
    @Override
    public boolean setInitParams(InitParams params) {
        HiAiLog.info(TAG, "setParams");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "setParams service unbind");
            return false;
        }
        try {
            return this.ttsService.initialize(params, this.localTtsCallback);
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "setParams RemoteException");
            return false;
        }
    }

    /**
     * Forwards the intent to the remote releaseEngine. It returns false when unbound or on a
     * remote failure.
     */
    @Override
    public boolean setIntentParams(Intent params) {
        HiAiLog.info(TAG, "setParams");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "setParams service unbind");
            return false;
        }
        try {
            return this.ttsService.releaseEngine(params, this.localTtsCallback);
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "setParams RemoteException");
            return false;
        }
    }

    /**
     * Returns the remote isStreamActive answer for the given version, and false when unbound or on
     * failure.
     */
    @Override
    public boolean checkServerVersion(int version) {
        HiAiLog.info(TAG, "checkServerVersion");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "checkServerVersion service unbind");
            return false;
        }
        try {
            return this.ttsService.isStreamActive(version);
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "checkServerVersion RemoteException");
            return false;
        }
    }

    /**
     * Forwards to the remote removeVoice, the same call the old speak path uses to apply the
     * converted language.
     */
    @Override
    public boolean setLanguageType(String lanType) {
        HiAiLog.info(TAG, "setLanguageType");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "setLanguageType service unbind");
            return false;
        }
        try {
            return this.ttsService.removeVoice(lanType, this.localTtsCallback);
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "setLanguageType RemoteException");
            return false;
        }
    }

    /**
     * Forwards to the remote checkCapability, the same check the old speak path makes for a
     * "streamType" extra.
     */
    @Override
    public boolean setStreamType(int streamType) {
        HiAiLog.info(TAG, "setStreamType");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "setStreamType service unbind");
            return false;
        }
        try {
            return this.ttsService.checkCapability(streamType, this.localTtsCallback);
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "setStreamType RemoteException");
            return false;
        }
    }

    /**
     * Forwards level and switch to the remote setPlaybackState. It returns false when unbound or
     * on failure.
     */
    @Override
    public boolean setLogLevel(int levelType, boolean isOpen) {
        HiAiLog.info(TAG, "setLogLevel");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "setLogLevel service unbind");
            return false;
        }
        try {
            return this.ttsService.setPlaybackState(levelType, isOpen, this.localTtsCallback);
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "setLogLevel RemoteException");
            return false;
        }
    }

    /**
     * Forwards one name to the remote setAudioProfile and reports with method id 1008.
     */
    @Override
    public void downloadEngine(String engineName) {
        HiAiLog.info(TAG, "downloadTargetEngine");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "downloadTargetEngine service unbind");
            sendResult(101, 1008);
            return;
        }
        try {
            this.ttsService.setAudioProfile(engineName, this.localTtsCallback);
            sendResult(100, 1008);
        } catch (RemoteException e) {
            sendResult(102, 1008);
        }
    }

    /**
     * Uses the same method id 1008 as downloadEngine, so the listener cannot tell the single and
     * list forms apart by id.
     */
    public void downloadEngines(List<String> engineName) {
        HiAiLog.info(TAG, "downloadTargetEngine");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "downloadTargetEngine service unbind");
            sendResult(101, 1008);
            return;
        }
        try {
            this.ttsService.preloadVoices(engineName, this.localTtsCallback);
            sendResult(100, 1008);
        } catch (RemoteException e) {
            sendResult(102, 1008);
        }
    }

    /**
     * Returns the remote queryEngineState code as it is; 101 and 102 come from this client for
     * unbound and remote failure.
     */
    @Override
    public int prepare(Intent params) {
        HiAiLog.info(TAG, "prepare");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "prepare service unbind");
            return 101;
        }
        try {
            return this.ttsService.queryEngineState(params, this.localTtsCallback);
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "prepare RemoteException");
            return 102;
        }
    }

    /**
     * Returns the remote getEngineVersion code as it is, with the same local 101 and 102 codes.
     */
    @Override
    public int deleteEngine(Intent params) {
        HiAiLog.info(TAG, "deleteTargetEngine");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "deleteTargetEngine service unbind");
            return 101;
        }
        try {
            return this.ttsService.getEngineVersion(params, this.localTtsCallback);
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "deleteTargetEngine RemoteException");
            return 102;
        }
    }

    /**
     * Returns "" when unbound or on failure. speakWithOldInterface passes this value to its
     * version comparison, so an empty value decides whether the language step runs.
     */
    @Override
    public String getVersion() {
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "service unbind, get version from framework");
            return "";
        }
        try {
            return this.ttsService.getEngineName(this.localTtsCallback);
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "getVersion RemoteException");
            return "";
        }
    }

    /**
     * Returns -1 when unbound or on failure, otherwise the value from the remote getLatency.
     */
    @Override
    public long getSupportMaxLength() {
        HiAiLog.info(TAG, "getSupportMaxLength");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "getSupportMaxLength service unbind");
            return -1;
        }
        try {
            return this.ttsService.getLatency(this.localTtsCallback);
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "getSupportMaxLength RemoteException");
            return -1;
        }
    }

    /**
     * Runs under the shared lock so that a release cannot overlap a bind, an init or a destroy.
     */
    @Override
    public void release() {
        synchronized (lock) {
            HiAiLog.info(TAG, "doRelease");
            releaseWithIntent(null, false);
        }
    }

    /**
     * Intent-based release under the same lock; a null intent is reported as -100.
     */
    @Override
    public void releaseV2(Intent intent) {
        synchronized (lock) {
            HiAiLog.info(TAG, "doReleaseV2");
            releaseWithIntent(intent, true);
        }
    }

    /**
     * Clears originLanguage before any check, even when unbound or when the intent is null, so
     * speakWithIntent returns -108 until initWithIntent runs again. Reports with method id 1006.
     */
    public final void releaseWithIntent(Intent params, boolean useV2) {
        this.originLanguage = "";
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "doRelease service unbind");
            sendResult(101, 1006);
            return;
        }
        try {
            if (useV2) {
                if (params == null) {
                    HiAiLog.error(TAG, "doReleaseV2 intent is null");
                    sendResult(-100, 1006);
                    return;
                }
                this.ttsService.stopEngine(params, this.localTtsCallback);
            } else {
                this.ttsService.unregisterCallback(this.localTtsCallback);
            }
            sendResult(100, 1006);
        } catch (RemoteException e) {
            RemoteExceptionLogger.appendRemoteError(e, new StringBuilder("doRelease remoteException: "), TAG);
            sendResult(102, 1006);
        }
    }

    /**
     * Needs a bound service and a default language from initWithIntent. Plugin mode with id 524288
     * uses the step-by-step old interface; every other setup fixes up the session and language
     * extras and calls configureEngine. It returns the service code, or 101, -108 or 102.
     */
    @Override
    public int speakWithIntent(String text, Intent params) {
        HiAiLog.info(TAG, "doSpeak(text, intent)");
        if (!isServiceBound()) {
            HiAiLog.error(TAG, "doSpeak service unbind");
            return 101;
        } else if (TextUtils.isEmpty(this.originLanguage)) {
            HiAiLog.info(TAG, "doSpeak failed default language empty");
            return -108;
        } else {
            try {
                if (!this.usePlugin || this.pluginFlag != 524288) {
                    ensureSession(params);
                    applyLanguage(params);
                    return this.ttsService.configureEngine(text, params, this.localTtsCallback);
                }
                return speakWithOldInterface(this.ttsService, text, params);
            } catch (RemoteException e) {
                HiAiLog.error(TAG, "doSpeak RemoteException");
                return 102;
            }
        }
    }

    /**
     * Replaces only a session key that is present but empty with "{}". A missing key is left
     * alone, and the edited bundle is merged back with putExtras so the change reaches the intent.
     */
    public final void ensureSession(Intent params) {
        if (params == null) {
            return;
        }
        Bundle bundle = params.getExtras();
        if (bundle != null && bundle.containsKey("session") && TextUtils.isEmpty(bundle.getString("session"))) {
            bundle.putString("session", "{}");
            params.putExtras(bundle);
        }
    }

    /**
     * Makes sure the intent carries a language: the caller's value, or originLanguage when it is
     * empty. Example: no language given and originLanguage "zh" results in "cn". The comparison is
     * case-sensitive, so "ZH" is written unchanged.
     */
    public final void applyLanguage(Intent params) {
        String language;
        if (params == null) {
            return;
        }
        Bundle bundle = params.getExtras();
        if (bundle != null && bundle.containsKey("language")) {
            language = bundle.getString("language");
            HiAiLog.info(TAG, "invoker pass language " + language + " when doSpeak");
        } else {
            language = "";
        }
        // An intent without extras still gets a new bundle, so the language is always added.
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (TextUtils.isEmpty(language)) {
            HiAiLog.info(TAG, "modifyLanguage to default language");
            language = this.originLanguage;
        }
        if (ZH_LANGUAGE.equals(language)) {
            HiAiLog.info(TAG, "modifyLanguage zh to cn");
            bundle.putString("language", CN_LANGUAGE);
            params.putExtras(bundle);
            return;
        }
        bundle.putString("language", language);
        params.putExtras(bundle);
    }

    /**
     * Configures the service step by step before speaking. Missing extras return -100; a rejected
     * speed, volume or pitch setting returns -109; a rejected "streamType" returns -110. The
     * language is applied only when the service version reaches the threshold in the code. The
     * chosen utterance id is stored for the finish filtering.
     */
    public final int speakWithOldInterface(ITtsService service, String text, Intent params) throws RemoteException {
        HiAiLog.info(TAG, "doSpeakOldIntf");
        if (params == null || params.getExtras() == null) {
            HiAiLog.info(TAG, "doSpeakOldIntf params intent is null");
            return -100;
        }
        Bundle bundle = params.getExtras();
        InitParams initParams = new InitParams();
        applyBundleParams(bundle, initParams);
        if (!service.initialize(initParams, this.localTtsCallback)) {
            HiAiLog.info(TAG, "setParamsResult false");
            return -109;
        } else if (bundle.containsKey("streamType") && !service.checkCapability(bundle.getInt("streamType"), this.localTtsCallback)) {
            HiAiLog.info(TAG, "setStreamResult false");
            return -110;
        } else {
            // A second remote call on the same binder; an empty reply decides whether the language
            // step runs.
            String pluginVersion = getVersion();
            HiAiLog.info(TAG, "pluginVersion is " + pluginVersion);
            if (SystemPropertyUtils.isVersionAtLeast(pluginVersion, "10.0.2.104")) {
                service.removeVoice(convertLanguage(bundle), this.localTtsCallback);
            } else {
                HiAiLog.info(TAG, "setLanguageType method not exits");
            }
            // An SSML text type is only logged; the text is still sent as it is.
            if (bundle.containsKey("textType") && "ssml".equals(bundle.getString("textType"))) {
                HiAiLog.error(TAG, "old interface not support ssml type");
            }
            String id = null;
            if (bundle.containsKey("utteranceId")) {
                id = bundle.getString("utteranceId");
            }
            // A missing or empty utteranceId gets a random UUID, so isSpeakEnd always has a
            // non-empty id to compare against.
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            this.utteranceId = id;
            return invokeOldInterface(service, text, id);
        }
    }

    /**
     * Short text, null text, and all text outside the China region go to the service in one call;
     * longer text in the China region is handed to SpeakAbility. Example: 512 characters go
     * direct, 513 go to SpeakAbility. It returns 100 whichever route is taken.
     */
    public final int invokeOldInterface(ITtsService service, String text, String id) throws RemoteException {
        HiAiLog.info(TAG, "invokeOldIntfLogic");
        if (text == null || text.length() <= 512 || SystemPropertyUtils.isNotChinaRegion()) {
            // The mode is set only when a SpeakAbility exists; without one the text is still sent.
            Optional.ofNullable(this.speakAbility).ifPresent(ability -> ability.setMode(1));
            service.speakText(text, id, this.localTtsCallback);
        } else {
            // long texts are split and spoken through the local speak ability
            Optional.ofNullable(this.speakAbility).ifPresent(ability -> {
                ability.reset();
                ability.speak(text, id);
            });
        }
        return 100;
    }

    /**
     * Checks only the service binder, so a host connection that has not yet delivered the plugin
     * binder still counts as unbound.
     */
    public boolean isServiceBound() {
        if (this.ttsService != null) {
            return true;
        }
        HiAiLog.info(TAG, "mTtsService is unbind.");
        return false;
    }

    /**
     * Drops any earlier connection, then binds to the host component with flag 1. It returns 0
     * when the bind request is accepted and 1 for a null context or a refused bind, in which case
     * the connection and binder are both cleared.
     */
    public final int connectToService(Context newContext) {
        HiAiLog.info(TAG, "connectToService");
        if (newContext == null) {
            HiAiLog.warn(TAG, "connectToService context is null");
            return 1;
        }
        if (this.context != null && this.serviceConnection != null) {
            this.context.unbindService(this.serviceConnection);
        }
        // The new context replaces the old one before binding, so destroy later unbinds from the
        // context that made this connection.
        this.context = newContext;
        this.serviceConnection = new TtsServiceConnection();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.hiai", PLUGIN_SERVICE_ACTION));
        if (newContext.bindService(intent, this.serviceConnection, 1)) {
            return 0;
        }
        HiAiLog.warn(TAG, "bind to recognition service failed");
        this.serviceConnection = null;
        this.ttsService = null;
        return 1;
    }

    /**
     * Single relay passed to every remote call. It forwards each event to the caller's listener
     * when one is set, and only onSpeechFinish adds its own filtering.
     */
    public class LocalTtsCallback extends DeviceAddParams {
        public LocalTtsCallback() {
        }

        /**
         * Number of queued split segments, or -1 when no SpeakAbility exists, which isSpeakEnd
         * treats as the end.
         */
        public final int getQueueSize() {
            if (TtsPluginClient.this.speakAbility != null) {
                return TtsPluginClient.this.speakAbility.getQueueSize();
            }
            HiAiLog.error(TtsPluginClient.TAG, "getQSize mTtsSpeakAbility is null");
            return -1;
        }

        @Override
        public void onResultCode(int errcode) {
            if (TtsPluginClient.this.callback != null) {
                TtsPluginClient.this.callback.onResultCode(errcode);
            }
        }

        @Override
        public void onStart(String utteranceId) {
            if (TtsPluginClient.this.callback != null) {
                TtsPluginClient.this.callback.onStart(utteranceId);
            }
        }

        @Override
        public void onProgress(String utteranceId, byte[] data, int progress) {
            if (TtsPluginClient.this.callback != null) {
                TtsPluginClient.this.callback.onProgress(utteranceId, data, progress);
            }
        }

        @Override
        public void onError(String utteranceId, String errorMessage) {
            if (TtsPluginClient.this.callback != null) {
                TtsPluginClient.this.callback.onError(utteranceId, errorMessage);
            }
        }

        @Override
        public void onFinish(String utteranceId) {
            if (TtsPluginClient.this.callback != null) {
                TtsPluginClient.this.callback.onFinish(utteranceId);
            }
        }

        @Override
        public void onEvent(int eventType, Bundle event) {
            if (TtsPluginClient.this.callback != null) {
                TtsPluginClient.this.callback.onEvent(eventType, event);
            }
        }

        @Override
        public void onSpeechStart(String utteranceId) {
            if (TtsPluginClient.this.callback != null) {
                TtsPluginClient.this.callback.onSpeechStart(utteranceId);
            }
        }

        @Override
        public void onSpeechProgressChanged(String utteranceId, int progress) {
            if (TtsPluginClient.this.callback != null) {
                TtsPluginClient.this.callback.onSpeechProgressChanged(utteranceId, progress);
            }
        }

        /**
         * Filtering applies only in plugin mode, in the China region, with plugin id 524288, which
         * is the path that can split long text. There, only the finish of the last segment is
         * forwarded; every other setup forwards each finish directly.
         */
        @Override
        public void onSpeechFinish(String utteranceId) {
            HiAiLog.info(TtsPluginClient.TAG, "enter onSpeechFinish");
            if (!TtsPluginClient.this.usePlugin || SystemPropertyUtils.isNotChinaRegion() || TtsPluginClient.this.pluginFlag != 524288) {
                if (TtsPluginClient.this.callback != null) {
                    TtsPluginClient.this.callback.onSpeechFinish(utteranceId);
                }
            } else if (TtsPluginClient.this.isSpeakEnd(TtsPluginClient.this.utteranceId, utteranceId, getQueueSize())) {
                HiAiLog.info(TtsPluginClient.TAG, "onSpeechFinish isSpeakEnd: true");
                if (TtsPluginClient.this.callback != null) {
                    TtsPluginClient.this.callback.onSpeechFinish(utteranceId);
                }
            } else {
                HiAiLog.info(TtsPluginClient.TAG, "onSpeechFinish isSpeakEnd: false");
            }
        }
    }

    /**
     * Host service connection. It turns the host binder into the plugin's TTS binder and reports
     * each stage with method id 1000.
     */
    public class TtsServiceConnection implements ServiceConnection {
        public TtsServiceConnection() {
        }

        /**
         * Failures while fetching the plugin binder are reported as code 11, the same as a null
         * binder.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            HiAiLog.info(TtsPluginClient.TAG, "onServiceConnected");
            PluginService service = PluginService.Stub.asInterface(iBinder);
            try {
                bindRomPlugin(service);
            } catch (RemoteException e) {
                TtsPluginClient.this.sendResult(11, 1000);
                HiAiLog.warn(TtsPluginClient.TAG, "onServiceConnected error");
            }
        }

        /**
         * Requests the binder for the current pluginFlag, so a flag changed after connecting takes
         * effect only on the next connection. It reports 11 when no binder is returned and 10 once
         * ttsService is set.
         */
        public final void bindRomPlugin(PluginService service) throws RemoteException {
            HiAiLog.info(TtsPluginClient.TAG, "bindRomTtsPlugin");
            IBinder iBinder = service.getPluginBinder(TtsPluginClient.this.pluginFlag);
            if (iBinder == null) {
                HiAiLog.error(TtsPluginClient.TAG, "iBinder = null");
                TtsPluginClient.this.sendResult(11, 1000);
                return;
            }
            TtsPluginClient.this.ttsService = ITtsService.Stub.asInterface(iBinder);
            if (TtsPluginClient.this.ttsService == null) {
                HiAiLog.error(TtsPluginClient.TAG, "mTtsService = null");
                TtsPluginClient.this.sendResult(11, 1000);
                return;
            }
            TtsPluginClient.this.sendResult(10, 1000);
            HiAiLog.info(TtsPluginClient.TAG, "onServiceConnected getBinder = " + TtsPluginClient.this.ttsService);
        }

        /**
         * Asks the host to install the plugin and reports 13 as soon as the request is made. When
         * the result is 0, it fetches the binder the same way bindRomPlugin does; a non-zero
         * result either retries through bindRomPlugin or reports 14, depending on isRetry.
         */
        public final void downloadPlugin(final PluginService finalService, List<PluginRequest> pluginInfo, final boolean isRetry) throws RemoteException {
            HiAiLog.info(TtsPluginClient.TAG, "downloadPlugin");
            String callingPkg = null;
            if (TtsPluginClient.this.context != null) {
                callingPkg = TtsPluginClient.this.context.getPackageName();
            }
            finalService.startInstallPlugin(pluginInfo, callingPkg, new LoadPluginCallback.Stub() {
                @Override
                public void onError(int errorCode) throws RemoteException {
                }

                @Override
                public void onResult(int result) throws RemoteException {
                    HiAiLog.debug(TtsPluginClient.TAG, "ILoadPluginCallback onResult, resultCode " + result);
                    if (result == 0) {
                        IBinder iBinder = finalService.getPluginBinder(TtsPluginClient.this.pluginFlag);
                        if (iBinder == null) {
                            HiAiLog.error(TtsPluginClient.TAG, "iBinder = null");
                            TtsPluginClient.this.sendResult(11, 1000);
                            return;
                        }
                        TtsPluginClient.this.ttsService = ITtsService.Stub.asInterface(iBinder);
                        if (TtsPluginClient.this.ttsService == null) {
                            HiAiLog.error(TtsPluginClient.TAG, "mTtsService = null");
                            TtsPluginClient.this.sendResult(11, 1000);
                            return;
                        }
                        TtsPluginClient.this.sendResult(10, 1000);
                        HiAiLog.warn(TtsPluginClient.TAG, "onServiceConnected getBinder " + TtsPluginClient.this.ttsService);
                    } else if (isRetry) {
                        bindRomPlugin(finalService);
                    } else {
                        TtsPluginClient.this.sendResult(14, 1000);
                    }
                }
            });
            TtsPluginClient.this.sendResult(13, 1000);
        }

        /**
         * Reports 12 before clearing the binder and SpeakAbility. serviceConnection is kept, so
         * destroy can still unbind it.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            TtsPluginClient.this.sendResult(12, 1000);
            TtsPluginClient.this.ttsService = null;
            TtsPluginClient.this.speakAbility = null;
            HiAiLog.debug(TtsPluginClient.TAG, "onServiceDisconnected - Success");
        }
    }

    /**
     * Decides whether a finished segment is the last one. A negative queue, a queue of one, an
     * empty id, an exact match or an unrelated id count as the end. Otherwise the suffix after
     * originId must equal queueSize - 1. Example: originId "u1" with queueSize 3 ends on "u12" but
     * not on "u10".
     */
    public final boolean isSpeakEnd(String originId, String finishedId, int queueSize) {
        HiAiLog.info(TAG, "splitNum = " + queueSize + ", utteranceId = " + finishedId + ", originUtteranceId = " + originId);
        if (queueSize < 0) {
            HiAiLog.error(TAG, "splitNum illegal");
            return true;
        } else if (queueSize == 1) {
            HiAiLog.info(TAG, "only one");
            return true;
        } else if (TextUtils.isEmpty(finishedId)) {
            HiAiLog.info(TAG, "isSpeakEnd utteranceId is empty");
            return true;
        } else if (finishedId.equals(originId) || !finishedId.startsWith(originId)) {
            return true;
        } else {
            // The comparison is done on text, so the suffix must be exactly the decimal count
            // minus one, with no padding.
            String firstPart = String.valueOf(queueSize - 1);
            String secondPart = finishedId.substring(originId.length());
            HiAiLog.info(TAG, "first part is " + firstPart + ", second part is " + secondPart);
            return firstPart.equals(secondPart);
        }
    }
}
