/*
 * Singleton that runs the smart-scene card in the control-center panel plugin. It holds the
 * contexts, the HiScenarioHelper, the listeners and the dev adapter, and feeds results into
 * DataProcessManager and ControlSceneViewController. init must run first, because it sets the
 * contexts and creates the helper that every cloud query needs. panelOpen and panelClose switch
 * isPanelOpening and attach or detach the view controller as a data listener. The refresh methods
 * run their queries on the thread pool, and their callbacks drop results once the panel is closed.
 * Card visibility is stored in a system setting and mirrored in isSceneCardVisible.
 */
package com.huawei.hiscenario.hiplay.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.android.systemui.plugins.qs.ControlCenterPlugin;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.CollectionUtils;
import com.huawei.hiscenario.hiplay.SceneUpdateListener;
import com.huawei.hiscenario.hiplay.SystemSettingListener;
import com.huawei.hiscenario.hiplay.executor.Priority;
import com.huawei.hiscenario.hiplay.ui.util.SceneUtil;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.HiViewUtil;
import com.huawei.hiscenario.hiplay.util.HuaweiAccountUtil;
import com.huawei.hiscenario.hiplay.util.LoadImageUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.hiplay.util.RefSystemProperties;
import com.huawei.hiscenario.hiplay.util.ThreadPoolUtil;
import com.huawei.hiscenario.hiplay.util.ToastUtil;
import com.huawei.hiscenario.scenarioservice.BaseCallback;
import com.huawei.hiscenario.scenarioservice.HiScenarioHelper;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import androidx.annotation.NonNull;

/**
 * ControlCenter
 */
public class ControlCenterManager {

    /**
     * Error codes that refreshShowDataFromCloud checks in its failure callback; either one makes
     * it clear all data and delete the scene panel view.
     */
    public static final int NOT_CN_ACCOUNT = -4;
    public static final int NOT_SIGN_PRIVACY = -3;
    /**
     * Key in Settings.System holding card visibility: 1 visible, 0 hidden, and -1 (the value
     * getInt falls back to) when the key was never written.
     */
    public static final String SMART_SCENES_VISIBLE_STATUS = "smart_scenes_visible_status";

    /**
     * updateSceneCardVisible replaces this default with SMART_SCENES_VISIBLE the first time it
     * sees it.
     */
    public static final int SMART_SCENES_VISIBLE_STATUS_DEFAULT = -1;
    public static final int SMART_SCENES_VISIBLE = 1;
    public static final int SMART_SCENES_INVISIBLE = 0;
    private static final String TAG = "HiSceneCCManager";
    private static final Object LOCK = new Object();
    private static final Object BLUR_BIT_LOCK = new Object();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ControlCenterManager sInstance = null;
    /**
     * Cached device type, null until isOpenHarmony first reads the system property.
     */
    private String sDeviceTypeProperty;
    private boolean isSceneCardVisible = true;
    /**
     * Starts true and is reset to true in init, so the next panelOpen on a non-old UI fetches the
     * shown scenes again.
     */
    private boolean isQueryShowSceneFailed = true;
    /**
     * True between panelOpen and panelClose; the async callbacks in refreshShowDataFromCloud read
     * it to decide whether to apply their result.
     */
    private boolean isPanelOpening = false;
    private Context mPluginContext;
    private Context mSystemUiContext;
    private HiScenarioHelper hiScenarioHelper;
    /**
     * Read and written only under BLUR_BIT_LOCK, because setter and getter may run on different
     * threads.
     */
    private Bitmap mBlurBitMap;
    private SceneUpdateListener sceneUpdateListener;
    private SystemSettingListener systemSettingListener;
    private ControlCenterPlugin.DevAdapter mDevAdapter;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each creating one.
     */
    public static ControlCenterManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ControlCenterManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds the exposure event. COUNT is "0" when the card is hidden, and SCENARIOS is "1" only
     * when the panel item size is above 1, whether or not the card is hidden. Example: visible
     * with 3 items gives SHOWSTATUS "1", COUNT "3", SCENARIOS "1"; hidden with 3 items gives "0",
     * "0", "1".
     */
    private void smartSceneExposureDotting() {
        JsonObject jsonObject = new JsonObject();
        String showSceneStatus = isSceneCardVisible ? "1" : "0";
        GsonUtils.put(jsonObject, "SHOWSTATUS", showSceneStatus);
        int itemSize = DataProcessManager.getInstance().getSceneDataManager().getPanelItemSize();
        String sceneCount = showSceneStatus.equals("0") ? "0" : String.valueOf(itemSize);
        GsonUtils.put(jsonObject, "COUNT", sceneCount);
        String sceneIsInPanel = itemSize > 1 ? "1" : "0";
        GsonUtils.put(jsonObject, "SCENARIOS", sceneIsInPanel);
        HiViewUtil.reportMessage(990227670, GsonUtils.toJson(jsonObject));
    }

