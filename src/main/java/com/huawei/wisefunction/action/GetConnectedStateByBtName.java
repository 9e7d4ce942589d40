/*
 * Answers "connected" or "disconnected" for a Bluetooth device name. execute checks the input and
 * returns disconnected when the default adapter is not on. It then walks the bonded devices, skips
 * any that isDeviceConnected reports as not connected, and returns connected for the first one
 * whose name equals the requested name.
 */
package com.huawei.wisefunction.action;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * get bluetooth connected state by name
 *
 */
public class GetConnectedStateByBtName extends AbstractAction {
    public static final String STATE_CONNECTED = "connected";
    public static final String STATE_DISCONNECTED = "disconnected";

    // bluetoothDevice isConnected() is hidden API
    private boolean isDeviceConnected(BluetoothDevice device) {
        // The method is found by reflection. Any reflection failure, or a result that is not a
        // Boolean, counts as not connected rather than being thrown.
        boolean isConnected = false;
        try {
            Method method = BluetoothDevice.class.getDeclaredMethod("isConnected");
            Object connectedObj = method.invoke(device);
            Logger.info("FGC_Action", "bt device is connected#" + connectedObj);
            if (connectedObj instanceof Boolean) {
                isConnected = (Boolean) connectedObj;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.error("FGC_Action", "bt device is connected#NoSuchMethodException"
                    + " or IllegalAccessException or InvocationTargetException");
        }
        return isConnected;
    }

    /**
     * execute.
     *
     * @param event     the event
     * @param actionObj the action obj
     * @return the string
     */
    public String execute(Event event, JSObject actionObj) {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(actionObj, "illegal action param");
        Object inputParam = actionObj.get("inputParameter");
        if (!(inputParam instanceof JSObject)) {
            // A missing or non-object inputParameter is an argument error, separate from the -303
            // raised for a bad name.
            throw new FgcActionArgsException("illegal input param");
        }
        Object nameObj = ((JSObject) inputParam).get("name");
        if (!(nameObj instanceof String)) {
            throw new FgcActionArgsException(-303, "illegal name type");
        }
        String name = (String) nameObj;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.getState() != BluetoothAdapter.STATE_ON) {
            Logger.info("FGC_Action", "Bluetooth adapter is off");
            return STATE_DISCONNECTED;
        }
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        for (BluetoothDevice device : pairedDevices) {
            if (!isDeviceConnected(device)) {
                continue;
            }
            String deviceName = device.getName();
            Logger.info("FGC_Action", "Bluetooth name#" + deviceName);
            // TextUtils.equals is null-safe and exact, so the match is case-sensitive. A device
            // with a null name never matches a non-null requested name.
            if (TextUtils.equals(name, deviceName)) {
                return STATE_CONNECTED;
            }
        }
        // Also reached when there are no bonded devices, or when none of the connected ones has
        // the requested name.
        return STATE_DISCONNECTED;
    }
}
