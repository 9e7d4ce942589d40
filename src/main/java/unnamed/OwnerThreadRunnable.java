package unnamed;

import com.huawei.wisefunction.concurrent.ThreadOwnership;

/**
 * Makes the thread that runs it the owner thread.
 */
public final class OwnerThreadRunnable implements Runnable {
    public OwnerThreadRunnable(int i) {
    }

    @Override
    public final void run() {
        ThreadOwnership.claimOwnerThread();
    }
}
