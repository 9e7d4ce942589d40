/*
 * Drives the phone voice assistant through a bound Android service, handling skill requests,
 * blocking or not, and brief text reports. Both synchronized entry points on the lazily created
 * singleton go through VAssistantServiceConnection. On first use it binds and waits up to 5
 * seconds for onServiceConnected to release bindWaiter's latch, then calls the cached binder.
 * Blocking requests then wait on a per-request latch that SkillReportCallback.onSkillFinish
 * releases; getTimeout sets both that wait's length and the timeout error code. Non-blocking
 * requests and brief reports return as soon as the call returns. Any RemoteException or missing
 * service causes an unbind, so the next call binds afresh.
 */
package com.huawei.wisefunction.action.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.wisefunction.action.InfoLogger;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import unnamed.VaSkillCallback;
import unnamed.VaSkillInterface;

/**
 * 手机语音助手管理类
 *
 */
public final class VAssistantSkillManager {
    public static final String PACKAGE_NAME = "com.huawei.vassistant";

    public static final String SERVICE_CLASS = "com.huawei.vassistant.wisefunction.service.TriggerSkillService";

    public static final String TRIGGER_SERVICE_CLASS = "com.huawei.vassistant.wisefunction.TriggerSkillService";

    public static volatile VAssistantSkillManager instance;

    public final VAssistantServiceConnection connection = new VAssistantServiceConnection();

