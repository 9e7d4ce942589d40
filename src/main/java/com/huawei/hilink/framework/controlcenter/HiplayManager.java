/*
 * Keeps the control-center card data for one process: it gathers devices from the device API,
 * scenes from the scenario helper, wearable status and per-product config, then splits them into
 * shown (current) and hidden (candidate) lists and pushes the result out as JSON. A cloud refresh
 * takes a timestamp gate and starts several tasks at once: homes, then devices, rules and card
 * sequence, plus wearable info. Each task removes its name from a shared pending list and calls
 * refreshDataFromCloudResult. The call that empties the list releases the gate, stores the scenes
 * and redraws from the local caches. init sets the context, plugin tag and dispatcher and starts
 * the core service; closed drops the listeners and stops the proxy 15 seconds later unless init
 * runs again first.
 */
package com.huawei.hilink.framework.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ailife.base.executor.Priority;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.WearInfoEntity;
import com.huawei.hilink.framework.controlcenter.data.audio.AudioApi;
import com.huawei.hilink.framework.controlcenter.data.cache.WearCacheManager;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.DeviceFilterManager;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.SequenceOnCarEntity;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.callback.AiLifeCallback;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.callback.LargeSendCallback;
import com.huawei.hilink.framework.controlcenter.data.database.DataBaseHelper;
import com.huawei.hilink.framework.controlcenter.data.devices.DeviceCardManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.data.entity.HomeEntity;
import com.huawei.hilink.framework.controlcenter.data.manager.MainHelpManager;
import com.huawei.hilink.framework.controlcenter.data.profile.ProfileManager;
import com.huawei.hilink.framework.controlcenter.data.scandevice.DeviceScanManager;
import com.huawei.hilink.framework.controlcenter.data.scenes.ScenesManager;
import com.huawei.hilink.framework.controlcenter.data.user.UserManager;
import com.huawei.hilink.framework.controlcenter.event.EventDispatcher;
import com.huawei.hilink.framework.controlcenter.task.UpdateDeviceCategoryTask;
import com.huawei.hilink.framework.controlcenter.util.BluetoothUtils;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.EncryptUtil;
import com.huawei.hilink.framework.controlcenter.util.HealthDeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.NetworkManager;
import com.huawei.hilink.framework.controlcenter.util.ObjectHolder;
import com.huawei.hilink.framework.controlcenter.util.PackageUtil;
import com.huawei.hilink.framework.controlcenter.util.ProfileSdkUtil;
import com.huawei.hilink.framework.controlcenter.util.SharedPreferencesUtil;
import com.huawei.hilink.framework.controlcenter.util.UsbDeviceUtils;
import com.huawei.hilink.framework.credential.CredentialManager;
import com.huawei.hilink.framework.credential.manager.CredentialSyncManager;
import com.huawei.hilink.framework.cross.IotCrossCommunicationImpl;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.iotplatform.cross.IotCrossCommunicationManager;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginManager;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.kit.utils.CompatUtils;
import com.huawei.hilink.framework.iotplatform.utils.CustUtils;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.hilink.framework.iotplatform.utils.PrivacySignUtil;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hilink.framework.plugin.ui.DeviceCardStatusProcess;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.TemplateAdapter;
import com.huawei.hiscenario.scenarioservice.ScenarioCardHelper;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CertificateUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.DeviceProfile;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;

import unnamed.IotPlayCompatUtil;
import unnamed.DeviceEnvironment;
import unnamed.DeviceScanHelper;
import unnamed.HandlerThreads;
import unnamed.BaseOkHttpClient;
import okhttp3.Dispatcher;
import unnamed.BaseLocaleUtil;
import androidx.annotation.NonNull;
import unnamed.TwoStringBuilderConcat;
import unnamed.TwoStringConcat;
import unnamed.TaskRunner;

/**
 * 管理控制中心的设备、场景与卡片数据
 */
public class HiplayManager {
    /**
     * Rule type for the public getRules probe, which only asks whether any scenario exists; the
     * cloud refresh asks for MANUAL_RULE_TYPE instead.
     */
    private static final int ALL_RULE_TYPE = 2;
    private static final String TAG = "IoTHiPlayHM";
    private static final String USER_MARK = "user_mark";
    private static final String HOME_LIST = "home_list";
    /**
     * The four names here seed the pending list of each cloud refresh; a task removes its own name
     * when it finishes, and the combined result is applied only once the list is empty.
     */
    private static final String DEVICE_SEQUENCE = "device_seq";
    private static final String DEVICE_INFO = "device_info";
    private static final String DEVICE_RULE = "device_rule";
    private static final String WEAR_INFO = "wear_info";
    private static final String PACKAGE_NAME = "com.huawei.hilink.framework";
    /**
     * Starting delay in milliseconds for retrying getHomes; it doubles after each scheduled retry,
     * so failures retry at 100, 200, 400 and 800 ms and stop once the delay reaches 1600. getHomes
     * resets it for each new refresh.
     */
    private static final int GET_HOME_ID_DELAY_TIME = 100;
    /**
     * Time between closed and stopping the core-service proxy and audio SDK; init cancels the
     * pending stop, so a reopen within 15 seconds keeps the service running.
     */
    private static final int STOP_PROXY_DELAY = 15 * 1000;
    /**
     * A gate timestamp older than this is treated as stale, so a new cloud refresh can start even
     * if the previous one never finished.
     */
    private static final int GET_DEVICES_TIMEOUT = 5 * 1000;
    private static final String HIPLAY_MQTT_TAG = "hiplay.mqtt.AiLifeManager";
    /**
     * Milliseconds allowed for the wearable status query before ConnectTimeoutRunnable reports
     * success on its own.
     */
    private static final long TIMEOUT_SECOND = 2500;
    private static final int TASK_NUMBER = 4;
    private static final long GET_DEVICE_MIN_TIME = 500L;
    /**
     * Disk cache for the image client is 10 MiB; the Picasso memory LRU below gets 1 MiB.
     */
    private static final int FILE_CACHE_SIZE = 10 * 1024 * 1024;
    private static final int CACHE_SIZE = 1024 * 1024;
    private static final int MANUAL_RULE_TYPE = 1;
    /**
     * Cap on concurrent requests in the image client's dispatcher, which runs on the shared
     * TaskRunner pool.
     */
    private static final int MAX_REQUESTS = 5;
    public static final boolean IS_PERSEVERANCE = true;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile HiplayManager sInstance;
    private static final Object LOCK = new Object();

    /**
     * Static, so it outlives any single call. initScenario replaces it, and bindServiceError
     * clears it on the handler thread. Every user checks it for null and stops quietly when it is
     * missing.
     */
    private static ScenarioCardHelper sScenarioHelper;

    /**
     * Event types subscribed when init starts the core service; stopProxyRunnable passes the same
     * list when it stops it.
     */
    private static List<String> sEventTypes = Arrays.asList(
            "bindDevice", "deviceAdded", "deviceDeleted", "duplicateLogin", "serviceTokenUpdated", "deviceNameUpdated",
            "deviceMoved", "denial", "unsubscribe", "addHomeDevice", "deleteHomeDevice", "mainHelpUpdate",
            "deviceProfileUpdate", "deviceDataChanged", "deviceStatus", "createDevGroup", "deleteDevGroup",
            "updateDevGroup", "accountRefresh");

    /**
     * Set by init, setAppContext and the getIotDevices entry points; volatile because it is read
     * on the handler thread and on TaskRunner threads.
     */
    private volatile Context mAppContext;

    private int mDelayTime = GET_HOME_ID_DELAY_TIME;

    /**
     * PC assistant devices from the profile SDK. refreshPcDevices replaces the whole list on a
     * background thread, and removeDevice edits it. Being copy-on-write, loops over it see a fixed
     * snapshot.
     */
    private List<HiLinkDeviceEntity> mAssistantEntities = new CopyOnWriteArrayList<>();

    /**
     * Shown cards; together with mCandidateDataManager it is created lazily by initDataManager
     * inside the filter callbacks, so both stay null until the first filter pass finishes.
     */
    private ListDataManager mCurrentListDataManager;

    private ListDataManager mCandidateDataManager;

    /**
     * One shared timeout task; each wearable query swaps in its own callback and reposts it.
     */
    private ConnectTimeoutRunnable mWearConnectTimeoutRunnable = new ConnectTimeoutRunnable();

    private Picasso mPicasso;

    /**
     * Set by the ICommCallback getIotDevices entry and cleared by closed; hmsLoginRefresh
     * refreshes only while it is true.
     */
    private boolean mIsInForeground = false;

    /**
     * Homes shown to the user; a copy is kept encrypted in shared preferences under HOME_LIST so
     * it survives restarts and failed cloud calls.
     */
    private List<HomeEntity> mHomeEntityList = new CopyOnWriteArrayList<>();

    /**
     * Used only in the new control-center UI JSON; both flags default to true until a filter pass
     * sets them from the raw input lists.
     */
    private boolean mHasDevices = true;

    private boolean mHasScenes = true;

    private long mLastGetHomeIdTime = 0;

    /**
     * Refresh gate: 0 means no cloud refresh is running; any other value is the start time in
     * milliseconds of the running one.
     */
    private AtomicLong mGetDevicesTime = new AtomicLong(0);

    private volatile EventDispatcher mEventDispatcher;

    /**
     * Single sink for card results: every result goes to DataProcessManager and, once a dispatcher
     * exists, on to it as well.
     */
    private BaseCallback<String> mUpdateCallback = new BaseCallback<String>() {
        @Override
        public void onResult(int errCode, String errMsg, String data) {
            DataProcessManager.getInstance().refreshData(errCode, errMsg, data);
            if (mEventDispatcher != null) {
                mEventDispatcher.onResult(errMsg, errCode, errMsg, data);
            }
        }
    };

    /**
     * Bound to a dedicated handler thread; it runs the wearable timeout, the delayed proxy stop,
     * the Picasso setup and the clearing of the scenario helper.
     */
    private Handler mHandler;

    /**
     * Plugin tag read from the init intent; it stays null without one, and then every is*Plugin
     * check returns false.
     */
    private volatile String mPluginTag;

    /**
     * Created on the first ICommCallback getIotDevices call; notifyDataChange sends nothing until
     * it exists.
     */
    private LargeSendCallback<String> mLargeDataCallback;

    /**
     * Held as one field so that init can cancel the exact task closed posted.
     */
    private Runnable mStopProxyRunnable = this::stopProxyRunnable;

