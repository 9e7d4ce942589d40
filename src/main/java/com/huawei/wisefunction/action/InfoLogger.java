package com.huawei.wisefunction.action;

import com.huawei.wisefunction.util.Logger;

/**
 * logInfoWithNumber
 *
 */
public final class InfoLogger {
    private InfoLogger() {

    }

    /**
     * logInfoWithNumber
     *
     * @param content logger content
     * @param index index
     * @param prefix log tag
     */
    public static void logInfoWithNumber(String content, int index, String prefix) {
        Logger.info(prefix, new StringBuilder(content).append(index).toString());
    }
}
