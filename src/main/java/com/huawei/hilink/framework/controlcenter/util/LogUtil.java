package com.huawei.hilink.framework.controlcenter.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ConcurrentModificationException;

/**
 * print log with a formated prefix
 *
 */
public class LogUtil {
    private static final int NUM_LSAT = 1;
    private static final int NUM_MID = 3;
    private static final int LENGTH_MIN = 2;
    private static final int LENGTH_MID = 8;
    private static final String STRING_EMPTY = "";
    private static final String STRING_SIGN_HIDE = "*";
    private static final String STRING_SIGN_DOUBLE_HIDE = "**";
    private static final String STRING_SIGN_TRIPLET_HIDE = "***";
    private static final int BUFFER_INITIAL_CAPACITY = 16;
    private static final String LOG_PRE_SPLIT = "|";

    /**
     * This prefix is added only to messages printed through android.util.Log.
     */
    private static final String VERSION = "140200309" + LOG_PRE_SPLIT;

    /**
     * Defaults to false, so logs go to the appcommon logger until setIsInSystemUi(true) is called.
     */
    private static boolean sIsInSystemUi;

    /**
     * get the fuzzy string
     *
     * @param src src string
     * @return fuzzy string
     */
    public static String fuzzy(String src) {
        // Null or empty input is returned as is, and lengths 1–2 give "**". Lengths 3–8 keep the
        // first character and len/3-1 last characters: "abc" gives "a**" and "123456" gives
        // "1****6". Nine or more keep three at each end: "123456789" gives "123***789".
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        int len = src.length();
        if (len <= LENGTH_MIN) {
            return STRING_SIGN_DOUBLE_HIDE;
        } else if (len <= LENGTH_MID) {
            return fuzzy(src, NUM_LSAT, (len / NUM_MID - 1));
        } else {
            return fuzzy(src, NUM_MID, NUM_MID);
        }
    }

    /**
     * get fuzzy string
     * for example:
     * str = 123456
     * start = 1, end = 1
     * will return 1****6
     *
     * @param src   src string
     * @param start start length
     * @param end   end length
     * @return fuzzy string
     */
    private static String fuzzy(String src, int start, int end) {
        if (TextUtils.isEmpty(src)) {
            return STRING_EMPTY;
        }
        int len = src.length();
        // When the kept ends would cover the whole string, "***" is returned instead.
        if (start < 0 || end < 0 || len <= start + end) {
            return STRING_SIGN_TRIPLET_HIDE;
        }
        StringBuilder builder = new StringBuilder(src);
        StringBuilder hideBuf = new StringBuilder(BUFFER_INITIAL_CAPACITY);
        for (int i = 0; i < len - start - end; i++) {
            hideBuf.append(STRING_SIGN_HIDE);
        }
        // The middle len-start-end characters become the same number of '*', so the length is
        // preserved.
        builder.replace(start, len - end, hideBuf.toString());
        return builder.toString();
    }

    private LogUtil() {
    }

    /**
     * 设置是否运行在SystemUi中。
     *
     * @param isInSystemUi boolean
     */
    public static void setIsInSystemUi(boolean isInSystemUi) {
        sIsInSystemUi = isInSystemUi;
    }

    /**
     * debug log; the message is built but not printed
     *
     * @param tag the tag
     * @param msg the java.lang.Object[]
     */
    public static void debug(String tag, Object... msg) {
        if (sIsInSystemUi) {
            getMessage(msg);
        }
    }

    /**
     * print warn log
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void warn(String tag, Object... msg) {
        // In SystemUI the args are joined with the VERSION prefix for android.util.Log. Otherwise
        // the raw args go to the appcommon logger with flag true.
        if (sIsInSystemUi) {
            Log.w(tag, getMessage(msg));
        } else {
            com.huawei.iotplatform.appcommon.base.openapi.log.Log.warn(true, tag, msg);
        }
    }

    /**
     * print info log
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void info(String tag, Object... msg) {
        if (sIsInSystemUi) {
            Log.i(tag, getMessage(msg));
        } else {
            com.huawei.iotplatform.appcommon.base.openapi.log.Log.info(true, tag, msg);
        }
    }

    /**
     * print error log
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void error(String tag, Object... msg) {
        if (sIsInSystemUi) {
            Log.e(tag, getMessage(msg));
        } else {
            com.huawei.iotplatform.appcommon.base.openapi.log.Log.error(true, tag, msg);
        }
    }

    /**
     * A null or empty array gives "" without the prefix, and null items add nothing. Appending an
     * item calls its toString, which can throw ConcurrentModificationException for a collection
     * changed meanwhile; the whole message is then dropped.
     */
    private static String getMessage(Object... msg) {
        if (msg == null || msg.length == 0) {
            return STRING_EMPTY;
        }

        try {
            StringBuilder sb = new StringBuilder(BUFFER_INITIAL_CAPACITY);
            sb.append(VERSION);
            for (Object item : msg) {
                if (item == null) {
                    item = STRING_EMPTY;
                }
                sb.append(item);
            }
            return sb.toString();
        } catch (ConcurrentModificationException e) {
            return STRING_EMPTY;
        }
    }

    /**
     * Get the name after the last separator of the url
     *
     * @param url the url
     * @return the print name from url
     */
    public static String getPrintNameFromUrl(String url) {
        // Returns the text after the last File.separator. "/a/b.png" gives "b.png". Input with no
        // separator gives "", and "/a/" gives "" with a warning.
        if (TextUtils.isEmpty(url) || !url.contains(File.separator)) {
            return STRING_EMPTY;
        }
        int index = url.lastIndexOf(File.separator);
        // 防止越界
        if (index + 1 >= url.length()) {
            warn(STRING_EMPTY, "getNameFromUrl, out of bounds");
            return STRING_EMPTY;
        }
        return url.substring(index + 1);
    }
}
