/*
 * Routes results arriving on the EventListener by their address string. Known addresses are
 * forwarded unchanged to the registered ICommCallback, with that address as the first argument. A
 * Bluetooth state change first looks up the device by MAC, caches its card and reports only an
 * offline state. Any other address is treated as an MQTT push: it is parsed to read its notify
 * type and handed to EventUtil together with an MqttEventCallback. Both callbacks wrap the same
 * ICommCallback, and setCallback updates the two together.
 */
package com.huawei.hilink.framework.controlcenter.event;

import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.data.devices.DeviceCardManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.EventUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.kit.callback.EventListener;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ControlResponse;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MqttResHeaderEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.List;

/**
 * Hiplay事件分发器
 */
public class EventDispatcher extends EventListener {
    // 刷新缓存事件
    public static final String REFRESH_DEVICES_CACHE = "refresh_devices_cache";

    // 刷新首页设备事件
    public static final String REFRESH_SHOW_DEVICES = "refresh_show_devices";

    // 刷新图片事件
    public static final String IMAGE_READY_TAG = "image_ready";

    // ANC降噪事件
    public static final String ANC_DEVICE_STATE_CHANGE = "anc_device_state_changed";

    // 智能助手设备添加事件
    public static final String ASSISTANT_DEVICE_ADDED = "assistant_device_added";

    // 智能助手设备名称或状态改变事件
    public static final String ASSISTANT_DEVICE_STATE_OR_NAME_CHANGED = "assistant_device_state_or_name_changed";

    // 智能助手设备删除事件
    public static final String ASSISTANT_DEVICE_DELETE = "assistant_device_delete";

    // 蓝牙设备状态变化事件
    public static final String BLUETOOTH_DEVICE_STATE_CHANGED = "bluetooth_device_state_changed";

    private static final String TAG = "IotPlayED";

    /**
     * Every forwarding helper checks this for null and returns quietly if it is null, so events
     * that arrive while it is unset are dropped.
     */
    private ICommCallback mCommCallback;

    /**
     * Built once in the constructor and used only for parsed MQTT pushes; setCallback retargets it
     * instead of replacing it.
     */
    private MqttEventCallback mMqttEventCallback;

    /**
     * 构造方法
     *
     * @param callback 事件监听器
     */
    public EventDispatcher(@NonNull ICommCallback callback) {
        mMqttEventCallback = new MqttEventCallback(callback);
        mCommCallback = callback;
    }

    @Override
    public void onEvent(String type, String val) {
        // Plain events are ignored; all routing happens in onResult.
        LogUtil.info(TAG, "onEvent do nothing");
    }

    @Override
    public void onResult(String addr, int errcode, String strcode, String msg) {
        // A null or empty address is dropped here; a switch on a null String would throw
        // NullPointerException.
        if (TextUtils.isEmpty(addr)) {
            return;
        }
        switch (addr) {
            case REFRESH_SHOW_DEVICES:
                refreshShowDevices(errcode, strcode, msg);
                break;
            case REFRESH_DEVICES_CACHE:
                refreshDevicesCache(errcode, strcode, msg);
                break;
            case IMAGE_READY_TAG:
                refreshImage(errcode, strcode, msg);
                break;
            case ANC_DEVICE_STATE_CHANGE:
                notifyAncState(msg);
                break;
            case ASSISTANT_DEVICE_ADDED:
                handleAssistantAdded(errcode, strcode, msg);
                break;
            case ASSISTANT_DEVICE_DELETE:
                handleAssistantDelete(errcode, strcode, msg);
                break;
            case ASSISTANT_DEVICE_STATE_OR_NAME_CHANGED:
                refreshAssistantDevice(errcode, strcode, msg);
                break;
            case BLUETOOTH_DEVICE_STATE_CHANGED:
                changeBluetoothDeviceState(msg);
                break;
            default:
                // For unrecognised addresses, strcode is read as the message tag and msg as the
                // JSON body.
                parseMqttEventMessage(strcode, msg);
                break;
        }
    }

    /**
     * 注册回调
     *
     * @param callback 回调
     */
    public void setCallback(ICommCallback callback) {
        mCommCallback = callback;
        // Updating both keeps MQTT-parsed events and direct forwards going to the same receiver.
        mMqttEventCallback.setCommCallback(callback);
    }

    /**
     * 解析MQTT事件消息体
     *
     * @param tag 事件Tag
     * @param msg 事件内容
     */
    private void parseMqttEventMessage(String tag, String msg) {
        // This tag only triggers a data refetch, and msg is not parsed.
        if (TextUtils.equals(tag, "accountRefresh")) {
            tryToGetDataAgain();
            return;
        }

        // A body that fails to parse yields null and ends handling with a warning; so does a
        // missing header or notify type below.
        ControlResponse entity = JsonUtil.parseObject(msg, ControlResponse.class);
        if (entity == null) {
            LogUtil.warn(TAG, "handleNotifyType entity is null");
            return;
        }

        MqttResHeaderEntity headerEntity = entity.getHeader();
        if (headerEntity == null) {
            return;
        }
        String notifyType = headerEntity.getNotifyType();
        if (TextUtils.isEmpty(notifyType)) {
            LogUtil.warn(TAG, "handleNotifyType notifyType is null");
            return;
        }

        // The notify type selects the handling inside EventUtil, which reports back through
        // mMqttEventCallback.
        EventUtil.parseEventMessage(notifyType, msg, mMqttEventCallback);
    }

    /**
     * HMS登录后重新获取数据
     */
    private static void tryToGetDataAgain() {
        LogUtil.info(TAG, "hms login refresh");
        HiplayManager.getInstance().hmsLoginRefresh();
    }

