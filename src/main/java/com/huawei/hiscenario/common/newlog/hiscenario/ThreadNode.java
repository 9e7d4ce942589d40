/*
 * Wraps another LogNode so open, close, setLogCb and write are each queued on one dedicated
 * single-thread executor and run there in submission order. Callers return at once, before the
 * wrapped node has acted, and a write queued after open() always runs after it.
 */
package com.huawei.hiscenario.common.newlog.hiscenario;

import com.huawei.hiscenario.common.executor.ExecutorsUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadNode implements LogNode {
    private final LogNode mLogNode;

    private final Executor mExecutor;

    public ThreadNode(LogNode logNode) {
        mLogNode = logNode;
        mExecutor = Executors.newSingleThreadExecutor(
                ExecutorsUtils.createThreadFactory("Hiscenario-Log-Thread")
        );
    }

    @Override
    public void close() {
        mExecutor.execute(mLogNode::close);
    }

    @Override
    public void open() {
        mExecutor.execute(mLogNode::open);
    }

    @Override
    public void setLogCb(LogCb logCb) {
        mExecutor.execute(() -> mLogNode.setLogCb(logCb));
    }

    @Override
    public void write(String logText) {
        mExecutor.execute(() -> mLogNode.write(logText));
    }
}
