/*
 * Listens for the broadcast carrying TopoManager's hub-start action and starts binding the hub
 * service through the given TopoManager; null intents and other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Rebinds the hub service when the hub reports that it has started.
 */
public class HubBroadcastReceiver extends BroadcastReceiver {
    public final TopoManager topoManager;

    public HubBroadcastReceiver(TopoManager topoManager) {
        this.topoManager = topoManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !TopoManager.ACTION_HUB_START_SUCCESS.equals(intent.getAction())) {
            return;
        }
        Log.info(true, TopoManager.getTag(), "hub start success, bound:", topoManager.isHubServiceBound());
        // Skipping the call while bound means a repeated start broadcast does not run
        // initHubService again.
        if (!topoManager.isHubServiceBound()) {
            topoManager.initHubService(context);
        }
    }
}
