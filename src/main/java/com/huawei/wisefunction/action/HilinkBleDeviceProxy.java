/*
 * Writes one characteristic value to a HiLink device over BLE. It looks up the device by
 * "deviceId", connects to it over BLE, and then sends a command built from "serviceId",
 * "characteristic" and "value". Each step must succeed before the next one runs. A failure at the
 * three steps maps to -709, -710 or -711 in that order, and an interruption in any helper call
 * becomes -50.
 */
package com.huawei.wisefunction.action;

import com.huawei.ailife.service.kit.model.CommandParam;
import com.huawei.ailife.service.kit.model.HiLinkDevice;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.hilink.HiLinkDeviceHelper;
import com.huawei.wisefunction.util.Logger;

import java.util.Optional;

/**
 * hilink ble device proxy
 */
public class HilinkBleDeviceProxy extends AbstractAction {
    /**
     * Every command carries exactly one characteristic, with mode and type fixed for all calls;
     * only the service id and the characteristic/value pair vary.
     */
    public final CommandParam buildCommand(String serviceId, String characteristic, Object value) {
        CommandParam.Builder builder = new CommandParam.Builder();
        builder.mode(2).type(0).serviceId(serviceId);
        builder.addCharastic(characteristic, value);
        return builder.build();
    }

    public void execute(Event event, JSObject action) throws FgcActionException {
        JSObject inputParams = getInputParams(action);
        String deviceId = inputParams.getString("deviceId");
        String serviceId = inputParams.getString("serviceId");
        String charasticId = inputParams.getString("characteristic");
        // The value is passed through untyped, so whatever the script supplied goes to the command
        // builder as is.
        Object value = inputParams.get("value");
        try {
            // All three steps go through the same helper instance from its holder, so lookup,
            // connection and sending share that helper.
            Optional<HiLinkDevice> deviceOptional = HiLinkDeviceHelper.HiLinkDeviceHelperHolder.getInstance().findDeviceById(deviceId);
            if (!deviceOptional.isPresent()) {
                Logger.error("FGC_Action", "ChildSeat device not found");
                throw new FgcActionException(-709, "get hilink device failed");
            }
            HiLinkDevice device = deviceOptional.get();
            boolean isBleConnected = HiLinkDeviceHelper.HiLinkDeviceHelperHolder.getInstance().connectBleDevice(device);
            if (!isBleConnected) {
                Logger.error("FGC_Action", "connect ble device failed");
                throw new FgcActionException(-710, "connect ble device failed");
            }
            CommandParam commandParam = buildCommand(serviceId, charasticId, value);
            boolean isCommandSent = HiLinkDeviceHelper.HiLinkDeviceHelperHolder.getInstance().sendDeviceCommand(device, commandParam);
            if (!isCommandSent) {
                Logger.error("FGC_Action", "send command to device failed");
                throw new FgcActionException(-711, "send command to device failed");
            }
        } catch (InterruptedException e) {
            throw new FgcActionException(-50, "user canceled");
        }
    }
}
