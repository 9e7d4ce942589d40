/*
 * Reports whether at least one bonded Bluetooth device passes ConnectedDevicePredicate, and
 * returns false at once when Bluetooth is off.
 */
package com.huawei.wisefunction.action;

import com.huawei.wisefunction.action.util.BluetoothUtil;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.Logger;

import unnamed.ConnectedDevicePredicate;

/**
 * get bluetooth info
 *
 */
public class GetBtConnectedState extends AbstractAction {
    /**
     * Written inside the lambda below because a captured local would have to be effectively final.
     * It is not reset per call, so when getBondedDevices is empty the count from an earlier
     * execute decides the result.
     */
    public long connectedDeviceCount;

    public boolean execute(Event event, JSObject actionObj) throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(actionObj, "illegal action param");
        if (!BluetoothUtil.isBluetoothOn()) {
            return false;
        }
        BluetoothUtil.getBondedDevices().ifPresent(deviceSet ->
        {
            connectedDeviceCount = deviceSet.stream()
                    .filter(new ConnectedDevicePredicate(0)).count();
            Logger.info("FGC_Action", "bluetooth connected count#" + connectedDeviceCount);
        });
        return connectedDeviceCount > 0;
    }
}
