/*
 * Connects to the context awareness service and registers, queries and unregisters broadcast, time
 * and app fences through one shared ContextAwarenessClient. Most operations first call
 * waitForConnection, which starts the connection once. It then blocks on connectLatch for up to
 * 3000 ms, until the ServiceStateListener callback or a failed connect releases it. Time and app
 * fences are first offered to AwarenessFenceRegistry, and an older fence is built and sent to the
 * client directly only when the registry returns false. Fence results arrive asynchronously in
 * ResultCallback instances, and a single instance is shared through FenceManagerHolder.
 */
package com.huawei.wisefunction.trigger.utils;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fgc.service.ErrorLogger;
import com.huawei.fgc.service.LogUtil;
import com.huawei.hiai.awareness.service.AwarenessFence;
import com.huawei.hiai.awareness.service.ExtendAwarenessFence;
import com.huawei.hiai.awareness.service.RequestResult;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.TimeUtil;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AwarenessClient;
import unnamed.ContextAwarenessClient;
import unnamed.ServiceStateListener;

public class AwarenessFenceManager {
    public static final int FENCE_TYPE_ENTER_EXIT = 0;
    
    public static final int FENCE_TYPE_BROADCAST = 1;
    
    public static final int FENCE_TYPE_TIME = 2;
    
    /**
     * Shared by the fence methods; the connection state it depends on is tracked by connected and
     * connectLatch.
     */
    public final ContextAwarenessClient fenceClient;
    
    /**
     * True from the moment a connect attempt begins, not only once it succeeds: connectService
     * sets it with getAndSet so only the first caller issues connect. onServiceDisconnected clears
     * it, which lets the next waitForConnection reconnect.
     */
    public final AtomicBoolean connected = new AtomicBoolean(false);
    
    /**
     * The count of 1 is released by a connect, a disconnect or a failed connect call. A disconnect
     * replaces it with a fresh latch so the next connect is waited for again.
     */
    public volatile CountDownLatch connectLatch = new CountDownLatch(1);
    
    /**
     * Receives service connection changes from fenceClient.connect, and is the only shown code
     * that clears connected or replaces connectLatch.
     */
    public ServiceStateListener connectionCallback = new ServiceStateListener() {
        @Override
        public void onServiceConnected() {
            Logger.info("FGC_Event", "connect context awareness");
            connected.set(true);
            // Releases threads blocked in waitForConnection before client info is sent.
            signalConnected();
            setClientInfo();
        }
        
        @Override
        public void onServiceDisconnected() {
            Logger.warn("FGC_Event", "disconnect context awareness");
            // The latch is swapped before connected is cleared and before the old one is counted
            // down. Callers already waiting are released, while any later waitForConnection
            // reconnects and waits on the fresh latch.
            CountDownLatch previousLatch = connectLatch;
            connectLatch = new CountDownLatch(1);
            connected.set(false);
            previousLatch.countDown();
        }
        
        // Sends client info with a null argument and logs the returned value; it runs on each
        // connect callback.
        public final void setClientInfo() {
            Logger.info("FGC_Event", "set client info");
            LogUtil.logMessage("set client info#", fenceClient.setClientInfo(null), "FGC_Event");
        }
    };
    
