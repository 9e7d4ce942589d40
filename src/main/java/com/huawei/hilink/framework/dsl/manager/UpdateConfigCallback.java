package com.huawei.hilink.framework.dsl.manager;

/**
 * 更新插件配置状态回调接口
 *
 */
public interface UpdateConfigCallback {
    /**
     * 更新插件配置状态上报
     *
     * @param errCode 错误码
     */
    void onUpdateResult(int errCode);
}