    private TemplateAdapter mTemplateInterface = new TemplateAdapter() {
        @Override
        public String getAppLanguage() {
            return BaseLocaleUtil.getCurrentLanguageForHeader();
        }

        @Override
        public String getCloudServerUrl() {
            // The CDN root comes from the GRS lookup and is then mapped by IotHostManager; the
            // guide environment path is appended to it, and an empty root gives "" rather than a
            // bare path.
            final String srcUrl = GrsCacheUtils
                    .getUrlFromGrs(DeviceEnvironment.getAppContext(), "com.huawei.cloud.hilink", "commercialCdnUrl");
            String cloudUrlRootPath = IotHostManager.getInstance().getCdn(DeviceEnvironment.getAppContext(), srcUrl);
            String domain = IotHostManager.getInstance().getEnvironment(DeviceEnvironment.getAppContext(), "/device/guide/");
            if (TextUtils.isEmpty(cloudUrlRootPath)) {
                Log.warn(TAG, " getConfigRootUrl() TextUtils.isEmpty(cloudUrlRootPath)");
                return "";
            }
            return TwoStringConcat.concat(cloudUrlRootPath, domain);
        }
    };

    private HiplayManager() {
        // The handler thread is started when the singleton is built, so mHandler is never null on
        // an instance.
        mHandler = new Handler(HandlerThreads.startHandlerThread(TAG).getLooper());
    }

    /**
     * getInstance
     *
     * @return HiplayManager
     */
    public static HiplayManager getInstance() {
        // First check without the lock keeps later calls cheap; the second check under LOCK stops
        // two threads that both saw null from each making an instance.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new HiplayManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * getScenarioHelper
     *
     * @return ScenarioCardHelper
     */
    public static ScenarioCardHelper getScenarioHelper() {
        return sScenarioHelper;
    }

    private static void setScenarioHelper(ScenarioCardHelper scenarioHelper) {
        // Only initScenario calls this; bindServiceError clears the field directly on the handler
        // thread.
        sScenarioHelper = scenarioHelper;
    }

    /**
     * 获取卡片、设备、场景信息到IoTHiplay
     *
     * @param previewPluginCallback 回调
     */
    public void getIotDevices(Context context, final BaseCallback<Boolean> previewPluginCallback) {
        // Quick probe used without a control-center callback; it answers only whether any device
        // exists.
        if (context == null || previewPluginCallback == null) {
            LogUtil.warn(TAG, "context is null or callback is null");
            return;
        }
        // The context is stored here even when privacy is not signed, so later calls have it.
        mAppContext = context;
        boolean isSign = isPrivacySwitchOpen();
        if (!isSign) {
            // Code 4 with false tells the caller privacy is not signed; no device request is made.
            previewPluginCallback.onResult(4, "refresh_show_devices", false);
            return;
        }

        // A dispatcher with an empty callback is installed so that later core-service events have
        // a target before a real callback is bound.
        if (mEventDispatcher == null) {
            mEventDispatcher = new EventDispatcher(new ICommCallback.Stub() {
                @Override
                public void onResult(String resultTag, int resultCode, String resultCmd, String resultJson)
                        throws RemoteException {

                }
            });
        }
        // The device request runs off the calling thread. refreshDevice turns a failure into code
        // -1 with an empty list, so both a failure and a home with no devices reach the caller as
        // code 0 and false.
        TaskRunner.execute(() -> {
            refreshDevice((code, msg, devices) -> {
                previewPluginCallback.onResult(0, "refresh_show_devices",
                        devices != null && !devices.isEmpty());
            });
        });
    }

    /**
     * 获取规则信息是否需要显示到Iot
     *
     * @param previewPluginCallback 回调
     */
    public void getRules(Context context, final BaseCallback<Boolean> previewPluginCallback) {
        // Code 0 with false means the platform has no rule support; it is not an error.
        if (!CustUtils.isSupportFGC()) {
            previewPluginCallback.onResult(0, "do not support rules", false);
            return;
        }
        if (sScenarioHelper == null) {
            return;
        }
        LogUtil.info(TAG, "ScenarioCardHelper get rules");
        // ALL_RULE_TYPE covers every scenario kind, so true means at least one scenario of any
        // type exists.
        sScenarioHelper.getScenarios(ALL_RULE_TYPE, "",
                new com.huawei.hiscenario.scenarioservice.BaseCallback<List<CardInfo>>() {
                    @Override
                    public void onSuccess(List<CardInfo> info) {
                        boolean isSceneList = false;
                        if (info != null && !info.isEmpty()) {
                            isSceneList = true;
                        }
                        previewPluginCallback
                                .onResult(0, "getScenarios success", isSceneList);
                    }

                    @Override
                    public void onFailure(int errorCode, String desc) {
                        LogUtil.info(TAG, "getRules getScenarios fail, errorCode is ", errorCode);
                        previewPluginCallback.onResult(errorCode, "getScenarios fail", false);
                    }
                });
    }

    /**
     * 获取卡片、设备、场景信息到IoTHiplay
     *
     * @param callback 回调
     */
    public void getIotDevices(final ICommCallback callback, final ICommCallback commCallback) {
        // With no home id, code 3 and an empty list go out through mUpdateCallback before the new
        // callbacks below are bound, so only a dispatcher from an earlier session can receive
        // them.
        if (UserManager.isHomeIdEmpty()) {
            mUpdateCallback.onResult(3, "refresh_show_devices", JsonUtil.toJsonString(Collections.emptyList()));
            return;
        }
        // The large-data callback and the dispatcher are reused across sessions and only get their
        // target swapped, so objects already holding them keep working.
        if (mLargeDataCallback == null) {
            mLargeDataCallback = new LargeSendCallback<>(commCallback);
        } else {
            mLargeDataCallback.setCallback(commCallback);
        }
        mIsInForeground = true;
        if (mEventDispatcher == null) {
            mEventDispatcher = new EventDispatcher(callback);
        } else {
            mEventDispatcher.setCallback(callback);
        }
        boolean isSign = isPrivacySwitchOpen();
        // Without a signed privacy statement all account data is wiped and code 4 with an empty
        // list is sent, so the UI shows nothing left over from an earlier account.
        if (!isSign) {
            LogUtil.info(TAG, "getIotDevices huaweiId is not logined");
            clearAccountData();
            mUpdateCallback.onResult(4, "refresh_show_devices", JsonUtil.toJsonString(Collections.emptyList()));
            return;
        }
        // Calls within 500 ms of the previous one are dropped, after the callbacks have been
        // rebound but before any data work starts.
        if (ClickUtil.isFastDoubleClick(500)) {
            LogUtil.warn(TAG, "getIotDevices enter twice,return");
            return;
        }

        // Cached cards are sent first so the UI has data at once; getHiplayDevices then starts the
        // cloud refresh, whose result replaces them.
        loadDatabaseCache(mUpdateCallback);
        getHiplayDevices();
    }

    /**
     * 获取卡片、设备、场景信息到IoTHiplay
     *
     * @param appContext AppContext
     */
    public void getIotDevices(Context appContext) {
        // Path used without the control center: it makes sure the database exists, creates the
        // scenario helper on first use only, and sends the cached cards.
        if (DataBaseHelper.getInstance() == null) {
            DataBaseHelper.init(appContext);
        }

        if (mAppContext == null) {
            mAppContext = appContext;
            initScenario(appContext);
        }
        loadDatabaseCache((errCode, errMsg, data) -> {
            if (errCode != 0) {
                return;
            }
            DataProcessManager.getInstance().refreshData(errCode, errMsg, data);
        });
    }

    private void getHomeInfo(final BaseCallback<List<String>> callback,
            List<HomeInfoEntity> response) {
        // An empty or missing home list from the cloud counts as "no homes": the memory and stored
        // homes and the account data are wiped, home info is marked empty, and the caller gets
        // code 3 with null.
        if (response == null || response.isEmpty()) {
            // cloud return empty, delete current cloud data
            mLastGetHomeIdTime = System.currentTimeMillis();
            LogUtil.warn(TAG, "getHomes from cloud, empty data");
            mHomeEntityList.clear();
            SharedPreferencesUtil.removeString(HOME_LIST);
            onClear();
            UserManager.setHomeInfo(true);
            callback.onResult(3, "getHomes from cloud, empty data",
                    null);
            return;
        }
        UserManager.setHomeInfo(false);
        // homeList takes the id of every home with a non-blank id, whatever its role, while
        // mHomeEntityList keeps only the homes getShowHomes accepts.
        List<String> homeList = new ArrayList<>();
        List<HomeInfoEntity> mergeList = new ArrayList<>();
        mHomeEntityList.clear();
        for (HomeInfoEntity home : response) {
            if (home == null || TextUtils.isEmpty(home.getHomeId())) {
                continue;
            }
            homeList.add(home.getHomeId());
            getShowHomes(home, mergeList);
        }
        // Merged homes are applied only after the loop, because their owner home may come later in
        // the response.
        mergeHome(mergeList);
        LogUtil.info(TAG, "home.size:", mHomeEntityList.size());
        // The stored copy is written before the no-id check below, so the blank-id case still
        // stores the homes built in this pass.
        SharedPreferencesUtil.setString(HOME_LIST, EncryptUtil.encrypt(JsonUtil.toJsonString(mHomeEntityList)));
        // Reached only when every entry was null or had a blank id; the caller then gets -1 and
        // the shown homes are cleared.
        if (homeList.isEmpty()) {
            LogUtil.warn(TAG, "getOwnerHomeId from cloud, no owner");
            mHomeEntityList.clear();
            onClear();
            callback.onResult(-1, "getHomes from cloud, no owner home id",
                    null);
            return;
        }
        // The id list stored here is what getDevicesOther later reads for its first family id.
        UserManager.setHomeList(homeList);
        LogUtil.info(TAG, "getOwnerHome");
        callback.onResult(0, "getHomes from cloud success", homeList);
    }

    private void getShowHomes(HomeInfoEntity home, List<HomeInfoEntity> mergeList) {
        // && binds tighter than ||, so a home is accepted if its role is owner, or if its role is
        // family and its type is MultiHome; a family home of any other type is skipped.
        if (TextUtils.equals(home.getRole(), "owner") || TextUtils.equals(home.getRole(), "family")
                && TextUtils.equals(home.getHomeType(), "MultiHome")) {
            HomeEntity info = new HomeEntity();
            info.setId(home.getHomeId());
            info.setName(home.getName());
            // Every accepted home whose role is not owner is marked shared, which here means the
            // family MultiHome case.
            info.setShare(!TextUtils.equals(home.getRole(), "owner"));
            // A merged home is not shown by itself; mergeHome later writes its id onto the owner
            // home it names.
            if (home.isMerged() && home.getMergeInfo() != null) {
                mergeList.add(home);
                return;
            }
            mHomeEntityList.add(info);
        }
    }

    private void fillHomeEntityList() {
        // The stored list is restored only when memory is empty, so a filled list is never doubled
        // and the encrypted copy is read at most once per session.
        if (mHomeEntityList.isEmpty()) {
            List<HomeEntity> cached = JsonUtil
                    .parseArray(EncryptUtil.decrypt(SharedPreferencesUtil.getValueByKey(HOME_LIST)), HomeEntity.class);
            if (cached != null && !cached.isEmpty()) {
                mHomeEntityList.addAll(cached);
            }
        }
    }

    /**
     * getOwnerHomeId
     *
     * @param callback 回调
     */
    public void getOwnerHomeId(final BaseCallback<List<String>> callback) {
        // Cached homes are loaded first, so that if every retry fails, the code after the retries
        // can still answer success from them.
        fillHomeEntityList();
        LogUtil.warn(TAG, "getOwnerHomeId =====");
        DeviceMgrOpenApi.getHomes((errCode, errMsg, response) -> {
            if (errCode == 0) {
                getHomeInfo(callback, response);
                return;
            }
            LogUtil.warn(TAG, "getHomes from cloud fail:", errMsg);
            // mDelayTime is shared and doubled in place; if its value is below 1000 a retry is
            // scheduled, so four retries follow the first failure before the code gives up.
            if (mDelayTime < 1000) {
                LogUtil.info(TAG, "retry get homeId");
                TaskRunner.executeDelayed(() -> getOwnerHomeId(callback), mDelayTime);
                mDelayTime = mDelayTime * 2;
            } else {
                // After the last retry, cached homes count as success but with a null list;
                // callers that need ids must read them elsewhere.
                if (!mHomeEntityList.isEmpty()) {
                    callback.onResult(0, "getHomes from cloud success", null);
                } else {
                    callback.onResult(-1, "getHomes from cloud fail", null);
                }
            }
        }, PACKAGE_NAME);
    }

    private void mergeHome(List<HomeInfoEntity> mergeList) {
        // For each merged home the owner is looked up by id among the homes already accepted; an
        // owner that is not among them (for example a non-MultiHome family home) is left alone.
        mergeList.forEach(homeInfo -> {
            if (homeInfo != null && homeInfo.getMergeInfo() != null) {
                String ownerId = homeInfo.getMergeInfo().getOwnerHomeId();
                HomeEntity ownerInfo = mHomeEntityList.stream()
                        .filter(home -> home != null && TextUtils.equals(ownerId, home.getId())).findFirst()
                        .orElse(null);
                if (ownerInfo != null) {
                    ownerInfo.setMergeId(homeInfo.getHomeId());
                }
            }
        });
    }

    private void loadDatabaseCache(BaseCallback<String> callback) {
        // Both cached lists are read from the database; filtering runs if either is non-empty,
        // with needUpdateCache false, so the result goes out as "refresh_devices_cache" and
        // nothing is written back.
        List<HiPlayDeviceCardEntity> deviceList = DeviceCardManager.getInstance().get();
        List<CardInfo> sceneList = ScenesManager.getInstance().get();
        boolean isDeviceEmpty = deviceList == null || deviceList.isEmpty();
        boolean isSceneEmpty = sceneList == null || sceneList.isEmpty();
        LogUtil.info(TAG, "loadDatabaseCache deviceList empty ", isDeviceEmpty, " ,sceneList empty ", isSceneEmpty);
        if (!isDeviceEmpty || !isSceneEmpty) {
            filterAndSortCard(deviceList, sceneList, false);
        }
        // The audio SDK is started only when a cached card is a headset, eyewear or Bluetooth
        // speaker, and the speaker info update runs on a background thread either way.
        if (!isDeviceEmpty) {
            // 后台更新蓝牙音箱信息
            TaskRunner.execute(() -> DeviceScanManager.getInstance().updateBluetoothSpeakerInfo());
            List<HiPlayDeviceCardEntity> list = deviceList.stream()
                    .filter(entity -> entity != null
                            && DeviceCardStatusProcess.isHeadsetOrEyeWearOrBlutetoothSpeaker(entity.getDeviceType()))
                    .collect(Collectors.toList());
            LogUtil.info(TAG, "list.size() : ", list.size());
            if (!list.isEmpty()) {
                initAudioApi();
            }
        }
    }

    /**
     * initPicasso
     */
    private void initPicasso(Context context) {
        // Built on the handler thread, and only once per instance, before being installed as the
        // global Picasso instance.
        mHandler.post(() -> {
            if (mPicasso == null) {
                Picasso.Builder builder = new Picasso.Builder(context);
                builder.executor(TaskRunner.getThreadPool());
                builder.memoryCache(new LruCache(CACHE_SIZE));
                builder.defaultBitmapConfig(Bitmap.Config.RGB_565);
                // If building the OkHttp downloader throws either error, the builder keeps
                // Picasso's own default downloader and the rest of the setup goes on.
                try {
                    builder.downloader(new OkHttp3Downloader(defaultOkHttpClient(context)));
                } catch (AssertionError error) {
                    LogUtil.error(TAG, "initPicasso AssertionError");
                } catch (IllegalStateException error) {
                    LogUtil.error(TAG, "initPicasso IllegalStateException");
                }
                mPicasso = builder.build();
                Picasso.setSingletonInstance(mPicasso);
            }
        });
    }

    private BaseOkHttpClient defaultOkHttpClient(Context context) {
        // The client gets the shared dispatcher, the app's SSL factory, trust manager and hostname
        // verifier when present, and a 10 MiB disk cache.
        BaseOkHttpClient.HttpClientBuilder okHttpBuilder = new BaseOkHttpClient.HttpClientBuilder();

        okHttpBuilder.dispatcher(getDispatcher());
        SSLSocketFactory sslSocketFactory = CertificateUtil.getSslSocketFactory();
        X509TrustManager trustManager = CertificateUtil.getX509TrustManager();
        // The factory and trust manager are set only as a pair; if either is missing the client
        // keeps the library defaults for both.
        if (sslSocketFactory != null && trustManager != null) {
            okHttpBuilder.sslSocketFactory(sslSocketFactory, trustManager);
            LogUtil.info(TAG, "ssl finish");
        }
        HostnameVerifier verifier = CertificateUtil.getHostnameVerifier();
        if (verifier != null) {
            okHttpBuilder.hostnameVerifier(verifier);
        }
        File cacheDirectory = createDefaultCacheDir(context);
        Cache cache = new Cache(cacheDirectory, FILE_CACHE_SIZE);
        okHttpBuilder.cache = cache;

        return new BaseOkHttpClient(okHttpBuilder);
    }

    private Dispatcher getDispatcher() {
        // The dispatcher runs on the same TaskRunner pool as the image executor, with at most
        // MAX_REQUESTS calls at a time.
        Dispatcher dispatcher = new Dispatcher(TaskRunner.getThreadPool());
        dispatcher.setMaxRequests(MAX_REQUESTS);
        return dispatcher;
    }

    private static File createDefaultCacheDir(Context context) {
        // Cache folder under the app cache dir; a failed mkdirs is only logged and the path is
        // still returned to the HTTP cache.
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            LogUtil.warn(TAG, "create dir failed");
        }
        return cacheDir;
    }

