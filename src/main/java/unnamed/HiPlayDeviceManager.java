/*
 * Tracks connected audio devices by address and drives their channel and noise-control settings
 * through the device command API. A single shared instance keeps a concurrent map of ConfigValue
 * entries. loadDevices and connectDevice fill the map. Command callbacks then update it after a
 * successful set or query, and so does the listener that registerListener installs for pushed
 * battery and noise-control reports. init must run with a non-null context before loadDevices does
 * anything. Channel operations choose one of two command paths from a protocol type derived from
 * the device's session id, and type 0 always uses two channels.
 */
package unnamed;

import android.content.Context;

import com.huawei.hiaudiodevicekit.audiobluetooth.channel.iconnect.IConnectManager;
import com.huawei.hiaudiodevicekit.audiobluetooth.protocol.mbb.MbbCmdApi;
import com.huawei.hiaudiodevicekit.audiobluetooth.protocol.mbb.bean.BatteryPercent;
import com.huawei.hiaudiodevicekit.hiplay.IInitStateCallback;

import unnamed.ChannelDataHandler.DataListener;

import java.util.concurrent.ConcurrentHashMap;

public class HiPlayDeviceManager {
    /**
     * Cached per-device state. Methods here look entries up by the MAC string, while loadDevices
     * and connectDevice insert them under the entry's accessToken, so an update only lands when
     * both strings match.
     */
    public ConcurrentHashMap<String, ConfigValue> devices = new ConcurrentHashMap<>();

    /**
     * Receives the whole devices map, not just the change, each time loadDevices sees a device
     * added or removed. When null, nobody is told.
     */
    public ConfigChangeListener callback;

    /**
     * Set by init. loadDevices returns without doing anything while this is still null.
     */
    public Context context;
    public HiPlayDeviceManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which is on the
     * first getInstance call, and JVM class initialization makes it a single instance.
     */
    public static class InstanceHolder {
        /* 单例对象常量 */
        public static final HiPlayDeviceManager INSTANCE = new HiPlayDeviceManager();
    }

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static HiPlayDeviceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the live map itself, so callers see later updates and can also change it.
     */
    public ConcurrentHashMap<String, ConfigValue> getDevices() {
        return devices;
    }

    public void setCallback(ConfigChangeListener callback) {
        this.callback = callback;
    }

    /**
     * A null context reports NONE once and starts neither subsystem. Otherwise two independent
     * initializations each report through callback: iConnect reports ICONNECT or NONE, and the
     * Bluetooth helper reports BLUETOOTH. A caller may therefore receive more than one state. The
     * context is stored first so that loadDevices can work later.
     */
    public void init(Context context, IInitStateCallback callback) {
        if (context == null) {
            callback.onInitStateChanged(IInitStateCallback.InitState.NONE);
            return;
        }
        this.context = context;
        // Initialize iConnect
        IConnectManager.getInstance().init(context, new IConnectManager.StateListener() {
            @Override
            public void onStateChanged(boolean success) {
                if (success) {
                    AudioLogger.info("hiplay", "HiPlayIConnect init");
                    callback.onInitStateChanged(IInitStateCallback.InitState.ICONNECT);
                } else {
                    callback.onInitStateChanged(IInitStateCallback.InitState.NONE);
                }
            }
        });

        // This path has no failure branch; only completion is reported.
        BluetoothHelper.getInstance().init(context, null, new InitCallback() {
            @Override
            public void onComplete() {
                AudioLogger.info("hiplay", "HiPlayBT init");
                callback.onInitStateChanged(IInitStateCallback.InitState.BLUETOOTH);
            }
        });
    }


    /**
     * 获取通道数量
     *
     * @param mac 设备MAC地址
     * @return 通道数量
     */
    public int getChannelCount(String mac) {
        // -1 covers both a malformed address and a device the connection manager doesn't know.
        // Otherwise the count comes from the session id, used as a model id.
        if (!DeviceAddressUtils.isValidMac(mac)) {
            return -1;
        }
        DeviceAccessInfo configValue = ConnectedAudioDeviceManager.Holder.INSTANCE.getDevice(mac);
        if (configValue == null) {
            return -1;
        }
        String modelId = configValue.getSessionId();
        return ModelIdUtils.getChannelCount(modelId);
    }

