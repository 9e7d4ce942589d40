/*
 * Sends request-response commands to a connected audio device and hands typed results back through
 * callbacks. Each public request method builds its command bytes with BatteryProtocol and passes
 * them to sendCommand with the shared timeout. It also supplies an anonymous CallbackWrapper whose
 * onSuccess parses the reply bytes with a BatteryProtocol parser before calling the caller's
 * SuccessFailureCallback. sendCommand checks the address, finds the device's ChannelDataHandler
 * through ConnectedAudioDeviceManager, wraps the bytes in a ProtocolPacket that carries the
 * callback, and hands the packet to that handler. No method returns a result directly, and a
 * shared instance is reached through getInstance.
 */
package com.huawei.hiaudiodevicekit.audiobluetooth.protocol.mbb;

import com.huawei.hiaudiodevicekit.audiobluetooth.protocol.mbb.bean.BatteryPercent;

import unnamed.AudioLogger;
import unnamed.BatteryProtocol;
import unnamed.CallbackWrapper;
import unnamed.ChannelDataHandler;
import unnamed.DeviceAddressUtils;
import unnamed.AudioDeviceInfo;
import unnamed.ConnectedAudioDeviceManager;
import unnamed.ProtocolPacket;
import unnamed.CommandResultCallback;
import unnamed.StatusInfo;
import unnamed.StringFormatter;
import unnamed.SuccessFailureCallback;
import unnamed.NoiseCtrlStatus;

/**
 * MBB 命令接口 APIs
 */
public class MbbCmdApi {
    public static final String TAG = "MbbCmdApi";

    /**
     * Every request method here passes this value to sendCommand, which stores it unchanged on the
     * packet as its timeout.
     */
    public static final int TIMEOUT_MS = 3000;

    public MbbCmdApi() {

    }

    /**
     * Returns the instance held by the SingletonHolder enum constant, which is created once when
     * that enum is initialized, so every call yields the same object.
     */
    public static MbbCmdApi getInstance() {
        return SingletonHolder.SINGLETON.getSingleTon();
    }

    /**
     * get ear bud electricity
     */
    public void getBatteryPercent(String macAddress, final SuccessFailureCallback<BatteryPercent> callback) {
        sendCommand(macAddress, BatteryProtocol.buildQueryFeatures(), TIMEOUT_MS,
            new CallbackWrapper(callback) {
                @Override
                public void onSuccess(byte[] cmdValue) {
                    // Only the success path is overridden here; the reply bytes are parsed, and
                    // the parsed object rather than the raw bytes goes to the caller.
                    BatteryPercent percent = BatteryProtocol.parseBatteryPercent(cmdValue);
                    callback.onSuccess(percent);
                }
            });
    }

    /**
     * Get Device Info
     */
    public void getDeviceInfo(String macAddress, final SuccessFailureCallback<AudioDeviceInfo> callback) {
        sendCommand(macAddress, BatteryProtocol.buildQueryInfo(), TIMEOUT_MS,
            new CallbackWrapper(callback) {
                @Override
                public void onSuccess(byte[] cmdValue) {
                    AudioDeviceInfo deviceInfo = BatteryProtocol.parseDeviceInfo(cmdValue);
                    callback.onSuccess(deviceInfo);
                }
            });
    }

    /**
     * Get Device Status
     */
    public void getDeviceStatus(String macAddress, final SuccessFailureCallback<Integer> callback) {
        sendCommand(macAddress, BatteryProtocol.buildSetModeCommand(), TIMEOUT_MS,
            new CallbackWrapper(callback) {
                @Override
                public void onSuccess(byte[] cmdValue) {
                    NoiseCtrlStatus noiseCtrlStatus = BatteryProtocol.parseVersionInfo(cmdValue);
                    // The caller receives the parsed status's integer value, not the status object
                    // itself.
                    callback.onSuccess(noiseCtrlStatus.getValue());
                }
            });
    }

