/*
 * Masks strings for logs by replacing their middle characters with asterisks. fuzzyData picks how
 * many leading and trailing characters to keep from the string's length, then fuzzy does the
 * replacement. getPidAndTid builds a prefix from the module name, the process id and
 * CompatUtil.getThreadName.
 */
package com.huawei.iotplatform.security.common.util;

import android.os.Process;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FuzzyUtil {
    private static final int FUZZY_LENGTH = 8;

    private static final int FUZZY_MIN_LENGTH = 2;

    private static final String ASTERISK_TWO = "**";

    private static final String ASTERISK_THREE = "***";

    private static final int FUZZY = 3;

    private static final int FUZZY_MIN = 1;

    private static final String SPACE = " ";

    private static final String ASTERISK = "*";

    private static final int INIT_CAPACITY = 16;

    private static final String LEFT = "(";

    private static final String COLON = ":";

    private static final String RIGHT = ")";

    private static final int DEFAULT_LIST_SIZE = 10;

    private static final String MODULE_NAME = "com.huawei.security";

    private FuzzyUtil() {

    }

    /**
     * Fuzzy processing.
     *
     * @param logData data to be obfuscated
     * @param fuzzyStart fuzzy start index
     * @param fuzzyEnd fuzzy end index
     * @return the string after conversion
     */
    private static String fuzzy(String logData, int fuzzyStart, int fuzzyEnd) {
        int logDataLength = (logData == null) ? 0 : logData.length();
        if (TextUtils.isEmpty(logData)) {
            return logData;
        }
        // When the kept characters cover the whole string, nothing is left to mask, so the fixed
        // "***" is returned instead.
        if (fuzzyStart < 0 || fuzzyEnd < 0 || logDataLength <= fuzzyStart + fuzzyEnd) {
            return ASTERISK_THREE;
        }

        StringBuffer sbLogData = new StringBuffer(logData);
        StringBuffer sbFuzzyData = new StringBuffer(INIT_CAPACITY);
        for (int i = 0; i < logDataLength - fuzzyStart - fuzzyEnd; i++) {
            sbFuzzyData.append(ASTERISK);
        }
        // "abcdefghij" with start 3 and end 3 keeps "abc" and "hij" and puts four asterisks
        // between them: "abc****hij".
        sbLogData.replace(fuzzyStart, logDataLength - fuzzyEnd, sbFuzzyData.toString());
        return sbLogData.toString();
    }

    /**
     * Fuzzy processing.
     *
     * @param logData data to be obfuscated
     * @return the string after conversion
     */
    public static String fuzzyData(String logData) {
        int logDataLength = (logData == null) ? 0 : logData.length();
        if (TextUtils.isEmpty(logData)) {
            return logData;
        }
        // Strings of one or two characters become "**", whatever their content.
        if (logDataLength <= FUZZY_MIN_LENGTH) {
            return ASTERISK_TWO;
        } else if (logDataLength <= FUZZY_LENGTH) {
            // Lengths 3 to 8 keep one leading character and (length / 3) - 1 trailing ones.
            // "abcdef" keeps one at each end: "a****f". "abcde" keeps none at the end: "a****".
            return fuzzy(logData, FUZZY_MIN, (logDataLength / FUZZY) - 1);
        } else {
            // Longer strings always keep three characters at each end.
            return fuzzy(logData, FUZZY, FUZZY);
        }
    }

    /**
     *Get Pid And tid
     *
     * @return module name, pid and thread info
     */
    public static String getPidAndTid() {
        // The pieces join into a string shaped like "  module(pid):thread( id-tid )  ", with two
        // spaces at each end.
        int pid = Process.myPid();
        List<String> strList = new ArrayList<String>(DEFAULT_LIST_SIZE);
        strList.add(SPACE);
        strList.add(SPACE);
        strList.add(MODULE_NAME);
        strList.add(LEFT);
        strList.add(pid + "");
        strList.add(RIGHT);
        strList.add(COLON);
        strList.add(CompatUtil.getThreadName());
        strList.add(SPACE);
        strList.add(SPACE);
        return (CompatUtil.join(strList));
    }

}
