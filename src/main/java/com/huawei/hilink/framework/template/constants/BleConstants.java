package com.huawei.hilink.framework.template.constants;

/**
 * 蓝牙相关常量
 */
public class BleConstants {
    /**
     * 默认值
     */
    public static final int STATE_DEFAULT = -1;

    /**
     * 读取蓝牙数据成功
     */
    public static final int READ_BLE_DATA_SUCCESS = 0;

    /**
     * 读取蓝牙数据失败
     */
    public static final int READ_BLE_DATA_FAIL = -1;

    /**
     * 无效的连接方式
     */
    public static final int INVALID_TRANSPORT = -1;

    /**
     * 成功获取连接状态
     */
    public static final int GET_CONNECT_STATUS_CHANGE_SUCCESS = 1;

    /**
     * 绑定的状态值
     */
    public static final String BLE_BOUND = "1";

    /**
     * 蓝牙方式-自动选择方式
     */
    public static final String BLE_TRANSPORT_AUTO_BOND = "autoBond";

    /**
     * 蓝牙方式-经典蓝牙方式
     */
    public static final String BLE_TRANSPORT_BR_BOND = "brBond";

    /**
     * 蓝牙方式-低功耗方式
     */
    public static final String BLE_TRANSPORT_LE_BOND = "leBond";

    /**
     * 广播蓝牙通道号
     */
    public static final String ADV_BLE_SERVICE = "15f1e600-a277-43fc-a484-dd39ef8a9100";

    /**
     * 广播特征值
     */
    public static final String ADV_BLE_READER_CHARACTERISTIC_UUID = "15f1e601-a277-43fc-a484-dd39ef8a9100";

    /**
     * 查询设备数据通道号
     */
    public static final String GET_DEVICE_BLE_DATA_SERVICE_ID = "15f1e000-a277-43fc-a484-dd39ef8a9100";

    /**
     * 查询设备数据特征值
     */
    public static final String GET_DEVICE_BLE_DATA_CHARACTERISTIC_ID = "15f1e001-a277-43fc-a484-dd39ef8a9100";

    /**
     * 提交设备数据通道号
     */
    public static final String PUT_DEVICE_BLE_DATA_SERVICE_ID = "15f1f000-a277-43fc-a484-dd39ef8a9100";

    /**
     * 提交设备数据特征值
     */
    public static final String PUT_DEVICE_BLE_DATA_CHARACTERISTIC_ID = "15f1f001-a277-43fc-a484-dd39ef8a9100";

    /**
     * 提交绑定数据通道号
     */
    public static final String PUT_DEVICE_BLE_BIND_SERVICE_ID = "15f1e500-a277-43fc-a484-dd39ef8a9100";

    /**
     * 蓝牙绑定结果
     */
    public static final String PUT_DEVICE_BLE_BIND_RESULT = "put_device_ble_bind_result";

    /**
     * 提交绑定数据特征值
     */
    public static final String PUT_DEVICE_BLE_BIND_CHARACTERISTIC_ID = "15f1e501-a277-43fc-a484-dd39ef8a9100";

    /**
     * 获取设备属性通道号
     */
    public static final String GET_DEVICE_ATTRIBUTE_SERVICE_ID = "15f1e400-a277-43fc-a484-dd39ef8a9100";

    /**
     * 获取设备属性-特征值
     */
    public static final String GET_DEVICE_ATTRIBUTE_CHARACTERISTIC_ID = "15f1e401-a277-43fc-a484-dd39ef8a9100";

}
