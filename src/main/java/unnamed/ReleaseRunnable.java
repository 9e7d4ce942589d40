package unnamed;

import com.huawei.wisefunction.trigger.proxy.EventProxy;

/**
 * Releases the power resource that EventProxy applied for an event (car devices).
 */
public final class ReleaseRunnable implements Runnable {
    public ReleaseRunnable(int i) {
    }

    @Override
    public final void run() {
        EventProxy.releasePowerLock();
    }
}
