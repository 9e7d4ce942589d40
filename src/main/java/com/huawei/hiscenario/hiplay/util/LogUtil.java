/*
 * Builds log lines by joining any number of objects after a fixed VERSION prefix, and sends them
 * to android.util.Log at error, info or warn level under the caller's tag. debug builds the same
 * string but writes nothing. getPrintNameFromUrl returns the text after a URL's last path
 * separator, so a file name can be logged instead of the whole URL.
 */
package com.huawei.hiscenario.hiplay.util;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.secure.android.common.util.SafeString;

import java.io.File;
import java.util.ConcurrentModificationException;

/**
 * 日志管理类
 *
 */
public class LogUtil {
    private static final String VERSION = "11.1.45.150|";
    private static final int BUFFER_INITIAL_CAPACITY = 16;

    private LogUtil(){
    }

    /**
     * Debug接口，只拼接消息，不输出日志
     *
     * @param tag      标签
     * @param messages 一组打印对象
     */
    public static void debug(String tag, Object... messages) {
        getMessage(messages);
    }

    /**
     * error接口
     *
     * @param tag      标签
     * @param messages 一组打印对象
     */
    public static void error(String tag, Object... messages) {
        Log.e(tag, getMessage(messages));
    }

    private static String getMessage(Object... messages) {
        // No arguments give an empty line, without the VERSION prefix, and a null argument inside
        // the array is written as nothing. For example, ("url=", null) gives the VERSION prefix
        // followed by url=.
        if (messages == null || messages.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder(BUFFER_INITIAL_CAPACITY);
        try {
            builder.append(VERSION);
            for (Object message : messages) {
                if (message == null) {
                    message = "";
                }
                builder.append(message);
            }
        } catch (ConcurrentModificationException e) {
            return "";
        }
        return builder.toString();
    }

    /**
     * 从url中提取文件名字，用于Log打印
     *
     * @param url url
     * @return 文件名字
     */
    public static String getPrintNameFromUrl(String url) {
        // For example, a/b/c.png gives c.png. A URL that ends in a separator, such as a/b/, gives
        // an empty string and a warning, and a URL with no separator gives an empty string.
        if (TextUtils.isEmpty(url) || !url.contains(File.separator)) {
            return "";
        }
        int start = url.lastIndexOf(File.separator) + 1;
        if (start >= url.length()) {
            warn("", "getNameFromUrl, out of bounds");
            return "";
        }
        return SafeString.substring(url, start);
    }

    /**
     * info接口
     *
     * @param tag      标签
     * @param messages 一组打印对象
     */
    public static void info(String tag, Object... messages) {
        Log.i(tag, getMessage(messages));
    }

    /**
     * warn接口
     *
     * @param tag      标签
     * @param messages 一组打印对象
     */
    public static void warn(String tag, Object... messages) {
        Log.w(tag, getMessage(messages));
    }
}