    /**
     * 显示/隐藏子面板
     *
     * @param show true = 显示；false = 隐藏
     */
    public void dismissPanel(boolean show) {
        // Returns quietly, only logging, when setDevAdapter has not been called. A true argument
        // calls showSubPanel and false calls dismissSubPanel.
        if (mDevAdapter == null) {
            LogUtil.warn(TAG, "devAdapter is null");
            return;
        }
        if (show) {
            LogUtil.info(TAG, "showSubPanel ");
            mDevAdapter.showSubPanel();
        } else {
            LogUtil.info(TAG, "dismissSubPanel ");
            mDevAdapter.dismissSubPanel();
        }
    }

    /**
     * 退出自定义场景页面
     */
    public void exitDevCustomizer() {
        // Same guard as dismissPanel: a null adapter turns the call into a logged no-op.
        if (mDevAdapter == null) {
            LogUtil.warn(TAG, "devAdapter is null");
            return;
        }
        mDevAdapter.exitDevCustomizer();
    }

    /**
     * 获取全局面板背景图
     *
     * @return mBlurBitMap
     */
    public Bitmap getBlurBitMap() {
        synchronized (BLUR_BIT_LOCK) {
            return mBlurBitMap;
        }
    }

    public ControlCenterPlugin.DevAdapter getDevAdapter() {
        return mDevAdapter;
    }

    public HiScenarioHelper getHiScenarioHelper() {
        return hiScenarioHelper;
    }

    public boolean getIsQueryShowSceneFailed() {
        return isQueryShowSceneFailed;
    }

    public Context getPluginContext() {
        return mPluginContext;
    }

    public Context getSystemUiContext() {
        return mSystemUiContext;
    }

