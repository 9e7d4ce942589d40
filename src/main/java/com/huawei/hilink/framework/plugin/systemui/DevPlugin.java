/*
 * Implements the control-center plugin the host drives through callbacks. onCreate passes both
 * contexts to the scenario module. onCreateAdapter stores the adapter and panel state in static
 * fields, then runs preparePluginData, which initializes ControlCenterViewController and
 * subscribes to the plugin service according to that state. notifyPanelState updates the stored
 * state and runs the closing or opening hooks, and notifyBlurImage stores the newest blurred
 * background under stateLock. inflateView builds edit pages by view type and shares the current
 * and candidate card edit views through the NextCandidateDataHelper singleton, whose data
 * editFinish either syncs or only logs. Most events are also passed on to
 * ControlCenterScenario.INSTANCE.
 */
package com.huawei.hilink.framework.plugin.systemui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.systemui.plugins.annotations.Requires;
import com.android.systemui.plugins.qs.ControlCenterPlugin;
import com.huawei.hilink.framework.controlcenter.bi.ControlCenterHiEventManager;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener;
import com.huawei.hilink.framework.controlcenter.util.CustUtil;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ToastUtil;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.lightup.LightUpUtil;
import com.huawei.hilink.framework.plugin.base.BasePlugin;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.next.NextCandidateEditView;
import com.huawei.hilink.framework.plugin.next.NextCurrentEditView;
import com.huawei.hilink.framework.plugin.next.util.NextCandidateDataHelper;
import com.huawei.hilink.framework.plugin.ui.BitmapProcess;
import com.huawei.hilink.framework.plugin.ui.HiPlayDeviceEditView;
import com.huawei.hilink.framework.plugin.ui.IotEditViewOnPhone;
import com.huawei.hilink.framework.plugin.ui.PadEditView;
import com.huawei.hiscenario.hiplay.ControlCenterScenario;
import com.huawei.hiscenario.hiplay.SystemSettingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LogFormatter;

/**
 * 控制中心插件主类
 */
@Requires(target = ControlCenterPlugin.class, version = 1)
public class DevPlugin extends BasePlugin implements ControlCenterPlugin {
    public static final String LOG_TAG = "IotPlayDP";

    public static final String PLUGIN_NAME = "DevPlugin";

    /**
     * Latest blurred background accepted by notifyBlurImage. In this class it is only touched
     * while holding stateLock, and it is set back to null when the panel closes.
     */
    public static Bitmap blurBitmap;

    /**
     * Monitor shared by the writers in notifyBlurImage and onPluginClosed and the reader
     * getBlurBitMap.
     */
    public static final Object stateLock = new Object();

    /**
     * Panel state last received through onCreateAdapter or notifyPanelState. It is static, so
     * every instance loaded by the same class loader sees one value, and it is null until the
     * first of those callbacks.
     */
    public static ControlCenterPlugin.PanelState panelState;

    /**
     * Adapter handed in by onCreateAdapter and read by preparePluginData and getDevAdapter. It
     * stays null until that callback has run.
     */
    public static ControlCenterPlugin.DevAdapter devAdapter;

    /**
     * Page last built by inflateView for the device or scene edit types, or null. The card and
     * candidate types return their own views and leave this field unchanged, and dismissEditDialog
     * looks at it when the panel closes.
     */
    public View editView = null;

    /**
     * Logs the item count of the temporary data manager behind the current edit view and the
     * candidate edit view held by the helper. A missing view or manager is skipped, and a manager
     * with a null list logs -1.
     */
    public static void printEditViewInfo() {
        NextCurrentEditView editView = NextCandidateDataHelper.getInstance().getNextCurrentEditView();
        if (editView != null && editView.getTempDataManager() != null) {
            ListDataManager data = editView.getTempDataManager();
            LogUtil.info(LOG_TAG, "printDeviceInfo NextCurrentEditView=",
                data.getData() == null ? -1 : data.getData().size());
        }
        NextCandidateEditView candidateEditView = NextCandidateDataHelper.getInstance().getNextCandidateEditView();
        if (candidateEditView != null && candidateEditView.getTempDataManager() != null) {
            ListDataManager tempCandidateData = candidateEditView.getTempDataManager();
            LogUtil.info(LOG_TAG, "printDeviceInfo NextCandidateEditView=",
                tempCandidateData.getData() == null ? -1 : tempCandidateData.getData().size());
        }
    }

