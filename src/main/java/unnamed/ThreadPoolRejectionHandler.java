package unnamed;

import com.huawei.wisefunction.concurrent.ThreadPools;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class ThreadPoolRejectionHandler implements RejectedExecutionHandler {
    public ThreadPoolRejectionHandler() {
    }

    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        // Every rejected task goes straight to ThreadPools.rejectOnDefaultPool; this
        // handler adds no policy of its own.
        ThreadPools.rejectOnDefaultPool(r, e);
    }

    public ThreadPoolRejectionHandler(int i) {
    }
}
