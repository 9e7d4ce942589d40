/*
 * Base for Bluetooth device data handling: subclasses supply connection, notification, read and
 * write operations, while the concrete methods here turn characteristic payloads into
 * ServiceEntity lists. Incoming notifications go through onDataChanged or handleDataChanged, which
 * choose a parser by characteristic id. JSON payloads with "service/characteristic" keys become
 * one ServiceEntity per key, and other payloads become a single entity. Write acknowledgements go
 * through handleWriteDataChanged. Each ServiceEntity carries a one-key JSON object as its data,
 * built in buildServiceEntity. stringToHex and hexToString convert between text and uppercase hex
 * of its UTF-8 bytes.
 */
package com.huawei.hilink.framework.template.bluetooth;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.JsonUtils;

/**
 * 蓝牙代理数据操作类
 */
public abstract class BleDeviceDataManager {
    public static final int RESULT_SUCCESS = 0;

    public static final int FLAG_ONE = 1;

    public static final int FLAG_TWO = 2;

    /**
     * 日志标签
     */
    public static final String TAG = "BleDeviceDataManager";

    // ********************************** 其他常量 **********************************
    public static final int HEX_RADIX = 16;

    public static final int HEX_CHARS_PER_BYTE = 2;

    public static final int BYTE_MASK = 0xFF;

    public static final int HIGH_NIBBLE_MASK = 0xF0;

    public static final int LOW_NIBBLE_MASK = 0x0F;

    public static final int NIBBLE_SHIFT = 4;

    /**
     * 连接
     *
     * @param context 入参上下文
     * @param connectId 连接ID
     * @param callback 响应回调
     */
    public abstract void connectBle(Context context, String connectId, BaseCallback<Boolean> callback);

    /**
     * 断开蓝牙连接
     *
     * @param connectId 连接ID
     */
    public abstract void disconnectBle(String connectId);

    /**
     * 设置通知
     *
     * @param connectId 连接ID
     * @return 是否成功
     */
    public abstract boolean setNotifyChange(String connectId);

    /**
     * 订阅设备数据变化事件
     *
     * @param connectId 连接ID
     * @param dataChangedCb 变化值回调
     * @param readDataChangedCb 读取变化值回调
     * @param writeDataChangedCb 写入变化值回调
     */
    public abstract void subscribeBleDataChangeEvent(String connectId, BaseCallback<List<ServiceEntity>> dataChangedCb,
        BaseCallback<List<ServiceEntity>> readDataChangedCb, BaseCallback<List<ServiceEntity>> writeDataChangedCb);

    /**
     * 获取数据
     *
     * @param connectId 连接ID
     */
    public abstract void getData(String connectId);

    /**
     * 获取注册数据
     *
     * @param connectId 连接ID
     */
    public abstract void getRegisterInfo(String connectId);

    /**
     * 写数据
     *
     * @param connectId 连接ID
     * @param data 写入数据
     */
    public abstract void postData(String connectId, String data);

    /**
     * 写注册数据e501
     *
     * @param connectId 连接ID
     * @param data 写入数据
     */
    public abstract void postRegisterInfo(String connectId, String data);

    /**
     * 数据变化响应处理
     *
     * @param serviceId 服务ID
     * @param characteristicId 特征值ID
     * @param dataString 内容
     * @param baseCallback 结果回调
     */
    public void handleDataChanged(String serviceId, String characteristicId, String dataString,
        BaseCallback<List<ServiceEntity>> baseCallback) {
        // 空回调返回
        if (baseCallback == null) {
            return;
        }

        // characteristicId must not be null, because a Java switch on a null String throws
        // NullPointerException.
        switch (characteristicId) {
            case "15f1e001-a277-43fc-a484-dd39ef8a9100":
                // 获取数据响应
                handleReadDataChanged(dataString, baseCallback);
                break;

            case "15f1e401-a277-43fc-a484-dd39ef8a9100":
                // 获取注册设备e401响应
                ServiceEntity serviceEntity = buildServiceEntity(serviceId, characteristicId, dataString, false);
                List<ServiceEntity> serviceEntities = new ArrayList<>(0);
                serviceEntities.add(serviceEntity);

                baseCallback.onResult(RESULT_SUCCESS, "dealWithDataChanged get data success", serviceEntities);
                break;


            default:
                String dataTmp;
                try {
                    // The payload is read as a hexadecimal number and stored in decimal. For
                    // example, "1A" becomes "26". Text that is not hex, or too large for a long,
                    // fails to parse.
                    dataTmp = String.valueOf(Long.parseLong(dataString, HEX_RADIX));
                } catch (NumberFormatException e) {
                    // An empty value makes buildServiceEntity return a bare entity, and that bare
                    // entity is still delivered in the list.
                    dataTmp = "";
                    Log.error(true, TAG, "number format fail");
                }
                // 获取设备其他uuid值数据
                ServiceEntity serviceEntityTmp = buildServiceEntity(serviceId, characteristicId, dataTmp, false);
                List<ServiceEntity> serviceEntityListTmp = new ArrayList<>(0);
                serviceEntityListTmp.add(serviceEntityTmp);

                baseCallback.onResult(RESULT_SUCCESS, "dealWithDataChanged get data success", serviceEntityListTmp);
                break;
        }
    }

