package com.huawei.iconnect.wearable;

/**
 * 接口回调，通知服务绑定状态
 */
public interface InterfaceListener {
    /**
     * 服务绑定成功状态
     */
    int STATUS_BIND_SERVICE_SUCCESS = 0;
    /**
     * 服务绑定失败状态
     */
    int STATUS_BIND_SERVICE_FAILED = 1;

    /**
     * 服务绑定结果
     *
     * @param statusCode 绑定状态，对应STATUS_BIND_SERVICE_SUCCESS、
     *                   STATUS_BIND_SERVICE_FAILED
     */
    void onServiceBind(int statusCode);

    /**
     * 远程binder死亡
     */
    void onBindDied();

    /**
     * 断开连接
     */
    void onServiceDisConnect();
}
