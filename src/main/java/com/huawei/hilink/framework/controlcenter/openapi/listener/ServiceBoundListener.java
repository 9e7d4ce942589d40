package com.huawei.hilink.framework.controlcenter.openapi.listener;

/**
 * 功能描述：服务绑定结果通知
 *
 */
public interface ServiceBoundListener {

    /**
     * 服务绑定结果
     *
     * @param isSuccess true:绑定服务成功，false:绑定服务失败
     */
    void onEvent(boolean isSuccess);

}