    /**
     * Throws IllegalStateException when AndroidUtil has no application yet. Because the instance
     * is built in FenceManagerHolder's static initializer, that failure surfaces at the first
     * getInstance call as a class initialization error.
     */
    public AwarenessFenceManager() {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            throw new IllegalStateException("application not init");
        }
        this.fenceClient = new ContextAwarenessClient(application);
    }
    
    public static AwarenessFenceManager getInstance() {
        return FenceManagerHolder.getInstance();
    }
    
    /**
     * Waits for the connection, queries the broadcast fence for checkAction with the given
     * PendingIntent and returns the value of l() on the query result.
     */
    public int checkBroadcastFence(int checkAction, PendingIntent pendingIntent) {
        waitForConnection();
        ExtendAwarenessFence extendBroadcastFence = buildBroadcastFence(checkAction);
        return fenceClient.queryFence(extendBroadcastFence, pendingIntent).l();
    }
    
    /**
     * Builds, registers and returns the broadcast fence for damageCode; the outcome is only logged
     * by the callback, so the returned fence does not indicate success.
     */
    public ExtendAwarenessFence registerBroadcastEventFence(int damageCode, PendingIntent pendingIntent, Intent queryIntent) {
        final ExtendAwarenessFence broadcastFence = buildBroadcastFence(damageCode);
        fenceClient.registerBroadcastFence(new AwarenessClient.ResultCallback() {
            @Override
            public void onRequestResult(RequestResult requestResult) {
                Logger.info("FGC_Event", "register BroadcastEventFence#" + requestResult);
            }
        }, broadcastFence, pendingIntent, queryIntent);
        return broadcastFence;
    }
    
    /**
     * The fence built here has the same constructor arguments as buildBroadcastFence(checkAction),
     * so it matches the fence the register methods build for the same code.
     */
    public void unregisterBroadcastFence(int checkAction, PendingIntent pendingIntent) {
        waitForConnection();
        ExtendAwarenessFence broadcastFence = new ExtendAwarenessFence(10, 4, checkAction, null, 0);
        fenceClient.unregisterFence(new AwarenessClient.ResultCallback() {
            @Override
            public void onRequestResult(RequestResult requestResult) {
                Logger.info("FGC_Event", "unRegister broadcast fence#" + requestResult);
            }
        }, broadcastFence, pendingIntent);
    }
    
    public void registerBroadcastFence(int damageCode, PendingIntent pendingIntent, Intent queryIntent) {
        ExtendAwarenessFence broadcastFence = new ExtendAwarenessFence(10, 4, damageCode, null, 0);
        waitForConnection();
        fenceClient.registerBroadcastFence(new AwarenessClient.ResultCallback() {
            @Override
            public void onRequestResult(RequestResult requestResult) {
                Logger.info("FGC_Event", "register broadcast fence#" + requestResult);
            }
        }, broadcastFence, pendingIntent, queryIntent);
    }
    
    /**
     * Each broadcast fence in this class uses these arguments, and only the third one, the action
     * or damage code, varies.
     */
    public ExtendAwarenessFence buildBroadcastFence(int type) {
        return new ExtendAwarenessFence(10, 4, type, null, 0);
    }
    
    /**
     * Parses the time of day into an instant and asks the registry for a daily fence. Returns null
     * when the registry accepts it; otherwise registers an AwarenessFence carrying the raw time
     * string and returns that fence.
     */
    public AwarenessFence registerTimeFence(String time, String awarenessId, PendingIntent pendingIntent) {
        long instant = TimeUtil.parseTimeOfDayMillis(time);
        Logger.info("FGC_Event", String.format(Locale.ROOT, "time string [%s] convert to daily timestamp [%s]", new Object[] { time, Long.valueOf(instant) }));
        if (AwarenessFenceRegistry.RegistryHolder.getInstance().registerTimeFenceDaily(instant, awarenessId, pendingIntent)) {
            return null;
        }
        // Records in analytics that the fallback path is taken.
        HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("register new loop time fence failed, begin to register old fence");
        AwarenessFence fallbackFence = new AwarenessFence(8, 4, 2, time);
        getFenceClient().registerFence(new AwarenessClient.ResultCallback() {
            @Override
            public void onRequestResult(RequestResult requestResult) {
                Logger.info("FGC_Event", "register time fence#" + requestResult);
            }
        }, fallbackFence, pendingIntent);
        return fallbackFence;
    }
    
    /**
     * Removes the registry entry and the older fence on every call, whichever form
     * registerTimeFence produced. The older fence is rebuilt from the same time string with the
     * same arguments.
     */
    public AwarenessFence unregisterTimeFence(String time, String awarenessId, PendingIntent pendingIntent) {
        AwarenessFenceRegistry.RegistryHolder.getInstance().unregisterLoopTimeFence(awarenessId);
        AwarenessFence fallbackFence = new AwarenessFence(8, 4, 2, time);
        getFenceClient().unregisterFence(new AwarenessClient.ResultCallback() {
            @Override
            public void onRequestResult(RequestResult requestResult) {
                Logger.info("FGC_Event", "unRegister time fence#" + requestResult);
            }
        }, fallbackFence, pendingIntent);
        return fallbackFence;
    }
    
    /**
     * Same flow as registerTimeFence but for a single date-time: parseDateTimeMillis, then
     * registerTimeFenceInstant, then a fallback fence whose third argument is 1 instead of 2.
     */
    public AwarenessFence registerOneTimeFence(String dateTime, String rid, PendingIntent pendingIntent) {
        long instant = TimeUtil.parseDateTimeMillis(dateTime);
        Logger.info("FGC_Event", String.format(Locale.ROOT, "time string [%s] convert to instant timestamp [%s]", new Object[] { dateTime, Long.valueOf(instant) }));
        if (AwarenessFenceRegistry.RegistryHolder.getInstance().registerTimeFenceInstant(instant, rid, pendingIntent)) {
            return null;
        }
        HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("register new one time fence failed, begin to register old fence");
        AwarenessFence fallbackFence = new AwarenessFence(8, 4, 1, dateTime);
        getFenceClient().registerFence(new AwarenessClient.ResultCallback() {
            @Override
            public void onRequestResult(RequestResult requestResult) {
                Logger.info("FGC_Event", "register one time fence#" + requestResult);
            }
        }, fallbackFence, pendingIntent);
        return fallbackFence;
    }
    
    /**
     * Mirrors unregisterTimeFence, with rid as the registry key and the one-time fence arguments.
     */
    public AwarenessFence unregisterOneTimeFence(String dateTime, String rid, PendingIntent pendingIntent) {
        AwarenessFenceRegistry.RegistryHolder.getInstance().unregisterOneTimeFence(rid);
        AwarenessFence fallbackFence = new AwarenessFence(8, 4, 1, dateTime);
        getFenceClient().unregisterFence(new AwarenessClient.ResultCallback() {
            @Override
            public void onRequestResult(RequestResult requestResult) {
                Logger.info("FGC_Event", "unRegister one time fence#" + requestResult);
            }
        }, fallbackFence, pendingIntent);
        return fallbackFence;
    }
    
    /**
     * fid selects the fence kind and must be "enter" or "exit" on the fallback path; any other
     * value is logged and nothing more is registered. packageNames is a comma-separated list that
     * toColumnJson turns into column JSON.
     */
    public void registerAppFence(String packageNames, final String fid, final String ruleId, PendingIntent eventMonitor, Intent queryIntent) {
        waitForConnection();
        if (AwarenessFenceRegistry.RegistryHolder.getInstance().registerAppFence(packageNames, fid, ruleId, eventMonitor)) {
            return;
        }
        HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("register new app fence failed, begin to register old fence");
        ExtendAwarenessFence extendAppFence;
        String columnList = toColumnJson(packageNames);
        if ("enter".equals(fid)) {
            extendAppFence = buildAppEnterFence(columnList);
        } else if ("exit".equals(fid)) {
            extendAppFence = buildAppExitFence(columnList);
        } else {
            ErrorLogger.logError("app fence register not support#", fid, "FGC_Event");
            return;
        }
        // The app fence is registered only when the query result is 0 or 1; any other state is
        // treated as an existing fence and just logged. The register call sits inside the log
        // argument, so its return value is what gets logged.
        int fenceState = fenceClient.queryFence(extendAppFence, eventMonitor).l();
        Logger.info("FGC_Event", 1 != fenceState && fenceState != 0 ? "app fence already exist!" : String.valueOf(this.fenceClient.registerAppFence(new AwarenessClient.ResultCallback() {
            @Override
            public void onRequestResult(RequestResult requestResult) {
                Logger.info("FGC_Event", "register AppFence#" + requestResult);
            }
        }, extendAppFence, eventMonitor, queryIntent)));
    }
    
    /**
     * The registry entry is removed before fid is checked, so an unsupported fid still clears it;
     * only the fallback unregister is skipped.
     */
    public void unregisterAppFence(String packageNames, String fid, String rid, PendingIntent pendingIntent) {
        AwarenessFenceRegistry.RegistryHolder.getInstance().unregisterFence(rid, fid);
        ExtendAwarenessFence extendAppFence;
        String columnList = toColumnJson(packageNames);
        if ("enter".equals(fid)) {
            extendAppFence = buildAppEnterFence(columnList);
        } else if ("exit".equals(fid)) {
            extendAppFence = buildAppExitFence(columnList);
        } else {
            ErrorLogger.logError("app fence unRegister not support#", fid, "FGC_Event");
            return;
        }
        // Goes through the shared instance's getFenceClient, which waits for the connection first.
        FenceManagerHolder.getInstance().getFenceClient().unregisterFence(new AwarenessClient.ResultCallback() {
            @Override
            public void onRequestResult(RequestResult requestResult) {
                Objects.toString(requestResult);
            }
        }, extendAppFence, pendingIntent);
    }

    /**
     * Enter and exit fences differ only in the second constructor argument; apps is the JSON from
     * toColumnJson.
     */
    public final ExtendAwarenessFence buildAppEnterFence(String apps) {
        return new ExtendAwarenessFence(11, 1, 1, apps, 0);
    }
    
    public final ExtendAwarenessFence buildAppExitFence(String apps) {
        return new ExtendAwarenessFence(11, 2, 1, apps, 0);
    }

    /**
     * Example: "com.a,com.b" becomes {"column0":"com.a|com.b"}. apps must not be null, since
     * replace is called on it.
     */
    public final String toColumnJson(String apps) {
        String columnList = apps.replace(",", "|");
        JSONObject json = new JSONObject();
        json.put("column0", columnList);
        return json.toJSONString();
    }
    
    /**
     * These return the fid strings that registerAppFence and unregisterAppFence compare against.
     */
    public String getExitType() {
        return "exit";
    }
    
    public String getEnterType() {
        return "enter";
    }
    
    /**
     * Blocks for up to the connect timeout before returning the client, so time fence methods that
     * use it never run before a connect attempt has begun.
     */
    public ContextAwarenessClient getFenceClient() {
        waitForConnection();
        return fenceClient;
    }
    
    /**
     * getAndSet makes repeated calls harmless: a second caller sees true and returns without
     * connecting again, even while the first attempt is still pending.
     */
    public final void connectService() {
        if (connected.getAndSet(true)) {
            Logger.info("FGC_Event", "has connected to context awareness");
            return;
        }
        Logger.info("FGC_Event", "begin to connect context awareness");
        boolean isConnect = fenceClient.connect(this.connectionCallback);
        // When connect returns false, the flag stays true and the latch is released, so waiting
        // callers continue at once. No further connect is tried until a disconnect callback clears
        // the flag.
        if (!isConnect) {
            Logger.warn("FGC_Event", "maybe has not context awareness");
            connected.set(true);
            signalConnected();
        }
    }
    
    /**
     * Counts down whichever latch is current at call time; after a disconnect, that is the fresh
     * one.
     */
    public final void signalConnected() {
        connectLatch.countDown();
    }
    
    /**
     * Runs connectService on every call, then waits. The boolean from await is ignored, so after
     * 3000 ms the caller proceeds whether or not the service connected.
     */
    public final void waitForConnection() {
        connectService();
        try {
            // 连接上下文感知服务是异步的，等待连接回调或超时后再继续
            connectLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException unused) {
            // An interrupt ends the wait early; it is logged and the caller continues as after a
            // timeout.
            Logger.warn("FGC_Event", "InterruptedException");
        }
    }
    
    /**
     * INSTANCE is created on first access to this holder, and JVM class initialization makes that
     * creation happen once even under concurrent calls.
     */
    public static final class FenceManagerHolder {
        public static final AwarenessFenceManager INSTANCE = new AwarenessFenceManager();
        
        public static AwarenessFenceManager getInstance() {
            return INSTANCE;
        }
    }
}