    /**
     * 写入响应处理
     *
     * @param serviceId 服务ID
     * @param characteristicId 特征值ID
     * @param dataString 内容
     * @param baseCallback 结果回调
     */
    public void handleWriteDataChanged(String serviceId, String characteristicId, String dataString,
        BaseCallback<List<ServiceEntity>> baseCallback) {
        if (baseCallback == null) {
            return;
        }

        switch (characteristicId) {
            case "15f1f001-a277-43fc-a484-dd39ef8a9100":
                // 写命令数据响应
                List<ServiceEntity> bleDataEntities = new ArrayList<>(10);
                // Each JSON entry is expected to look like "service/characteristic": value. For
                // example, {"switch/on":"01"} yields service "switch" with data {"on":"1"} after
                // formatting.
                for (Object o : JsonUtils.parseJsonObject(dataString).entrySet()) {
                    if (!(o instanceof Map.Entry)) {
                        continue;
                    }

                    Map.Entry objectMap = (Map.Entry) o;
                    if (objectMap.getKey() == null) {
                        continue;
                    }

                    // Parts after the second are ignored, so "a/b/c" maps to service "a" and
                    // characteristic "b".
                    String[] servicesProperty = String.valueOf(objectMap.getKey()).split("/");
                    // 服务名和特征名在下标0，1位置上，小于2则不处理
                    if (servicesProperty.length < FLAG_TWO) {
                        continue;
                    }
                    ServiceEntity serviceEntity = buildServiceEntity(getSplitPart(servicesProperty, 0),
                        getSplitPart(servicesProperty, 1), String.valueOf(objectMap.getValue()), true);
                    bleDataEntities.add(serviceEntity);
                }
                baseCallback.onResult(RESULT_SUCCESS, "dealWithDataChanged get data success", bleDataEntities);
                break;

            case "15f1e501-a277-43fc-a484-dd39ef8a9100":
                Log.info(true, TAG, "dealWithWriteDataChanged : PUT_DEVICE_BLE_BIND_RESULT");
                // This acknowledgement reports success with a null list, so receivers must not
                // expect entities here.
                baseCallback.onResult(RESULT_SUCCESS, "put_device_ble_bind_result", null);
                break;

            default:
                // Unknown characteristic ids produce no callback at all.
                break;
        }
    }

    /**
     * Returns "" instead of throwing when index is outside the array.
     */
    public final String getSplitPart(String[] arr, int index) {
        if (index < 0 || index >= arr.length) {
            return "";
        }

        return arr[index];
    }

    /**
     * 字符串转16进制
     *
     * @param text 初始化字符串
     * @return 返回16进制字符串
     */
    public String stringToHex(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        // 用于将字节转换为十六进制字符
        char[] hexDigits = "0123456789ABCDEF".toCharArray();
        StringBuilder hexString = new StringBuilder();
        // Each UTF-8 byte becomes two uppercase hex digits. For example, "A" gives "41", and "é"
        // gives "C3A9". Null or empty input is returned unchanged.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            // The masked and shifted value is always 0 to 15, so each byte always writes both
            // digits.
            int high = (bytes[i] & HIGH_NIBBLE_MASK) >> NIBBLE_SHIFT;
            if (high < hexDigits.length) {
                // 获取高位并转为十六进制字符
                hexString.append(hexDigits[high]);
            }

            // 获取低位并转为十六进制字符
            int low = bytes[i] & LOW_NIBBLE_MASK;
            if (low < hexDigits.length) {
                hexString.append(hexDigits[low]);
            }
        }

