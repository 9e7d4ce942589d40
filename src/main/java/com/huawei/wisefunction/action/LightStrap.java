/*
 * Runs a scenario action that drives a light strap. It puts the strap into a mode through
 * RingLightCaseUtil and then hands five strings to the Bluetooth helper. There are two entry
 * points that share this ending. One takes the strings out of a script JSObject and rejects any
 * that are missing or not strings. The other gets them already bound through ParametersMatch
 * annotations and does no checks of its own. A failed check or a failed mode switch throws an
 * exception from ArgsExceptionBuilder, so the Bluetooth call runs only after every earlier step
 * succeeds.
 */
package com.huawei.wisefunction.action;

import com.huawei.wisefunction.action.bean.ActionMsg;
import com.huawei.wisefunction.action.util.BluetoothConnectUtil;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.RingLightCaseUtil;

public class LightStrap extends AbstractAction {
    /**
     * Label used in every log line and exception message that this class builds.
     */
    public static final String ACTION_NAME = "LightStrap";
    
    /**
     * Mode value that both entry points pass to RingLightCaseUtil.switchLightStrap; the failure
     * text ties this mode to reverse charging.
     */
    public static final int REVERSE_CHARGING_TYPE = 2;
    
    public LightStrap() {
    
    }
    
    /**
     * 控制灯带
     *
     * @param event      事件
     * @param moduleCode 动作参数，inputParameter 中含 tag、mac、serviceUuid、characteristicUuid、data
     * @throws FgcActionException 控制失败
     */
    public void controlLightStrap(Event event, JSObject moduleCode) throws FgcActionException {
        // Both arguments are checked before any field is read, so a bad event is rejected even
        // though nothing below reads it.
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(moduleCode, "illegal action param");
        

        // All five values live under inputParameter. A null there fails the instanceof test just
        // as a wrong type does, so both throw the same exception.
        Object actionParamObj = moduleCode.get("inputParameter");
        if (!(actionParamObj instanceof JSObject)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(new StringBuilder(), ACTION_NAME, ""
                            + " error input parameter!",
                    "FGC_Action", "illegal input param");
        }
        JSObject actionParam = (JSObject) actionParamObj;
        
        // Each field below follows the same pattern, checked in the order tag, mac, serviceUuid,
        // characteristicUuid, data. A missing key or a non-string value, such as a numeric mac,
        // throws with a message naming that field, so only the first bad field is reported.
        Object tagObj = actionParam.get("tag");
        if (!(tagObj instanceof String)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(new StringBuilder(), ACTION_NAME, ""
                            + " error input tag!",
                    "FGC_Action", "illegal tag parameter");
        }
        String tag = (String) tagObj;
        
        
        Object macObj = actionParam.get("mac");
        if (!(macObj instanceof String)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(new StringBuilder(), ACTION_NAME, ""
                            + " error input mac!",
                    "FGC_Action", "illegal mac parameter");
        }
        String mac = (String) macObj;
        
        Object serviceUuidObj = actionParam.get("serviceUuid");
        if (!(serviceUuidObj instanceof String)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(new StringBuilder(), ACTION_NAME, ""
                            + " error input serviceUuid!",
                    "FGC_Action", "illegal serviceUuid parameter");
        }
        String serviceUuid = (String) serviceUuidObj;
        
        Object characteristicUuidObj = actionParam.get("characteristicUuid");
        if (!(characteristicUuidObj instanceof String)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(new StringBuilder(), ACTION_NAME, ""
                            + " error input characteristicUuid!",
                    "FGC_Action", "illegal characteristicUuid parameter");
        }
        String characteristicUuid = (String) characteristicUuidObj;
        
        Object dataObj = actionParam.get("data");
        if (!(dataObj instanceof String)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(new StringBuilder(), ACTION_NAME, ""
                            + " error input data!",
                    "FGC_Action", "illegal data parameter");
        }
        String data = (String) dataObj;
        
        // The mode switch happens after all parameters are checked and before any Bluetooth
        // traffic. A false return aborts the action, so neural is never reached when the switch
        // fails.
        if (!RingLightCaseUtil.switchLightStrap(AndroidUtil.getApplication(), REVERSE_CHARGING_TYPE)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(new StringBuilder(), ACTION_NAME, ""
                            + " open reverse charging failed!",
                    "FGC_Action", "open reverse charging failed");
        }
        
        
        // The strings are passed on unchanged, in the order they were read.
        BluetoothConnectUtil.getInstance().neural(tag, mac, serviceUuid, characteristicUuid, data);
        Logger.info("FGC_Action", ACTION_NAME + " finish controlLightStrap");
    }
    
    /**
     * Annotation-bound variant: each ParametersMatch key matches a key under inputParameter. No
     * null or type check is made here, so the values reach the mode switch and neural exactly as
     * bound.
     */
    public void controlLightStrap(@ActionMsg.ParametersMatch(key = "tag") String tag, @ActionMsg.ParametersMatch(key =
            "mac") String mac, @ActionMsg.ParametersMatch(key = "serviceUuid") String serviceUuid, @ActionMsg.ParametersMatch(key =
            "characteristicUuid") String characteristicUuid, @ActionMsg.ParametersMatch(key = "data") String data) throws
            FgcActionException {
        if (!RingLightCaseUtil.switchLightStrap(AndroidUtil.getApplication(), REVERSE_CHARGING_TYPE)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(new StringBuilder(), ACTION_NAME, ""
                            + " open reverse charging failed!",
                    "FGC_Action", "open reverse charging failed");
        }
        BluetoothConnectUtil.getInstance().neural(tag, mac, serviceUuid, characteristicUuid, data);
        Logger.info("FGC_Action", ACTION_NAME + " finish controlLightStrap");
        
    }
}
