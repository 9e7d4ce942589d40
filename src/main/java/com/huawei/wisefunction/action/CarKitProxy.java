/*
 * Switches car climate functions from flows through the CarKit HVAC service. Each of the three
 * actions reads a boolean switchSign, gets the service through getHvacService, issues one call
 * with a BlockingResultCallback and blocks for its result. A nonzero result becomes code -703, and
 * a RemoteException or a missing service becomes -704. The actions call setAirConditioner,
 * setAutoMode and setSyncState respectively.
 */
package com.huawei.wisefunction.action;

import android.os.RemoteException;

import com.huawei.wisefunction.action.util.InputParameterParser;
import com.huawei.wisefunction.car.carkit.BlockingResultCallback;
import com.huawei.wisefunction.car.carkit.CarKitServiceClient;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.Logger;

import unnamed.HvacService;

/**
 * carkit action class
 *
 */
public class CarKitProxy extends AbstractAction {
    /**
     * Throws instead of returning null, so callers can use the result directly.
     */
    public final HvacService getHvacService() {
        HvacService hvacService = CarKitServiceClient.getInstance().getHvacService();
        if (hvacService == null) {
            Logger.info("FGC_Action", "hwCarHvacService is null");
            // This FgcActionException is not a RemoteException, so it passes through the callers'
            // catch blocks unchanged.
            throw new FgcActionException(-704, "get hwCarHvacService failed");
        }
        return hvacService;
    }

    /**
     * set hvac fragrance
     *
     * @param event event
     * @param action action json
     * @throws FgcActionException fgc action exception
     */
    public void setHvacFragrance(Event event, JSObject action) throws FgcActionException {
        // switchSign is read from the parsed input object and is the only parameter these actions
        // use.
        boolean switchSign = InputParameterParser.parseInputObject(action).getBoolean("switchSign");
        try {
            // Created before the call so the service can report back into it; the 5000L argument
            // bounds the wait below.
            BlockingResultCallback callback = new BlockingResultCallback(5000L);
            HvacService service = getHvacService();
            service.setAirConditioner(switchSign, callback);
            // Blocks the calling thread until the service answers or the callback's limit ends;
            // only 0 counts as success.
            int res = callback.awaitResult();
            if (res != 0) {
                throw new FgcActionException(-703, "invoke carkit failed");
            }
        } catch (RemoteException e) {
            // Remote failures are logged and rethrown as action exceptions with code -704.
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "invoke carkit RemoteException",
                    -704,
                    "invoke carkit RemoteException");
        }
    }

    /**
     * set hvac pm2.5 switch
     *
     * @param event event
     * @param action action json
     * @throws FgcActionException fgc action exception
     */
    public void setHvacPM25Switch(Event event, JSObject action) throws FgcActionException {
        boolean switchSign = InputParameterParser.parseInputObject(action).getBoolean("switchSign");
        try {
            BlockingResultCallback callback = new BlockingResultCallback(5000L);
            HvacService service = getHvacService();
            // Same sequence as setHvacFragrance, but switchSign goes to setAutoMode.
            service.setAutoMode(switchSign, callback);
            int res = callback.awaitResult();
            if (res != 0) {
                throw new FgcActionException(-703, "invoke carkit failed");
            }
        } catch (RemoteException e) {
            // Same code as the other actions, with a different message text.
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "invoke carkit RemoteException",
                    -704,
                    "invoke carkit failed");
        }
    }

    /**
     * set hvac recirculate on
     *
     * @param event event
     * @param action action json
     * @throws FgcActionException fgc action exception
     */
    public void setHvacRecircOn(Event event, JSObject action) throws FgcActionException {
        boolean switchSign = InputParameterParser.parseInputObject(action).getBoolean("switchSign");
        try {
            BlockingResultCallback callback = new BlockingResultCallback(5000L);
            HvacService service = getHvacService();
            // Same sequence, with switchSign going to setSyncState.
            service.setSyncState(switchSign, callback);
            int res = callback.awaitResult();
            if (res != 0) {
                throw new FgcActionException(-703, "invoke carkit failed");
            }
        } catch (RemoteException e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "invoke carkit RemoteException",
                    -704,
                    "invoke carkit RemoteException");
        }
    }
}
