package com.huawei.wisefunction.action.util;

import android.content.Context;

/**
 * 动作生命周期管理：规范ACTION的init，release方法
 */
public interface ActionLifecycle {
    /**
     * ACTION生命周期
     *
     * @param context 执行的上下文
     */
    void init(Context context);

    /**
     * ACTION生命周期
     */
    void release();

    /**
     * 反馈动作的实现实例的状态
     *
     * @return 状态
     */
    int getState();
}