    private void initCallback() {
        // Runs at high priority off the caller's thread. Profile subscription and foreground
        // scanning are done for the phone plugin only. The Bluetooth, network and USB listeners
        // are registered in every case, and closed unregisters them.
        TaskRunner.executeWithPriority(() -> {
            if (isPhonePlugin()) {
                DeviceScanManager.getInstance().setIsInForeground(true);
                ProfileSdkUtil.getInstance().initDeviceProfile(mAppContext);
                ProfileSdkUtil.getInstance().subscribeProfileService();
            }
            BluetoothUtils.registerBluetoothListeners(mAppContext);
            NetworkManager.registerNetworkCallback(mAppContext);
            UsbDeviceUtils.registerUsbListeners(mAppContext);
        }, Priority.HIGH);
    }

    private String changeDataToJson() {
        // Both data managers must already exist; this runs only from sendToControlCenter, which is
        // reached only after initDataManager in the filter callbacks.
        List<Object> currentData = new ArrayList<>();
        currentData.addAll(mCurrentListDataManager.getData());
        List<Object> candidateData = new ArrayList<>();
        candidateData.addAll(mCandidateDataManager.getData());
        JSONObject json = new JSONObject();
        try {
            json.put("currentData", JsonUtil.toJsonString(currentData));
            json.put("candidateData", JsonUtil.toJsonString(candidateData));
            // Car devices also get the stored card sequence, decrypted from shared preferences.
            if (DeviceEnvironment.isCarDevice()) {
                SequenceOnCarEntity sequence = JsonUtil.parseObject(
                        EncryptUtil.decrypt(SharedPreferencesUtil.getValueByKey("ControlCenterSequenceOnCar")),
                        SequenceOnCarEntity.class);
                json.put("dataSequence", JsonUtil.toJsonString(sequence));
            }
            // The new UI also gets the home list, restored from storage if memory is empty, and
            // the two flags saying whether any devices or scenes were passed in.
            if (NextUtil.isNewControlCenterUi()) {
                fillHomeEntityList();
                json.put("dataHome", JsonUtil.toJsonString(mHomeEntityList));
                json.put("hasDevices", mHasDevices);
                json.put("hasScenes", mHasScenes);
            }
        } catch (JSONException e) {
            LogUtil.info(TAG, "changeDataToJson JSONException");
        }
        return json.toString();
    }

    private void notifyDataChange(int errCode, boolean isNeedCache, String json) {
        if (mLargeDataCallback == null) {
            return;
        }
        // A fresh result is sent as "refresh_show_devices" and a cached redraw as
        // "refresh_devices_cache"; DataProcessManager gets the same command and JSON.
        String resultCmd = isNeedCache ? "refresh_show_devices" : "refresh_devices_cache";
        mLargeDataCallback.onResult(errCode, resultCmd, json);
        DataProcessManager.getInstance().refreshData(errCode, resultCmd, json);
    }

    private void sendToControlCenter(List<HiPlayDeviceCardEntity> entityList, boolean isNeedCache) {
        String json = changeDataToJson();
        if (mUpdateCallback != null) {
            // Code 0 unless a fresh result leaves the shown list empty; then it is 1 when there
            // were no devices and nothing hidden, and 2 when hidden cards exist. Example: no
            // devices and two hidden scenes gives 2.
            int errCode = 0;
            if (mCurrentListDataManager.isEmpty() && isNeedCache) {
                errCode = (entityList.isEmpty() && mCandidateDataManager.isEmpty()) ? 1 : 2;
            }
            notifyDataChange(errCode, isNeedCache, json);
        }
        // Only fresh results are written to the card database, so a redraw from cache never
        // overwrites it.
        if (isNeedCache) {
            DeviceCardManager.getInstance().set(entityList);
        }
    }

    private void setData(List<HiLinkDeviceEntity> response, List<CardInfo> sceneCardFromHiscenario,
            BaseCallback<String> callback) {
        if (callback == null) {
            LogUtil.error(TAG, "callback is null");
            return;
        }

        // A null device list sends -1 to the callback; otherwise the callback is not called again,
        // and the result goes out through sendToControlCenter.
        if (response == null) {
            callback.onResult(-1, "setData failed", null);
            return;
        }

        LogUtil.info(TAG, "setData entry");
        List<HiLinkDeviceEntity> tempData = new ArrayList<>(response);
        // Entities are copied first and converted to cards; those that fail to convert come back
        // null and are dropped, so the card list can be shorter than the response.
        List<HiPlayDeviceCardEntity> deviceItems = tempData.stream()
                .map(DeviceUtil::convertHiLinkEntityToCardItemEntity)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        LogUtil.info(TAG, "stream().map after");
        // Scene icons are loaded before filtering so the card JSON carries them.
        DeviceUtil.loadSceneIcon(sceneCardFromHiscenario);
        filterAndSortCard(deviceItems, sceneCardFromHiscenario, true);
    }

