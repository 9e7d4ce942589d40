/*
 * Recovers secrets as UTF-8 strings by passing byte arrays from the native JniService to the
 * WhiteBox decrypt call under the host-master-key type. Both getters initialize WhiteBox at most
 * once through isInit guarded by LOCK. They retry once after a fresh init when decryption gives
 * nothing, and zero their input and output arrays before returning. Failure yields an empty
 * string, including when a native library is missing.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import com.huawei.hilink.framework.iotplatform.JniService;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.security.whitebox.openapi.TypeEnum;
import com.huawei.iotplatform.security.whitebox.openapi.WhiteBox;

import java.nio.charset.StandardCharsets;

/**
 * WhiteBoxUtils
 */
public class WhiteBoxUtils {
    /**
     * WHITEBOX LOG TAG
     */
    public static final String TAG = "WhiteBoxUtils";

    /**
     * WHITEBOX LOCK
     */
    public static final Object LOCK = new Object();

    /**
     * 是否已经初始化白盒环境
     */
    public static boolean isInit = false;

    /**
     * Overwrites the array in place. A null array is ignored, which lets callers clear results
     * that may be null.
     */
    public static void clearBytes(byte[] data) {
        if (data == null) {
            return;
        }

        for (int i = 0; i < data.length; i++) {
            data[i] = 0;
        }
    }

    public static String getHuaweiMusicSecret() {
        try {
            synchronized (LOCK) {
                // isInit is checked and set inside LOCK, so concurrent first calls run init only
                // once.
                if (!isInit) {
                    WhiteBox.init();
                    isInit = true;
                }
            }
            byte[] deKey = JniService.getInfoA();
            byte[] hostMasterKey = JniService.getInfoB();
            byte[] bytes = WhiteBox.whiteBoxDecrypt(TypeEnum.TYPE_HOST_MASTER_KEY, hostMasterKey, deKey);
            // 解密失败时重新初始化白盒后重试
            if ((bytes == null) || (bytes.length == 0)) {
                // A null or empty result triggers one re-init and one more decrypt; isInit stays
                // true either way.
                WhiteBox.init();
                bytes = WhiteBox.whiteBoxDecrypt(TypeEnum.TYPE_HOST_MASTER_KEY, hostMasterKey, deKey);
            }
            try {
                if ((bytes == null) || (bytes.length == 0)) {
                    Log.warn(TAG, "getHuaweiMusicSecret bytes == null");
                    return "";
                }
                Log.info(false, TAG, "getHuaweiMusicSecret");
                return new String(bytes, StandardCharsets.UTF_8);
            } finally {
                clearBytes(deKey);
                clearBytes(hostMasterKey);
                clearBytes(bytes);
            }
        } catch (UnsatisfiedLinkError e) {
            Log.error(true, TAG, "getHuaweiMusicSecret catch UnsatisfiedLinkError");
            return "";
        }
    }

    /**
     * Follows the same steps as the getter above with the getInfoD array as input, and logs no
     * success line.
     */
    public static String getSignSecret() {
        try {
            synchronized (LOCK) {
                if (!isInit) {
                    WhiteBox.init();
                    isInit = true;
                }
            }
            byte[] encryptedSignKey = JniService.getInfoD();
            byte[] hostMasterKey = JniService.getInfoB();
            byte[] tokenByteArray =
                    WhiteBox.whiteBoxDecrypt(TypeEnum.TYPE_HOST_MASTER_KEY, hostMasterKey, encryptedSignKey);
            // 解密失败时重新初始化白盒后重试
            if ((tokenByteArray == null) || (tokenByteArray.length == 0)) {
                WhiteBox.init();
                tokenByteArray =
                        WhiteBox.whiteBoxDecrypt(TypeEnum.TYPE_HOST_MASTER_KEY, hostMasterKey, encryptedSignKey);
            }
            try {
                if ((tokenByteArray == null) || (tokenByteArray.length == 0)) {
                    Log.warn(TAG, "getSignSecret bytes == null");
                    return "";
                }
                return new String(tokenByteArray, StandardCharsets.UTF_8);
            } finally {
                clearBytes(encryptedSignKey);
                clearBytes(hostMasterKey);
                clearBytes(tokenByteArray);
            }
        } catch (UnsatisfiedLinkError e) {
            Log.error(true, TAG, "getSignSecret catch UnsatisfiedLinkError");
            return "";
        }
    }
}
