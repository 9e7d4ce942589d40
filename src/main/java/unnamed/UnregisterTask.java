package unnamed;

import com.huawei.wisefunction.trigger.proxy.EventProxy;

/**
 * Runs once no virtual app is executing any more and the foreground notice is gone: EventProxy's clearState.
 */
public final class UnregisterTask implements Runnable {
    public UnregisterTask(int i) {
    }

    @Override
    public final void run() {
        EventProxy.clearState();
    }
}
