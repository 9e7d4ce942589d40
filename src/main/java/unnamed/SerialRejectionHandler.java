package unnamed;

import com.huawei.wisefunction.concurrent.ThreadPools;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Rejection handler of the wisefunction serial pool: hands the task to ThreadPools.rejectOnSerialPool.
 */
public final class SerialRejectionHandler implements RejectedExecutionHandler {
    public SerialRejectionHandler(int i) {
    }

    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        ThreadPools.rejectOnSerialPool(r, e);
    }
}
