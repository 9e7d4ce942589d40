/*
 * Receives new push tokens from the HMS push service and passes each non-empty one, with the
 * application context, to PushApi.checkAndPutPushToken for storage.
 */
package com.huawei.hilink.framework.iotplatform.push.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hilink.framework.iotplatform.push.PushApi;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * HMS push message service, stores new push tokens
 *
 */
public class PushHmsMessageService extends HmsMessageService {
    public static final String TAG = PushHmsMessageService.class.getSimpleName();

    @Override
    public void onNewToken(String token) {
        Log.info(true, TAG, "onNewToken");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // The application context can be null before the service is attached, so the token is
        // dropped rather than passing a null context.
        Context context = getApplicationContext();
        if (context == null) {
            return;
        }
        PushApi.checkAndPutPushToken(context, token);
    }
}
