/*
 * Reports whether the device is in a call, ringing or off-hook, by reading the telephony call
 * state, and answers false whenever that state cannot be read.
 */
package com.huawei.hilink.framework.fa.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * PhoneUtils
 *
 */
public class PhoneUtils {
    public static final String LOG_TAG = PhoneUtils.class.getSimpleName();

    /**
     * 判断是否有通话
     *
     * @param context Context
     * @return boolean 有通话？
     */
    public static boolean isPhoneCalling(Context context) {
        if (context == null) {
            return false;
        }
        TelephonyManager mTelephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager == null) {
            Log.warn(true, LOG_TAG, "getSystemService TELEPHONY_SERVICE fail");
            return false;
        }
        int callState = 0;
        // Before Android 12 (S) the deprecated getCallState is used. From S on,
        // getCallStateForSubscription is used, which throws SecurityException without phone-state
        // permission, and that case returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            callState = mTelephonyManager.getCallState();
        } else {
            try {
                callState = mTelephonyManager.getCallStateForSubscription();
            } catch (SecurityException e) {
                Log.warn(true, LOG_TAG, "getCallStateForSubscription no permission");
                return false;
            }
        }
        // CALL_STATE_IDLE, the remaining state, gives false.
        return (callState == TelephonyManager.CALL_STATE_RINGING) || (callState == TelephonyManager.CALL_STATE_OFFHOOK);
    }
}
