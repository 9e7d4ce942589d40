/*
 * Registers and removes a local broadcast receiver that turns broadcasts for one scenario and flow
 * into device-side manual runs. register builds the broadcast action from the scenario ID followed
 * by the flow ID. It then creates a ManualTriggerDevice bound to this registrar and registers it.
 * unregister removes that same receiver. The receiver field is read and written only inside blocks
 * synchronized on this, so the two calls may come from different threads.
 */
package com.huawei.wisefunction.trigger;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.wisefunction.engine.EventRegistrar;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

/**
 * 云侧事件，按场景ID与流ID注册本地广播接收者
 *
 */
public class CloudEvent extends EventRegistrar {
    public static final String TAG = "CloudEvent";

    /**
     * Holds the receiver currently registered, or null when none is; unregister uses it as the
     * handle to remove.
     */
    public BroadcastReceiver receiver = null;

    @Override
    public boolean register() {
        final Application ctx = AndroidUtil.getApplication();
        if (ctx == null) {
            Logger.error("FGC_Event", "illegal context");
            return false;
        }

        final String scenarioCardId = getScenarioId();
        Logger.info("FGC_Event", "register cloudEvent#" + StringUtils.maskSensitive(scenarioCardId));

        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(ctx);
        // The action is a plain concatenation, e.g. scenario "s1" with flow "f2" listens for
        // "s1f2".
        final IntentFilter intentFilter = new IntentFilter(scenarioCardId + getFlowId());
        synchronized (this) {
            receiver = new ManualTriggerDevice(this);
            manager.registerReceiver(receiver, intentFilter);
        }
        return true;
    }

    @Override
    public void unregister() {
        final Application ctx = AndroidUtil.getApplication();
        if (ctx == null) {
            Logger.error("FGC_Event", "unregister#illegal context");
            return;
        }

        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(ctx);
        synchronized (this) {
            if (receiver != null) {
                manager.unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }
}
