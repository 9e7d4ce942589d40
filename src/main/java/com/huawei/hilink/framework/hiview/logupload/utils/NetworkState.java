/*
 * Decides whether a log upload may start on the current network by testing the current network
 * type against the caller's bit flags of allowed network types.
 */
package com.huawei.hilink.framework.hiview.logupload.utils;

import android.content.Context;

import com.huawei.hilink.framework.hiview.utils.LogManager;

/**
 * 上传网络判断：flags按位给出允许上传的网络类型（1为Wi-Fi，2为移动数据）
 */
public class NetworkState {
    private NetworkState() {
    }

    /**
     * 当前网络是否允许上传
     *
     * @param context 上下文
     * @param flags 允许上传的网络类型
     * @return 允许时为true
     */
    public static boolean isAllowUpload(Context context, int flags) {
        // Without a context the answer is always false, whatever the flags.
        if (context == null) {
            return false;
        }
        int netType = LogManager.getCurrentNetType();
        // With no network the upload is refused whatever the flags; otherwise the current type
        // must share at least one bit with flags.
        return netType != LogManager.NETWORK_TYPE_NONE && (flags & netType) != 0;
    }
}