    /**
     * 过滤和排序
     *
     * @param deviceItems deviceItems
     * @param cardsFromHiscenario cardsFromHiscenario
     * @param needUpdateCache       是否保存至数据库
     */
    private void filterAndSortCard(List<HiPlayDeviceCardEntity> deviceItems,
             List<CardInfo> cardsFromHiscenario, boolean needUpdateCache) {
        // A null device list stops here and sends nothing, while a null scene list is treated as
        // empty.
        if (deviceItems == null) {
            LogUtil.warn(TAG, "deviceItems is null");
            return;
        }
        LogUtil.info(TAG, "filterAndSortCard deviceItems.size() = ", deviceItems.size());
        if (NextUtil.isNewControlCenterUi()) {
            // The flags are set from the lists before filtering, so hidden-only devices still
            // count as "has devices".
            mHasDevices = !deviceItems.isEmpty();
            mHasScenes = cardsFromHiscenario != null && !cardsFromHiscenario.isEmpty();
            List<CardInfo> cardFromHiscenario =
                    cardsFromHiscenario == null ? new ArrayList<>(0) : cardsFromHiscenario;
            // In the new UI, devices and scenes come back as one mixed shown list plus hidden
            // devices and hidden scenes.
            DeviceFilterManager
                    .filterAndSortCard(deviceItems, cardFromHiscenario, (showCards, hideDevices, hideScene) -> {
                        if (needUpdateCache && !DensityUtils.isPad()) {
                            // 保存显示的卡片及隐藏的设备和场景
                            DeviceFilterManager.storeNextCustomerData(DeviceUtil.collectCardIdList(showCards),
                                    DeviceUtil.collectDeviceIdList(hideDevices),
                                    DeviceUtil.collectSceneIdList(hideScene), false);
                        }
                        // 将卡片数据更新到内存中
                        initDataManager();
                        // cleanData then addAllData replaces the shown list as a whole rather than
                        // merging into it.
                        mCurrentListDataManager.cleanData();
                        mCurrentListDataManager.addAllData(showCards);
                        mCandidateDataManager.setSceneAndDeviceData(hideScene, hideDevices);
                        LogUtil.info(TAG, "next setData finish : isNeedCache:", needUpdateCache, ",showCards:",
                                showCards == null ? 0 : showCards.size(), ", hide devices:",
                                hideDevices == null ? 0 : hideDevices.size(), ",hide Scenes:",
                                hideScene == null ? 0 : hideScene.size());
                        sendToControlCenter(deviceItems, needUpdateCache);
                    });
        } else {
            List<CardInfo> cardFromHiscenario =
                    cardsFromHiscenario == null ? new ArrayList<>(0) : cardsFromHiscenario;
            // In the older UI the callback gets shown devices and shown scenes separately, plus
            // hidden devices and hidden scenes.
            DeviceFilterManager
                    .filterAndSortCard(deviceItems, cardFromHiscenario, (showCards, showScene, hideDevices, hideScene) -> {
                        // On pads the shown and hidden id lists are not stored, so filtering there
                        // never changes the saved or uploaded arrangement.
                        if (needUpdateCache && !DensityUtils.isPad()) {
                            // 保存显示和隐藏的设备与场景
                            LogUtil.info(TAG, "Determine whether to upload to the cloud");
                            DeviceFilterManager
                                    .storeCustomerData(DeviceUtil.collectDeviceIdList(showCards),
                                            DeviceUtil.collectSceneIdList(showScene),
                                            DeviceUtil.collectDeviceIdList(hideDevices),
                                            DeviceUtil.collectSceneIdList(hideScene));
                        }
                        // 将卡片数据更新到内存中
                        initDataManager();
                        // Both lists are rebuilt from this pass, each through
                        // setSceneAndDeviceData.
                        mCurrentListDataManager.setSceneAndDeviceData(showScene, showCards);
                        mCandidateDataManager.setSceneAndDeviceData(hideScene, hideDevices);
                        LogUtil.info(TAG, "setData finish : isNeedCache:", needUpdateCache, ",showDevices:",
                                showCards != null ? showCards.size() : 0);
                        LogUtil.info(TAG,
                                "setData finish showDevice:"
                                        + DeviceUtil.logSequenceData(DeviceUtil.collectDeviceIdList(showCards)));
                        LogUtil.info(TAG,
                                "setData finish hideDevice:" + DeviceUtil
                                        .logSequenceData(DeviceUtil.collectDeviceIdList(hideDevices)));
                        sendToControlCenter(deviceItems, needUpdateCache);
                    });
        }
    }

    private void initDataManager() {
        // Lazy creation, so the managers exist only after the first filter callback; code that
        // runs before that has to check for null.
        if (mCandidateDataManager == null) {
            mCandidateDataManager = new ListDataManager();
        }
        if (mCurrentListDataManager == null) {
            mCurrentListDataManager = new ListDataManager();
        }
    }

    /**
     * The hidden (candidate) cards, each as the JSON of its list item, for the system UI.
     *
     * @return candidate items as JSON strings; empty before the data managers exist
     */
    public List<String> getCandidateData() {
        List<String> candidateData = new ArrayList<>();
        if (mCandidateDataManager == null) {
            return candidateData;
        }
        // Each item is turned into its own JSON string so the caller gets one entry per hidden
        // card.
        for (Object item : mCandidateDataManager.getData()) {
            candidateData.add(JsonUtil.toJsonString(item));
        }
        return candidateData;
    }

    private void clearCacheData() {
        // Null checks are needed because the managers do not exist before the first filter pass.
        if (mCandidateDataManager != null) {
            mCandidateDataManager.cleanData();
        }
        if (mCurrentListDataManager != null) {
            mCurrentListDataManager.cleanData();
        }
    }

    private void clearHomeData() {
        // Clears the filter settings, wear cache, card database and scenes but keeps the user
        // record; clearAccountData does the same and also deletes the user.
        DeviceFilterManager.delete();
        WearCacheManager.getInstance().delete();
        DeviceCardManager.getInstance().delete();
        ScenesManager.getInstance().delete();
        clearCacheData();
    }

    private void clearUserData() {
        // Same as clearAccountData; used by onClear.
        clearAccountData();
    }

    /**
     * clearAccountData
     */
    public void clearAccountData() {
        // Public so callers can wipe the account when privacy is not signed; unlike clearHomeData
        // it also deletes the stored user.
        LogUtil.info(TAG, "clear account data");
        UserManager.delete();
        DeviceFilterManager.delete();
        WearCacheManager.getInstance().delete();
        DeviceCardManager.getInstance().delete();
        ScenesManager.getInstance().delete();
        clearCacheData();
    }

    private void onClear() {
        // Wipes the account, then sends code 0 with an empty list so the UI clears its cards.
        clearUserData();
        mUpdateCallback
                .onResult(0, "refresh_show_devices",
                        JsonUtil.toJsonString(Collections.emptyList()));
    }

    private void onClearHome() {
        // Like onClear but keeps the user record; used when homes change without a logout.
        clearHomeData();
        mUpdateCallback
                .onResult(0, "refresh_show_devices",
                        JsonUtil.toJsonString(Collections.emptyList()));
    }

    /**
     * refreshDataFromLocal
     *
     * @param isFromCloud boolean
     */
    public void refreshDataFromLocal(boolean isFromCloud) {
        LogUtil.info(TAG, "refresh data from local");
        // Draws from local data only: the cached scenes plus the cached devices, which are
        // filtered and deduplicated in getCachedDevices.
        List<CardInfo> sceneCardFromHiscenario = ScenesManager.getInstance().get();
        List<HiLinkDeviceEntity> deviceEntities = getCachedDevices();
        // New-device checks run only for the phone plugin and only after a cloud refresh, off the
        // current thread.
        if (isPhonePlugin() && isFromCloud) {
            TaskRunner.execute(() -> DeviceScanManager.getInstance().checkNewDevices());
        }
        LogUtil.info(TAG, "refreshDataFromLocal, scene:", sceneCardFromHiscenario.size(), ", device:",
                deviceEntities.size());
        setData(deviceEntities, sceneCardFromHiscenario, mUpdateCallback);
    }

    /**
     * refreshDataFromCloud
     */
    public void refreshDataFromCloud() {
        long currentTime = System.currentTimeMillis();

        // Example: a refresh started at t=0 that never finished; a call at t=6000 sees 6000 >
        // 5000, resets the gate, and its compareAndSet then succeeds.
        if (currentTime - mGetDevicesTime.get() > GET_DEVICES_TIMEOUT) {
            LogUtil.info(TAG, "time over > 5s");
            mGetDevicesTime.set(0);
        }
        // Only the caller that moves the gate from 0 to its own start time goes on; a second call
        // within 5 seconds sees a non-zero value and returns.
        if (!mGetDevicesTime.compareAndSet(0, currentTime)) {
            LogUtil.info(TAG, "refreshDataFromCloud task running waiting");
            return;
        }
        // Runs before any fetch so a user change wipes the old homes and cards before new data
        // arrives.
        checkUser();
        List<String> finishTaskNumber = new CopyOnWriteArrayList<>(Arrays.asList(WEAR_INFO, DEVICE_SEQUENCE, DEVICE_INFO, DEVICE_RULE));
        // The wearable callback can fire more than once (the timeout task plus the real answer),
        // so only the first call counts toward the pending list.
        AtomicInteger atomicInteger = new AtomicInteger(0);
        ObjectHolder<List<CardInfo>> scenesHolder = new ObjectHolder<>();
        ObjectHolder<List<HiLinkDeviceEntity>> devicesHolder = new ObjectHolder<>();

        // The watch category update runs in parallel and is not one of the pending tasks, so it
        // never holds back the result.
        if (DeviceEnvironment.isWatchDevice()) {
            new UpdateDeviceCategoryTask((errorCode, msg, result) -> LogUtil.info(TAG,
                    "UpdateDeviceCategoryTask: errorCode = ", errorCode, " ,msg = ", msg)).executeParallel();
        }
        getHomes(finishTaskNumber, scenesHolder, devicesHolder);
        getWearInfoDataNew(mAppContext, (errorCode, msg, obj) -> {
            LogUtil.info(TAG, "getCacheDevices:getWearInfoData errorCode: ", errorCode);
            // Each wearable callback, repeats included, refreshes the status of the cached device
            // cards before the repeat check.
            ArrayList<HiPlayDeviceCardEntity> deviceCards = new ArrayList<>(10);
            deviceCards.addAll(DeviceCardManager.getInstance().get());
            updateLocalDevice(deviceCards);
            if (atomicInteger.incrementAndGet() > 1) {
                return;
            }
            finishTaskNumber.remove(WEAR_INFO);
            refreshDataFromCloudResult(finishTaskNumber, scenesHolder, devicesHolder);
        });
    }

