package com.huawei.hilink.framework.kit.constants;

/**
 * 描述：虚拟设备相关常量
 * 
 */
public class VirDeviceConstants {
    /**
     * sid
     */
    public static final String VIR_SID_KEY = "sid";

    /**
     * vir_value
     */
    public static final String VIR_VALUE_KEY = "value";

    /**
     * vir_device
     */
    public static final String VIR_DEVICE_TYPE = "06C";

    /**
     * 虚拟设备信息类型
     */
    public static final String VIR_DEVICE_TYPE_INFO = "VirtRemoteInfo";

    /**
     * 虚拟设备的object_key
     */
    public static final String VIR_DEVICE_ID_BOND = "deviceId";

    /**
     * rebase
     */
    public static final String VIR_REBASE_KEY = "rebase";

    /**
     * 设备列表
     */
    public static final String VIR_DEVICE_LIST = "deviceList";

    /**
     * 批量设备信息获取上报
     */
    public static final String VIR_BATCH_SID = "batch";

    /**
     * 扩展数据数组
     */
    public static final String EXTEND_LIST_KEY = "list";

    /**
     * 扩展数据
     */
    public static final String EXTEND_DATA_KEY = "data";

    /**
     * 设备ID
     */
    public static final String EXTEND_DEVICE_ID_KEY = "devId";

    /**
     * 网关ID
     */
    public static final String EXTEND_GATEWAY_ID_KEY = "gID";

    /**
     * 虚拟设备id
     */
    public static final String VIRTUAL_EXTEND_DEVICE_ID_KEY = "dUID";

    /**
     * 空调伴侣产品ID
     */
    public static final String AIR_COMPANION_DEVICE_PRODUCT_ID = "115J";

    /**
     * 虚拟设备的产品ID
     */
    public static final String VIR_DEVICE_PRODUCT_ID = "107J";
}
