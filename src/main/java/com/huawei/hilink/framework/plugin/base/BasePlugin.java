/*
 * Abstract base Service for a plugin whose lifecycle methods drive the ControlCenterManager and
 * DataProcessManager singletons. onPluginCreate stores the plugin and host contexts and
 * initializes the manager with the subclass tag. onPluginOpening subscribes, adds the data
 * listener, refreshes from the cloud and registers the network callback. onPluginClosed, also run
 * from onDestroy, removes and unregisters those again.
 */
package com.huawei.hilink.framework.plugin.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;

import unnamed.DeviceEnvironment;

public abstract class BasePlugin extends Service {
    public static final String TAG = "IoTBP";

    public Context pluginContext;

    public Context hostContext;

    /**
     * Called separately for each add and for the removal in onPluginClosed; each call uses
     * whatever object this returns.
     */
    public abstract DataChangeListener getDataChangeListener();

    public abstract String getPluginTag();

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.info(TAG, "onCreate");
    }

    /**
     * onBind
     *
     * @param intent intent
     * @return null
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Always returns null, so clients cannot bind to this service.
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "onDestroy ");
        // Plugin teardown runs before super.onDestroy, while the service is still alive.
        onPluginClosed();
        super.onDestroy();
    }

    public void onPluginClosed() {
        LogUtil.info(TAG, "onPluginClosed");
        DataProcessManager.getInstance().removeDataChangeListener(getDataChangeListener());
        ControlCenterManager.getInstance().unregisterNetworkCallback();
        ControlCenterManager.getInstance().unsubscribePluginService(getPluginTag());
        ControlCenterManager.getInstance().unbindService();
    }

    public void onPluginCreate(Context context, Context hostContext) {
        this.pluginContext = context;
        this.hostContext = hostContext;
        // Logging is switched into system-UI mode before the manager and DeviceEnvironment are
        // initialized with the plugin context.
        LogUtil.setIsInSystemUi(true);
        ControlCenterManager.getInstance().init(getPluginTag(), context, hostContext);
        DeviceEnvironment.init(context);
    }

    public void onPluginOpening() {
        ControlCenterManager.getInstance().subscribePluginService(getPluginTag());
        DataProcessManager.getInstance().addDataChangeListener(getDataChangeListener());
        ControlCenterManager.getInstance().refreshDataFromCloud();
        ControlCenterManager.getInstance().registerNetworkCallback();
    }

    public void preparePluginData() {
        LogUtil.info(TAG, "preparePluginData");
        ControlCenterManager.getInstance().preparePluginData();
        // This path and onPluginOpening both add the listener returned by getDataChangeListener.
        DataProcessManager.getInstance().addDataChangeListener(getDataChangeListener());
    }
}