    private void checkUser() {
        // With no current uid nothing is compared or cleared.
        if (TextUtils.isEmpty(com.huawei.iotplatform.appcommon.openapi.UserManager.getInstance().getUid())) {
            LogUtil.info(TAG, "checkUser no user id");
            return;
        }
        String cacheUserId = EncryptUtil.decrypt(SharedPreferencesUtil.getValueByKey(USER_MARK));
        // The stored mark is the encrypted uid of the last user; a match means the cached homes
        // and cards belong to the current user.
        if (TextUtils.equals(cacheUserId,
                com.huawei.iotplatform.appcommon.openapi.UserManager.getInstance().getUid())) {
            LogUtil.info(TAG, "same user");
            return;
        }
        LogUtil.info(TAG, "not same user");
        // On a user change the new uid is stored first, then the homes and home data are wiped and
        // an empty list is sent.
        SharedPreferencesUtil.setString(USER_MARK,
                EncryptUtil.encrypt(com.huawei.iotplatform.appcommon.openapi.UserManager.getInstance().getUid()));
        mHomeEntityList.clear();
        SharedPreferencesUtil.removeString(HOME_LIST);
        onClearHome();
    }

    private void refreshDataFromCloudResult(List<String> finishTaskNumber,
            ObjectHolder<List<CardInfo>> scenesHolder, ObjectHolder<List<HiLinkDeviceEntity>> devicesHolder) {
        LogUtil.info(TAG, "refreshDataFromCloudResult, finishTaskNumber :", finishTaskNumber.size());
        // Returns while any of the four tasks is still pending; only the call that empties the
        // list goes further.
        if (!finishTaskNumber.isEmpty()) {
            return;
        }
        // Any failure path that set the gate back to 0 while tasks were running lands here.
        // getAndSet(0) returns 0 only when the gate was already released, and then the late
        // result is dropped instead of applied. Only one caller can take the gate this way.
        if (mGetDevicesTime.getAndSet(0) == 0) {
            LogUtil.info(TAG, "refreshDataFromCloudResult, has been stopped");
            return;
        }

        // Scenes are stored only when a task filled the holder, so a failed rule fetch keeps the
        // scenes already cached.
        List<CardInfo> sceneCardFromHiscenario = scenesHolder.getObject();
        if (sceneCardFromHiscenario != null) {
            ScenesManager.getInstance().set(sceneCardFromHiscenario);
        }
        // Drawing happens on a background thread and reads devices from the local cache, which the
        // device fetch has already filled.
        TaskRunner.execute(() -> {
            refreshDataFromLocal(true);
            LogUtil.info(TAG, "refreshDataFromCloudResult, async task finish");
        });
    }

    /**
     * getWearInfoDataNew
     *
     * @param context       Context
     * @param infoCallback  BaseCallback<String>
     */
    public void getWearInfoDataNew(Context context, BaseCallback<String> infoCallback) {
        if (context == null || infoCallback == null) {
            LogUtil.warn(TAG, "getWearInfoDataNew, context or callback is null");
            return;
        }
        // Watches and phones without the health app answer at once with code 0; the latter also
        // drop the cached wear cards.
        if (DeviceEnvironment.isWatchDevice()) {
            infoCallback.onResult(0, "", "");
            return;
        }

        if (!PackageUtil.isAppInstalled(context, "com.huawei.health")) {
            LogUtil.info(TAG, "getWearInfoDataNew, HEALTH APP not install");
            WearCacheManager.getInstance().delete();
            infoCallback.onResult(0, "", "");
            return;
        }
        getWearConnectStatusNew(context, infoCallback);
    }

    private void getWearConnectStatusNew(Context context, BaseCallback<String> callback) {
        // The callback is swapped and the timeout removed before being reposted, so only one
        // timeout is ever pending; after 2500 ms without an answer it reports success.
        mWearConnectTimeoutRunnable.setCallback(callback);
        mHandler.removeCallbacks(mWearConnectTimeoutRunnable);
        mHandler.postDelayed(mWearConnectTimeoutRunnable, TIMEOUT_SECOND);
        HealthDeviceUtil.getHealthDeviceStatus(context, (errorCode, errorMsg, list) -> {
            LogUtil.info(TAG, "getWearConnectStatusNew errorCode ", errorCode);
            List<WearInfoEntity> deviceCards = WearCacheManager.getInstance().get();
            // With no cached wear cards there is nothing to update, so success is reported and the
            // timeout cancelled.
            if (deviceCards == null || deviceCards.isEmpty()) {
                callback.onResult(0, "", "");
                mHandler.removeCallbacks(mWearConnectTimeoutRunnable);
                return;
            }
            // A connected watch reports success only after the battery query; a disconnected one
            // reports at once and still queries the battery, with no callback.
            if (errorCode == 0) {
                // 存在手表，并且已连接，更新电量
                getWearBatteryInfoNew(context, callback);
            } else {
                callback.onResult(0, "", "");
                // 存在手表，并且未连接，更新连接状态,不更新电量
                getWearBatteryInfoNew(context, null);
            }
        });
    }

    private void getWearBatteryInfoNew(Context context, BaseCallback<String> callback) {
        HealthDeviceUtil.getHealthDeviceBattary(context, (errorCode, errMsg, description) -> {
            LogUtil.info(TAG, "getWearBatteryInfoNew errorCode ", errorCode);
            // The timeout is cancelled only here and in the no-cards path, so in the disconnected
            // path the timeout can still fire after the success already sent.
            mHandler.removeCallbacks(mWearConnectTimeoutRunnable);
            if (callback != null) {
                // 存在手表并且已链接，查询电池更新，用于更新卡片电池信息
                callback.onResult(0, "", "");
            }
        });
    }

    private void getHomes(List<String> finishTaskNumber, ObjectHolder<List<CardInfo>> scenesHolder,
            ObjectHolder<List<HiLinkDeviceEntity>> devicesHolder) {
        // Each refresh starts the home retries again at 100 ms.
        mDelayTime = GET_HOME_ID_DELAY_TIME;
        // Without an account login the gate is released and an empty list sent, so the pending
        // tasks are simply dropped.
        if (!HmsLoginManager.getInstance().getIsLoginSuccess()) {
            LogUtil.warn(TAG, "hms not login, do not get homeId");
            mGetDevicesTime.set(0);
            mUpdateCallback
                    .onResult(0, "refresh_show_devices", JsonUtil.toJsonString(Collections.emptyList()));
            return;
        }
        // Child accounts get no home data: stored homes and cards are wiped, an empty list is
        // sent, and the gate is released.
        if (HmsLoginManager.getInstance().isChildAccountLogin()) {
            // child account, delete current home data
            mHomeEntityList.clear();
            SharedPreferencesUtil.removeString(HOME_LIST);
            clearHomeData();
            mUpdateCallback.onResult(0, "refresh_show_devices",
                    JsonUtil.toJsonString(Collections.emptyList()));
            mGetDevicesTime.set(0);
            LogUtil.warn(TAG, "child account");
            return;
        }
        getOwnerHomeId((errCode, msg, response) -> {
            // If homes fail the gate is released at once; the other three tasks never start, so
            // this refresh ends without a result.
            if (errCode != 0) {
                mUpdateCallback.onResult(errCode, "refresh_show_devices", JsonUtil.toJsonString(Collections.emptyList()));
                mGetDevicesTime.set(0);
                return;
            }
            // Devices, rules and card sequence are started together once homes succeed; each
            // finishes through refreshDataFromCloudResult.
            getDevices(finishTaskNumber, scenesHolder, devicesHolder);
            getRules(finishTaskNumber, scenesHolder, devicesHolder);
            DeviceFilterManager.getDeviceSequence((result, data, info) -> {
                // A failed sequence fetch is only logged and still counts as finished, so it never
                // holds back the refresh.
                if (result != 0) {
                    LogUtil.warn(TAG, TwoStringBuilderConcat.concat("getSequenceFromCloud CARD_SEQUENCE_LIST fail: ", data));
                }
                LogUtil.info(TAG, "getSequenceFromCloud refreshDataFromCloudResult ");
                finishTaskNumber.remove(DEVICE_SEQUENCE);
                refreshDataFromCloudResult(finishTaskNumber, scenesHolder, devicesHolder);
            });
        });
    }

    private void getRules(List<String> finishTaskNumber, ObjectHolder<List<CardInfo>> scenesHolder,
            ObjectHolder<List<HiLinkDeviceEntity>> devicesHolder) {
        // Without rule support an empty scene list is stored, which then replaces the cached
        // scenes when the result is applied.
        if (!CustUtils.isSupportFGC()) {
            scenesHolder.setObject(IotPlayCompatUtil.newEmptyArrayList());
            finishTaskNumber.remove(DEVICE_RULE);
            refreshDataFromCloudResult(finishTaskNumber, scenesHolder, devicesHolder);
            return;
        }
        // With no scenario helper the rule task stays pending, so the result of this refresh is
        // not applied until a later refresh resets the gate.
        if (sScenarioHelper == null) {
            return;
        }
        LogUtil.info(TAG, "ScenarioCardHelper get rules");
        sScenarioHelper.getScenarios(MANUAL_RULE_TYPE, "",
                new com.huawei.hiscenario.scenarioservice.BaseCallback<List<CardInfo>>() {
                    @Override
                    public void onSuccess(List<CardInfo> info) {
                        // A null scene list releases the gate while DEVICE_RULE stays pending, so
                        // this refresh's result is dropped.
                        if (info == null) {
                            LogUtil.info(TAG, "getScenarios data == null");
                            mGetDevicesTime.set(0);
                            return;
                        }
                        LogUtil.info(TAG, "get Scenes from cloud, size: ", info.size());
                        scenesHolder.setObject(info);
                        finishTaskNumber.remove(DEVICE_RULE);
                        refreshDataFromCloudResult(finishTaskNumber, scenesHolder, devicesHolder);
                    }

                    @Override
                    public void onFailure(int errorCode, String desc) {
                        LogUtil.info(TAG, "getScenarios fail, errorCode is ", errorCode);
                        finishTaskNumber.remove(DEVICE_RULE);
                        refreshDataFromCloudResult(finishTaskNumber, scenesHolder, devicesHolder);
                    }

                });
    }

    private void getDevices(List<String> finishTaskNumber, ObjectHolder<List<CardInfo>> scenesHolder,
            ObjectHolder<List<HiLinkDeviceEntity>> devicesHolder) {
        LogUtil.info(TAG, "get devices");
        // The region decides the request form: in China all homes are requested at once, elsewhere
        // only the first stored home.
        if (CountryManager.getInstance().isCn()) {
            getDevicesCn(finishTaskNumber, scenesHolder, devicesHolder);
        } else {
            getDevicesOther(finishTaskNumber, scenesHolder, devicesHolder);
        }
    }

