/*
 * Turns light-control requests (brightness, colour, colour mode, on/off, or a batch of them) into
 * HiLink device-property commands and runs them one at a time per device. Each request builds a
 * parameter map and goes through deviceControl, which appends it to that device's queue in
 * commandQueues. A device id in runningDevices marks that one command is in flight, and the
 * property-change callback drives dispatchNextCommand to send the next one. A failed command is
 * requeued only when it is marked sync. start clears both structures and begins a local scan, and
 * the scanning flag stops a second scan from starting while one runs.
 */
package com.huawei.wisefunction.action;

import com.alibaba.fastjson.JSON;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.hilink.BaseCallback;
import com.huawei.wisefunction.hilink.SafeHiLinkInterface;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

public class HiLinkControl extends AbstractAction {
    public static final String COLOUR_MODE_KEY = "colourMode";

    public static final String COLOUR_KEY = "colour";

    public static final String BRIGHTNESS_KEY = "brightness";

    public static final String SWITCH_KEY = "switch";

    public static final int DEFAULT_PORT = 9203;

    public static final int MAX_RETRY_COUNT = 50;

    /**
     * Set under the instance lock in startLocalScan and cleared only when the scan callback
     * reports code 0; volatile so the reset made on the callback thread is seen by later callers.
     */
    public volatile boolean scanning = false;

    /**
     * One FIFO queue per device id; a queue is created on the first request or first dispatch and
     * is cleared only all at once by start.
     */
    public Map<String, Queue<DeviceCommand>> commandQueues = new ConcurrentHashMap<>();

    /**
     * Holds a device id while its queue is being worked; adding the id is the claim that makes one
     * caller the dispatcher, since add returns false when the id is already held.
     */
    public Set<String> runningDevices = new CopyOnWriteArraySet<>();

    private void startLocalScan() {
        // The test and the set happen under one lock, so two concurrent callers cannot both see
        // false and both start a scan.
        synchronized (this) {
            if (scanning) {
                Logger.info("FGC_Action", "local scan some scanner is running");
                return;
            }

            scanning = true;
        }

        Map<String, Object> scanInfo = new HashMap<>();
        scanInfo.put("type", "type_HiLink");
        SafeHiLinkInterface.getInstance().startScan(scanInfo, (code, msg, response) -> onLocalScanResult(code, msg, response));
    }

    private void onLocalScanResult(int code, String msg, List<String> response) {
        // 9104 reports a scanner tag, 0 ends the scan, 9101 delivers the found devices
        if (code == 9104) {
            if (response != null && response.size() > 0) {
                Logger.info("FGC_Action", "local scanner tag:" + response.get(0));
            }
        } else if (code == 0) {
            // Only this end-of-scan code releases the flag; until it arrives, later startLocalScan
            // calls log and return early.
            scanning = false;
            Logger.info("FGC_Action", "local scann finished");
        } else if (code == 9101) {
            if (response != null) {
                Logger.info("FGC_Action", "local scan find device info:"
                    + StringUtils.maskSensitive(JSON.toJSONString(response)));
            }
        }
    }

    public void start() {
        if (AndroidUtil.getApplication() == null) {
            Logger.error("FGC_Action", "context is null");
            return;
        }

        // Pending commands and claims from an earlier run are dropped, so a command still in
        // flight finds an empty queue when its callback asks for the next one.
        commandQueues.clear();
        runningDevices.clear();

        startLocalScan();

        SafeHiLinkInterface.getInstance().start("FGC", null, null);
    }

    public void stop() {
        if (AndroidUtil.getApplication() == null) {
            Logger.error("FGC_Action", "context is null");
            return;
        }

        // Unlike start, stop leaves queued commands and device claims in place.
        SafeHiLinkInterface.getInstance().stop("FGC", null);
    }

    private void dispatchNextCommand(String deviceId) {
        Queue<DeviceCommand> queue = commandQueues.get(deviceId);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
            commandQueues.put(deviceId, queue);
        }

