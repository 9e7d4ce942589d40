/*
 * Clears a caller's pending request when that caller's binder process dies. The handler holds the
 * caller's token and the request map shared with its creator; binderDied finds the RequestInfo by
 * token, cancels its timeout task and removes the entry, so no timer fires for a dead caller.
 */
package com.huawei.hilink.framework.common;

import android.os.IBinder;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.util.Arrays;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HilinkDeathHandler
 *
 */
public class HilinkDeathHandler implements IBinder.DeathRecipient {
    public static final String TAG = "hilinkService";

    public String callerName;

    public String callerPackage;

    // 调用端上报的token
    public HilinkToken token;

    /**
     * Shared with the code that registered the request, so an entry removed here is gone for every
     * holder; lookups depend on HilinkToken comparing by content.
     */
    public ConcurrentHashMap<HilinkToken, RequestInfo> requestMap;

    /**
     * HilinkDeathHandler
     *
     * @param token 调用端的token
     * @param requestMap token与请求信息的映射
     * @param callerName 调用端名称
     * @param callerPackage 调用端包名
     */
    public HilinkDeathHandler(HilinkToken token, ConcurrentHashMap<HilinkToken, RequestInfo> requestMap,
                              String callerName, String callerPackage) {
        this.token = token;
        this.requestMap = requestMap;
        this.callerName = callerName;
        this.callerPackage = callerPackage;
    }

    @Override
    public void binderDied() {
        if (requestMap != null && token != null) {
            RequestInfo requestInfo = requestMap.get(token);
            // The entry was already removed elsewhere, so there is nothing left to cancel.
            if (requestInfo == null) {
                Log.warn(TAG, "token no longer valid:", CommonLibUtil.fuzzyData(Arrays.toString(token.getToken())));
                return;
            }
            TimerTask timerTask = requestInfo.getTimerTask();
            if (timerTask != null) {
                // Cancel before removing so the timer cannot fire for this request.
                timerTask.cancel();
            }
            requestMap.remove(token);
        }
    }
}
