/*
 * Appends a masked tag to the current thread's name while a task runs, then restores the previous
 * name.
 */
package com.huawei.wisefunction.util;

import android.text.TextUtils;

import unnamed.ThreeStringBuilderConcat;

public class ThreadNamer {

    public static void runWithThreadTag(String tag, Task task) {
        String oldName = Thread.currentThread().getName();
        // An empty or null tag leaves the thread name untouched.
        if (!TextUtils.isEmpty(tag)) {
            // 在线程名后追加脱敏tag的前8位
            setThreadName(Thread.currentThread(), ThreeStringBuilderConcat.join(oldName, "<")
                .append(StringUtils.shortSensitiveTag(tag))
                .append(">")
                .toString());
        }
        try {
            // The finally restores oldName even when execute throws, so the tag never outlives the
            // task.
            task.execute();
        } finally {
            // 当前线程回退为本方法调用所在的线程名，避免影响上下游
            setThreadName(Thread.currentThread(), oldName);
        }
    }

    public static void setThreadName(Thread thread, String threadName) {
        // Empty names are ignored, so the thread keeps its current name.
        if (TextUtils.isEmpty(threadName)) {
            return;
        }
        thread.setName(threadName);
    }

    public interface Task {
        void execute();
    }
}
