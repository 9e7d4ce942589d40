package com.huawei.hilink.framework.templateui.openapi;

/**
 * 信息监听内部接口
 *
 */
public interface DeviceEventListener {
    /**
     * 监听
     *
     * @param reqId     事件ID
     * @param eventData 事件说明
     */
    void onEvent(String reqId, String eventData);
}