    public static VAssistantSkillManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the lock ensures only one is created.
        if (instance == null) {
            synchronized (VAssistantSkillManager.class) {
                if (instance == null) {
                    instance = new VAssistantSkillManager();
                }
            }
        }
        return instance;
    }

    /**
     * 触发手机语音助手技能
     *
     * @param params 待触发的手机语音助手技能参数
     */
    public synchronized void triggerSkill(com.huawei.vassistant.wisefunction.params.SkillParams params) {
        // Both trigger methods synchronize on the same instance, so skills and brief reports never
        // overlap on the shared bindWaiter and lastErrorCode.
        connection.ensureConnectedAndTrigger(params);
    }

    /**
     * 触发手机语音助手技能
     *
     * @param briefReport 待触发的Brief指令
     */
    public synchronized void triggerBriefReport(String briefReport) {
        connection.ensureConnectedAndReport(briefReport);
    }

    /**
     * 手机语音助手服务连接类
     *
     */
    public static class VAssistantServiceConnection implements ServiceConnection {
        /**
         * 查询服务绑定
         */
        public static final long BIND_TIMEOUT_MS = 5000L;

        /**
         * 查询非阻塞类请求超时时间
         */
        public static final long SHORT_WAIT_MS = 10000L;

        /**
         * 查询阻塞类请求超时时间
         */
        public static final long LONG_WAIT_MS = 300000L;

        /**
         * Set and cleared by service callbacks on the main thread and read by callers on other
         * threads, so it is volatile.
         */
        public volatile VaSkillInterface service;

        /**
         * Overwritten by getTimeout before each blocking wait and used as the timeout exception's
         * code; -402 applies only before the first blocking request.
         */
        public int lastErrorCode = -402;

        public volatile LatchWaiter.CountDownGate bindWaiter = ((LatchWaiter.CountDownGate) null).create();

        /**
         * For example, a request that waits for user input gets 300000 ms and code -40201, while
         * one with none of the three flags gets 10000 ms and code -40202.
         */
        public final long getTimeout(com.huawei.vassistant.wisefunction.params.SkillParams params) {
            long timeOut = SHORT_WAIT_MS;
            if (params.isLongRunning() || params.isWaitForUserInput() || params.isContinuousDialog()) {
                timeOut = LONG_WAIT_MS;
                lastErrorCode = -40201;
            } else {
                lastErrorCode = -40202;
            }

            return timeOut;
        }

        public final void sendBlockingRequest(com.huawei.vassistant.wisefunction.params.SkillParams params)
                throws FgcActionException {
            try {
                Logger.info("FGC_Action", "VAssistant request blocking");
                // A new gate per request, so only this request's onSkillFinish can release the
                // wait below.
                LatchWaiter.CountDownGate countDownLatchWrapper = new LatchWaiter.CountDownGate();
                SkillReportCallback callback = new SkillReportCallback(countDownLatchWrapper);
                Logger.info("FGC_Action", "VAssistant request callback created");
                // The volatile field is read once into a local so that a concurrent disconnect
                // cannot null it between the check and the call. A null service is treated as a
                // remote failure.
                VaSkillInterface skillService = service;
                if (skillService == null) {
                    throw new RemoteException();
                }
                skillService.process(params, callback);
                // wait for response
                long timeout = getTimeout(params);
                // The checks below treat -1 as timeout and -2 as interruption.
                int awaitResult = LatchWaiter.awaitLatchResult(countDownLatchWrapper.latch, timeout);
                if (awaitResult == -1) {
                    throw new FgcActionException(lastErrorCode, "VAssistant request wait timeout");
                }
                if (awaitResult == -2) {
                    throw new FgcActionException(-50,
                            "VAssistant request wait interupte");
                }
            } catch (RemoteException e) {
                Logger.error("FGC_Action", "VAssistant triggerSkill#RemoteException");
                unbindService();
                throw new FgcActionException(-421, "VAssistant service remote exception");
            }
        }

        public final void sendNonBlockingRequest(com.huawei.vassistant.wisefunction.params.SkillParams params)
                throws FgcActionException {
            try {
                Logger.info("FGC_Action", "VAssistant request non-blocking");
                // A null gate makes the callback only log, so this method returns as soon as
                // process returns, without waiting for the skill to finish.
                SkillReportCallback callback = new SkillReportCallback(null);
                Logger.info("FGC_Action", "VAssistant request callback created");
                VaSkillInterface skillService = service;
                if (skillService == null) {
                    throw new RemoteException();
                }
                skillService.process(params, callback);
            } catch (RemoteException e) {
                Logger.error("FGC_Action", "VAssistant triggerSkill#RemoteException");
                unbindService();
                throw new FgcActionException(-421, "VAssistant service remote exception");
            }
        }

        public final void sendBriefReport(String briefReport)
                throws FgcActionException {
            try {
                Logger.info("FGC_Action", "VAssistant request");
                VaSkillInterface skillService = service;
                if (skillService == null) {
                    throw new RemoteException();
                }
                // The text goes to the service in one call, and nothing waits for a completion
                // callback.
                skillService.handleText(briefReport);
            } catch (RemoteException e) {
                Logger.error("FGC_Action", "VAssistant triggerBriefReport failed#RemoteException");
                unbindService();
                throw new FgcActionException(-421, "VAssistant service remote exception");
            }
        }

        public final void bindService() {
            Context application = AndroidUtil.getApplication();
            if (application == null) {
                Logger.error("FGC_Action", "VAssistant illegal context");
                return;
            }

            Intent intent = new Intent(SERVICE_CLASS);
            // The explicit component ties the bind to the assistant package and its trigger
            // service class.
            intent.setComponent(new ComponentName(PACKAGE_NAME, TRIGGER_SERVICE_CLASS));

            try {
                Logger.info("FGC_Action", "bind VAssistant service");
                // The connection arrives later through onServiceConnected. The boolean result is
                // not checked, so a bind that never connects appears only as the 5-second timeout.
                application.bindService(intent, this, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                Logger.error("FGC_Action", "bind VAssistant Service#SecurityException");
            }
        }

        public final void unbindService() {
            if (service == null) {
                Logger.warn("FGC_Action", "VAssistant has unbound");
                return;
            }

            // The service is cleared before the context check, so even when unbinding is skipped,
            // the next request starts a new bind.
            service = null;
            Context application = AndroidUtil.getApplication();
            if (application == null) {
                Logger.error("FGC_Action", "VAssistant illegal context");
                return;
            }

            try {
                Logger.info("FGC_Action", "unbind VAssistant service");
                // Context.unbindService throws IllegalArgumentException for a connection that is
                // not registered; that case is only logged.
                application.unbindService(this);
            } catch (IllegalArgumentException e) {
                Logger.error("FGC_Action", "VAssistant IllegalArgumentException");
            }
        }

        public final void ensureConnectedAndReport(String briefReport)
                throws FgcActionException {
            Logger.info("FGC_Action", "do VAssistant skill");

            if (service != null) {
                // service already connected, send brief report directly
                Logger.info("FGC_Action", "VAssistant already Connected, execute triggerBriefReport");
            } else {
                // not connected, bind to service and wait for service connected
                bindWaiter = new LatchWaiter.CountDownGate();
                bindService();
                // -1 means the service did not connect within 5 seconds (error -417), and -2 means
                // the wait was interrupted (error -50).
                int awaitResult = LatchWaiter.awaitLatchResult(bindWaiter.latch, BIND_TIMEOUT_MS);
                if (awaitResult == -1) {
                    throw new FgcActionException(-417,
                            "bind vassistant service timeout");
                }
                if (awaitResult == -2) {
                    throw new FgcActionException(-50,
                            "bind vassistant interupte");
                }
            }

            sendBriefReport(briefReport);
        }

        /**
         * 确保服务已连接后触发技能
         *
         * @param params 手机语音助手技能参数
         * @throws FgcActionException 绑定超时、中断或请求失败
         */
        public final void ensureConnectedAndTrigger(com.huawei.vassistant.wisefunction.params.SkillParams params)
                throws FgcActionException {
            Logger.info("FGC_Action", "do VAssistant skill");

            if (service != null) {
                // service already connected, execute triggerSkill directly
                Logger.info("FGC_Action", "VAssistant already Connected, execute triggerSkill");
            } else {
                // not connected, bind to service and wait for service connected
                bindWaiter = new LatchWaiter.CountDownGate();
                bindService();
                // Same outcomes as in the brief report path, but each failure is also reported to
                // HiAnalytics before the exception.
                int awaitResult = LatchWaiter.awaitLatchResult(bindWaiter.latch, BIND_TIMEOUT_MS);
                if (awaitResult == -1) {
                    HiAnalyticsReporter.getInstance().logInfo("VAssistant timeout to bind");
                    throw new FgcActionException(-417,
                            "bind VAssistant service timeout");
                }
                if (awaitResult == -2) {
                    HiAnalyticsReporter.getInstance().logInfo("VAssistant Interrupted Exception");
                    throw new FgcActionException(-50,
                            "bind VAssistant Interrupted");
                }
            }

            // The blocking flag decides whether the caller waits for onSkillFinish or returns
            // right after the call.
            if (params.isBlocking()) {
                sendBlockingRequest(params);
            } else {
                sendNonBlockingRequest(params);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Logger.info("FGC_Action", "VAssistant onServiceConnected");

            // cache service for reuse
            service = VaSkillInterface.Stub.asInterface(binder);
            // The latch is not released, so a caller waiting for the bind ends with the timeout
            // error -417.
            if (service == null) {
                Logger.error("FGC_Action", "VAssistant illegal service");
                Context application = AndroidUtil.getApplication();
                if (application != null) {
                    try {
                        application.unbindService(this);
                    } catch (IllegalArgumentException e) {
                        Logger.error("FGC_Action", "VAssistant IllegalArgumentException");
                    }
                }
                return;
            }

            // Releases the wait in ensureConnectedAndTrigger or ensureConnectedAndReport.
            bindWaiter.latch.countDown();
            Logger.info("FGC_Action", "VAssistant onServiceConnected, execute triggerSkill");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info("FGC_Action", "VAssistant onServiceDisconnected");
            // The next request rebinds. A blocking request already waiting keeps waiting until its
            // own timeout.
            service = null;
        }

        public static final class SkillReportCallback extends VaSkillCallback.Stub {
            /**
             * Null for non-blocking requests, and onSkillFinish checks for that before counting
             * down.
             */
            public final LatchWaiter.CountDownGate latch;

            public SkillReportCallback(LatchWaiter.CountDownGate countDownGate) {
                this.latch = countDownGate;
            }

            @Override
            public void onSkillStart(String fstr, int id, long timestamp) {
                InfoLogger.logInfoWithNumber("VAssistant callback start,interactionId#", id,
                        "FGC_Action");
            }

            @Override
            public void onSkillFinish(String fstr, int id, long timestamp) {
                InfoLogger.logInfoWithNumber("VAssistant callback finish,interactionId#", id,
                        "FGC_Action");
                if (latch != null) {
                    latch.latch.countDown();
                }
            }
        }
    }
}