    /**
     * Counts device items and scene items separately in the current and the candidate list data
     * managers, then logs one pair of counts per manager. The two checks are independent, so an
     * item matching both is counted twice. A null manager only logs a warning.
     */
    public static void printDeviceSize() {
        ListDataManager currentDataManager = DataProcessManager.getInstance().getCurrentListDataManager();
        if (currentDataManager != null) {
            int deviceDataItemCount = 0;
            int sceneDataItemCount = 0;
            List<ListDataItem> listDataItems = currentDataManager.getData();
            for (ListDataItem listDataItem : listDataItems) {
                if (DeviceUtil.isDeviceListDataItem(listDataItem)) {
                    deviceDataItemCount++;
                }
                if (DeviceUtil.isSceneListDataItem(listDataItem)) {
                    sceneDataItemCount++;
                }
            }
            LogUtil.info(LOG_TAG, "currentDataManager DeviceDataItemCount=", deviceDataItemCount,
                ",SceneDataItemCount=", sceneDataItemCount);
        } else {
            LogUtil.warn(LOG_TAG, "printDeviceSize currentDataManager is null");
        }
        ListDataManager candidateDataManager = DataProcessManager.getInstance().getCandidateDataManager();
        if (candidateDataManager != null) {
            int deviceDataItemCount = 0;
            int sceneDataItemCount = 0;
            List<ListDataItem> listDataItems = candidateDataManager.getData();
            for (ListDataItem listDataItem : listDataItems) {
                if (DeviceUtil.isDeviceListDataItem(listDataItem)) {
                    deviceDataItemCount++;
                }
                if (DeviceUtil.isSceneListDataItem(listDataItem)) {
                    sceneDataItemCount++;
                }
            }
            LogUtil.info(LOG_TAG, "candidateDataManager DeviceDataItemCount=", deviceDataItemCount,
                ",SceneDataItemCount=", sceneDataItemCount);
        } else {
            LogUtil.warn(LOG_TAG, "printDeviceSize candidateDataManager is null");
        }
    }

    /**
     * 获取Adapter
     *
     * @return Adapter
     */
    public static ControlCenterPlugin.DevAdapter getDevAdapter() {
        return devAdapter;
    }

