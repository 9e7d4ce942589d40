package com.huawei.decision;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import unnamed.AwLog;
import unnamed.ChainedCallback;
import unnamed.StringResultCallback;

/**
 *  the decisionportal service interface, used to send event and dispatch message
 * Class name: {@link DecisionService}
 *
 */
public interface DecisionService {
    /**
     * create and init decision sdk.
     *
     * @param supportedScope 应用上下文 context
     * @param jobIntent intent
     * @param decisionListener 决策引擎sdk监听回调
     */
    static void initialize(Context supportedScope, Intent jobIntent, DecisionServiceSdkListener decisionListener) {
        // Each call builds a new DecisionServiceImpl. The caller receives it only through
        // onSuccess. With a null listener nothing is reported, and jobIntent is passed through
        // unchanged.
        AwLog.info("DecisionServiceSdk", "create start");
        if (decisionListener == null) {
            AwLog.error("DecisionServiceSdk", "sdkListener is null in create");
        } else if (supportedScope == null) {
            AwLog.error("DecisionServiceSdk", "context is null in create");
            decisionListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorCode(),
                DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorMsg());
        } else {
            DecisionServiceImpl impl = new DecisionServiceImpl(supportedScope);
            impl.create(jobIntent, decisionListener);
        }
    }

    /**
     * @param dispatchIntent 参数为发送的封装数据
     * @param resultListener 参数为结果回调
     * @return 是否分发成功
     */
    boolean dispatchMessage(Intent dispatchIntent, StringResultCallback resultListener);

    /**
     * disconnect DecisionService.
     */
    void release();

    /**
     * @param params1 参数为发送的封装数据
     * @param timeoutMs   超时时间:毫秒
     * @return 是否发送成功
     */
    @Deprecated
    boolean executeEvent(String params1, String params2, Map<String, Object> headers, ChainedCallback callback, long timeoutMs);


}