    /**
     * get anc state
     */
    public void getAncState(String macAddress, final SuccessFailureCallback<Integer> callback) {
        AudioLogger.info(TAG, "Get ANC state");
        sendCommand(macAddress, BatteryProtocol.buildDisableCommand(), TIMEOUT_MS,
            new CallbackWrapper(callback) {
                @Override
                public void onSuccess(byte[] cmdValue) {
                    StatusInfo status = BatteryProtocol.parseNoiseCtrlMode(cmdValue);
                    callback.onSuccess(status.getValue());
                }
            });
    }

    /**
     * Precondition: cmdValue must hold at least two bytes, because its first two bytes are copied
     * into the packet header. A shorter array throws ArrayIndexOutOfBoundsException once the
     * address and device checks have passed. Failures found by those checks are reported
     * synchronously through callback.onFailed on the calling thread, and nothing is sent.
     */
    public final void sendCommand(String macAddress, final byte[] cmdValue, int timeout, CommandResultCallback callback) {
        if (!DeviceAddressUtils.isValid(macAddress)) {
            AudioLogger.error(TAG, "Trying to send data to invalid mac address");
            callback.onFailed(9001);
            return;
        }

        // Only a device registered with the manager under this address has a handler; a lookup
        // miss ends the call with ERROR_DEVICE.
        ChannelDataHandler channelDataHandler = ConnectedAudioDeviceManager.Holder.INSTANCE.getDevice(macAddress);
        if (channelDataHandler == null) {
            AudioLogger.error(TAG, "Trying to send data to an unregistered device");
            callback.onFailed(ChannelDataHandler.ERROR_DEVICE);
            return;
        }

        ProtocolPacket packet = new ProtocolPacket();
        // The header is the fixed first byte followed by the first two command bytes, and the
        // whole command array, including those two bytes, is stored again as payload.
        packet.firstByte = 90;
        packet.secondByte = cmdValue[0];
        packet.thirdByte = cmdValue[1];
        packet.payload = cmdValue;
        packet.timeout = timeout;
        packet.sendTimeStamp = System.currentTimeMillis();
        // The callback is attached before send is called, so the handler receives a packet that
        // already carries it.
        packet.addPacket(callback);
        channelDataHandler.send(packet);
    }

    /**
     * send common command with two params
     */
    public void sendCommandWithParams(String macAddress, byte params1, byte params2,
        final SuccessFailureCallback<Integer> callback) {
        byte[] params = BatteryProtocol.buildTwoByteCommand(params1, params2);
        sendCommand(macAddress, params, TIMEOUT_MS, new CallbackWrapper(callback) {
            @Override
            public void onSuccess(byte[] cmdValue) {
                StatusInfo status = BatteryProtocol.parseWearDetectionSwitch(cmdValue);
                int commandValue = status.getValue();
                // Only a parsed value of 0 counts as success. Any other value, for example 2, is
                // reported as onFailed(-1), and that value is not passed on.
                if (commandValue == 0) {
                    callback.onSuccess(commandValue);
                } else {
                    callback.onFailed(-1);
                }
            }
        });
    }

    /**
     * set anc state
     */
    public void setAncState(String macAddress, byte state, final SuccessFailureCallback<Integer> callback) {
        AudioLogger.info(TAG, StringFormatter.format("Set ANC state: ", state));

        byte[] params = BatteryProtocol.buildOneByteCommand(state);
        sendCommand(macAddress, params, TIMEOUT_MS,
            new CallbackWrapper(callback) {
                @Override
                public void onSuccess(byte[] cmdValue) {
                    StatusInfo status = BatteryProtocol.parseWearDetectionSwitch(cmdValue);
                    callback.onSuccess(status.getValue());
                }
            });
    }

    public enum SingletonHolder {
        SINGLETON;

        public MbbCmdApi singleton = new MbbCmdApi();

        public MbbCmdApi getSingleTon() {
            return singleton;
        }
    }
}
