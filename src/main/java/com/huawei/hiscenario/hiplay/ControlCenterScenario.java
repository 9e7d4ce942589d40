/*
 * Acts as a stateless singleton facade through which the control-center plugin host reaches scene
 * features. Each public method logs its call and forwards to the ControlCenterManager singleton,
 * and setAdapter also initialises the ControlSceneViewController singleton. The two
 * getSceneEditView variants read the plugin context from the manager. setContext passes that
 * context to the manager's init, so calling setContext first lets the views get it. Panel state,
 * blur bitmap, card visibility and card data updates arrive here as notifications and are passed
 * on without being stored in this class.
 */
package com.huawei.hiscenario.hiplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;

import com.android.systemui.plugins.qs.ControlCenterPlugin;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.manager.ControlSceneViewController;
import com.huawei.hiscenario.hiplay.ui.edit.IoTEditViewOnPhone;
import com.huawei.hiscenario.hiplay.ui.edit.IoTEditViewOnPad;
import com.huawei.hiscenario.hiplay.util.BitmapProcess;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.scenarioservice.BaseCallback;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.util.List;

/**
 * Control center scenario impl
 *
 */
public class ControlCenterScenario {
    private static final String TAG = "HiSceneControlCenterScenario";

    /**
     * singleton instance
     */
    public static final ControlCenterScenario INSTANCE = new ControlCenterScenario();

    /**
     * get scene edit view
     *
     * @return scene edit view
     */
    public View getSceneEditView() {
        LogUtil.info(TAG, "getSceneEditView");
        Context pluginContext = ControlCenterManager.getInstance().getPluginContext();
        // The layout is chosen on each call. A context that DensityUtil classes as a big pad gets
        // the pad edit view, and every other context gets the phone one. Each call builds a new
        // view.
        if (DensityUtil.isBigPad(pluginContext)) {
            return new IoTEditViewOnPad(pluginContext);
        }
        return new IoTEditViewOnPhone(pluginContext);
    }

    /**
     * get scene edit view
     *
     * @param windowManager window manager
     * @return scene edit view
     */
    public View getSceneEditView(WindowManager windowManager) {
        LogUtil.info(TAG, "getSceneEditView with windowManager");
        Context pluginContext = ControlCenterManager.getInstance().getPluginContext();
        // Same pad/phone split as the overload above; the given window manager is handed to the
        // view's constructor unchanged.
        if (DensityUtil.isBigPad(pluginContext)) {
            return new IoTEditViewOnPad(pluginContext, windowManager);
        }
        return new IoTEditViewOnPhone(pluginContext, windowManager);
    }

    /**
     * has scenarios
     *
     * @param callback callback
     */
    public void hasScenarios(BaseCallback<Boolean> callback) {
        LogUtil.info(TAG, "hasScenarios");
        ControlCenterManager.getInstance().hasScenarios(callback);
    }

    /**
     * notify blur image
     *
     * @param bitmap bitmap
     */
    public void notifyBlurImage(Bitmap bitmap) {
        LogUtil.info(TAG, "notifyBlurImage");
        // 检测到背景图换了,更新一下color值
        BitmapProcess.setLayerColor();
        // The layer colour is refreshed before the manager receives the new bitmap, and the bitmap
        // itself is passed on as given.
        ControlCenterManager.getInstance().setBlurBitLock(bitmap);
    }

    /**
     * notify panel state
     *
     * @param state state
     */
    public void notifyPanelState(ControlCenterPlugin.PanelState state) {
        // Only OPENING and CLOSED reach the manager; every other state is only logged. A null
        // state throws NullPointerException at the switch, before any logging.
        switch (state) {
            case OPENING:
                ControlCenterManager.getInstance().panelOpen();
                break;
            case CLOSED:
                ControlCenterManager.getInstance().panelClose();
                break;
            default:
                LogUtil.info(TAG, "notifyPanelState default ", state.toString());
                break;
        }
    }

    /**
     * notify plugin card visible
     *
     * @param isVisible isVisible
     */
    public void notifyPluginCardVisible(boolean isVisible) {
        LogUtil.info(TAG, "notifyPluginCardVisible ", isVisible);
        ControlCenterManager.getInstance().notifyPluginCardVisible(isVisible);
    }

    /**
     * refresh scene data
     *
     * @param cardList card list
     */
    public void refreshCurrentSceneData(List<CardInfo> cardList) {
        LogUtil.info(TAG, "refreshCurrentSceneData from hiLink");
        // The list is forwarded as given, with the second argument fixed to true for every call
        // that comes through this entry point.
        ControlCenterManager.getInstance().refreshCurrentSceneData(cardList, true);
    }

    /**
     * set the device adapter
     *
     * @param devAdapter  device adapter
     * @param panelState panel state
     */
    public void setAdapter(ControlCenterPlugin.DevAdapter devAdapter, ControlCenterPlugin.PanelState panelState) {
        LogUtil.info(TAG, "setAdapter");
        // The adapter goes to the manager before the scene view controller is initialised with the
        // same adapter.
        ControlCenterManager.getInstance().setDevAdapter(devAdapter);
        ControlSceneViewController.getInstance().init(devAdapter);
    }

    /**
     * set system context
     *
     * @param systemUiContext first context
     * @param pluginContext second context
     */
    public void setContext(Context systemUiContext, Context pluginContext) {
        LogUtil.info(TAG, "setContext");
        // Version name and build time come from the generated BuildConfig, so each setContext call
        // records which build is running.
        LogUtil.info(TAG, "------ Version Name " + BuildConfig.VERSION_NAME + "------");
        LogUtil.info(TAG, "------ Build Time " + BuildConfig.BUILDTIME + " -----");
        ControlCenterManager.getInstance().init(systemUiContext, pluginContext);
    }

    /**
     * set scene update listener
     *
     * @param listener listener
     */
    public void setSceneUpdateListener(SceneUpdateListener listener) {
        LogUtil.info(TAG, "setSceneUpdateListener");
        ControlCenterManager.getInstance().setSceneUpdateListener(listener);
    }

    /**
     * 设置系统配置监听器
     *
     * @param listener 系统配置监听器
     */
    public void setSystemSettingListener(SystemSettingListener listener) {
        LogUtil.info(TAG, "setSystemSettingListener");
        ControlCenterManager.getInstance().setSystemSettingListener(listener);
    }
}
