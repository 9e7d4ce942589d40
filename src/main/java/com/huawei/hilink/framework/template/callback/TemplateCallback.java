package com.huawei.hilink.framework.template.callback;

import com.huawei.hilink.framework.template.entity.DisableEntity;

/**
 * 设备模板回调
 */
public interface TemplateCallback {
    /**
     * 开始扫描本地设备回调
     *
     * @param startLoading 是否扫描中
     */
    void onStartScanLocalDevice(boolean startLoading);

    /**
     * 禁用模板回调
     *
     * @param errorCode 错误码
     * @param deviceId 设备ID
     * @param disableEntity 禁用实体类
     * @param blockCode 回调块code
     */
    void onDisableChanged(int errorCode, String deviceId, DisableEntity disableEntity, String blockCode);
}
