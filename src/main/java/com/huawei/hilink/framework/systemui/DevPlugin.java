/*
 * Hosts the device controls inside the system control-center panel and keeps panel-wide state in
 * static fields that other classes read. The host calls onCreate first, which stores both contexts
 * and initializes ControlCenterManager. Then onCreateAdapter records the adapter and panel state
 * and connects ControlCenterViewController to the manager. After that, notifyPanelState attaches
 * data listeners, network monitoring and cloud refresh when the panel opens and releases them when
 * it closes. notifyBlurImage stores the blurred background behind LOCK, and getBlurBitMap reads it
 * back.
 */
package com.huawei.hilink.framework.systemui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;

import com.android.systemui.plugins.annotations.Requires;
import com.android.systemui.plugins.qs.ControlCenterPlugin;
import com.huawei.hilink.framework.controlcenter.bi.ControlCenterHiEventManager;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.ui.BitmapProcess;
import com.huawei.hilink.framework.controlcenter.ui.HiPlayDeviceEditView;
import com.huawei.hilink.framework.controlcenter.ui.IoTEditViewOnPhone;
import com.huawei.hilink.framework.controlcenter.ui.PadEditView;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ToastUtil;

/**
 * 设备插件功能类
 *
 */
@Requires(target = ControlCenterPlugin.class, version = 1)
public class DevPlugin extends Service implements ControlCenterPlugin {

    public static final String TAG = "IotPlayDP";

    /**
     * Guards blurBitmap, which is written by notifyBlurImage and by the CLOSED branch and read
     * through getBlurBitMap.
     */
    public static final Object LOCK = new Object();

    public static Bitmap blurBitmap;
    public static PanelState panelState;
    public static DevAdapter devAdapter;

    public View editView = null;
    public Context systemUiContext;
    public Context pluginContext;

    /**
     * 获取状态
     *
     * @return 状态
     */
    public static boolean isPanelOpen() {
        // A null state means onCreateAdapter has not run yet and counts as closed; every
        // non-CLOSED state, including OPENING, counts as open.
        return panelState != null && panelState != PanelState.CLOSED;
    }

    /**
     * 获取最新的单例类引用
     *
     * @return DevAdapter
     */
    public static DevAdapter getDevAdapter() {
        return devAdapter;
    }

    /**
     * Only an edit view of the HiPlayDeviceEditView type has a dialog to dismiss; for any other
     * view or a null view this does nothing.
     */
    private void dismissEditDialog() {
        if (editView instanceof HiPlayDeviceEditView) {
            ((HiPlayDeviceEditView) editView).dismissDialog();
        }
    }


    @Override
    public void onCreate(Context context, Context pluginContext) {
        systemUiContext = context;
        this.pluginContext = pluginContext;
        // Must run before inflateView, because inflateView reads the plugin context back from
        // ControlCenterManager.
        ControlCenterManager.getInstance().init(context, pluginContext);
    }

    @Override
    public void onCreateAdapter(DevAdapter adapter, PanelState panelState) {
        LogUtil.info(TAG, "onCreateAdapter");
        DevPlugin.panelState = panelState;
        DevPlugin.devAdapter = adapter;
        // The controller is initialized first because the same instance is then handed to the
        // manager as its adapter.
        ControlCenterViewController.getInstance().init(pluginContext, devAdapter);
        ControlCenterManager.getInstance().initAdapter(ControlCenterViewController.getInstance());
    }

    @Override
    public View inflateView(ViewGroup layer, int viewType) {
        // Any other viewType, or a null layer, returns the previously inflated editView unchanged,
        // which is null if none has been created.
        if ((viewType == 5) && (layer != null)) {
            Context context = ControlCenterManager.getInstance().getPluginContext();
            // Large pads get the pad layout and every other device gets the phone layout; the
            // chosen view is kept so that a later close can dismiss its dialog.
            editView = DensityUtils.isBigPad(context) ? new PadEditView(context) : new IoTEditViewOnPhone(context);
        }
        return editView;
    }

    @Override
    public void notifyPanelState(PanelState state) {
        LogUtil.info(TAG, "notifyPanelState is ", state);
        DevPlugin.panelState = state;
        switch (state) {
            case CLOSED:
                // Closing reverses each registration made in the OPENING branch: the data
                // listener, the network callback and the service binding.
                DataProcessManager.getInstance().removeDataChangeListener(ControlCenterManager.getInstance().getAdapter());
                ControlCenterManager.getInstance().unregisterNetworkCallback();
                ControlCenterManager.getInstance().unbindService();
                ToastUtil.cancelToast();
                dismissEditDialog();
                ClickUtil.panelClosed();

                // Dropping the bitmap makes getBlurBitMap return null until notifyBlurImage
                // delivers a new one, so a stale background is not reused on the next open.
                synchronized (LOCK) {
                    blurBitmap = null;
                }
                ControlCenterHiEventManager.reportSceneEvent(systemUiContext);
                break;
            case OPENING:
                // Opening registers the adapter for data changes before the cloud refresh starts,
                // so the adapter also receives changes produced by that refresh.
                DataProcessManager.getInstance().addDataChangeListener(ControlCenterManager.getInstance().getAdapter());
                ControlCenterManager.getInstance().refreshDataFromCloud();
                ControlCenterManager.getInstance().registerNetworkCallback();
                ControlCenterViewController.getInstance().shrinkSceneContainer();
                break;
            // All other states only update panelState through the assignment above.
            default:
                break;
        }
    }

    @Override
    public void notifyBlurImage(Bitmap bm) {
        // The layer color is set before the check, so it is applied even when the bitmap is null
        // or the blur feature is off.
        BitmapProcess.setLayerColor();
        if ((bm == null) || !BitmapProcess.isBlurFeatureEnabled()) {
            LogUtil.error(TAG, "blurBitMap is null.");
            return;
        }
        LogUtil.info(TAG, "do notifyBlurImage. blurBitMap:", bm);

        // Written under LOCK so that it pairs with the locked read in getBlurBitMap and the locked
        // clear on close.
        synchronized (LOCK) {
            blurBitmap = bm;
        }
        // The background is refreshed only after the new bitmap is stored, so the controller reads
        // the current image.
        ControlCenterViewController.getInstance().refreshBackground();
    }

    @Override
    public int getType() {
        return 4;
    }

    public static Bitmap getBlurBitMap() {
        synchronized (LOCK) {
            return blurBitmap;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this class as a service.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
