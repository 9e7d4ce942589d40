package com.huawei.hilink.framework.controlcenter.openapi.listener;

import java.util.Map;

/**
 * 注册设备操作监听器
 */
public interface IotOperationListener {
    /**
     * iot注册的事件监听
     *
     * @param eventType 事件类型
     * @param msg       传递的信息
     * @param data      传递的数据
     */
    void onEvent(int eventType, String msg, Map<String, Object> data);
}
