/*
 * Builds a single log record as two strings: head() gives time, level label and tag, while the
 * builder behind body() and toString() holds a prefix of process id, thread name and id, and the
 * caller's class, method, file and line, followed by whatever append() added. build() must run
 * before head(), since it records the timestamp, and before append() so the prefix comes first.
 * build() only appends, so calling it twice repeats the prefix.
 */
package com.huawei.hiscenario.common.newlog.hiscenario;

import android.text.TextUtils;

import com.huawei.secure.android.common.util.SafeString;
import com.huawei.wisefunction.log.LogLevel;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogText {
    private static final int BUILDER_SIZE = 64;

    private static final String DEFAULT_TAG = "HISCENARIO_TAG";

    private static final String DATA_FORMAT = "yy-MM-dd HH:mm:ss.SSS";

    private static final int DEPTH_OFFSET = 6;

    private static final int DEPTH_DEFAULT = 7;

    /**
     * Falls back to HISCENARIO_TAG when the constructor receives a null or empty tag.
     */
    private String mTag;

    private int mLevel;

    private long mTimestamp;

    private SimpleDateFormat mDateFormat;

    private StringBuilder mBuilder;

    public LogText(int level, String tag) {
        mTag = DEFAULT_TAG;
        mDateFormat = new SimpleDateFormat(DATA_FORMAT, Locale.ROOT);
        mBuilder = new StringBuilder(BUILDER_SIZE);

        if (!TextUtils.isEmpty(tag)) {
            mTag = tag;
        }

        mLevel = level;
    }

    /**
     * Keeps the part after the last '.' and then after the last '$', e.g. com.x.Outer$Inner
     * becomes Outer$Inner, then Inner; a name with no '.' is returned whole, even if it contains
     * '$'.
     */
    private static String getClassName(String name) {
        int index = name.lastIndexOf('.');
        if (index == -1) {
            return name;
        }
        index++; //! for '.'
        name = SafeString.substring(name, index);

        index = name.lastIndexOf('$');
        if (index == -1) {
            return name;
        }
        index++; //! for '$'

        return SafeString.substring(name, index);
    }

    private int getStackTraceElementIndex(StackTraceElement[] stackTrace) {
        String className = this.getClass().getName();

        int index;
        for (index = 0; index < stackTrace.length; index++) {
            if (stackTrace[index].getClassName().equals(className)) {
                // The first frame of this class anchors the search and the frame six positions
                // further out is taken as the log call site, e.g. a match at 3 yields 9; a wrapper
                // layer added or removed between caller and this class shifts which frame is
                // reported.
                index += DEPTH_OFFSET; //! index of log function
                break;
            }
        }

        if (index == 0) {
            index = DEPTH_DEFAULT; //! set as default, for safe
        }

        // When no frame matches, the loop leaves index at the array length, so this picks the last
        // frame; it also caps an offset that overshoots.
        if (index >= stackTrace.length) {
            index = stackTrace.length - 1; //! index of last
        }

        return index;
    }

    /**
     * @param <T> Template
     * @param x param
     * @return self, for build a string
     */
    public <T> LogText append(T x) {
        mBuilder.append(x);
        return this;
    }

    /**
     * @return log body
     */
    public String body() {
        return mBuilder.toString();
    }

    /**
     * Build Log info
     * @return self, for build a string
     */
    public LogText build() {
        mTimestamp = System.currentTimeMillis();

        //! PID
        int pid = android.os.Process.myPid();
        mBuilder.append('[').append(pid).append(']');

        //! thread name
        Thread thread = Thread.currentThread();
        if (!TextUtils.isEmpty(thread.getName())) {
            mBuilder.append(thread.getName());
        }

        //! thread id
        if (thread.getId() != 0L) {
            mBuilder.append('{').append(thread.getId()).append("}");
        }

        //! StackTraceElement
        StackTraceElement[] stackTrace = thread.getStackTrace();
        int index = getStackTraceElementIndex(stackTrace);

        StackTraceElement element;
        if (index < stackTrace.length) {
            element = stackTrace[index];
        } else {
            element = stackTrace[stackTrace.length - 1];
        }

        //! class
        String className = element.getClassName();
        className = getClassName(className);
        if (!TextUtils.isEmpty(className)) {
            mBuilder.append(' ').append(className);
        }

        //! function
        String functionName = element.getMethodName();
        if (!TextUtils.isEmpty(functionName)) {
            mBuilder.append('.').append(functionName);
        }

        //! line number and file name
        String fileName = element.getFileName();
        if (!TextUtils.isEmpty(fileName)) {
            int lineNumber = element.getLineNumber();
            // With every part present the prefix reads like [1234]main{2} Foo.bar (Foo.java:42),
            // then the separator space.
            mBuilder.append(" (").append(fileName).append(':').append(lineNumber).append(')');
        }

        if (mBuilder.length() != 0) {
            mBuilder.append(' '); //! build separator for body
        }

        return this;
    }

    /**
     * @return time, level and tag info
     */
    public String head() {
        // Produces the yy-MM-dd HH:mm:ss.SSS time, then ": ", the LogLevel label, "/" and the tag.
        return mDateFormat.format(mTimestamp) + ": " + LogLevel.toLabel(mLevel) + "/" + mTag;
    }

    /**
     * @return string body
     */
    @Override
    public String toString() {
        return mBuilder.toString();
    }
}
