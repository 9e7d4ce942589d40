/*
 * Registers a Bluetooth device fence for a named device and removes it again. register reads the
 * device name from the select argument and builds a PendingIntent that starts
 * BluetoothEventService with the event extras and the device name. It then records the event type
 * and hands the fence to the shared registry under this event's identifier. unregister clears the
 * cached event and removes the fence by the same identifier.
 */
package com.huawei.wisefunction.trigger;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.wisefunction.engine.EventRegistrar;
import com.huawei.wisefunction.trigger.utils.AwarenessFenceRegistry;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.O)
public class BluetoothConnectEvent extends EventRegistrar {
    @Override
    public boolean register() {
        Logger.info("FGC_Event", "BluetoothConnectEvent.register#" + StringUtils.maskSensitive(getFlowId()));
        Object expression = getArg("select");
        // A missing or non-String select argument fails registration before any intent or fence is
        // created.
        if (!(expression instanceof String)) {
            Logger.error("FGC_Event", "Bluetooth name is not string");
            return false;
        }
        String bluetoothName = (String) expression;
        Application application = AndroidUtil.getApplication();
        PendingIntent pendingIntent = createPendingIntent(bluetoothName, application);
        cacheEventType("bluetoothConnectEvent");
        AwarenessFenceRegistry registry = AwarenessFenceRegistry.RegistryHolder.getInstance();
        // The first argument is an empty string. The fence is keyed by buildIdentifier, which
        // unregister reuses to remove it.
        return registry.registerBluetoothDeviceFence("", bluetoothName,
                buildIdentifier(), pendingIntent);
    }

    @Override
    public void unregister() {
        replaceCachedEvent();
        AwarenessFenceRegistry.RegistryHolder.getInstance()
                .unregisterBluetoothFence(buildIdentifier());
        Logger.info("FGC_Event", "BluetoothConnectEvent.unregister.fid#" + StringUtils.maskSensitive(getFlowId()));
    }

    public final PendingIntent createPendingIntent(String bluetoothName, Context context) {
        Intent intent = new Intent(context, BluetoothEventService.class);
        putEventExtras(intent);
        intent.putExtra("bluetoothName", bluetoothName);
        intent.putExtra("fenceType", "bluetooth_device_fence");
        // FLAG_CANCEL_CURRENT cancels any existing equal PendingIntent and creates a new one that
        // carries these extras; the request code is always 0.
        return PendingIntent.getForegroundService(
                context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
