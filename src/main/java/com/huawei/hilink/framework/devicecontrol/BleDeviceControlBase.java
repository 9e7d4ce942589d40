/*
 * Shared helpers for BLE device controllers: they turn raw characteristic values into
 * ServiceEntity lists, check the Bluetooth adapter, and turn connection-state changes into boolean
 * callbacks. Incoming data flows from hexToString into buildReadEntities. That method either
 * parses a JSON map of "sid/cid" keys through parseBleDataMap or reads a single hex number, and
 * both paths end in buildServiceEntity. The base class holds only constants, so subclasses can
 * call any helper in any order.
 */
package com.huawei.hilink.framework.devicecontrol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.openapi.BaseBleControlAdapter;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import unnamed.JsonUtils;

/**
 * Ble path 通用方法
 *
 */
public class BleDeviceControlBase extends BaseBleControlAdapter {
    /**
     * 读服务uuid
     */
    public static final String READ_SERVICE_UUID = "15f1e000-a277-43fc-a484-dd39ef8a9100";

    /**
     * 读特征值uuid
     */
    public static final String READ_CHARACTERISTIC_UUID = "15f1e001-a277-43fc-a484-dd39ef8a9100";

    /**
     * 写服务uuid
     */
    public static final String WRITE_SERVICE_UUID = "15f1f000-a277-43fc-a484-dd39ef8a9100";

    /**
     * 写特征值uuid
     */
    public static final String WRITE_CHARACTERISTIC_UUID = "15f1f001-a277-43fc-a484-dd39ef8a9100";

    /**
     * 蓝牙连接状态值
     */
    public static final int STATE_DISCONNECTED = BluetoothProfile.STATE_DISCONNECTED;
    public static final int STATE_CONNECTED = BluetoothProfile.STATE_CONNECTED;

    /**
     * Compared against the newState passed to notifyConnectionState; 2 and 0 are the same values
     * as BluetoothProfile.STATE_CONNECTED and STATE_DISCONNECTED.
     */
    public static final int NEW_STATE_CONNECTED = 2;
    public static final int NEW_STATE_DISCONNECTED = 0;

    public static final int FLAG_SINGLE = 1;

    public static final int HEX_RADIX = 16;

    public static final int HEX_DIGITS_PER_BYTE = 2;

    /**
     * Keeps only the low 8 bits before the parsed int is narrowed to a byte in hexToString; two
     * hex digits already give 0 to 255.
     */
    public static final int BYTE_MASK = 0xFF;

    public static final String TAG16 = "BleDeviceControlBase";

    /**
     * 将数字字符串格式化为整数字符串
     *
     * @param value 原始值
     * @return 格式化后的值，无法解析时返回原值
     */
    public final String formatBleValue(String value) {
        // Normalizes through Integer.valueOf, so "007" becomes "7" and "+5" becomes "5". Text that
        // is not a 32-bit integer, such as "1.5", "abc" or "3000000000", is logged and returned
        // unchanged. Null and "" come back as they are.
        String temp = value;
        if (TextUtils.isEmpty(temp)) {
            return temp;
        }

        try {
            temp = String.valueOf(Integer.valueOf(temp));
        } catch (NumberFormatException e) {
            Log.error(true, TAG16, "formatBleValue number format error");
        }
        return temp;
    }

    /**
     * buildServiceEntity
     *
     * @param sid       serviceId
     * @param cid       characteristicId
     * @param data      data
     * @param baseValue baseValue
     * @return ServiceEntity
     */
    public final ServiceEntity buildServiceEntity(String sid, String cid, String data, boolean baseValue) {
        // Empty data yields a ServiceEntity with no id, type or data set rather than null, so
        // callers can always add the result to a list.
        if (TextUtils.isEmpty(data)) {
            return new ServiceEntity();
        }

        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setServiceId(sid);
        // The service id is also used as the service type.
        serviceEntity.setServiceType(sid);
        JSONObject jsonObject = new JSONObject();
        // With baseValue set, the value is normalized by formatBleValue, so cid "on" with "01" is
        // stored as {"on":"1"}; otherwise the string is stored as given. In both cases data holds
        // a one-key JSON object keyed by cid.
        if (baseValue) {
            jsonObject.put(cid, formatBleValue(data));
        } else {
            jsonObject.put(cid, data);
        }
        serviceEntity.setData(jsonObject.toJSONString());
        return serviceEntity;
    }

    /**
     * 从十六进制转为字符串
     *
     * @param value String
     * @return String
     */
    public String hexToString(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }

