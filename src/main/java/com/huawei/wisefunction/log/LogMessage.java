/*
 * Builds one log record. appendContext stamps the time and writes a prefix of process id, thread
 * name and id, and the calling class, method, file and line. append then adds the message.
 * getContent returns prefix plus message, and formatLine renders the time, level label and tag
 * that start a file line. The caller's position is found by stack depth, so it depends on the
 * number of frames between the logging call and this class.
 */
package com.huawei.wisefunction.log;

import android.os.Process;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogMessage {
    private static final String TIME_PATTERN = "yy-MM-dd HH:mm:ss.SSS";
    private static final String DEFAULT_TAG = "FGC_TAG";
    private static final int DEFAULT_STACK_INDEX = 7;
    private static final int STACK_SKIP_DEPTH = 5;
    private static final int INITIAL_CAPACITY = 64;
    private long timestamp;
    private int level;
    /**
     * Falls back to FGC_TAG when the given tag is null or empty.
     */
    private String tag = DEFAULT_TAG;
    /**
     * Each message has its own formatter, so no formatter instance is shared between threads.
     */
    private SimpleDateFormat dateFormat;
    private StringBuilder builder;

    public LogMessage(int level, String tag) {
        dateFormat = new SimpleDateFormat(TIME_PATTERN, Locale.ROOT);
        builder = new StringBuilder(INITIAL_CAPACITY);
        if (!TextUtils.isEmpty(tag)) {
            this.tag = tag;
        }
        this.level = level;
    }

    public <T> LogMessage append(T msg) {
        builder.append(msg);
        return this;
    }

    public LogMessage appendContext() {
        // The timestamp is set only here, so formatLine shows the real time only after
        // appendContext has run.
        timestamp = System.currentTimeMillis();
        // append pid
        int pid = Process.myPid();
        // Example prefix: [1234]main{2} MainActivity.onCreate (MainActivity.java:40) followed by a
        // space.
        builder.append('[')
            .append(pid)
            .append(']');

        // append tid
        Thread t = Thread.currentThread();
        if (!TextUtils.isEmpty(t.getName())) {
            builder.append(t.getName());
        }

        // A thread id of 0 is left out.
        if (t.getId() != 0) {
            builder.append('{')
                .append(t.getId())
                .append("}");
        }
        // append pos
        StackTraceElement[] stackTraces = t.getStackTrace();
        int index = findCallerIndex(stackTraces);
        index = index >= stackTraces.length ? stackTraces.length - 1 : index;
        StackTraceElement element = stackTraces[index];

        String clzName = getSimpleClassName(element.getClassName());
        if (!TextUtils.isEmpty(clzName)) {
            builder.append(' ')
                .append(clzName);
        }

        String methodName = element.getMethodName();
        if (!TextUtils.isEmpty(methodName)) {
            builder.append('.')
                .append(methodName);
        }

        String fileName = element.getFileName();
        if (!TextUtils.isEmpty(fileName)) {
            int line = element.getLineNumber();
            builder.append(" (")
                .append(fileName)
                .append(':')
                .append(line)
                .append(')');
        }
        // The trailing space separates the prefix from the message appended next.
        if (builder.length() != 0) {
            builder.append(' ');
        }
        return this;
    }

    public String getContent() {
        return builder.toString();
    }

    public String formatLine() {
        return dateFormat.format(timestamp) + ": " + LogLevel.toLabel(level) + '/' + tag;
    }

    @Override
    public String toString() {
        return builder.toString();
    }

    private static String getSimpleClassName(String className) {
        int pos = className.lastIndexOf('.');
        // Names without a package are returned unchanged, even if they contain '$'.
        if (pos == -1) {
            return className;
        }
        // For com.example.Outer$Inner this yields Inner, and for an anonymous class
        // com.example.Outer$1 it yields 1.
        String clzName = className.substring(pos + 1);
        pos = clzName.lastIndexOf('$');
        if (pos == -1) {
            return clzName;
        }
        return clzName.substring(pos + 1);
    }

    private int findCallerIndex(StackTraceElement[] stackTraces) {
        String cname = getClass().getName();
        int idx;
        // The first frame of this class is appendContext, and the frame five further up is taken
        // as the caller. So adding or removing a wrapper between the public log call and here
        // shifts the reported position.
        for (idx = 0; idx < stackTraces.length; idx++) {
            if (stackTraces[idx].getClassName()
                .equals(cname)) {
                idx += STACK_SKIP_DEPTH;
                break;
            }
        }
        // 堆栈为空时取默认index
        if (idx == 0) {
            idx = DEFAULT_STACK_INDEX;
        }
        // With no matching frame, idx ends at the array length and is clamped to the last frame. A
        // match at index 2 of 12 frames gives 7, and a match at index 3 of 6 frames gives 8,
        // clamped to 5.
        if (idx >= stackTraces.length) {
            return stackTraces.length - 1;
        }
        return idx;
    }
}
