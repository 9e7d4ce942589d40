package com.huawei.wisefunction.trigger.proxy;

import com.huawei.wisefunction.engine.Event;

import androidx.annotation.NonNull;

/**
 * EventHandler.
 *
 * 事件处理函数接口。
 */
public interface EventHandler {
    /**
     * 事件处理函数
     *
     * @param event 触发的事件
     */
    void handleEvent(@NonNull Event event);
}
