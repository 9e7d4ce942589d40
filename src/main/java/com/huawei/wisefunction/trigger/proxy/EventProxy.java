/*
 * Turns each received Event into rule execution. handleEvent takes the default power resource and,
 * when ForegroundNotifier asks for it, binds EmptyAvoidService. It then queues dispatchEvent on
 * the serial executor, so events are dispatched one at a time in arrival order. dispatchEvent
 * sends events with a virtual app id to VirtualAppManager and all others to ScenarioManager. It
 * then pauses and, if ExecutingVaCounter reports zero, tears the foreground state down again. The
 * shared instance lives in ProxyHolder.
 */
package com.huawei.wisefunction.trigger.proxy;

import android.text.TextUtils;

import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.service.EmptyAvoidService;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.ForegroundNotifier;
import com.huawei.wisefunction.util.PowerUtil;
import com.huawei.wisefunction.util.SystemPropertiesUtil;
import com.huawei.wisefunction.virtual.ScenarioManager;
import com.huawei.wisefunction.virtual.VirtualAppManager;
import com.huawei.wisefunction.cache.ExecutingVaCounter;

import androidx.annotation.NonNull;
import unnamed.ReleaseRunnable;
import unnamed.UnregisterTask;

/**
 * @desc 事件通知代理中枢。
 */
public class EventProxy implements EventHandler {

    /**
     * 事件分发后的等待时间（毫秒）
     */
    private static final int EXECUTION_TIME_MILLIS = 50;

    public EventProxy() {
    }

    /**
     * handleEvent itself never calls this; the resource applied there is given back only when a
     * caller invokes this method.
     */
    public static void releasePowerLock() {
        PowerUtil.getInstance().cancelDefaultResource();
    }

    @Override
    public void handleEvent(@NonNull Event event) {
        // Applied on the calling thread before the dispatch is queued, so it is in place before
        // dispatch starts.
        PowerUtil.getInstance().applyDefaultResource();
        if (ForegroundNotifier.getInstance().shouldStartForeground(event)) {
            EmptyAvoidService.bind();
        }
        // The serial executor keeps dispatches ordered; handleEvent returns without waiting for
        // the dispatch.
        ThreadPools.serialExecutor.execute(() -> {
            dispatchEvent(event);
        });
        // On car devices a ReleaseRunnable is also queued on the default pool, independent of the
        // serial dispatch.
        if (SystemPropertiesUtil.isCarDevice()) {
            ThreadPools.defaultExecutor.execute(new ReleaseRunnable(0));
        }
    }

    public static void dispatchEvent(Event event) {
        // A null or empty virtual app id falls through to ScenarioManager.
        if (!TextUtils.isEmpty(event.getVirtualAppId())) {
            VirtualAppManager.getInstance().handleEvent(event);
        } else {
            ScenarioManager.getInstance().handleEvent(event);
        }
        // Waits EXECUTION_TIME_MILLIS (50 ms) after the handoff before the counter is read.
        AndroidUtil.sleep(EXECUTION_TIME_MILLIS);
        // Teardown happens only when the count is exactly zero: unbind first, then stop the
        // foreground state and run UnregisterTask through stopForegroundThenRun.
        if (ExecutingVaCounter.getInstance().getCount() == 0) {
            EmptyAvoidService.tryUnbind();
            ForegroundNotifier.getInstance().stopForegroundThenRun(new UnregisterTask(0));
        }
    }

    /**
     * 获取EventProxy对象.
     *
     * @return EventProxy对象
     */
    public static EventProxy getInstance() {
        return ProxyHolder.INSTANCE;
    }

    /**
     * Only asks EngineConfig to refresh its configuration if a refresh is due.
     */
    public static void clearState() {
        EngineConfig.getInstance().refreshConfigIfDue();
    }

    /**
     * Holder idiom: the JVM builds INSTANCE once, when ProxyHolder is first accessed, under
     * class-initialization locking.
     */
    public static final class ProxyHolder {
        /**
         * 事件代理对象
         */
        public static final EventProxy INSTANCE = new EventProxy();
    }
}