    private void getDevicesCn(List<String> finishTaskNumber, ObjectHolder<List<CardInfo>> scenesHolder,
            ObjectHolder<List<HiLinkDeviceEntity>> devicesHolder) {
        // An empty family list asks the API for devices of every home; only this path checks
        // whether shared credentials need syncing.
        List<String> familyIds = CompatUtils.emptyList();
        DeviceMgrOpenApi.getDevices(familyIds, new AiLifeCallback<List<HiLinkDeviceEntity>>() {
            @Override
            public void callback(int resultCode, String resultDesc, List<HiLinkDeviceEntity> response) {
                // A failure or null list releases the gate and leaves DEVICE_INFO pending, so this
                // refresh is given up.
                if (resultCode != 0 || response == null) {
                    LogUtil.warn(TAG, TwoStringBuilderConcat.concat("get Devices v3 fail: ", resultDesc));
                    mGetDevicesTime.set(0);
                    return;
                }
                checkNeedSyncData(response);
                dealGetDeviceResponse(finishTaskNumber, scenesHolder, devicesHolder, response);
            }
        });
    }

    private void getDevicesOther(List<String> finishTaskNumber, ObjectHolder<List<CardInfo>> scenesHolder,
            ObjectHolder<List<HiLinkDeviceEntity>> devicesHolder) {
        List<String> familyIds = UserManager.getHomeList();
        // The first stored home id is used, or "" when none is stored.
        String familyId = familyIds != null && !familyIds.isEmpty() ? familyIds.get(0) : "";
        DeviceMgrOpenApi
                .getDevices(familyId, new AiLifeCallback<List<HiLinkDeviceEntity>>() {
                    @Override
                    public void callback(int resultCode, String resultDesc,
                            List<HiLinkDeviceEntity> response) {
                        if (resultCode != 0 || response == null) {
                            LogUtil.warn(TAG, TwoStringBuilderConcat.concat("get Devices fail: ", resultDesc));
                            mGetDevicesTime.set(0);
                            return;
                        }
                        dealGetDeviceResponse(finishTaskNumber, scenesHolder, devicesHolder, response);
                    }
                });
    }

    private void dealGetDeviceResponse(List<String> finishTaskNumber, ObjectHolder<List<CardInfo>> scenesHolder,
            ObjectHolder<List<HiLinkDeviceEntity>> devicesHolder, List<HiLinkDeviceEntity> response) {
        LogUtil.info(TAG, "get Devices from cloud, size: ", response.size());
        // The holder and the list being changed are the same object, so the assistant devices
        // added below also end up in the held list.
        devicesHolder.setObject(response);
        if (mAssistantEntities != null && !mAssistantEntities.isEmpty()) {
            for (HiLinkDeviceEntity entity : mAssistantEntities) {
                if (entity == null) {
                    continue;
                }
                response.add(entity);
            }
        }
        LogUtil.info(TAG, "get Devices from cloud over , size: ", response.size());
        // The device task is marked done only when the config download for these products
        // finishes.
        refreshDeviceConfig(response, (errorCode, errMsg, data) -> {
            LogUtil.info(TAG, "refreshDeviceConfig refreshDataFromCloudResult ");
            finishTaskNumber.remove(DEVICE_INFO);
            refreshDataFromCloudResult(finishTaskNumber, scenesHolder, devicesHolder);
        });

        LogUtil.info(TAG, "syncHichainCredentials", response.size());
        // Credentials are synced for the full list, assistant devices included, while the config
        // download is still running.
        CredentialSyncManager.getInstance().syncHichainCredentials(response);
    }

    private void checkNeedSyncData(List<HiLinkDeviceEntity> cloudData) {
        // An empty or null list cannot contain a new shared device, so nothing is synced.
        if (cloudData == null || cloudData.size() <= 0) {
            LogUtil.warn(TAG, "cloudData is null");
            return;
        }
        LogUtil.info(TAG, "checkNeedSyncData Devices");
        // Ids of home-vision devices already known; a missing or empty list makes the first shared
        // home-vision device start a sync.
        List<String> cacheList = JsonUtil
                .parseArray(SharedPreferencesUtil.getString("home_vision_device_list_key", ""),
                        String.class);
        // The loop stops at the first shared home-vision device that is not in the list. Example:
        // known ids [a], cloud has shared b, so one sync runs and the loop returns.
        for (int i = 0; i < cloudData.size(); i++) {
            HiLinkDeviceEntity linkDeviceEntity = cloudData.get(i);
            if (!DeviceUtil.isHomeVisionDevice(linkDeviceEntity)
                    || !DeviceUtil.isShareDevice(linkDeviceEntity)) {
                continue;
            }
            if (cacheList != null && cacheList.size() > 0) {
                if (cacheList.contains(linkDeviceEntity.getDeviceId())) {
                    continue;
                }
                LogUtil.info(TAG, "cacheList not contains deviceId");
            } else {
                LogUtil.warn(TAG, "cacheList is null");
            }
            // 有新的共享设备或者缓存数据为空
            CredentialManager.getInstance().syncCredential(true);
            return;
        }
    }

    private CopyOnWriteArrayList<HiLinkDeviceEntity> deduplicationEntity(List<HiLinkDeviceEntity> deviceList) {
        // Works on a copy; only PC assistant entries that have device info are deduplicated, and
        // all other devices pass through unchanged.
        CopyOnWriteArrayList<HiLinkDeviceEntity> copyOnWriteArrayList = new CopyOnWriteArrayList<>(deviceList);
        LogUtil.info(TAG, "before size:", copyOnWriteArrayList.size());
        // In the TreeSet below, entries whose Bluetooth MACs compare equal collapse into the first
        // one added; entries without a MAC never compare equal, so they are not merged with each
        // other.
        List<HiLinkDeviceEntity> pcEntityList = copyOnWriteArrayList.stream()
                .filter(device -> device != null && device.getDeviceInfo() != null
                        && ProfileSdkUtil.isPcAssistantDevice(device.getDeviceType()))
                .collect(Collectors.toList());
        LogUtil.info(TAG, "pc size:", pcEntityList.size());
        // 按蓝牙MAC去重PC设备
        List<HiLinkDeviceEntity> distinctData = pcEntityList.stream().collect(Collectors.collectingAndThen(Collectors
                .toCollection(() -> new TreeSet<>(new Comparator<HiLinkDeviceEntity>() {
                    @Override
                    public int compare(HiLinkDeviceEntity entity1, HiLinkDeviceEntity entity2) {
                        if (entity1 == null) {
                            return -1;
                        }
                        if (entity2 == null) {
                            return 1;
                        }
                        if (entity1.getDeviceInfo().getBrMac() == null) {
                            return -1;
                        }
                        if (entity2.getDeviceInfo().getBrMac() == null) {
                            return 1;
                        }

                        return entity1.getDeviceInfo().getBrMac().compareTo(entity2.getDeviceInfo().getBrMac());
                    }
                })), ArrayList::new));
        // The deduplicated PCs are appended after the other devices, in MAC order, so the list
        // order changes when PCs are present.
        LogUtil.info(TAG, "deduplicate pc size:", distinctData.size());
        // 删除原有的PC设备
        copyOnWriteArrayList.removeAll(pcEntityList);
        // 将去重后的PC设备重新添加
        copyOnWriteArrayList.addAll(distinctData);
        return copyOnWriteArrayList;
    }

    private void refreshDeviceConfig(List<HiLinkDeviceEntity> devices, BaseCallback<Object> callback) {
        // A null or empty list finishes at once with code 0 and downloads nothing.
        if (devices == null || devices.isEmpty()) {
            onResponse(callback, 0, "refreshDeviceConfig, no data", "");
            return;
        }
        // Config product ids skip device type "051"; profile ids also skip routers. Both lists
        // drop null ids and repeats.
        List<String> productList = devices.stream()
                .filter(Objects::nonNull)
                .filter(device -> !TextUtils.equals("051", device.getDeviceType()))
                .map(HiLinkDeviceEntity::getProdId)
                .filter(Objects::nonNull)
                .distinct()
                .collect(Collectors.toList());
        List<String> profileList = devices.stream()
                .filter(Objects::nonNull)
                .filter(device -> !DeviceCardStatusProcess.isRouter(device)
                        && !TextUtils.equals("051", device.getDeviceType()))
                .map(HiLinkDeviceEntity::getProdId)
                .filter(Objects::nonNull)
                .distinct()
                .collect(Collectors.toList());

        // Only products with no cached main-help data or profile are fetched, so repeat refreshes
        // cost nothing once the caches are full.
        List<String> mainHelpIds = productList.stream()
                .filter(id -> !TextUtils.isEmpty(id) && !MainHelpManager.getInstance().isExistData(id))
                .collect(Collectors.toList());
        List<String> profileIds = profileList.stream()
                .filter(id -> !TextUtils.isEmpty(id) && !ProfileManager.getInstance().isExistData(id))
                .collect(Collectors.toList());
        // With nothing missing, the PC support list is still downloaded before the callback fires.
        if (mainHelpIds.isEmpty() && profileIds.isEmpty()) {
            ProfileSdkUtil.getInstance().
                    downloadPcSupportList((errorCode, msg, data) ->
                            onResponse(callback, 0, "refreshDeviceConfig, no need refresh", ""));
            return;
        }
        LogUtil.info(TAG, "refreshDeviceConfig, devices size:", devices.size(),
                ", mainHelp size:", mainHelpIds.size(), ", profile size:", profileIds.size());
        downloadMainHelpAndProfile(mainHelpIds, profileIds, callback);
    }

    private void downloadMainHelpAndProfile(List<String> mainHelpIds, List<String> profileIds, BaseCallback<Object> callback) {
        // Three jobs run at once; each one counts down, and whichever brings the count to zero
        // sends the single finish.
        AtomicInteger countDown = new AtomicInteger(3);
        refreshMainHelp(mainHelpIds, (errorCode, msg, data) -> {
            if (countDown.decrementAndGet() == 0) {
                onResponse(callback, 0, "refreshDeviceConfig finish", "");
            }
        });
        refreshProfile(profileIds, (errorCode, msg, data) -> {
            if (countDown.decrementAndGet() == 0) {
                onResponse(callback, 0, "refreshDeviceConfig finish", "");
            }
        });
        ProfileSdkUtil.getInstance().downloadPcSupportList((errorCode, msg, data) -> {
            if (countDown.decrementAndGet() == 0) {
                onResponse(callback, 0, "refreshDeviceConfig finish", "");
            }
        });
    }

    private void refreshMainHelp(List<String> productIds, BaseCallback<Object> callback) {
        // An empty list finishes at once, so the caller's countdown still moves.
        if (productIds == null || productIds.isEmpty()) {
            onResponse(callback, 0, "refreshMainHelp, no product Id", "");
            return;
        }
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        // With no proxy the callback still fires, with -1; the caller's countdown ignores the
        // code, so the refresh goes on.
        if (aiLifeProxy == null) {
            LogUtil.error(TAG, "getDeviceMainHelp error: aiLifeProxy == null");
            onResponse(callback, -1, "aiLifeProxy == null", "");
            return;
        }
        // One count per product; failures are not stored but still count down, so the callback
        // fires once after all products answer.
        AtomicInteger countDown = new AtomicInteger(productIds.size());
        for (String productId : productIds) {
            aiLifeProxy.getDeviceMainHelp(productId, (errorCode, errMsg, mainHelpEntity) -> {
                LogUtil.info(TAG, "getDeviceMainHelp errorCode: ", errorCode, ", productId:", productId);
                if (errorCode == 0 && mainHelpEntity != null) {
                    MainHelpManager.getInstance().put(mainHelpEntity);
                }
                if (countDown.decrementAndGet() == 0) {
                    onResponse(callback, 0, "refreshMainHelp finish", "");
                }
            });
        }
    }

