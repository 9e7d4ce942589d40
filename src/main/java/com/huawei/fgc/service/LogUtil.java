package com.huawei.fgc.service;

import com.huawei.wisefunction.util.Logger;

public final class LogUtil {
    /**
     * 打印日志，消息末尾追加布尔标记
     *
     * @param message log的内容
     * @param isDebug 追加到消息末尾的标记
     * @param tag 日志标签
     */
    public static void logMessage(String message, boolean isDebug, String tag) {
        Logger.info(tag, new StringBuilder(message).append(isDebug).toString());
    }
}
