/*
 * Validates a BleConfigInfo before it is applied. It returns false on null or on any empty
 * required field among homeId, authCode, wifiName, iotUrl, iomUrl, voiceUrl and voiceDeviceUrl,
 * and true otherwise. As a side effect it stores the access token in SingletonStore when the token
 * and uuid are both set.
 */
package com.huawei.iotplatform.appcommon.deviceadd.ble.entity;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import unnamed.SingletonStore;

public final class ParamsCheckUtil {

    public static final String TAG = "ParamsCheckUtil";

    public static boolean checkDeviceNetConfigInfo(BleConfigInfo configInfo) {
        if (configInfo == null) {
            Log.warn(true, TAG, "info == null");
            return false;
        }

        // The do/while(false) body runs once, and every path leaves it by return.
        do {
            // An empty token or uuid is only logged and does not fail the check; the later checks
            // still run.
            if (TextUtils.isEmpty(configInfo.getAccessToken()) || TextUtils.isEmpty(configInfo.getUuid())) {
                Log.warn(true, TAG, "config is empty");
            } else {
                // Stores the token even if a later check rejects the info. For example, with token
                // and uuid set but wifiName empty, the token is stored and then false is returned.
                SingletonStore.getInstance().setName(configInfo.getAccessToken());
            }

            if (TextUtils.isEmpty(configInfo.getAuthCode()) || TextUtils.isEmpty(configInfo.getHomeId())) {
                // Both values pass through fuzzyData, so the full homeId and authCode never reach
                // the log.
                Log.warn(true, TAG, "homeId or AC is empty, homeId=",
                        CommonLibUtil.fuzzyData(configInfo.getHomeId())
                        , ", authCode=", CommonLibUtil.fuzzyData(configInfo.getAuthCode()));
                return false;
            }

            if (TextUtils.isEmpty(configInfo.getWifiName())) {
                Log.warn(true, TAG, "wifi is empty");
                return false;
            }


            if (TextUtils.isEmpty(configInfo.getIotUrl()) || TextUtils.isEmpty(configInfo.getIomUrl())) {
                Log.warn(true, TAG, "config info iot url is empty.");
                return false;
            }

            if (TextUtils.isEmpty(configInfo.getVoiceUrl()) || TextUtils.isEmpty(configInfo.getVoiceDeviceUrl())) {
                Log.warn(true, TAG, "config info voice url is empty.");
                return false;
            }
            return true;
        } while (false);

    }

}
