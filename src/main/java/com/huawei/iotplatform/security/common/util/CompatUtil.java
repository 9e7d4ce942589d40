/*
 * Builds the prefix strings used in log lines. getThreadName returns the current thread's name,
 * followed in brackets by the Java thread id and the value of Process.myTid(). If the name
 * contains "https:" or "http:", it is masked with FuzzyUtil.fuzzyData first. join concatenates a
 * list of strings with no separator. FuzzyUtil.getPidAndTid calls both methods.
 */
package com.huawei.iotplatform.security.common.util;

import android.os.Process;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import androidx.annotation.NonNull;

public class CompatUtil {

    private static final List<String> FUZZY_LIST = Arrays.asList("https:", "http:");

    private static final int INIT_VALUE = 0;

    private static final String EMPTY_STRING = "";

    private static final String LINE_STRING = "-";

    private static final String LEFT_BRACKETS = "( ";

    private static final String RIGHT_BRACKETS = " )";

    private CompatUtil() {
    }

    /**
     * Get the current thread name with its thread id and tid, fuzzed if it contains a URL scheme
     *
     * @return threadNameData;
     */
    public static String getThreadName() {
        Thread threadNameData = Thread.currentThread();
        String threadNameDataTemp = Thread.currentThread().getName() + EMPTY_STRING;
        // The loop stops at the first scheme found, so a name that contains both schemes is masked
        // only once.
        for (String fuzzyData : FUZZY_LIST) {
            if (!TextUtils.isEmpty(fuzzyData) && threadNameDataTemp.contains(fuzzyData)) {
                threadNameDataTemp = FuzzyUtil.fuzzyData(threadNameDataTemp);
                break;
            }
        }
        long threadId = threadNameData.getId();
        int pid = Process.myTid();
        StringBuffer sbThreadNameDataTemp = new StringBuffer(threadNameDataTemp);
        // A thread named "main" with id 2 and Process.myTid() 5678 gives "main( 2-5678 )".
        sbThreadNameDataTemp.append(LEFT_BRACKETS).append(threadId).append(LINE_STRING).append(pid)
                .append(RIGHT_BRACKETS);
        return sbThreadNameDataTemp.toString();
    }

    /**
     *join list to a string
     *
     * @param joinEntity join entity
     * @return result
     */
    @NonNull
    public static String join(List<String> joinEntity) {
        if (joinEntity == null) {
            return EMPTY_STRING;
        }

        // The list is copied into an array because TextUtils.concat takes varargs, and the
        // elements are joined in list order.
        int len = joinEntity.size();
        String[] strParams = new String[len];

        for (int i = 0; i < len; i++) {
            strParams[i] = joinEntity.get(i);
        }

        if (TextUtils.concat(strParams) != null) {
            return TextUtils.concat(strParams).toString();
        } else {
            return "";
        }
    }
}
