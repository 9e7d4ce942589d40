package com.huawei.hiplaysdk.listener;

import com.huawei.hiplaysdk.entity.HiPlayDevice;

import java.util.Map;

/**
 * 通知当前设备列表回调
 */
public interface IHiPlayDeviceListener {
    /**
     * 通知当前设备列表
     *
     * @param devices 设备列表
     */
    void onChange(Map<String, HiPlayDevice> devices);
}
