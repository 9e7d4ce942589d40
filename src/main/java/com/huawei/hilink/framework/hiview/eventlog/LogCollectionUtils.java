/*
 * Static helpers that keep two values through HiViewDataBaseApi. The first is a string under
 * "logcollection", written by setLogCollectionStatus and read back by getLogCollectionStatus. The
 * second is a boolean flag under "agreementlogcollection", set by
 * setIsAfreshLocalLogCollectionStatus and read by isRefreshLogCollectionStatus. The class holds no
 * state of its own, so each call goes straight to that storage.
 */
package com.huawei.hilink.framework.hiview.eventlog;

import com.huawei.hilink.framework.hiview.logupload.utils.HiViewDataBaseApi;

/**
 * 日志收集开关状态,用于换userID的场景,重新比较两个业务key来获取日志收集开关状态并更改
 *
 */
public class LogCollectionUtils {
    /**
     * 是否需要更新日志收集开关状态的sp key
     */
    public static final String agreementLogCollectionKey = "agreementlogcollection";

    /**
     * 日志收集授权状态
     */
    public static final String logCollectionKey = "logcollection";

    /**
     * 获取日志收集开关状态
     *
     * @return 日志收集开关状态
     */
    public static String getLogCollectionStatus() {
        // Returns whatever string was last saved under logCollectionKey by setLogCollectionStatus.
        return HiViewDataBaseApi.getInternalStorage(logCollectionKey);
    }

    /**
     * 根据新的用户id来判断是否需要重新获取日志收集开关状态并更新
     *
     * @return true表示需要更新日志收集开关,反之不需要
     */
    public static boolean isRefreshLogCollectionStatus() {
        // Passes false as the default value for the flag under agreementLogCollectionKey.
        return HiViewDataBaseApi.getBoolean(agreementLogCollectionKey, false);
    }

    /**
     * 设置更新日志收集开关标识
     *
     * @param isAfresh 是否需要更新日志收集授权状态
     */
    public static void setIsAfreshLocalLogCollectionStatus(boolean isAfresh) {
        HiViewDataBaseApi.setBoolean(agreementLogCollectionKey, isAfresh);
    }

    /**
     * 日志收集开关更新后保存状态
     *
     * @param userId 用户id
     */
    public static void setLogCollectionStatus(String userId) {
        // Saves the given userId as the value under logCollectionKey, which is the value
        // getLogCollectionStatus returns.
        HiViewDataBaseApi.setInternalStorage(logCollectionKey, userId);
    }
}