    /**
     * 获取切换协议名称
     *
     * @param mac 设备MAC地址
     * @return 切换协议名称
     */
    public String getProtocolName(String mac) {
        // Same lookup as getChannelCount, with an empty string returned for both failure cases.
        if (!DeviceAddressUtils.isValidMac(mac)) {
            return "";
        }
        DeviceAccessInfo configValue = ConnectedAudioDeviceManager.Holder.INSTANCE.getDevice(mac);
        if (configValue == null) {
            return "";
        }
        String modelId = configValue.getSessionId();
        return ModelIdUtils.getProtocolName(modelId);
    }

    /**
     * Installs a listener that turns pushed device messages into BatteryNoiseListener calls and
     * cache updates. Returns false for an invalid address, a null listener or a device the manager
     * doesn't know. Registration uses the fixed key "hiplay" on the device's data handler.
     */
    public boolean registerListener(String mac, BatteryNoiseListener notifyListener) {
        if (!DeviceAddressUtils.isValidMac(mac) || notifyListener == null) {
            AudioLogger.warn("hiplay", "Register listener failed: invalid mac or null listener");
            return false;
        }
        DataListener listener = new DataListener() {
            @Override
            public void onDataReceived(ProtocolMessage message) {
                if (message == null) {
                    return;
                }
                // A data byte at index 2 equal to 0x7F marks an error result, so the message is
                // logged and dropped. The length check keeps that index read in bounds.
                if (message.getData() != null && message.getData().length > 3 && message.getData()[2] == (byte) 0x7F) {
                    AudioLogger.error("hiplay", "result error code: 127");
                    return;
                }
                // Service 0x01 carries battery reports. Only command 0x27 is handled, and other
                // commands of this service are ignored without a log.
                if (message.getServiceId() == 0x01) {
                    if (message.getCommandId() == 0x27) {
                        // The parsed battery is passed to the listener first, then copied into the
                        // cached entry if the map has one under this MAC.
                        BatteryPercent batteryPercent = BatteryProtocol.parseBatteryPercent(message.getData());
                        AudioLogger.debug("hiplay", "[" + DeviceAddressUtils.maskMac(mac) + "] report battery: "
                            + batteryPercent.toString());
                        notifyListener.onBatteryNotify(batteryPercent);
                        ConfigValue value = devices.get(mac);
                        if (value != null) {
                            value.setBatteryLevels(batteryPercent.getArrayBattery());
                            value.setChargingState(batteryPercent.getChargingState());
                        }
                    }
                } else if (message.getServiceId() == 0x2B) {
                    // Commands 0x03, 0x05 and 0x2A each use their own parser and getter, but all
                    // three pass the resulting mode to onNoiseCtrlNotify and store it as the
                    // cached noise-control mode. Other commands are ignored.
                    switch (message.getCommandId()) {
                        case 0x03:
                            AncSwitchStatusInfo ancSwitchStatusInfo = BatteryProtocol.parseBatteryInfo(message.getData());
                            AudioLogger.debug("hiplay", "ancSwitchStatusInfo = " + ancSwitchStatusInfo.toString());
                            notifyListener.onNoiseCtrlNotify(ancSwitchStatusInfo.getInitiativeState());
                            ConfigValue value3 = devices.get(mac);
                            if (value3 != null) {
                                value3.setNoiseCtrlMode(ancSwitchStatusInfo.getInitiativeState());
                            }
                            break;
                        case 0x05:
                            StatusInfo statusInfo = BatteryProtocol.parseNoiseCtrlMode(message.getData());
                            AudioLogger.debug("hiplay", "ancSwitchStatusInfo = " + statusInfo.toString());
                            notifyListener.onNoiseCtrlNotify(statusInfo.getStatus());
                            ConfigValue value5 = devices.get(mac);
                            if (value5 != null) {
                                value5.setNoiseCtrlMode(statusInfo.getStatus());
                            }
                            break;
                        case 0x2A:
                            NoiseCtrlStatus noiseCtrlStatus = BatteryProtocol.parseVersionInfo(message.getData());
                            AudioLogger.debug("hiplay", "[" + DeviceAddressUtils.maskMac(mac) + "] report noise ctrl: "
                                + noiseCtrlStatus.toString());
                            notifyListener.onNoiseCtrlNotify(noiseCtrlStatus.getMode());
                            ConfigValue value19 = devices.get(mac);
                            if (value19 != null) {
                                value19.setNoiseCtrlMode(noiseCtrlStatus.getMode());
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Any other service id is only logged.
                    AudioLogger.debug("hiplay", "The results do not match.");
                }
            }
        };
        ConnectedAudioDeviceManager deviceManager = ConnectedAudioDeviceManager.Holder.INSTANCE;
        if (deviceManager.getDevice(mac) == null) {
            AudioLogger.warn("hiplay", "Register listener failed: not registered device");
            return false;
        }
        ChannelDataHandler channelDataHandler = deviceManager.getDevice(mac);
        if (channelDataHandler == null) {
            AudioLogger.warn("hiplay", "Register listener failed: device error");
            return false;
        }
        // The listener is attached only after the device lookup succeeds, so a failed call leaves
        // nothing registered.
        channelDataHandler.addDataListener("hiplay", listener);
        return true;
    }

    /**
     * 切换通道
     *
     * @param mac            设备MAC地址
     * @param successFailureCallback 回调函数
     */
    public void switchChannel(String mac, SuccessFailureCallback<Integer> successFailureCallback) {
        // Moves the device to the next channel and wraps to 0 after the last. The value cached as
        // the noise-control mode serves as the current channel. An invalid address, a missing map
        // entry or a cached mode of -1 returns without ever calling the callback.
        if (!DeviceAddressUtils.isValidMac(mac)) {
            return;
        }
        ConfigValue value = this.devices.get(mac);
        if (value == null || value.getNoiseCtrlMode() == -1) {
            return;
        }

        // Example for type 0: totalChannel is 2, a cached mode of 1 gives target 2, which is not
        // below 2, so it wraps to 0 and targetReq becomes 0. For other types, a channel count of
        // -1 leaves targetReq at -1 and the method returns silently.
        int type = ModelIdUtils.getProtocolType(value.getSessionId());
        int totalChannel = type == 0 ? 2 : ModelIdUtils.getChannelCount(value.getSessionId());
        int targetChannel = value.getNoiseCtrlMode() + 1;
        byte targetReq = -1;
        if (totalChannel != -1) {
            if (targetChannel >= totalChannel) {
                targetChannel = 0;
            }
            targetReq = Byte.parseByte(Integer.toString(targetChannel));
        }
        if (targetReq == -1) {
            return;
        }
        // Type 0 goes through setChannelByProtocolB, which checks the range again and updates the
        // cache itself.
        if (type == 0) {
            setChannelByProtocolB(mac, targetChannel, totalChannel, successFailureCallback);
            return;
        }
        // Copied into an effectively final local so the callback can use it. The cache changes
        // only after the device reports success.
        int finalChannel = targetChannel;
        MbbCmdApi.getInstance()
                .sendCommandWithParams(mac, targetReq, (byte) -1, new SuccessFailureCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer channel) {
                        value.setNoiseCtrlMode(finalChannel);
                        if (successFailureCallback != null) {
                            successFailureCallback.onSuccess(channel);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        if (successFailureCallback != null) {
                            successFailureCallback.onFailed(errorCode);
                        }
                    }
                });
    }


    /**
     * 设置通道
     *
     * @param mac                    设备MAC地址
     * @param channel                通道
     * @param successFailureCallback 回调函数
     */
    public void setChannel(String mac, int channel, SuccessFailureCallback<Integer> successFailureCallback) {
        // Sets an explicit channel. Fails with 9001 for a bad address and 2001 for an unknown
        // device. Type 0 uses protocol B with a fixed count of 2, and type 1 uses protocol A with
        // the model's channel count. Any other type is only logged, and the callback is never
        // called.
        if (!DeviceAddressUtils.isValidMac(mac)) {
            if (successFailureCallback != null) {
                successFailureCallback.onFailed(9001); // invalid address
            }
            return;
        }
        DeviceAccessInfo value = ConnectedAudioDeviceManager.Holder.INSTANCE.getDevice(mac);
        if (value == null) {
            if (successFailureCallback != null) {
                successFailureCallback.onFailed(2001); // device error
            }
            return;
        }
        String modelId = value.getSessionId();
        int type = ModelIdUtils.getProtocolType(modelId);
        if (type == 0) {
            int channelCount = 2;
            setChannelByProtocolB(mac, channel, channelCount, successFailureCallback);
        } else if (type == 1) {
            int channelCount = ModelIdUtils.getChannelCount(modelId);
            setChannelByProtocolA(mac, channel, channelCount, successFailureCallback);
        } else {
            AudioLogger.info("hiplay", "The protocol type does not match.");
            return;
        }
    }

    /**
     * Reports 2001 when channel lies outside [0, channelCount); for example, channel 2 with count
     * 2 fails. The request goes out through setAncState. Only on success is the cached
     * noise-control mode set to channel, and that happens before the caller's callback runs.
     */
    public final void setChannelByProtocolB(String mac, int channel, int channelCount,
            SuccessFailureCallback<Integer> successFailureCallback) {
        if (channel < 0 || channel >= channelCount) {
            if (successFailureCallback != null) {
                successFailureCallback.onFailed(2001); // out of range
            }
            return;
        }
        // Goes through the decimal string, so for channels 0 to 127 targetReq equals channel.
        byte targetReq = Byte.parseByte(Integer.toString(channel));
        if (targetReq == -1) {
            return;
        }
        MbbCmdApi.getInstance().setAncState(mac, targetReq, new SuccessFailureCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                ConfigValue value = devices.get(mac);
                if (value != null) {
                    value.setNoiseCtrlMode(channel);
                }
                if (successFailureCallback != null) {
                    successFailureCallback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (successFailureCallback != null) {
                    successFailureCallback.onFailed(errorCode);
                }
            }
        });
    }

