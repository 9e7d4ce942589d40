package com.huawei.decision;

import android.content.Context;
import android.content.Intent;

import unnamed.DecisionServiceApi;
import unnamed.StringResultCallback;

/**
 * DecisionServiceConnection
 */
public abstract class DecisionServiceConnection {

    /**
     * OnConnectListener
     */
    public interface OnConnectListener {
        /**
         * onConnect
         */
        void onConnect();

        /**
         * onDisconnect
         */
        void onDisconnect();
    }

    /**
     * 绑定服务, 结果通过 sdk 监听回调通知
     *
     * @param supportedScope 应用上下文 context
     * @param sdkListener  sdk 监听回调
     * @param listener     监听回调
     * @return 是否绑定成功
     */
    public abstract boolean bindWithListener(Context supportedScope, DecisionServiceSdkListener sdkListener, OnConnectListener listener);

    /**
     * 与 DecisionService 服务绑定
     *
     * @param supportedScope 应用上下文 context
     * @param listener     监听回调
     * @return 是否绑定成功
     */
    public abstract boolean bindService(Context supportedScope, OnConnectListener listener);

    /**
     * 解绑服务
     *
     * @param supportedScope Context
     * @return 是否解绑服务
     */
    public abstract boolean unbind(Context supportedScope);

    /**
     * 按照事件 Intent 分发消息到 DecisionService 服务中
     *
     * @param dispatchIntent Intent
     * @param resultListener 结果回调
     * @return 是否分发成功
     */
    public abstract boolean dispatch(Intent dispatchIntent, StringResultCallback resultListener);

    /**
     * bind decisionService
     *
     * @return DecisionServiceApi
     */
    public abstract DecisionServiceApi getApi();
}