    /**
     * 根据type值刷新首页数据
     *
     * @param code 码
     * @param type 数据类型
     * @param msg  消息
     */
    private void refreshShowDevices(int code, String type, String msg) {
        if (mCommCallback != null) {
            try {
                // The helpers below forward their arguments in the order received (errcode,
                // strcode, msg). The address constant goes first so the receiver can tell event
                // kinds apart.
                mCommCallback.onResult(REFRESH_SHOW_DEVICES, code, type, msg);
            } catch (RemoteException ignore) {
                LogUtil.error(TAG, "refreshShowDevices onResult RemoteException");
            }
        }
    }

    /**
     * 根据type值刷新设备缓存
     *
     * @param code 码
     * @param type 数据类型
     * @param msg  消息
     */
    private void refreshDevicesCache(int code, String type, String msg) {
        if (mCommCallback != null) {
            try {
                mCommCallback.onResult(REFRESH_DEVICES_CACHE, code, type, msg);
            } catch (RemoteException ignore) {
                LogUtil.error(TAG, "refreshShowDevices onResult RemoteException");
            }
        }
    }

    /**
     * 刷新首页图片
     *
     * @param code 码
     * @param type 数据类型
     * @param url  消息
     */
    private void refreshImage(int code, String type, String url) {
        if (mCommCallback != null) {
            try {
                mCommCallback.onResult(IMAGE_READY_TAG, code, type, url);
            } catch (RemoteException ignore) {
                LogUtil.error(TAG, "EventDispatcher onResult RemoteException");
            }
        }
    }

    /**
     * 刷新anc状态
     *
     * @param msg 消息
     */
    private void notifyAncState(String msg) {
        if (mCommCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            // The result code is fixed at 0, and the constant is passed as both address and type.
            mCommCallback.onResult(ANC_DEVICE_STATE_CHANGE, 0, ANC_DEVICE_STATE_CHANGE, msg);
        } catch (RemoteException ignore) {
            LogUtil.error(TAG, "notifyAncState RemoteException");
        }
    }

    /**
     * 处理智能助手添加
     *
     * @param code     错误码
     * @param msg      错误信息
     * @param assistId 智能助手ID
     */
    private void handleAssistantAdded(int code, String msg, String assistId) {
        if (mCommCallback != null) {
            try {
                // Here strcode arrives as msg and the original msg arrives as assistId; the values
                // are forwarded in that order.
                mCommCallback.onResult(ASSISTANT_DEVICE_ADDED, code, msg, assistId);
            } catch (RemoteException ignore) {
                LogUtil.error(TAG, "EventDispatcher onResult RemoteException");
            }
        }
    }

    /**
     * 处理智能助手删除
     *
     * @param code     错误码
     * @param msg      错误信息
     * @param assistId 智能助手ID
     */
    private void handleAssistantDelete(int code, String msg, String assistId) {
        if (mCommCallback != null) {
            try {
                mCommCallback.onResult(ASSISTANT_DEVICE_DELETE, code, msg, assistId);
            } catch (RemoteException ignore) {
                LogUtil.error(TAG, "EventDispatcher onResult RemoteException");
            }
        }
    }

    /**
     * 智能助手设备名称或者状态改变
     *
     * @param code 错误码
     * @param msg  错误信息
     * @param attr 属性
     */
    private void refreshAssistantDevice(int code, String msg, String attr) {
        if (mCommCallback != null) {
            try {
                mCommCallback.onResult(ASSISTANT_DEVICE_STATE_OR_NAME_CHANGED, code, msg, attr);
            } catch (RemoteException ignore) {
                LogUtil.error(TAG, "EventDispatcher onResult RemoteException");
            }
        }
    }

    /**
     * 根据mac更新蓝牙设备卡片状态
     *
     * @param mac 设备mac
     */
    private void changeBluetoothDeviceState(String mac) {
        if (mCommCallback == null) {
            return;
        }
        // Scans every device known to DeviceMgrOpenApi; no devices means nothing is cached or
        // reported.
        List<HiLinkDeviceEntity> deviceEntities = DeviceMgrOpenApi.getDevices();
        if (deviceEntities == null || deviceEntities.isEmpty()) {
            return;
        }

        for (HiLinkDeviceEntity device : deviceEntities) {
            if (device == null || device.getDeviceInfo() == null) {
                continue;
            }
            DeviceInfoEntity deviceInfoEntity = device.getDeviceInfo();
            if (deviceInfoEntity == null) {
                continue;
            }
            // TextUtils.equals is null-safe, so a null MAC matches only devices whose MAC is also
            // null.
            if (!TextUtils.equals(mac, deviceInfoEntity.getMac())) {
                continue;
            }
            HiPlayDeviceCardEntity itemEntity = DeviceUtil.convertHiLinkEntityToCardItemEntity(device);
            if (itemEntity == null) {
                // A failed conversion ends the whole scan instead of moving on to the next device.
                return;
            }

            // The card is cached before the online check, so online devices still refresh the
            // cache even though no UI event is sent.
            DeviceCardManager.getInstance().put(itemEntity);
            if (itemEntity.isOnline()) {
                // 在线状态不做卡片刷新，只缓存
                return;
            }
            try {
                // Offline devices are reported under the ANC address with the card as JSON. The
                // loop then continues, so another device with the same MAC is handled too.
                mCommCallback.onResult(ANC_DEVICE_STATE_CHANGE, 0, ANC_DEVICE_STATE_CHANGE,
                        JsonUtil.toJsonString(itemEntity));
            } catch (RemoteException ignore) {
                LogUtil.error(TAG, "notifyAncState RemoteException");
            }
        }
    }
}
