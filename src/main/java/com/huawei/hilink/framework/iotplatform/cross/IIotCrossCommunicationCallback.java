package com.huawei.hilink.framework.iotplatform.cross;

/**
 * 跨模块通信接口
 *
 */
public interface IIotCrossCommunicationCallback {
    /**
     * IOT系统语言变更回调通知
     */
    void onLanguageSettingsChanged();
}
