/*
 * Connects a watch control-center panel to its host as a plugin service. onCreate stores both
 * contexts and initializes ControlCenterManager. onCreateAdapter then sets up
 * WatchHomeViewController with the host context and the supplied DevAdapter, and registers that
 * controller as the manager's adapter. Panel-state notifications drive what follows: opening
 * attaches the adapter as a data listener, refreshes cloud data, registers the network callback
 * and shrinks the scene container, while closing or destroying releases them. The last reported
 * panel state is kept in a static field that isPanelOpen reads.
 */
package com.huawei.hilink.framework.watch.home;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ToastUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.watch.home.plugins.ControlCenterPlugin;
import com.huawei.watch.home.plugins.annotations.Requires;

/**
 * Control center plugin
 */
@Requires(target = ControlCenterPlugin.class, version = 1)
public class WatchPlugin extends Service implements ControlCenterPlugin {
    public static final String TAG = "WatchPlugin";

    /**
     * Static and shared by every instance. It is written by onCreateAdapter and notifyPanelState,
     * and stays null until either of them runs.
     */
    public static PanelState panelState;

    public Context context;

    /**
     * onCreate sets this, and onCreateAdapter passes it to the controller, so onCreateAdapter must
     * run after onCreate or the controller gets null.
     */
    public Context hostContext;

    public WatchPlugin() {

    }

    @Override
    public void onCreate(Context context, Context hostContext) {
        this.context = context;
        this.hostContext = hostContext;
        ControlCenterManager.getInstance().init(context, hostContext);
    }

    @Override
    public View inflateView(ViewGroup parent, int position) {
        return null;
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public void onCreateAdapter(DevAdapter devAdapter, PanelState panelState) {
        LogUtil.info(TAG, "onCreateAdapter");
        WatchPlugin.panelState = panelState;
        WatchHomeViewController.getInstance().init(hostContext, devAdapter);
        // The controller singleton becomes the manager's adapter, and later getAdapter calls
        // return it as the listener that is added on open and removed on release.
        ControlCenterManager.getInstance().initAdapter(WatchHomeViewController.getInstance());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onPhoneConnected(boolean isConnected) {
        LogUtil.info(TAG, "onPhoneConnected:", isConnected);

    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void notifyPanelState(PanelState panelState) {
        LogUtil.info(TAG, "notifyPanelState is ", panelState);
        WatchPlugin.panelState = panelState;
        // Only OPENING and CLOSED trigger work, and any other state just updates panelState.
        switch (panelState) {
            case OPENING:
                // The listener added here is removed in releaseResources when the panel is CLOSED,
                // so each open is paired with a close.
                DataProcessManager.getInstance()
                    .addDataChangeListener(ControlCenterManager.getInstance().getAdapter());
                ControlCenterManager.getInstance().refreshDataFromCloud();
                ControlCenterManager.getInstance().registerNetworkCallback();
                WatchHomeViewController.getInstance().shrinkSceneContainer();
                break;
            case CLOSED:
                releaseResources();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "onDestroy ");
        // releaseResources removes the listener using the manager's current adapter, so the
        // adapter is cleaned only after it.
        releaseResources();
        ControlCenterManager.getInstance().cleanAdapter();
        super.onDestroy();
    }

    @Override
    public void notifyBlurImage(Bitmap blurBitMap) {
        // A null bitmap is logged as an error and ignored, and a non-null one is only logged.
        if (blurBitMap == null) {
            LogUtil.error(TAG, "blurBitMap is null.");
            return;
        }
        LogUtil.info(TAG, "do notifyBlurImage. blurBitMap:", blurBitMap);
    }

    @Override
    public void onBondedPhoneContentState(boolean state) {
        LogUtil.info(TAG, "onBondedPhoneContentState:", state);
    }

    /**
     * Runs both on CLOSED and in onDestroy, so a panel that is closed and then destroyed goes
     * through these steps twice.
     */
    private void releaseResources() {
        DataProcessManager.getInstance()
            .removeDataChangeListener(ControlCenterManager.getInstance().getAdapter());
        ControlCenterManager.getInstance().unregisterNetworkCallback();
        ControlCenterManager.getInstance().unbindService();
        ToastUtil.cancelToast();
    }

    /**
     * Check whether the container is open.
     *
     * @return true: opened panel; false: closed panel
     */
    public static boolean isPanelOpen() {
        // A null state (no report yet) and CLOSED both count as closed, and every other state,
        // OPENING included, counts as open.
        return panelState != null && panelState != PanelState.CLOSED;
    }
}