    /**
     * 判断用户是否添加过场景
     * @param callback 结果回调
     */
    public void hasScenarios(BaseCallback<Boolean> callback) {
        // The query runs on the pool at HIGH priority. Success reports true only when the returned
        // data converts to a non-empty CardInfo list. Every failure, including a missing helper,
        // reaches the caller as code -1, and the helper's own error code is dropped.
        ThreadPoolUtil.execute(() -> {
            if (hiScenarioHelper == null) {
                LogUtil.error(TAG, "hiScenarioHelper is null");
                callback.onFailure(-1, "helper is null");
                return;
            }
            hiScenarioHelper.queryScenarios(
                2, new BaseCallback<String>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        LogUtil.error(TAG, "refreshAllDataFromCloud failure ", errorCode);
                        callback.onFailure(-1, "queryScenarios onFailure");
                    }

                    @Override
                    public void onSuccess(String data) {
                        callback.onSuccess(
                            CollectionUtils.isEmpty(SceneUtil.allScenarios2CardInfo(data)) ?
                                false : true);
                    }
                });
        }, Priority.HIGH);
    }

    /**
     * 初始化场景插件
     * @param systemUiContext systemUiApplication context
     * @param pluginContext Plugin context
     */
    public void init(@NonNull Context systemUiContext, @NonNull Context pluginContext) {
        // Order matters: updateSceneCardVisible reads mPluginContext, and refreshShowDataFromCloud
        // needs hiScenarioHelper, so both are set before either call.
        mSystemUiContext = systemUiContext;
        mPluginContext = pluginContext;
        hiScenarioHelper = new HiScenarioHelper(systemUiContext);
        updateSceneCardVisible();

        // 非旧版本systemUi第一次触发刷新
        if (!DensityUtil.isOldSystemUI()) {
            LogUtil.info(TAG, "init show scenes from cloud");
            refreshShowDataFromCloud(false);
        }
        // 初始化时设定：上一次查询显示场景失败
        isQueryShowSceneFailed = true;
        isPanelOpening = false;
    }

    /**
     * 判断账号是否是国内用户
     * @return 当前账号是否是国内用户
     */
    public boolean isCnAccount() {
        // Without a listener the account counts as CN, so panelOpen takes its normal path instead
        // of clearing the data.
        if (systemSettingListener == null) {
            LogUtil.error(TAG, "systemSettingListener is null");
            return true;
        }
        return systemSettingListener.isSceneCnAccount();
    }

    /**
     * 判断当前设备是否是OpenHarmony
     * @return 当前设备是否是OpenHarmony
     */
    public boolean isOpenHarmony() {
        // The property is read at most once. An empty value is cached as "", so later calls skip
        // the read and the comparison below returns false.
        if (sDeviceTypeProperty == null) {
            if (TextUtils.isEmpty(sDeviceTypeProperty = RefSystemProperties
                    .get("ro.product.devicetype", ""))) {
                return false;
            }
        }
        return sDeviceTypeProperty.equalsIgnoreCase("SmartPanel");
    }

    /**
     * 判断是否处于展开状态
     * @return 是否处于展开状态
     */
    public boolean isPanelOpening() {
        return isPanelOpening;
    }

    public boolean isSceneCardVisible() {
        return isSceneCardVisible;
    }

    /**
     * 设置插件卡片显示状态并保存到系统设置
     *
     * @param visible true=为显示；false=不显示
     */
    public void notifyPluginCardVisible(boolean visible) {
        // Uses the plugin context set by init; before init getPluginContext returns null and this
        // call throws. The setting is persisted, then mirrored in the field, and then a
        // "currentData" refresh is requested.
        Settings.System.putInt(getInstance().getPluginContext().getContentResolver(),
                SMART_SCENES_VISIBLE_STATUS, visible ? SMART_SCENES_VISIBLE : SMART_SCENES_INVISIBLE);
        isSceneCardVisible = visible;

        DataProcessManager.getInstance().notifyRefresh("currentData");
    }

    /**
     * 通知插入插件view
     *
     * @param viewId view的id
     * @param view 需要插入的插件view
     * @return boolean, 添加view成功返回true，失败返回false
     */
    public boolean notifyPluginItemInserted(int viewId, View view) {
        // Returns false when no SceneUpdateListener is registered, so callers can tell the view
        // was not inserted.
        if (sceneUpdateListener == null) {
            LogUtil.error(TAG, "sceneUpdateListener is null");
            return false;
        }
        return sceneUpdateListener.notifyPluginItemInserted(viewId, view);
    }

    /**
     * 通知移除插件view
     *
     * @param viewId view的id
     * @param view 需要移除的插件view
     * @return boolean, 移除view成功返回true，失败返回false
     */
    public boolean notifyPluginItemRemoved(int viewId, View view) {
        if (sceneUpdateListener == null) {
            LogUtil.error(TAG, "sceneUpdateListener is null");
            return false;
        }
        return sceneUpdateListener.notifyPluginItemRemoved(viewId, view);
    }

    /**
     * 调控面板关闭方法
     */
    public void panelClose() {
        LogUtil.info(TAG, "notifyPanelState close");
        // The flag is cleared first so query callbacks still in flight discard their results. The
        // controller added in panelOpen is then detached.
        isPanelOpening = false;
        ToastUtil.cancelToast();

        DataProcessManager.getInstance().notifyPanelClose();
        DataProcessManager.getInstance()
                .removeDataChangeListener(ControlSceneViewController.getInstance());
    }

    /**
     * 调控面板打开方法
     */
    public void panelOpen() {
        LogUtil.info(TAG, "notifyPanelState open");
        isPanelOpening = true;
        // A non-CN account or the new HarmonyOS UI clears all data, reports, and deletes the panel
        // view without attaching the controller. Otherwise the controller is attached, visibility
        // is re-read, and cloud refreshes may follow.
        boolean isCnAccount = isCnAccount();
        boolean isNewHarmonyOSUI = DensityUtil.isNewHarmonyOSUI();
        if (!isCnAccount || isNewHarmonyOSUI) {
            DataProcessManager.getInstance().clearAllData();
            HiViewUtil.reportMessage(992460101, "");
            ControlSceneViewController.getInstance().deleteScenePanelView(false);

            if (!isCnAccount) {
                LogUtil.info(TAG, "user is not cn account");
            }
            if (isNewHarmonyOSUI) {
                LogUtil.info(TAG, "The current version is HarmonyOS4.4 or later");
            }
        } else {
            DataProcessManager.getInstance().addDataChangeListener(ControlSceneViewController
                    .getInstance());
            updateSceneCardVisible();
            boolean isOldSystemUI = DensityUtil.isOldSystemUI();
            if (!isOldSystemUI) {
                // 已经有添加过场景
                if (!DataProcessManager.getInstance().getCurrentListDataManager()
                        .getSceneItems().isEmpty()) {
                    LogUtil.info(TAG, "user has show scenes, need to refresh from cloud");
                    refreshShowDataFromCloud(true);
                }
                // 上一次查询显示场景失败
                if (isQueryShowSceneFailed) {
                    LogUtil.info(TAG, "query show scenes failed last time, need to refresh from cloud");
                    refreshShowDataFromCloud(true);
                }
            }

            // Image config is set up only on the normal branch, after the refresh requests have
            // been queued.
            LoadImageUtil.initImageConfig(isOldSystemUI);
        }
    }

    /**
     * 全量刷新场景数据
     * @param needAddNewScenes 是否加载新场景
     * @param downloadIcon 是否下载icon
     * @param lastUpdateTime 上次更新时间
     */
    public void refreshAllDataFromCloud(
            boolean needAddNewScenes, boolean downloadIcon, long lastUpdateTime) {
        // Without an installed and logged-in account, the list data is still refreshed with empty
        // data, both flags false and the given lastUpdateTime. A query failure only logs, and the
        // list data stays as it was.
        ThreadPoolUtil.execute(() -> {
            if (!HuaweiAccountUtil.isHuaweiIdInstalled(mSystemUiContext)
                    || !HuaweiAccountUtil.isHuaweiIdLogged(mSystemUiContext)) {
                LogUtil.info(TAG, "refreshAllDataFromCloud account not logged in");
                DataProcessManager.getInstance().refreshAllListData(
                        "", false, false, lastUpdateTime);
                return;
            }
            if (hiScenarioHelper == null) {
                LogUtil.error(TAG, "hiScenarioHelper is null");
                return;
            }
            hiScenarioHelper.queryScenarios(2, new BaseCallback<String>() {
                @Override
                public void onFailure(int errorCode, String msg) {
                    LogUtil.error(TAG, "refreshAllDataFromCloud failure ", errorCode);
                }

                @Override
                public void onSuccess(String data) {
                    LogUtil.info(TAG, "refreshAllDataFromCloud success");
                    DataProcessManager.getInstance().refreshAllListData(
                            data, needAddNewScenes, downloadIcon, lastUpdateTime);
                }
            });
        }, Priority.HIGH);
    }

    /**
     * 查询当前显示场景后更新本地缓存内容
     * @param cardInfos 查询到的显示场景信息
     * @param refresh 是否要刷新当前场景数据
     */
    public void refreshCurrentSceneData(List<CardInfo> cardInfos, boolean refresh) {
        // The helper null check comes before the old-UI branch, so even the old UI, which never
        // calls the helper, returns early without one.
        if (hiScenarioHelper == null) {
            LogUtil.error(TAG, "hiScenarioHelper is null");
            return;
        }
        if (cardInfos == null) {
            LogUtil.error(TAG, "cardinfos is null");
            return;
        }
        LogUtil.info(TAG, "refreshCurrentSceneData size is ", cardInfos.size());
        // Card ids keep the order of cardInfos; this list is what updateShowScenarios receives.
        ArrayList<String> sceneCardIdList = new ArrayList<>();
        for (CardInfo cardInfo : cardInfos) {
            String scenarioCardId = cardInfo.getScenarioCardId();
            sceneCardIdList.add(scenarioCardId);
        }
        if (DensityUtil.isOldSystemUI()) {
            LogUtil.info(TAG, "refresh current sceneData old systemUi");
            DataProcessManager.getInstance().refreshCurrentListData(cardInfos);
            return;
        }
        // On newer UIs the helper is updated first, and local data is refreshed only if that
        // succeeds and refresh is true. A failure leaves the local list unchanged.
        hiScenarioHelper.updateShowScenarios(sceneCardIdList, new BaseCallback<Object>() {
            @Override
            public void onFailure(int i, String s) {
                LogUtil.error(TAG, "refreshCurrentSceneData failure", s);
            }

            @Override
            public void onSuccess(Object o) {
                LogUtil.info(TAG, "refreshCurrentSceneData success");
                if (refresh) {
                    DataProcessManager.getInstance().refreshCurrentListData(cardInfos);
                }
            }
        });
    }

    /**
     * 仅刷新显示场景信息
     * @param needAddNewScenes 是否需要添加新场景
     */
    public void refreshShowDataFromCloud(boolean needAddNewScenes) {
        // Without an installed and logged-in account, the failed flag is set and data, report and
        // panel view are cleared whether or not the panel is open.
        ThreadPoolUtil.execute(() -> {
            if (!HuaweiAccountUtil.isHuaweiIdInstalled(mSystemUiContext)
                    || !HuaweiAccountUtil.isHuaweiIdLogged(mSystemUiContext)) {
                LogUtil.info(TAG, "queryShowScenarios account not logged in");
                getInstance().setIsQueryShowSceneFailed(true);
                DataProcessManager.getInstance().clearAllData();
                HiViewUtil.reportMessage(992460101, "");
                ControlSceneViewController.getInstance().deleteScenePanelView(false);
                return;
            }
            if (hiScenarioHelper == null) {
                LogUtil.error(TAG, "hiScenarioHelper is null");
                return;
            }
            hiScenarioHelper.queryShowScenarios(new BaseCallback<String>() {
                @Override
                public void onFailure(int errorCode, String msg) {
                    LogUtil.error(TAG, "queryShowScenarios failure ", errorCode);
                    // When the panel is closed a failure changes nothing, not even the failed
                    // flag. When it is open the flag is set, and data is wiped only for the
                    // privacy (-3) and non-CN (-4) codes; other codes keep the current scenes.
                    if (isPanelOpening) {
                        LogUtil.info(TAG, "start to refresh ShowScenarios");
                        getInstance().setIsQueryShowSceneFailed(true);
                        if (NOT_SIGN_PRIVACY == errorCode || NOT_CN_ACCOUNT == errorCode) {
                            DataProcessManager.getInstance().clearAllData();
                            HiViewUtil.reportMessage(992460101, "");
                            ControlSceneViewController.getInstance().deleteScenePanelView(false);
                        }
                    } else {
                        LogUtil.warn(TAG, "containerCardView is not visible,"
                                + " stop refreshing ShowScenarios");
                    }
                }

                @Override
                public void onSuccess(String data) {
                    LogUtil.info(TAG, "queryShowScenarios success");
                    // When the panel is open, success clears the failed flag and passes the raw
                    // data and needAddNewScenes to DataProcessManager. When it is closed the
                    // result is dropped and the flag keeps its old value.
                    if (isPanelOpening) {
                        LogUtil.info(TAG, "start to refresh ShowScenarios");
                        getInstance().setIsQueryShowSceneFailed(false);
                        DataProcessManager.getInstance()
                                .refreshCurrentListData(data, needAddNewScenes);
                    } else {
                        LogUtil.warn(TAG, "containerCardView is not visible,"
                                + " stop refreshing ShowScenarios");
                    }
                }
            });
        }, Priority.HIGH);
    }

    /**
     * Stores the panel background bitmap under the same lock getBlurBitMap uses.
     */
    public void setBlurBitLock(Bitmap bitmap) {
        synchronized (BLUR_BIT_LOCK) {
            mBlurBitMap = bitmap;
        }
    }

    public void setDevAdapter(ControlCenterPlugin.DevAdapter devAdapter) {
        this.mDevAdapter = devAdapter;
    }

    public void setIsQueryShowSceneFailed(boolean isQueryShowSceneFailed) {
        this.isQueryShowSceneFailed = isQueryShowSceneFailed;
    }

    public void setSceneCardVisible(boolean sceneCardVisible) {
        isSceneCardVisible = sceneCardVisible;
    }

    public void setSceneUpdateListener(SceneUpdateListener sceneUpdateListener) {
        this.sceneUpdateListener = sceneUpdateListener;
    }

    public void setSystemSettingListener(SystemSettingListener systemSettingListener) {
        this.systemSettingListener = systemSettingListener;
    }

    public void updateSceneCardVisible() {
        // Returns before reading the setting when init has not set the plugin context, so
        // isSceneCardVisible keeps its old value and no exposure event is sent.
        if (mPluginContext == null) {
            LogUtil.error(TAG, "mPluginContext is null");
            return;
        }
        int status = Settings.System
                .getInt(mPluginContext.getContentResolver(), SMART_SCENES_VISIBLE_STATUS,
                        SMART_SCENES_VISIBLE_STATUS_DEFAULT);
        // A missing value (-1) is written back as visible. Any other stored value counts as
        // visible only when it equals 1, so 0 or something like 5 both hide the card.
        if (SMART_SCENES_VISIBLE_STATUS_DEFAULT == status) {
            LogUtil.info(TAG, "smart scene visible status is default");
            Settings.System.putInt(mPluginContext.getContentResolver(), SMART_SCENES_VISIBLE_STATUS,
                    SMART_SCENES_VISIBLE);
            isSceneCardVisible = true;
        } else {
            isSceneCardVisible = (SMART_SCENES_VISIBLE == status);
        }
        // Reports exposure on every call, so each panelOpen on the normal path and each init sends
        // one event.
        smartSceneExposureDotting();
    }
}
