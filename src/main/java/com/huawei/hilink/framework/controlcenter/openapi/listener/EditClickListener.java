package com.huawei.hilink.framework.controlcenter.openapi.listener;

/**
 * 功能描述：点击编辑设备按钮的事件通知
 *
 */
public interface EditClickListener {
    /**
     * 编辑设备
     */
    void onEditClick();
}