    /**
     * 获取模糊的图片
     *
     * @return 模糊的图片
     */
    public static Bitmap getBlurBitMap() {
        // Uses the same lock as the writers, so a caller gets either the newest stored bitmap or
        // null after a close.
        synchronized (stateLock) {
            return blurBitmap;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding through an Intent yields no binder.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onPluginOpening() {
        super.onPluginOpening();
    }

    @Override
    public void onCreate(Context pluginContext, Context uiContext) {
        onPluginCreate(pluginContext, uiContext);
        // The scenario module gets both contexts here, before onCreateAdapter gives it an adapter
        // or panel state.
        ControlCenterScenario.INSTANCE.setContext(pluginContext, uiContext);
    }

    @Override
    public void preparePluginData() {
        // 初始化Helper类
        ControlCenterViewController.getInstance().init(hostContext, devAdapter);
        // Opening or open: subscribe under this plugin's tag and run the base preparation. Paused:
        // subscribe and start the IoT service without the base step. Any other state, including
        // null before the first onCreateAdapter, only logs a warning.
        if (panelState == ControlCenterPlugin.PanelState.OPENING || panelState == ControlCenterPlugin.PanelState.OPENED) {
            ControlCenterManager.getInstance().subscribePluginService(getPluginTag());
            super.preparePluginData();
        } else if (panelState == ControlCenterPlugin.PanelState.PAUSED) {
            ControlCenterManager.getInstance().subscribePluginService(getPluginTag());
            ControlCenterManager.getInstance().startIotService();
        } else {
            Log.w(LOG_TAG, "preparePluginData sPanelState is " + panelState);
        }
    }

    @Override
    public void onCreateAdapter(ControlCenterPlugin.DevAdapter adapter, ControlCenterPlugin.PanelState panelState) {
        Log.i(LOG_TAG, "onCreateAdapter panelState = " + panelState + "," + hashCode() + ",devAdapter = " + adapter
            + "," + getClass().getClassLoader().hashCode());
        // State and adapter must be stored before preparePluginData runs, because it reads both
        // static fields.
        DevPlugin.panelState = panelState;
        DevPlugin.devAdapter = adapter;
        preparePluginData();
        ControlCenterScenario controlCenterScenario = ControlCenterScenario.INSTANCE;
        controlCenterScenario.setAdapter(adapter, panelState);
        // The scenario module asks for account and privacy settings through this listener, which
        // answers from CustUtil.
        controlCenterScenario.setSystemSettingListener(new PluginSystemSettingListener());
    }

    @Override
    public void onPluginClosed() {
        // Teardown runs in this order: detach the layout listener, clear the helper's views,
        // cancel any toast and edit dialog, and reset click handling. Only then is the background
        // dropped and the scene event reported.
        LightUpUtil.removeLayoutListener();
        NextCandidateDataHelper.getInstance().clearView();
        ToastUtil.cancelToast();
        dismissEditDialog();
        ClickUtil.panelClosed();
        synchronized (stateLock) {
            // Drops the reference under the lock. getBlurBitMap returns null until notifyBlurImage
            // stores a new bitmap.
            blurBitmap = null;
        }
        ControlCenterHiEventManager.reportSceneEvent(pluginContext);
        super.onPluginClosed();
    }

    /**
     * 获取插件唯一标识
     */
    @Override
    public String getPluginTag() {
        // Fixed tag passed to subscribePluginService in preparePluginData.
        return "harmony_phone";
    }

    /**
     * 鸿蒙类型
     *
     * @return type
     */
    @Override
    public int getType() {
        return ViewTypeConstant.VIEWTYPE_DC_IOT_DEVICE;
    }

    @Override
    public void notifyPanelState(ControlCenterPlugin.PanelState panelState) {
        Log.i(LOG_TAG, "notifyPanelState is " + panelState + "," + hashCode() + "," + getClass().getClassLoader()
            .hashCode());
        // The new state is stored before the hooks run, so anything reading panelState from
        // onPluginClosed or onPluginOpening sees it. The scenario module is told last, for every
        // state including those with no local hook.
        DevPlugin.panelState = panelState;
        switch (panelState) {
            case CLOSED:
                onPluginClosed();
                break;
            case OPENING:
                onPluginOpening();
                break;
            default:
                break;
        }
        ControlCenterScenario.INSTANCE.notifyPanelState(panelState);
    }

    @Override
    public void notifyBlurImage(Bitmap bitmap) {
        // The layer color is set on every call, even when the bitmap is then rejected because it
        // is null or the blur feature is off. In that case the previously stored bitmap stays in
        // place.
        BitmapProcess.setLayerColor();
        if (bitmap == null || !BitmapProcess.isBlurFeatureEnabled()) {
            Log.w(LOG_TAG, "blurBitMap is null.");
            return;
        }
        Log.i(LOG_TAG, "do notifyBlurImage. blurBitMap:" + bitmap);
        synchronized (stateLock) {
            blurBitmap = bitmap;
        }
        // The background is refreshed only after the new bitmap has been stored.
        ControlCenterViewController.getInstance().refreshBackground();
        ControlCenterScenario.INSTANCE.notifyBlurImage(bitmap);
    }

    /**
     * 填充视图
     *
     * @param group group
     * @param type  type
     * @return 视图
     */
    @Override
    public View inflateView(ViewGroup group, int type) {
        LogFormatter.info("view init type:", type, LOG_TAG);
        // Device edit page: the pad layout on a big pad, otherwise the phone layout. Both are
        // built with the plugin context from ControlCenterManager.
        if (type == ViewTypeConstant.TYPE_IOT_DEVICE_EDIT) {
            Context pluginContext = ControlCenterManager.getInstance().getPluginContext();
            editView = DensityUtils.isBigPad(pluginContext) ? new PadEditView(pluginContext)
                : new IotEditViewOnPhone(pluginContext);
        } else if (type == ViewTypeConstant.TYPE_SMART_SCENE_EDIT) {
            editView = ControlCenterScenario.INSTANCE.getSceneEditView();
        } else if (type == ViewTypeConstant.TYPE_IOT_CARD_EDIT) {
            // Card edit page: log the counts, mark this as the first entry, and create new current
            // and candidate views on every call, replacing those the helper held. Only the current
            // view is returned, and editView is not touched.
            printDeviceSize();
            NextCandidateDataHelper.getInstance().setFirstInEditView(true);
            NextCandidateDataHelper.getInstance().setNextCurrentEditView(
                new NextCurrentEditView(ControlCenterManager.getInstance().getPluginContext()));
            NextCandidateDataHelper.getInstance().setNextCandidateEditView(
                new NextCandidateEditView(ControlCenterManager.getInstance().getPluginContext()));
            return NextCandidateDataHelper.getInstance().getNextCurrentEditView();
        } else if (type == ViewTypeConstant.TYPE_IOT_CANDIDATE_EDIT) {
            // Candidate page: reuse the candidate view the helper already holds, normally the one
            // created with the card page, and create one only when it holds none.
            NextCandidateDataHelper.getInstance().setFirstInEditView(false);
            if (NextCandidateDataHelper.getInstance().getNextCandidateEditView() == null) {
                NextCandidateDataHelper.getInstance().setNextCandidateEditView(
                    new NextCandidateEditView(ControlCenterManager.getInstance().getPluginContext()));
            }
            printEditViewInfo();
            return NextCandidateDataHelper.getInstance().getNextCandidateEditView();
        } else {
            // An unknown type falls through and returns the previous editView, which may be null.
            Log.i(LOG_TAG, "wrong type in edit view");
        }
        return editView;
    }

    @Override
    public Map<String, Object> getIotAnimationParams() {
        // A new empty map on every call.
        return new HashMap<>();
    }

    @Override
    public void sendAnimationParams(Map<String, Object> animationParams) {
        NextCandidateDataHelper.getInstance().sendAnimationParams(animationParams);
    }

    public final void dismissEditDialog() {
        // Only a HiPlayDeviceEditView has a dialog to dismiss. A null editView or any other view
        // fails the instanceof check and is left alone.
        if (editView instanceof HiPlayDeviceEditView) {
            HiPlayDeviceEditView hiPlayDeviceEditView = (HiPlayDeviceEditView) editView;
            hiPlayDeviceEditView.dismissDialog();
        }
    }

    @Override
    public void editFinish(boolean isSave) {
        Log.i(LOG_TAG, "isSave:" + isSave);
        // Save pushes the helper's edited data through syncData. Cancel changes nothing and only
        // logs the list counts and the edit view counts.
        if (isSave) {
            NextCandidateDataHelper.getInstance().syncData();
        } else {
            printDeviceSize();
            printEditViewInfo();
        }
    }

    @Override
    public void autoPickColor(int color) {
        Log.i(LOG_TAG, "color:" + color);
        NextCandidateDataHelper.getInstance().setPickColor(color);
    }

    @Override
    public boolean isIotViewChange() {
        // True when the helper reports that the card order changed during editing.
        return NextCandidateDataHelper.getInstance().isSequenceChanged();
    }

    @Override
    public void notifyPluginCardVisible(boolean visible) {
        ControlCenterScenario.INSTANCE.notifyPluginCardVisible(visible);
    }

    @Override
    public DataChangeListener getDataChangeListener() {
        // The view controller singleton receives data change events.
        return ControlCenterViewController.getInstance();
    }

    /**
     * Answers the scenario module's account and privacy questions by delegating to CustUtil.
     */
    public static class PluginSystemSettingListener implements SystemSettingListener {
        @Override
        public boolean isSceneCnAccount() {
            return CustUtil.isCnAccount();
        }

        @Override
        public boolean isSceneNeedSignPrivacy() {
            return CustUtil.isNeedSignPrivacy();
        }
    }
}