        return hexString.toString().trim();
    }

    /**
     * 16进制转字符串
     *
     * @param hexString 16进制字符串
     * @return 字符串
     */
    public String hexToString(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return hexString;
        }

        // Spaces are removed first, so "41 42" decodes to "AB".
        String hexStringFormat = hexString.replace(" ", "");
        // Integer division drops a trailing odd digit: "414" yields one byte, "A".
        byte[] bytes = new byte[hexStringFormat.length() / HEX_CHARS_PER_BYTE];
        for (int i = 0; i < bytes.length; i++) {
            int start = i * HEX_CHARS_PER_BYTE;
            int end = start + HEX_CHARS_PER_BYTE;
            try {
                // A pair that is not hex leaves that byte as 0 and decoding continues.
                bytes[i] = (byte) (Integer.parseInt(hexStringFormat.substring(start, end), HEX_RADIX) & BYTE_MASK);
            } catch (NumberFormatException e) {
                // 转换失败时记录日志并跳过该字节
                Log.error(true, TAG, "format number fail");
            }
        }
        // Bytes are decoded as UTF-8, the reverse of stringToHex.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 数据变化后回调
     *
     * @param serviceUuid 服务UUID
     * @param characteristicId 特征值ID
     * @param dataString 数据内容
     * @param dataChangedCb 回调方法
     */
    public void onDataChanged(String serviceUuid, String characteristicId, String dataString,
        BaseCallback<List<ServiceEntity>> dataChangedCb) {
        // Adds nothing to handleDataChanged. It is an overridable entry point for notification
        // data.
        handleDataChanged(serviceUuid, characteristicId, dataString, dataChangedCb);
    }

    /**
     * 格式化蓝牙数据
     *
     * @param value 原始数据
     * @return 转换后数据
     */
    public final String formatBleValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        try {
            // Normalises decimal integers, so "007" becomes "7" and "-0" becomes "0". Values such
            // as "1.5", or numbers beyond int range, fail to parse and are returned unchanged.
            value = String.valueOf(Integer.valueOf(value));
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "formatBleValue number format error");
        }
        return value;
    }

    public final ServiceEntity buildServiceEntity(String serviceId, String characteristicId, String value,
        boolean isNeedFormat) {
        if (TextUtils.isEmpty(value)) {
            // An empty or null value gives an entity with no service id or data, and callers still
            // add it to their lists.
            return new ServiceEntity();
        }

        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setServiceId(serviceId);
        // The service type is set to the same value as the service id.
        serviceEntity.setServiceType(serviceId);

        JSONObject dataJsonObject = new JSONObject();
        if (isNeedFormat) {
            // Only JSON-sourced values are passed through formatBleValue. Raw and hex-converted
            // values are stored unchanged.
            dataJsonObject.put(characteristicId, formatBleValue(value));
        } else {
            dataJsonObject.put(characteristicId, value);
        }
        serviceEntity.setData(dataJsonObject.toJSONString());

        return serviceEntity;
    }

    /**
     * Unlike the two public handlers, this method does not check dataChanged for null. It depends
     * on handleDataChanged having checked it first.
     */
    public final void handleReadDataChanged(String dataString, BaseCallback<List<ServiceEntity>> dataChanged) {
        List<ServiceEntity> bleDataEntities = new ArrayList<>(10);
        for (Object o : JsonUtils.parseJsonObject(dataString).entrySet()) {
            if (!(o instanceof Map.Entry)) {
                continue;
            }

            Map.Entry objectMap = (Map.Entry) o;
            if (objectMap.getKey() == null) {
                continue;
            }

            String[] servicesProperty = String.valueOf(objectMap.getKey()).split("/");
            // 服务名和特征名在下标0，1位置上，小于2则不处理
            if (servicesProperty.length < FLAG_TWO) {
                continue;
            }

            ServiceEntity serviceEntity = buildServiceEntity(getSplitPart(servicesProperty, 0),
                getSplitPart(servicesProperty, FLAG_ONE), String.valueOf(objectMap.getValue()), true);
            bleDataEntities.add(serviceEntity);
        }
        Log.info(true, TAG, "dealWithReadDataChanged : bleDataEntities: ", bleDataEntities.size());

        // Success is reported even when no entry was usable, in which case the list is empty.
        dataChanged.onResult(RESULT_SUCCESS, "dealWithDataChanged get data success", bleDataEntities);
    }
}
