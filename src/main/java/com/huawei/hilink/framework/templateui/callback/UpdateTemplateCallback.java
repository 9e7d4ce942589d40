package com.huawei.hilink.framework.templateui.callback;

/**
 * Update template callback interface
 */
public interface UpdateTemplateCallback {
    /**
     * Get the deviceType
     *
     * @param version deviceTypeList flag
     */
    void onDeviceTypeFinish(int version);

    /**
     * Get the product
     *
     * @param version productJsonList flag
     */
    void onDeviceProductFinish(int version);
}
