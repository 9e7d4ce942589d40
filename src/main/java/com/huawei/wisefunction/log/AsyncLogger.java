/*
 * Wraps another LogSink so that every call is queued onto one named background thread and returns
 * at once. The single thread runs tasks in submission order. So open, setCallback, write and close
 * reach the delegate in the order they were made, and the delegate is touched only from that
 * thread.
 */
package com.huawei.wisefunction.log;

import com.huawei.wisefunction.concurrent.NamedThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncLogger implements LogSink {
    private final LogSink delegate;
    private final Executor executor;

    public AsyncLogger(LogSink logSink) {
        delegate = logSink;
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Log-Thread"));
    }

    @Override
    public void open() {
        executor.execute(delegate::open);
    }

    @Override
    public void setCallback(LogCallback cb) {
        executor.execute(() -> delegate.setCallback(cb));
    }

    @Override
    public void write(String line) {
        executor.execute(() -> delegate.write(line));
    }

    @Override
    public void close() {
        executor.execute(delegate::close);
    }
}
