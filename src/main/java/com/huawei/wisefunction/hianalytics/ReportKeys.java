package com.huawei.wisefunction.hianalytics;

/**
 * 功能描述：上报参数key
 */
public interface ReportKeys {
    /**
     * 操作系统版本
     */
    String KEY_OS_VERSION = "os_version";

    /**
     * 包名
     */
    String KEY_APP_ID = "app_id";

    /**
     * 国家码
     */
    String KEY_CN = "cn";

    /**
     * 时间戳
     */
    String KEY_TIMESTAMP = "timestamp";

    /**
     * 日志信息
     */
    String KEY_MESSAGE = "message";

    /**
     * 引擎版本
     */
    String KEY_ENGINE_VERSION = "engine_version";

    /**
     * CA版本
     */
    String KEY_CA_VERSION = "ca_version";

    /**
     * 接口触发事件
     */
    String EVENT_INTERFACE_TRIGGER = "event_wisefunction_interface_trigger";

    /**
     * 应用ID
     */
    String APP_ID_VALUE = "com.huawei.wisecloud.wisefunction-engine";

    /**
     * Map初始值
     */
    int INITIAL_MAP_CAPACITY = 16;

    /**
     * 标记
     */
    String TAG_WISEFUNCTION_FGC = "wisefunctionFGC";

    /**
     * 场景ID
     */
    String KEY_SCENARIO_ID = "SCENARIO_ID";

    /**
     * 流程id
     */
    String KEY_FLOW_ID = "FLOW_ID";

    /**
     * 执行结果码
     */
    String KEY_EXECUTE_RET = "EXECUTE_RET";

    /**
     * 事件名称
     */
    String KEY_EVENT_NAME = "EVENT_NAME";

    /**
     * 事件结果
     */
    String KEY_EVENT_RET = "EVENT_RET";

    /**
     * 动作结果
     */
    String KEY_ACTION_RESULTS = "ACTION_RESULTS";
}
