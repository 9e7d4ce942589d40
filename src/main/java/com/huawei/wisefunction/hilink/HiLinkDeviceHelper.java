/*
 * Turns asynchronous device-service calls into blocking ones. Each method starts a call with a
 * DataCallback, waits on a BlockingResult for at most DEFAULT_TIMEOUT_MS, and returns what the
 * callback stored. findDeviceById connects to the device service, obtains a DeviceManager with a
 * fixed set of scopes, lists the devices and picks one by id through matchDeviceInList.
 * connectBleDevice and sendDeviceCommand act on a given HiLinkDevice and report success as a
 * boolean. Each call may block its thread for up to ten seconds.
 */
package com.huawei.wisefunction.hilink;

import com.alibaba.fastjson.JSON;
import com.huawei.ailife.service.kit.AiLifeServiceHelper;
import com.huawei.ailife.service.kit.callback.DataCallback;
import com.huawei.ailife.service.kit.manager.DeviceManager;
import com.huawei.ailife.service.kit.model.AiLifeServiceParamBuilder;
import com.huawei.ailife.service.kit.model.CommandParam;
import com.huawei.ailife.service.kit.model.HiLinkDevice;
import com.huawei.wisefunction.action.InfoLogger;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class HiLinkDeviceHelper {
    /**
     * Ten seconds, the wait bound passed to every BlockingResult.await here.
     */
    public static final long DEFAULT_TIMEOUT_MS = 10000L;

    public HiLinkDeviceHelper() {}

    public static final class HiLinkDeviceHelperHolder {
        public static final HiLinkDeviceHelper INSTANCE = new HiLinkDeviceHelper();

        public static HiLinkDeviceHelper getInstance() {
            return INSTANCE;
        }
    }

    public static HiLinkDeviceHelper getInstance() {
        return HiLinkDeviceHelperHolder.getInstance();
    }

    public boolean connectBleDevice(HiLinkDevice targetDevice) throws InterruptedException {
        // Starts at false, so the result stays false unless onSuccess runs before await returns.
        final BlockingResult<Boolean> result = new BlockingResult<>(false);
        Logger.info("FGC_TAG", "start connect ble device");
        DataCallback<String> dataCallback = new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.info("FGC_TAG", "connect ble device success");
                result.setValue(true);
                result.release();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Logger.error("FGC_TAG", "connect ble device fail, errCode#" + errCode);
                result.setValue(false);
                result.release();
            }
        };
        targetDevice.connectBleDevice(dataCallback);
        result.await(DEFAULT_TIMEOUT_MS, "connectBleDevice");
        return result.getValue();
    }

    public boolean sendDeviceCommand(HiLinkDevice targetDevice, CommandParam commandParam)
            throws InterruptedException {
        final BlockingResult<Boolean> result = new BlockingResult<>(false);
        DataCallback<String> dataCallback = new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.info("FGC_TAG", "sendCommand onSuccess");
                result.setValue(true);
                result.release();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                InfoLogger.logInfoWithNumber("sendCommand onFailure, errCode#", errCode, "FGC_TAG");
                // Either callback stores its value before release, so await wakes with the value
                // already set.
                result.setValue(false);
                result.release();
            }
        };
        targetDevice.sendCommand(commandParam, dataCallback);
        result.await(DEFAULT_TIMEOUT_MS, "sendCommandToDevice");
        return result.getValue();
    }

    /**
     * Keeps the devices whose getDeviceId() equals deviceId and returns the first in list order;
     * an empty list or no match gives Optional.empty().
     */
    public final Optional<HiLinkDevice> matchDeviceInList(String deviceId, List<HiLinkDevice> devices) {
        List matches = devices.stream()
                .filter(device -> device.getDeviceId().equals(deviceId))
                .collect(Collectors.toList());
        if (matches.isEmpty()) {
            return Optional.empty();
        }
        return Optional.ofNullable((HiLinkDevice) matches.get(0));
    }

    public Optional<HiLinkDevice> findDeviceById(String deviceId)
            throws InterruptedException {
        // A negative return from connect means failure; zero and positive values go on.
        int aiResult = AiLifeServiceHelper.connect(AndroidUtil.getApplication());
        if (aiResult < 0) {
            Logger.error("FGC_TAG", "AiLifeServiceHelper connect failed");
            return Optional.empty();
        }

        AiLifeServiceParamBuilder builder = new AiLifeServiceParamBuilder();
        builder.addScope("com.huawei.ailife.RequestCloud");
        builder.addScope("com.huawei.ailife.CloudControl");
        builder.addScope("com.huawei.ailife.DeviceAdd");
        builder.addScope("com.huawei.ailife.LocalControl");
        builder.addScope("com.huawei.ailife.E2eSecurity");
        // getService returns Object, so the instanceof check rejects both null and an unexpected
        // service type.
        Object deviceManager = AiLifeServiceHelper.getService("device_manager", builder.createParameters());
        if (!(deviceManager instanceof DeviceManager)) {
            Logger.error("FGC_TAG", "AiLifeServiceHelper getService failed");
            return Optional.empty();
        }

        DeviceManager manager = (DeviceManager) deviceManager;
        // Starts at null and onFailure leaves it null, so a failed listing ends as
        // Optional.empty(), the same as an id with no match.
        final BlockingResult<HiLinkDevice> result = new BlockingResult<>(null);
        manager.getDevices(0, new DataCallback<List<HiLinkDevice>>() {
            @Override
            public void onSuccess(List<HiLinkDevice> devices) {
                JSON.toJSONString(devices);
                result.setValue(matchDeviceInList(deviceId, devices).orElse(null));
                // Counts the latch down directly instead of calling release, after the value is
                // stored.
                result.getLatch().countDown();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Logger.error("FGC_TAG", "onFailure errCode#" + errCode);
                result.getLatch().countDown();
            }
        });

        result.await(DEFAULT_TIMEOUT_MS, "get hilink Device");
        return Optional.ofNullable(result.getValue());
    }
}