    private void refreshProfile(List<String> productIds, BaseCallback<Object> callback) {
        // Same countdown as refreshMainHelp, but it fetches device profiles.
        if (productIds == null || productIds.isEmpty()) {
            onResponse(callback, 0, "refreshProfile, no product Id", "");
            return;
        }
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            LogUtil.warn(TAG, " getDeviceProfile error, aiLifeProxy == null.");
            onResponse(callback, -1, "refreshProfile, no product Id", "");
            return;
        }
        AtomicInteger countDown = new AtomicInteger(productIds.size());
        for (String productId : productIds) {
            DeviceEnvironment.isFeatureDisabled();
            // Before each request the config API is set to the non-beta source.
            DeviceConfigApi.setIsBetaVersion(false);
            aiLifeProxy.getDeviceProfile(productId, (errorCode, errMsg, profile) -> {
                LogUtil.info(TAG, "getDeviceProfile errorCode: ", errorCode, ", productId:", productId);
                // Only non-empty profile strings with code 0 are parsed and stored.
                if (errorCode == 0 && !TextUtils.isEmpty(profile)) {
                    saveDeviceProfile(profile, productId);
                }
                if (countDown.decrementAndGet() == 0) {
                    onResponse(callback, 0, "refreshProfile finish", "");
                }
            });
        }
    }

    private void saveDeviceProfile(String profile, String productId) {
        DeviceProfile deviceProfile = parseDeviceProfile(profile);
        // Profiles that cannot be parsed by either parser are dropped, and only a log line
        // remains.
        if (deviceProfile == null) {
            LogUtil.warn(TAG, "saveDeviceProfile profile is null");
            return;
        }
        ProfileManager.getInstance().put(deviceProfile);
    }

    private DeviceProfile parseDeviceProfile(String profile) {
        // The generic JSON parser is tried first, then ProfileManager's own parser when it returns
        // null.
        DeviceProfile deviceProfile = JsonUtil.parseObject(profile, DeviceProfile.class);
        if (deviceProfile == null) {
            LogUtil.info(TAG, "parseDeviceProfile fail,try again");
            deviceProfile = ProfileManager.parseDeviceProfile(profile);
        }
        return deviceProfile;
    }

    private void refreshUsbDevice(List<HiLinkDeviceEntity> devices) {
        // Only fifth-generation USB products are touched; their local status is set to online or
        // offline from the current USB connection.
        for (HiLinkDeviceEntity device : devices) {
            if (device == null || !DeviceScanHelper.isFifthGenUsbDevice(device.getProdId())) {
                continue;
            }
            if (UsbDeviceUtils.isConnectUsbDevice(device)) {
                UsbDeviceUtils.updateLocalServiceData(device, "online");
            } else {
                UsbDeviceUtils.updateLocalServiceData(device, "offline");
            }
        }
    }

    private void onResponse(BaseCallback<Object> callback, int resultCode, String msg, Object data) {
        // A null callback is skipped, log line included.
        if (callback != null) {
            LogUtil.info(TAG, msg);
            callback.onResult(resultCode, msg, data);
        }
    }

    /**
     * initAudioApi
     */
    private void initAudioApi() {
        // The SDK is started once; later calls return while it reports connected.
        if (AudioApi.getInstance().isConnected()) {
            LogUtil.info(TAG, "AudioApi has initSdk");
            return;
        }
        LogUtil.info(TAG, "AudioApi initSdk");
        AudioApi.getInstance().initSdk(mAppContext, state -> LogUtil.info(TAG, "iConnect SDK state is ", state));
    }

    /**
     * getHiplayDevices
     */
    private void getHiplayDevices() {
        LogUtil.info(TAG, "getHiPlayDevices ");
        // Both run as high-priority tasks at once, so the cloud refresh can still see the
        // assistant list from before this refresh.
        refreshPcDevices();
        TaskRunner.executeWithPriority(this::refreshDataFromCloud, Priority.HIGH);
    }

    private void refreshPcDevices() {
        LogUtil.info(TAG, "refresh pc devices");
        TaskRunner.executeWithPriority(() -> {
            // The whole list is replaced with the profile SDK's current devices.
            mAssistantEntities = ProfileSdkUtil.getInstance().getProfileDevice();
        }, Priority.HIGH);
    }

    /**
     * refreshInBackScan
     *
     * @param callback    callback
     */
    public void refreshInBackScan(final BaseCallback<List<HiLinkDeviceEntity>> callback) {
        // A null callback is rejected, because refreshDevice calls it without a check.
        if (callback == null) {
            LogUtil.warn(TAG, "refreshInBackScan callback is null");
            return;
        }
        LogUtil.info(TAG, "start refreshInBackScan");
        refreshDevice(callback);
    }

    private void refreshDevice(BaseCallback<List<HiLinkDeviceEntity>> callback) {
        // An empty family list asks for every home's devices; success also syncs credentials for
        // them.
        DeviceMgrOpenApi.getDevices(new ArrayList<>(), (errCode, errMsg, response) -> {
            LogUtil.info(TAG, "refreshDevice errCode is ", errCode);
            if (errCode == 0 && response != null) {
                LogUtil.info(TAG, "refreshDevice data size is ", response.size());
                callback.onResult(0, "get device list success", response);
                LogUtil.info(TAG, "refreshDevice syncHichainCredentials", response.size());
                CredentialSyncManager.getInstance().syncHichainCredentials(response);
                return;
            }
            // Any failure or null list becomes -1 with an empty list, so callers never get null.
            callback.onResult(-1, "get getDevices failed", new ArrayList<>());
        });
    }

    /**
     * getCachedDevices
     *
     * @return List<HiLinkDeviceEntity>
     */
    public List<HiLinkDeviceEntity> getCachedDevices() {
        // Assistant devices are appended to the list the device API returned, USB status is
        // updated, and the result is then filtered and deduplicated.
        List<HiLinkDeviceEntity> allCachedDevices = DeviceMgrOpenApi.getDevices();
        List<HiLinkDeviceEntity> pcAssistantDeviceList = getAssistantEntities();
        if (!pcAssistantDeviceList.isEmpty()) {
            LogUtil.info(TAG, "getAllCachedDevices, pcAssistantDeviceList is not empty size is ", pcAssistantDeviceList.size());
            allCachedDevices.addAll(pcAssistantDeviceList);
        }
        refreshUsbDevice(allCachedDevices);
        return getHiLinkDeviceEntities(allCachedDevices);

    }

    /**
     * closed
     */
    public void closed() {
        LogUtil.info(TAG, " closed ");
        // Releasing the gate means any task still running drops its result when it finishes.
        mGetDevicesTime.set(0);
        HealthDeviceUtil.disconnectWearDataStore(getAppContext());
        // The proxy and audio stop is delayed; init cancels it, so a quick reopen keeps the
        // connection.
        mHandler.postDelayed(mStopProxyRunnable, STOP_PROXY_DELAY);
        BluetoothUtils.unregisterBluetooth(mAppContext);
        NetworkManager.unregisterNetworkCallback(mAppContext);
        UsbDeviceUtils.unRegisterUsbListeners(mAppContext);
        // The scenario service is unbound, but the static helper is kept for the next session.
        if (sScenarioHelper != null) {
            sScenarioHelper.unbindService(mAppContext);
        }
        // The profile unsubscribe runs off the calling thread; UndeclaredThrowableException is
        // caught and logged.
        TaskRunner.executeWithPriority(this::unsubscribeProfileService, Priority.HIGH);
        mIsInForeground = false;
        // Scanning is stopped only for the phone plugin, the only one that started it.
        if (isPhonePlugin()) {
            DeviceScanManager.getInstance().stopScan();
        }
    }

    private void unsubscribeProfileService() {
        try {
            ProfileSdkUtil.getInstance().unsubscribeProfileService();
        } catch (UndeclaredThrowableException e) {
            LogUtil.error(TAG, "unsubscribeProfileService UndeclaredThrowableException");
        }
    }

    private void stopProxyRunnable() {
        // Stops the core service for this tag with the same event list init used, then destroys
        // the audio SDK.
        AiLifeCoreServiceManager.getInstance().stop(HIPLAY_MQTT_TAG, sEventTypes);
        AudioApi.getInstance().destroy();
    }

    /**
     * hmsLoginRefresh
     */
    public void hmsLoginRefresh() {
        // Login events start a cloud refresh only while the control center is in the foreground.
        if (!mIsInForeground) {
            return;
        }
        refreshDataFromCloud();
    }

    /**
     * init
     *
     * @param intent     Intent
     * @param appContext Context
     */
    public void init(Intent intent, @NonNull Context appContext) {
        // Nothing is set up before privacy is signed, not even the context.
        boolean isSign = isPrivacySwitchOpen();
        if (!isSign) {
            LogUtil.info(TAG, "SystemUiBridgeService init privacy is not sign");
            return;
        }
        mAppContext = appContext;

        // The plugin tag is read only from an intent; a null intent keeps the earlier tag, and the
        // filter interface is not refreshed.
        if (intent != null) {
            mPluginTag = new SafeIntent(intent).getStringExtra("pluginTag");
            DeviceFilterManager.refreshFilterInterface();
            LogUtil.info(TAG, "SystemUiBridgeService init PluginTag = ", mPluginTag);
        }
        if (mEventDispatcher == null) {
            mEventDispatcher = new EventDispatcher(new ICommCallback.Stub() {
                @Override
                public void onResult(String resultTag, int resultCode, String resultCmd, String resultJson)
                        throws RemoteException {

                }
            });
        }
        DataBaseHelper.init(mAppContext);

        DeviceTemplateMgr.init(mAppContext, mTemplateInterface);
        // Cancels the stop posted by closed before the service is started again under the same
        // tag.
        mHandler.removeCallbacks(mStopProxyRunnable);
        AiLifeCoreServiceManager.getInstance()
                .start(HIPLAY_MQTT_TAG, 1121, sEventTypes, mEventDispatcher);

        initScenario(appContext);

        initPicasso(appContext);
        initCallback();
        // 注册插件间跨界通信实现类
        IotCrossCommunicationManager.getInstance().setHiPlayCallback(new IotCrossCommunicationImpl());

    }

    /**
     * initScenario
     *
     * @param appContext Context
     */
    public void initScenario(Context appContext) {
        // A failed bind clears the helper, so rule fetches return early until initScenario is
        // called again.
        setScenarioHelper(new ScenarioCardHelper(appContext,
                new com.huawei.hiscenario.scenarioservice.BaseCallback<Object>() {
                    @Override
                    public void onSuccess(Object info) {
                    }

                    @Override
                    public void onFailure(int errorCode, String desc) {
                        bindServiceError();
                    }
                }));
    }

    /**
     * setAppContext
     *
     * @param appContext    Context
     */
    public void setAppContext(Context appContext) {
        // Only replaces the context; listeners registered with the old context are not moved.
        mAppContext = appContext;
    }

    /**
     * getAppContext
     *
     * @return Context
     */
    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * getPicasso
     *
     * @return Picasso
     */
    public Picasso getPicasso() {
        return mPicasso;
    }

    /**
     * startService
     */
    public void startService() {
        // Starts the service with a null event list under the same tag; stopService passes null
        // too.
        AiLifeCoreServiceManager.getInstance().start(HIPLAY_MQTT_TAG, 1025, null,
                mEventDispatcher);
    }

    /**
     * stopService
     */
    public void stopService() {
        AiLifeCoreServiceManager.getInstance().stop(HIPLAY_MQTT_TAG, null);
    }

    /**
     * getEventDispatcher
     *
     * @return EventDispatcher
     */
    public EventDispatcher getEventDispatcher() {
        return mEventDispatcher;
    }

    /**
     * isNeedSignPrivacy
     *
     * @return boolean
     */
    public boolean isNeedSignPrivacy() {
        // Returns true after starting a sign flow, either the first privacy sign or, in China, an
        // update to a newer statement.
        boolean isSign = isPrivacySwitchOpen();
        if (!isSign) {
            AiLifeCoreManager.getInstance().startSignPrivacy(0,
                    (errorCode, msg, data) -> LogUtil.info(TAG, "startSignPrivacy errorCode ", errorCode));
            return true;
        }
        if (CountryManager.getInstance().isCn() && PrivacySignUtil.isNeedUpdateSignPrivacy()) {
            PrivacySignUtil.dealWithUpdatePrivacy(mAppContext);
            return true;
        }
        return false;
    }

    /**
     * isPrivacySwitchOpen
     *
     * @return boolean
     */
    public boolean isPrivacySwitchOpen() {
        // Reads the system privacy state through the environment's context, not mAppContext.
        return DeviceEnvironment.isOobePrivacySigned(DeviceEnvironment.getAppContext(), false);
    }

    /**
     * isPhonePlugin
     *
     * @return boolean
     */
    public boolean isPhonePlugin() {
        // Each plugin check compares the tag from init; with no tag every check returns false.
        return TextUtils.equals(mPluginTag, "harmony_phone");
    }

    /**
     * isCarPlugin
     *
     * @return boolean
     */
    public boolean isCarPlugin() {
        return TextUtils.equals(mPluginTag, "x1_car");
    }

    /**
     * isWatchPlugin
     *
     * @return boolean
     */
    public boolean isWatchPlugin() {
        return TextUtils.equals(mPluginTag, "watch");
    }

    /**
     * isPanelPlugin
     *
     * @return boolean
     */
    public boolean isPanelPlugin() {
        return TextUtils.equals(mPluginTag, "oem_panel");
    }


    /**
     * bind service error proc
     */
    private void bindServiceError() {
        // The helper is cleared on the handler thread, not the bind callback thread.
        if (mHandler != null) {
            mHandler.post(() -> sScenarioHelper = null);
        }
    }

    public void removeDevice(String deviceId) {
        // Blank ids are ignored; otherwise every assistant entry with the id is removed.
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.warn(TAG, "removeDevice deviceId is empty");
            return;
        }
        mAssistantEntities
                .removeIf(device -> device != null && TextUtils.equals(device.getDeviceId(), deviceId));
    }

    /**
     * 获取国家码
     *
     * @return 国家码
     */
    public String getCountryCode() {
        return CountryManager.getInstance().getCountryCode();
    }

    /**
     * getAssistantEntities
     *
     * @return List<HiLinkDeviceEntity>
     */
    public List<HiLinkDeviceEntity> getAssistantEntities() {
        // Returns a copy so callers cannot change the live list.
        return new ArrayList<>(mAssistantEntities);
    }

    private void updateLocalDevice(List<HiPlayDeviceCardEntity> deviceCards) {
        // Cached cards are updated by switch type: 1 takes health status and is stored; 2 and 5
        // are marked offline when Bluetooth is off or watched otherwise; 12 copies status from the
        // assistant list.
        for (HiPlayDeviceCardEntity deviceCard : deviceCards) {
            if (deviceCard == null) {
                continue;
            }
            // Type 1 cards are written back to the card database, then sent as a single-card
            // change.
            if (deviceCard.getDeviceSwitchType() == 1) {
                DeviceUtil.setHealthDeviceCardStatus(deviceCard);
                DeviceCardManager.getInstance().put(deviceCard);
                mUpdateCallback.onResult(0, "anc_device_state_changed", JsonUtil.toJsonString(deviceCard));
            } else if (deviceCard.getDeviceSwitchType() == 2 || deviceCard.getDeviceSwitchType() == 5) {
                if (!BluetoothUtils.isBluetoothEnabled(mAppContext)) {
                    LogUtil.info(TAG, "Bluetooth is disable");
                    // When Bluetooth is off the card is marked disconnected and sent but not
                    // stored; with Bluetooth on, the headset listener sends later changes.
                    deviceCard.setStatus(mAppContext.getString(R.string.hiplay_devices_device_not_connected));
                    deviceCard.setIsOnline(false);
                    mUpdateCallback.onResult(0, "anc_device_state_changed", JsonUtil.toJsonString(deviceCard));
                } else {
                    DeviceUtil.setHeadsetStateListener(deviceCard);
                }
            } else if (deviceCard.getDeviceSwitchType() == 12) {
                // A type 12 card with no matching assistant entry is left unchanged and nothing is
                // sent.
                HiLinkDeviceEntity device = mAssistantEntities.stream()
                        .filter(it -> TextUtils.equals(it.getDeviceId(), deviceCard.getDeviceId())).findFirst().orElse(null);
                if (device != null) {
                    deviceCard.setStatus(device.getStatus());
                    mUpdateCallback.onResult(0, "anc_device_state_changed", JsonUtil.toJsonString(deviceCard));
                }
            }
        }
    }

    private List<HiLinkDeviceEntity> getHiLinkDeviceEntities(List<HiLinkDeviceEntity> allCachedDevices) {
        // The loop walks a snapshot while entries are removed from the working list, so removals
        // do not disturb it.
        CopyOnWriteArrayList<HiLinkDeviceEntity> copyOnWriteDeviceList = new CopyOnWriteArrayList<>(allCachedDevices);
        boolean isHasHeadsetOrWatchOrBtSpeaker = false;
        CopyOnWriteArrayList<HiLinkDeviceEntity> copyOnWriteDeviceListCopy =
                new CopyOnWriteArrayList<>(copyOnWriteDeviceList);
        // Group membership is worked out once from the full list before any removal, so hiding a
        // child does not depend on loop order.
        Map<String, String> groupChildId = DeviceUtil.getGroupDevices(copyOnWriteDeviceList);
        for (HiLinkDeviceEntity deviceData : copyOnWriteDeviceListCopy) {
            if (deviceData == null) {
                continue;
            }
            if (DeviceUtil.isHideDevice(deviceData, groupChildId)) {
                LogUtil.info(TAG, " hide device name : ", LogUtil.fuzzy(deviceData.getDeviceName()));
                copyOnWriteDeviceList.remove(deviceData);
                continue;
            }
            // 筛除不需要显示的PC设备
            if (isPcNeedFilter(deviceData)) {
                LogUtil.info(TAG, "removed pc name : ", LogUtil.fuzzy(deviceData.getDeviceName()));
                copyOnWriteDeviceList.remove(deviceData);
                continue;
            }
            if (DeviceUtil.isHideRouter(deviceData)) {
                LogUtil.info(TAG, " removed router name : ", LogUtil.fuzzy(deviceData.getDeviceName()));
                copyOnWriteDeviceList.remove(deviceData);
                continue;
            }
            // Audio is started at most once after the loop, and only when a headset, eyewear or
            // speaker survives the hiding checks above it.
            if (DeviceCardStatusProcess.isHeadsetOrEyeWearOrBlutetoothSpeaker(deviceData.getDeviceType())) {
                isHasHeadsetOrWatchOrBtSpeaker = true;
            }
            // A health device is removed only when both checks hold; no continue is needed because
            // this is the last check.
            if (HealthDeviceUtil.isSportsHealthDevice(deviceData) && HealthDeviceUtil.isHideHealthDevice(deviceData)) {
                LogUtil.info(TAG, " removed device name : ", LogUtil.fuzzy(deviceData.getDeviceName()));
                copyOnWriteDeviceList.remove(deviceData);
            }
        }
        if (isHasHeadsetOrWatchOrBtSpeaker) {
            initAudioApi();
        }
        // The deduplication runs on the filtered list, so hidden PCs never take part in it.
        return deduplicationEntity(copyOnWriteDeviceList);
    }

    private boolean isPcNeedFilter(HiLinkDeviceEntity deviceEntity) {
        // Only PC assistant devices and type "A02" are filtered here; every other type passes.
        if (deviceEntity != null && (ProfileSdkUtil.isPcAssistantDevice(deviceEntity.getDeviceType())
                || TextUtils.equals(deviceEntity.getDeviceType(), "A02"))) {
            // Type "A02" is kept only when its device info has a non-empty MAC; otherwise it is
            // removed.
            if (TextUtils.equals(deviceEntity.getDeviceType(), "A02")) {
                DeviceInfoEntity deviceInfo = deviceEntity.getDeviceInfo();
                if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getMac())) {
                    LogUtil.info(TAG, LogUtil.fuzzy(deviceEntity.getDeviceName()), "is mateview");
                    return false;
                }
                return true;
            }
            // A PC assistant device is kept if it is a remote PC or appears in the assistant list.
            // Example: a non-remote PC missing from that list is filtered out.
            return !ProfileSdkUtil.isRemotePc(deviceEntity) && !mAssistantEntities.contains(deviceEntity);
        }
        return false;
    }

    /**
     * 更新手表远端连接超时连接线程类
     */
    public class ConnectTimeoutRunnable implements Runnable {
        /**
         * Only one callback is held; setCallback replaces it, so a timeout always answers the
         * latest wearable query with code 0 and empty strings.
         */
        private BaseCallback<String> mCallback;

        public ConnectTimeoutRunnable() {
        }

        @Override
        public void run() {
            LogUtil.info(TAG, "ConnectTimeoutRunnable done");
            if (mCallback != null) {
                mCallback.onResult(0, "", "");
            }
        }

        /**
         * Called before each repost of the timeout, so the old query loses its timeout answer.
         */
        public void setCallback(BaseCallback<String> callback) {
            this.mCallback = callback;
        }

        public BaseCallback<String> getCallback() {
            return mCallback;
        }
    }
}