    /**
     * Same range check and cache update as setChannelByProtocolB, but the request goes through
     * sendCommandWithParams with a second byte of -1, the same call switchChannel uses for
     * non-type-0 devices.
     */
    public final void setChannelByProtocolA(String mac, int channel, int channelCount,
            SuccessFailureCallback<Integer> successFailureCallback) {
        if (channel < 0 || channel >= channelCount) {
            if (successFailureCallback != null) {
                successFailureCallback.onFailed(2001); // out of range
            }
            return;
        }
        byte targetReq = Byte.parseByte(Integer.toString(channel));
        if (targetReq == -1) {
            return;
        }
        MbbCmdApi.getInstance().sendCommandWithParams(mac, targetReq, (byte) -1, new SuccessFailureCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                ConfigValue value = devices.get(mac);
                if (value != null) {
                    value.setNoiseCtrlMode(channel);
                }
                if (successFailureCallback != null) {
                    successFailureCallback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (successFailureCallback != null) {
                    successFailureCallback.onFailed(errorCode);
                }
            }
        });
    }

    /**
     * 查询噪声控制状态
     *
     * @param mac                    设备MAC地址
     * @param successFailureCallback 回调函数
     */
    public void queryNoiseControl(final String mac, SuccessFailureCallback<Integer> successFailureCallback) {
        // Reads the current noise-control state and caches it, with 9001 and 2001 meaning the same
        // as in setChannel. Type 0 queries with getAncState and type 1 with getDeviceStatus, and
        // both results are stored before the callback runs. A null callback is allowed:
        // loadDevices and connectDevice pass one just to refresh the cache.
        if (!DeviceAddressUtils.isValidMac(mac)) {
            if (successFailureCallback != null) {
                successFailureCallback.onFailed(9001); // invalid address
            }
            return;
        }
        DeviceAccessInfo value = ConnectedAudioDeviceManager.Holder.INSTANCE.getDevice(mac);
        if (value == null) {
            if (successFailureCallback != null) {
                successFailureCallback.onFailed(2001); // device error
            }
            return;
        }
        String modelId = value.getSessionId();
        int type = ModelIdUtils.getProtocolType(modelId);
        if (type == 0) {
            MbbCmdApi.getInstance().getAncState(mac, new SuccessFailureCallback<Integer>() {
                @Override
                public void onSuccess(Integer ancState) {
                    ConfigValue value = devices.get(mac);
                    if (value != null) {
                        value.setNoiseCtrlMode(ancState);
                    }
                    if (successFailureCallback != null) {
                        successFailureCallback.onSuccess(ancState);
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    if (successFailureCallback != null) {
                        successFailureCallback.onFailed(errorCode);
                    }
                }
            });
        } else if (type == 1) {
            MbbCmdApi.getInstance().getDeviceStatus(mac, new SuccessFailureCallback<Integer>() {
                @Override
                public void onSuccess(Integer status) {
                    ConfigValue value = devices.get(mac);
                    if (value != null) {
                        value.setNoiseCtrlMode(status);
                    }
                    if (successFailureCallback != null) {
                        successFailureCallback.onSuccess(status);
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    if (successFailureCallback != null) {
                        successFailureCallback.onFailed(errorCode);
                    }
                }
            });
        } else {
            AudioLogger.info("hiplay", "The protocol type does not match.");
            return;
        }
    }

    /**
     * 查询电量
     *
     * @param mac                    设备MAC地址
     * @param successFailureCallback 回调函数
     */
    public void queryBattery(String mac, SuccessFailureCallback<BatteryPercent> successFailureCallback) {
        // No address or device check is made here; the address goes straight to getBatteryPercent.
        // On success, the charging state and battery levels are cached when an entry exists under
        // mac.
        MbbCmdApi.getInstance().getBatteryPercent(mac, new SuccessFailureCallback<BatteryPercent>() {
            @Override
            public void onSuccess(BatteryPercent batteryPercent) {
                ConfigValue value = devices.get(mac);
                if (value != null) {
                    value.setChargingState(batteryPercent.getChargingState());
                    value.setBatteryLevels(batteryPercent.getArrayBattery());
                }
                if (successFailureCallback != null) {
                    successFailureCallback.onSuccess(batteryPercent);
                }
            }

            @Override
            public void onFailed(int paramInt) {
                if (successFailureCallback != null) {
                    successFailureCallback.onFailed(paramInt);
                }
            }
        });
    }

    /**
     * 加载设备列表
     */
    public void loadDevices() {
        // Each added device gets a fresh ConfigValue stored under its accessToken, followed by a
        // state query with no callback to fill its mode. The change listener is then given the
        // whole map. A removal drops the entry under the reported address.
        if (context == null) {
            return;
        }
        ConnectedAudioDeviceManager.Holder.INSTANCE.loadDeviceList(new ConnectedAudioDeviceManager.DeviceListener2() {
            @Override
            public void onDeviceAdded(ChannelDataHandler channelDataHandler) {
                ConfigValue value = new ConfigValue(channelDataHandler);
                devices.put(value.accessToken, value);
                // Queried with accessToken, the same key the entry was stored under, so the result
                // can reach this entry.
                queryNoiseControl(value.accessToken, null);
                if (callback != null) {
                    callback.onChange(devices);
                }
            }

            @Override
            public void onDeviceRemoved(String address) {
                devices.remove(address);
                if (callback != null) {
                    callback.onChange(devices);
                }
            }
        });
    }

    /**
     * 连接设备
     *
     * @param mac 设备MAC地址
     * @return 是否成功
     */
    public boolean connectDevice(String mac) {
        // Adds the device to the connection manager, then mirrors it into the local map and starts
        // a state query. If the manager accepts the address but returns no handler, the method
        // returns false even though the add succeeded.
        ConnectedAudioDeviceManager deviceManager = ConnectedAudioDeviceManager.Holder.INSTANCE;
        boolean result = deviceManager.addDevice(mac);
        if (result) {
            ChannelDataHandler channelDataHandler = deviceManager.getDevice(mac);
            if (channelDataHandler == null) {
                return false;
            }
            ConfigValue value = new ConfigValue(channelDataHandler);
            devices.put(value.accessToken, value);
            queryNoiseControl(mac, null);
        }
        return result;
    }

    /**
     * 断开设备连接
     *
     * @param mac 设备MAC地址
     * @return 是否成功
     */
    public boolean disconnectDevice(String mac) {
        // The local entry is removed only when the manager reports success. Unlike
        // onDeviceRemoved, this does not notify the change listener.
        ConnectedAudioDeviceManager deviceManager = ConnectedAudioDeviceManager.Holder.INSTANCE;
        boolean result = deviceManager.removeDevice(mac);
        if (result) {
            devices.remove(mac);
        }
        return result;
    }
}