        // When nothing is left, the claim is released; the second emptiness test catches a command
        // queued by deviceControl between the first test and the removal, and re-adding the id
        // lets only one thread go on to send it.
        if (queue.isEmpty()) {
            runningDevices.remove(deviceId);
            if (queue.isEmpty() || !runningDevices.add(deviceId)) {
                return;
            }
        }

        DeviceCommand cmd = queue.remove();
        // The id is normally already held here; adding it again keeps the claim while the command
        // is in flight.
        runningDevices.add(deviceId);
        // The callback runs when the device answers and continues the chain through
        // onControlResult, so the next command waits for this answer.
        SafeHiLinkInterface.getInstance().modifyDeviceProperty(deviceId, cmd.getServiceId(), cmd.getParams(),
            (code, msg, response) -> {
                onControlResult(deviceId, cmd, code, msg, response);
            });

        // Rescan when the device is not reachable in the local environment
        Set<String> deviceList = SafeHiLinkInterface.getInstance().getCurrentEnvLocalDevice("type_HiLink");
        // The check comes after the command was sent; a device missing from the local list only
        // triggers a rescan and does not cancel this command.
        if (deviceList == null || !deviceList.contains(deviceId)) {
            Logger.warn("FGC_Action",
                "deviceId is not in local control list, rescan, deviceId: " + StringUtils.maskSensitive(deviceId));
            startLocalScan();
        }
    }

    private void onControlResult(String deviceId, DeviceCommand cmd, int code, String msg, Object response) {
        // Success moves straight on to the next queued command.
        if (code == 0) {
            dispatchNextCommand(deviceId);
        } else {

            // Only commands created with sync true (colour mode here) are retried; any other
            // failed command is dropped.
            if (cmd.isSync()) {
                // Blocks the callback thread for one second before requeuing.
                AndroidUtil.sleep(1000);
                int retryCount = cmd.getRetryCount();
                // The counter starts at 0 and is checked before it is raised, so counts 0 through
                // 50 each requeue: a command that keeps failing is sent up to 52 times (the first
                // send plus 51 retries).
                if (retryCount <= MAX_RETRY_COUNT) {
                    retryCount++;
                    cmd.setRetryCount(retryCount);
                    // The retry goes to the tail, behind any commands queued after it.
                    enqueueCommand(deviceId, cmd);
                }
            }

            dispatchNextCommand(deviceId);
        }
    }

    private void enqueueCommand(String deviceId, DeviceCommand cmd) {
        // Unlike deviceControl, this creates no queue; if the queue is missing, for example after
        // start cleared the map, the command is lost and an error is logged.
        Queue<DeviceCommand> queue = commandQueues.get(deviceId);
        if (queue == null) {
            Logger.error("FGC_Action", "HiLink.addCommandIntoQueue result: no deviceId command queue");
            return;
        }

        queue.add(cmd);
    }

    private void setOnOff(String deviceId, int switchValue) {
        setSwitch(deviceId, switchValue);
    }

    private void setColourAsync(String deviceId, JSObject colourStr) {
        setColour(deviceId, colourStr);
    }

    private void setBrightnessFromText(String deviceId, String brightness) {
        // Surrounding whitespace is stripped before parsing, so " 80 " gives 80; a non-numeric
        // string throws NumberFormatException inside the executor task and nothing is queued.
        String modifyStr = brightness.trim();
        int brightnessInt = Integer.parseInt(modifyStr);
        setBrightness(deviceId, brightnessInt);
    }

    /**
     * Queues a command for the device and dispatches it when the device is idle
     *
     * @param deviceId deviceId
     * @param serviceId serviceId
     * @param value command data
     * @param sync whether a failed command is retried
     */
    public void deviceControl(String deviceId, String serviceId, Map<String, Object> value, boolean sync) {
        // computeIfAbsent on the ConcurrentHashMap yields one shared queue per device even when
        // two threads ask at once.
        Queue<DeviceCommand> queue = commandQueues.computeIfAbsent(deviceId, k -> new ConcurrentLinkedQueue<>());

        DeviceCommand command = new DeviceCommand();
        command.setServiceId(serviceId);
        command.setParams(value);
        command.setSync(sync);
        // The command is queued before the claim, so a dispatcher that is just emptying the queue
        // still finds it through the recheck in dispatchNextCommand.
        queue.add(command);

        // If another thread already holds the device, its callback chain will send this command
        // later.
        if (!runningDevices.add(deviceId)) {
            return;
        }

        dispatchNextCommand(deviceId);
    }

    /**
     * isDeviceRunning
     *
     * @param deviceId deviceId
     * @return whether a command of the device is being executed
     */
    public boolean isDeviceRunning(String deviceId) {
        return runningDevices.contains(deviceId);
    }

    /**
     * Modify light brightness
     *
     * @param deviceId deviceId
     * @param brightness brightness
     */
    public void modifyLightsBrightness(String deviceId, String brightness) {
        // Brightness, colour and on/off requests run on the shared executor, so parsing and
        // queuing happen off the caller's thread; colour mode runs on the caller's thread.
        ThreadPools.defaultExecutor.execute(() -> setBrightnessFromText(deviceId, brightness));
    }

    /**
     * Modify Lights Color
     *
     * @param deviceId deviceId
     * @param colourStr colourStr rgb
     */
    public void modifyLightsColor(String deviceId, JSObject colourStr) {
        ThreadPools.defaultExecutor.execute(() -> setColourAsync(deviceId, colourStr));

    }

    /**
     * modifyLightsColourMode
     *
     * @param deviceId deviceId
     * @param colourMode colourMode
     */
    public void modifyLightsColourMode(String deviceId, int colourMode) {
        setColourMode(deviceId, colourMode);
    }

    /**
     * modifyLightsOnOff
     *
     * @param deviceId deviceId
     * @param switchValue switchValue
     */
    public void modifyLightsOnOff(String deviceId, int switchValue) {
        ThreadPools.defaultExecutor.execute(() -> setOnOff(deviceId, switchValue));
    }

    /**
     * setBrightness
     *
     * @param deviceId deviceId
     * @param brightness brightness
     */
    private void setBrightness(String deviceId, int brightness) {
        Map<String, Object> paras = new HashMap<>();
        paras.put(BRIGHTNESS_KEY, brightness);
        // The service id is the same string as the parameter key, "brightness", and a failed
        // change is not retried.
        deviceControl(deviceId, BRIGHTNESS_KEY, paras, false);
    }

    /**
     * setColour
     *
     * @param deviceId deviceId
     * @param colour colour
     */
    private void setColour(String deviceId, JSObject colour) {
        Map<String, Object> paras = new HashMap<>();
        // Each channel must be an Integer; a missing channel or another number type such as a
        // Double is sent as 0, so {red: 255, green: 12.5} becomes red 255, green 0, blue 0.
        Object red = colour.get("red");

        if (red instanceof Integer) {
            paras.put("red", (Integer) red);
        } else {
            paras.put("red", 0);
        }

        Object blue = colour.get("blue");
        if (blue instanceof Integer) {
            paras.put("blue", (Integer) blue);
        } else {
            paras.put("blue", 0);
        }

        Object green = colour.get("green");
        if (green instanceof Integer) {
            paras.put("green", (Integer) green);
        } else {
            paras.put("green", 0);
        }

        deviceControl(deviceId, COLOUR_KEY, paras, false);
    }

    /**
     * setColourMode
     *
     * @param deviceId deviceId
     * @param colourMode colour mode
     */
    private void setColourMode(String deviceId, int colourMode) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("mode", colourMode);
        // This is the one request created with sync true, so a failed colour-mode change is
        // retried.
        deviceControl(deviceId, COLOUR_MODE_KEY, paras, true);
    }

    /**
     * setSwitch
     *
     * @param deviceId deviceId
     * @param switchValue switch value
     */
    private void setSwitch(String deviceId, int switchValue) {
        Map<String, Object> paras = new HashMap<>();
        // The value is sent as given under "on"; no range check is made.
        paras.put("on", switchValue);
        deviceControl(deviceId, SWITCH_KEY, paras, false);
    }

    private void sendControlCommand(String deviceId, String serviceId, Map<String, Object> value,
        BaseCallback<Object> callback) {
        Set<String> deviceList = SafeHiLinkInterface.getInstance().getCurrentEnvLocalDevice("type_HiLink");
        if (deviceList == null || !deviceList.contains(deviceId)) {
            Logger.warn("FGC_Action",
                "deviceId is not in local control list, rescan, deviceId: " + StringUtils.maskSensitive(deviceId));
            startLocalScan();
            return;
        }

        if (!SafeHiLinkInterface.getInstance().checkLocalDevice(deviceId)) {
            Logger.warn("FGC_Action",
                "device session is not ready, refresh it, deviceId: " + StringUtils.maskSensitive(deviceId));
            SafeHiLinkInterface.getInstance().refreshDeviceAuthInfo(deviceId, (code, msg, data) ->
                Logger.info("FGC_Action", "HiLink.controlLight refreshDeviceAuthInfo result:"
                    + code + ", msg: " + msg));
            return;
        }

        String uuid = UUID.randomUUID().toString();

        Map<String, Object> paras = new HashMap<>();
        paras.put("deviceId", deviceId);
        paras.put("serviceId", serviceId);
        paras.put("uuid", uuid);
        paras.put("type", "type_HiLink");
        paras.put("data", value);
        StringUtils.maskSensitive(deviceId);
        SafeHiLinkInterface.getInstance().sendCommand(paras, callback);
    }

    /**
     * Mutable holder for one queued request: the HiLink service id, its parameter map, whether a
     * failure triggers a retry, and how many retries it has had.
     */
    public static class DeviceCommand {
        public String serviceId;

        public Map<String, Object> params;

        public boolean sync;

        /**
         * Starts at 0 and is raised only by onControlResult after a failed sync command.
         */
        public int retryCount;

        public Map<String, Object> getParams() {
            return params;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public String getServiceId() {
            return serviceId;
        }

        public boolean isSync() {
            return sync;
        }

        public void setRetryCount(int count) {
            retryCount = count;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setParams(Map<String, Object> params) {
            this.params = params;
        }

        public void setSync(boolean sync) {
            this.sync = sync;
        }
    }

    public void batchCommand(JSObject list) {
        // Entries are handled in order; any entry that is not an object or lacks a string deviceId
        // is skipped.
        int length = list.size();
        for (int index = 0; index < length; index++) {
            Object info = list.get(index);
            if (info instanceof JSObject) {
                JSObject tmp = (JSObject) info;

                Object deviceIdObj = tmp.get("deviceId");
                if (!(deviceIdObj instanceof String)) {
                    continue;
                }
                String deviceId = (String) deviceIdObj;
                // A device with a command in flight gets none of this entry's fields queued; once
                // an entry queues its first command, later entries for the same device are also
                // skipped while that command runs.
                if (isDeviceRunning(deviceId)) {
                    continue;
                }

                // Colour, brightness and switch are queued in that order, each as its own command;
                // the first one claims the device and the others wait in its queue.
                Object colour = tmp.get("colour");
                if (colour instanceof JSObject) {
                    JSObject hal = (JSObject) colour;
                    setColour(deviceId, hal);
                }

                Object brightness = tmp.get("brightness");
                // Brightness must arrive as a numeric string. A number value is ignored, and an
                // unparsable string is logged and skipped.
                if (brightness instanceof String) {
                    String brightnessStr = (String) brightness;
                    try {
                        setBrightness(deviceId, Integer.parseInt(brightnessStr.trim()));
                    } catch (NumberFormatException e) {
                        Logger.warn("FGC_Action", "batch brightness is not a number, skip it");
                    }
                }

                Object switchObj = tmp.get("on");
                // Only a Double is accepted, and it is truncated toward zero, so 1.0 gives 1 and
                // 0.7 gives 0; an Integer value is ignored.
                if (switchObj instanceof Double) {
                    double switchIndex = (Double) switchObj;
                    int switchInt = (int) switchIndex;
                    setSwitch(deviceId, switchInt);
                }
            }
        }
    }
}