        // Spaces are stripped first, so "48 69" and "4869" both give the two bytes 0x48 and 0x69.
        // An odd digit count drops the last digit, because length / 2 rounds down.
        String temp = value.replace(" ", "");
        byte[] bytes = new byte[temp.length() / HEX_DIGITS_PER_BYTE];

        for (int i = 0; i < bytes.length; i++) {
            // A pair that is not valid hex is logged and leaves its byte at 0; decoding continues
            // with the next pair.
            try {
                bytes[i] = (byte) (Integer
                    .parseInt(temp.substring(i * HEX_DIGITS_PER_BYTE, (i * HEX_DIGITS_PER_BYTE) + HEX_DIGITS_PER_BYTE),
                        HEX_RADIX) & BYTE_MASK);
            } catch (NumberFormatException e) {
                // 格式错误的特征值
                Log.error(true, TAG16, "format number fail");
            }
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 判断蓝牙是否开启
     *
     * @return boolean
     */
    public boolean isBluetoothEnabled() {
        // getDefaultAdapter returns null on hardware without Bluetooth, and that case is treated
        // as disabled.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Log.warn(TAG16, "adapter is null");
            return false;
        }
        return adapter.isEnabled();
    }

    /**
     * 通知连接状态
     *
     * @param newState int
     * @param callback BaseCallback<Boolean>
     */
    public void notifyConnectionState(int newState, BaseCallback<Boolean> callback) {
        if (callback == null) {
            Log.info(true, TAG16, "onConnectionStateChange mConnectCallback is empty");
            return;
        }

        // Only the disconnected (0) and connected (2) states reach the callback; other states,
        // such as connecting, are dropped. The result code is 0 in both cases, and the boolean
        // carries the state.
        if (newState == NEW_STATE_DISCONNECTED) {
            callback.onResult(0, "connect status change", false);
        } else if (newState == NEW_STATE_CONNECTED) {
            callback.onResult(0, "connect status change", true);
        }
    }

    /**
     * buildReadEntities
     *
     * @param serviceId          serviceId
     * @param characteristicUuid characteristicUuid
     * @param value              value
     * @return Optional<List<ServiceEntity>>
     */
    public Optional<List<ServiceEntity>> buildReadEntities(String serviceId, String characteristicUuid,
        String value) {
        // The read characteristic carries a JSON map of "sid/cid" keys and may yield several
        // entities; any other characteristic carries one hex number.
        if (READ_CHARACTERISTIC_UUID.equals(characteristicUuid)) {
            return parseBleDataMap(value);
        }

        String result = "";
        try {
            // Hex is converted to decimal text, so "1A" becomes "26". If parsing fails, result
            // stays "", buildServiceEntity returns an empty entity, and the list still holds one
            // element.
            result = String.valueOf(Long.parseLong(value, HEX_RADIX));
        } catch (NumberFormatException e) {
            Log.error(true, TAG16, "number format fail");
        }

        ServiceEntity serviceEntity = buildServiceEntity(serviceId, characteristicUuid, result, false);
        List<ServiceEntity> bleDataEntities = new ArrayList<>(0);
        bleDataEntities.add(serviceEntity);
        return Optional.of(bleDataEntities);
    }

    /**
     * Each key of the form "sid/cid" becomes one entity: {"light/on":"01"} gives serviceId "light"
     * with data {"on":"1"}. Keys without a slash are skipped, and for "a/b/c" only a and b are
     * used. A null value becomes the text "null". The returned Optional is always present.
     */
    public final Optional<List<ServiceEntity>> parseBleDataMap(String value) {
        List<ServiceEntity> bleDataEntities = new ArrayList<>(10);
        JSONObject jsonObj = JsonUtils.parseJsonObject(value);
        for (Object object : jsonObj.entrySet()) {
            if (!(object instanceof Map.Entry)) {
                continue;
            }
            Map.Entry<?, ?> property = (Map.Entry<?, ?>) object;
            if (property.getKey() == null) {
                continue;
            }
            String[] keys = String.valueOf(property.getKey()).split("/");
            if (keys.length < 2) {
                continue;
            }

            ServiceEntity bleDataEntity = buildServiceEntity(keys[0], keys[1], String.valueOf(property.getValue()),
                true);
            bleDataEntities.add(bleDataEntity);
        }

        Log.info(true, TAG16, "dealWithReadDataChanged : bleDataEntities: ", bleDataEntities.size());
        return Optional.of(bleDataEntities);
    }
}
