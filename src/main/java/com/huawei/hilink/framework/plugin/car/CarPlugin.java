/*
 * Plugin entry point for the SystemUI car quick-settings panel. onCreate passes both contexts to
 * BasePlugin. onConnected stores the host and its current panel state in static fields, then calls
 * preparePluginData. That method initialises the CarViewController singleton with the host and, if
 * the panel is already open, shows the loading tile and subscribes the plugin service before the
 * base preparation runs. Panel state changes go to the opening or closed handlers only when the
 * state actually differs, and grid edits made by the user are stored as the display sequence
 * through ControlCenterManager.
 */
package com.huawei.hilink.framework.plugin.car;

import android.content.Context;
import android.util.Log;

import com.android.systemui.plugins.annotations.Requires;
import com.android.systemui.plugins.carqs.CarPanelState;
import com.android.systemui.plugins.carqs.CarQSLazyLoadPlugin;
import com.android.systemui.plugins.carqs.CarQSPlugin;
import com.android.systemui.plugins.carqs.CarQSPluginHost;
import com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener;
import com.huawei.hilink.framework.plugin.base.BasePlugin;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;

import java.util.List;

@Requires(target = CarQSPlugin.class, version = 1)
public class CarPlugin extends BasePlugin implements CarQSLazyLoadPlugin {

    public static final String TAG = "CarPlugin";

    public static final String PLUGIN_NAME = "IoT";

    public static final String CLASS_NAME = "CarPlugin";

    /**
     * Static so that getDevAdapter callers reach the host without a plugin instance. It stays null
     * until onConnected runs.
     */
    public static CarQSPluginHost pluginHost;

    /**
     * Last known panel state. It is seeded from the host on connect and compared in
     * onPanelStateChanged to drop repeated notifications.
     */
    public static CarPanelState carPanelState;

    public static CarQSPluginHost getDevAdapter() {
        return pluginHost;
    }

    @Override
    public DataChangeListener getDataChangeListener() {
        return CarViewController.getInstance();
    }

    @Override
    public String getPluginName() {
        return PLUGIN_NAME;
    }

    @Override
    public String getPluginTag() {
        return "x1_car";
    }

    @Override
    public void onCreate(Context hostContext, Context pluginContext) {
        Log.i(TAG, "onCreate ");
        this.onPluginCreate(hostContext, pluginContext);
    }

    @Override
    public void onConnected(CarQSPluginHost host) {
        Log.i(TAG, "onConnected ");
        pluginHost = host;
        carPanelState = host.getPanelState();
        preparePluginData();
    }

    /**
     * After the base opening work, it asks the controller to show the loading tile.
     */
    @Override
    public void onPluginOpening() {
        super.onPluginOpening();
        CarViewController.getInstance().onDataLoading();
    }

    @Override
    public void onPanelStateChanged(CarPanelState state) {
        Log.i(TAG, "notifyPanelState is " + state);
        // 同一个状态 直接return
        if (carPanelState == state) {
            return;
        }
        carPanelState = state;
        switch (state) {
            case OPENED:
                onPluginOpening();
                break;
            case CLOSED:
                onPluginClosed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onQSGridsEditFinished(List<String> showKeys, List<String> hiddenKeys) {
        ControlCenterManager.getInstance().storeSequence(showKeys, hiddenKeys, true);
    }

    @Override
    public void preparePluginData() {

        // init returns without effect if hostContext or pluginHost is null. Otherwise it clears
        // the tiles and pushes an empty list to the host.
        CarViewController.getInstance().init(hostContext, pluginHost);

        // Loading and the service subscription happen here only when the panel is open at connect
        // time. A panel opened later goes through onPanelStateChanged instead.
        if (carPanelState == CarPanelState.OPENED) {
            CarViewController.getInstance().onDataLoading();
            ControlCenterManager.getInstance().subscribePluginService(getPluginTag());
        }
        super.preparePluginData();
    }
}
