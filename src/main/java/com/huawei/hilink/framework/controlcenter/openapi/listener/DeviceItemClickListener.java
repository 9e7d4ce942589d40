package com.huawei.hilink.framework.controlcenter.openapi.listener;

/**
 * 功能描述：点击设备卡片的事件通知
 *
 */
public interface DeviceItemClickListener {
    /**
     * 功能描述：点击设备卡片事件通知
     */
    void onClickListener();
}
