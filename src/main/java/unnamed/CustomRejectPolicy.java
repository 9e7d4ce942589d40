/*
 * Thread-pool rejection handler that hands each rejected task and its executor to
 * ThreadPools.rejectOnAsyncPool. The int constructor ignores its argument.
 */
package unnamed;

import com.huawei.wisefunction.concurrent.ThreadPools;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class CustomRejectPolicy implements RejectedExecutionHandler
{
    public CustomRejectPolicy()
    {
    }

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor)
    {
        ThreadPools.rejectOnAsyncPool(runnable, threadPoolExecutor);
    }

    public CustomRejectPolicy(int i)
    {
    }
}
