/*
 * Exposes script-callable Bluetooth actions that read string fields from a nested "inputParameter"
 * JSObject and pass them to the BluetoothConnectUtil singleton. Binding a tag to a MAC connects,
 * unbinding disconnects, and writeData sends a data string to a service and characteristic pair.
 * Each action checks the event and argument object, then checks each field in a fixed order, and
 * throws the ArgsExceptionBuilder exception for the first field that is absent or not of the
 * expected type. The util is therefore reached only when every field is present. The connect,
 * disconnect and writeDataToBtDevice methods delegate to these methods with the same arguments.
 */
package com.huawei.wisefunction.action;

import com.huawei.wisefunction.action.util.BluetoothConnectUtil;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;

/**
 * Bluetooth class
 */
public class BluetoothByMac extends AbstractAction {
    /**
     * The simple class name, passed to ArgsExceptionBuilder so error logs name this action.
     */
    public static final String ACTION_NAME = BluetoothByMac.class.getSimpleName();

    /**
     * bind mac address to tag
     * @param event event
     * @param inputParam parameters
     */
    public final void bindMacToTag(Event event, JSObject inputParam)
            throws FgcActionException {
        // Both the event and the outer argument object are checked before any field is read.
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(inputParam, "illegal action param");
        Object value = inputParam.get("inputParameter");
        // instanceof is false for null, so a missing "inputParameter" key fails the same way as a
        // value of the wrong type.
        if (!(value instanceof JSObject)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                    new StringBuilder(), ACTION_NAME,
                    " invoke BluetoothByMac failed: error input parameter!",
                    "FGC_Action", "illegal input param");
        }
        JSObject jsObject = (JSObject) value;
        value = jsObject.get("mac");
        // Here mac is checked before tag, so when both are bad the reported error is the mac one.
        if (!(value instanceof String)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                    new StringBuilder(), ACTION_NAME,
                    " invoke BluetoothByMac failed: error input mac!",
                    "FGC_Action", "illegal mac parameter");
        }
        String mac = (String) value;
        value = jsObject.get("tag");
        if (!(value instanceof String)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                    new StringBuilder(), ACTION_NAME,
                    " invoke BluetoothByMac failed: error input tag!",
                    "FGC_Action", "illegal tag parameter");
        }
        String tag = (String) value;
        // The util takes the tag first and the MAC second, the reverse of the order in which the
        // fields are checked.
        BluetoothConnectUtil.getInstance().connect(tag, mac);
    }

    /**
     * unbind mac address from tag
     *
     * @param event event
     * @param jsObject parameters
     */
    public final void unbindMacFromTag(Event event, JSObject jsObject)
            throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(jsObject, "illegal action param");
        Object value = jsObject.get("inputParameter");
        if (!(value instanceof JSObject)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                    new StringBuilder(), ACTION_NAME,
                    " invoke BluetoothByMac failed: error input parameter!",
                    "FGC_Action", "illegal input param");
        }
        JSObject inputParam = (JSObject) value;
        value = inputParam.get("tag");
        // Unbinding checks tag before mac, the reverse of bindMacToTag, so input lacking both
        // fields reports the tag error here but the mac error there.
        if (!(value instanceof String)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                    new StringBuilder(), ACTION_NAME,
                    " invoke BluetoothByMac failed: error input tag!",
                    "FGC_Action", "illegal tag parameter");
        }
        String tag = (String) value;
        value = inputParam.get("mac");
        if (!(value instanceof String)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                    new StringBuilder(), ACTION_NAME,
                    " invoke BluetoothByMac failed: error input mac!",
                    "FGC_Action", "illegal mac parameter");
        }
        String mac = (String) value;
        // Same argument order as connect: tag, then MAC.
        BluetoothConnectUtil.getInstance().disconnect(tag, mac);
    }

    /**
     * write data to BT device
     * The inputParameter object holds the string fields
     * "mac", "serviceUuid", "characteristicUuid" and "data".
     * @param event  event
     * @param jsObject parameters
     */
    public final void writeData(Event event, JSObject jsObject)
            throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(jsObject, "illegal action param");
        Object value = jsObject.get("inputParameter");
        if (!(value instanceof JSObject)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                    new StringBuilder(), ACTION_NAME,
                    " invoke BluetoothByMac failed: error input parameter!",
                    "FGC_Action", "illegal input param");
        }
        JSObject inputParam = (JSObject) value;
        value = inputParam.get("mac");
        // The write fields are checked in the order mac, serviceUuid, characteristicUuid, data,
        // and the first failure is thrown.
        if (!(value instanceof String)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                    new StringBuilder(), ACTION_NAME,
                    " invoke BluetoothByMac failed: error input mac!",
                    "FGC_Action", "illegal mac parameter");
        }
        String mac = (String) value;
        value = inputParam.get("serviceUuid");
        if (!(value instanceof String)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                    new StringBuilder(), ACTION_NAME,
                    " invoke BluetoothByMac failed: error input serviceUuid!",
                    "FGC_Action", "illegal serviceUuid parameter");
        }
        String serviceUuid = (String) value;
        value = inputParam.get("characteristicUuid");
        if (!(value instanceof String)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                    new StringBuilder(), ACTION_NAME,
                    " invoke BluetoothByMac failed: error input characteristicUuid!",
                    "FGC_Action", "illegal characteristicUuid parameter");
        }
        String characteristicUuid = (String) value;
        value = inputParam.get("data");
        // Only a String passes, so a number or JSObject given as "data" is rejected rather than
        // converted.
        if (!(value instanceof String)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                    new StringBuilder(), ACTION_NAME,
                    " invoke BluetoothByMac failed: error input data!",
                    "FGC_Action", "illegal data parameter");
        }
        String data = (String) value;
        // Unlike connect and disconnect, the MAC comes first here and no tag is involved.
        BluetoothConnectUtil.getInstance().writeData(mac, serviceUuid, characteristicUuid, data);
    }

    /**
     * connect Bluetooth device
     *
     * @param event event
     * @param jsObject parameters
     */
    public void connectBluetoothDevice(Event event, JSObject jsObject) throws FgcActionException {
        // Expects the same nested "inputParameter" shape, with "mac" and "tag", as bindMacToTag.
        bindMacToTag(event, jsObject);
    }

    /**
     * disconnect Bluetooth device
     *
     * @param event event
     * @param jsObject parameters
     */
    public void disconnectBluetoothDevice(Event event, JSObject jsObject)
            throws FgcActionException {
        // Expects the same input shape as unbindMacFromTag, including its tag-before-mac check
        // order.
        unbindMacFromTag(event, jsObject);
    }

    /**
     * write data to BT device
     *
     * @param event event
     * @param jsObject parameters
     */
    public void writeDataToBtDevice(Event event, JSObject jsObject) throws FgcActionException {
        // Needs all four string fields described on writeData.
        writeData(event, jsObject);
    }
}
