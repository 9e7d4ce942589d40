/*
 * Wraps each scheduled task in RunnableScheduledFutureEnhance and, before running it, renames the
 * worker to "scheduler -->worker".
 */
package com.huawei.hiscenario.common.executor;

import com.huawei.secure.android.common.util.SafeString;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public class ScheduledThreadPoolExecutorEnhance extends ScheduledThreadPoolExecutor {

    public ScheduledThreadPoolExecutorEnhance(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }

    @Override
    public <V> RunnableScheduledFuture<V> decorateTask(Runnable runnable, RunnableScheduledFuture<V> task) {
        return new RunnableScheduledFutureEnhance<>(
                super.decorateTask(runnable, task));
    }

    @Override
    public <V> RunnableScheduledFuture<V> decorateTask(Callable<V> callable, RunnableScheduledFuture<V> task) {
        return new RunnableScheduledFutureEnhance<>(
                super.decorateTask(callable, task));
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        if (r instanceof RunnableScheduledFutureEnhance) {
            String parentName = ((RunnableScheduledFutureEnhance) r).getParentName();
            // Only the text after the last " -->" (4 characters, hence +4) is kept, so names never
            // pile up: parent "main -->pool-1" and worker "a -->pool-2" become "pool-1 -->pool-2".
            int firstIndex = parentName.lastIndexOf(" -->");
            if (firstIndex != -1) {
                parentName = SafeString.substring(parentName, firstIndex + 4);
            }
            String childName = t.getName();
            int secondIndex = childName.lastIndexOf(" -->");
            if (secondIndex != -1) {
                childName = SafeString.substring(childName, secondIndex + 4);
            }
            // The new name stays after the task ends; the worker's next task keeps only the part
            // after the separator and prefixes a new scheduler name.
            t.setName(parentName + " -->" + childName);
        }
        super.beforeExecute(t, r);
    }
}
