package com.huawei.hilink.framework.controlcenter.openapi.listener;

/**
 * 禁用控制中心上拉滑动监听
 *
 */
public interface BottomSheetListener {

    /**
     * 禁用控制中心整体滑动
     *
     * @param enable true-启用，false-禁用控制中心上滑动
     */
    void setTouchEnabled(boolean enable);
}
