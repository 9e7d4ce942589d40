/*
 * Sends skill requests to the car assistant through a bound Android service and blocks the caller
 * until the request finishes or times out. triggerSkill, synchronized on the singleton, hands the
 * params to CarServiceConnection. On first use that class binds, waits up to 5 seconds for
 * onServiceConnected to release bindWaiter's latch, then calls process on the cached binder
 * interface. SkillRequestCallback releases a second latch in onSkillFinish. The wait length comes
 * from the params, and the lastErrorCode set alongside it becomes the code of the timeout
 * exception. A RemoteException or a missing service drops the cached binding, so the next call
 * binds again.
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

import unnamed.CarSkillCallback;
import unnamed.CarSkillInterface;

/**
 * 车机助手管理类
 */
public class CarAssistantSkillManager {
    /**
     * Together with the service class and action below, this forms the explicit intent that
     * bindService sends.
     */
    public static final String CAR_PACKAGE = "com.huawei.vassistantcar";

    public static final String CAR_SERVICE_CLASS = "com.huawei.vassistant.carui.service.TriggerSkillService";

    public static final String TRIGGER_SERVICE_ACTION = "com.huawei.vassistant.carui.service.TriggerSkillService";

    public static volatile CarAssistantSkillManager instance;

    /**
     * One connection per manager, so the bound binder is cached and reused across triggerSkill
     * calls.
     */
    public final CarServiceConnection connection = new CarServiceConnection();

    public CarAssistantSkillManager() {
    }

    /**
     * 单例holder
     */
    public static final class SingletonHolder {
        /**
         * Created on first access to the holder class; JVM class initialisation makes this lazy
         * and creates it only once.
         */
        public static final CarAssistantSkillManager INSTANCE =
                new CarAssistantSkillManager();

        public static CarAssistantSkillManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取CarAssistantSkillManager对象
     *
     * @return CarAssistantSkillManager对象
     */
    public static CarAssistantSkillManager getInstance() {
        return CarAssistantSkillManager.SingletonHolder.getInstance();
    }

    /**
     * 触发车机助手技能
     *
     * @param params 待触发的车机技能参数
     */
    public synchronized void triggerSkill(com.huawei.vassistant.carui.service.params.CarSkillParams params) {
        // The method is synchronized, so only one request at a time uses the connection's shared
        // bindWaiter and lastErrorCode.
        connection.ensureConnectedAndTrigger(params);
    }

    /**
     * 车机助手服务连接类
     */
    public static class CarServiceConnection implements ServiceConnection {
        /**
         * Caps the wait for onServiceConnected after a bind; SHORT_WAIT_MS and LONG_WAIT_MS cap
         * the wait for a skill to finish, and getTimeout chooses between them.
         */
        public static final long BIND_TIMEOUT_MS = 5000L;

        public static final long SHORT_WAIT_MS = 10000L;

        public static final long LONG_WAIT_MS = 300000L;

        /**
         * Written from the service callbacks, which Android runs on the main thread, and read on
         * the calling thread, so it is volatile.
         */
        public volatile CarSkillInterface service;

        /**
         * getTimeout overwrites this before every request wait, and the timeout exception uses it
         * as its code; -402 holds only until the first request.
         */
        public int lastErrorCode = -402;

        public volatile LatchWaiter.CountDownGate bindWaiter = ((LatchWaiter.CountDownGate) null).create();

        public final void unbindService() {
            if (service == null) {
                Logger.warn("FGC_Action", "VAssistant has unbound");
                return;
            }

            // Clearing the cached interface first makes the next trigger rebind; a second call
            // finds it null and returns without unbinding twice.
            service = null;
            Context application = AndroidUtil.getApplication();

            try {
                Logger.info("FGC_Action", "unbind VAssistant service");
                // Context.unbindService throws IllegalArgumentException for a connection that is
                // not registered, which is logged and ignored here.
                application.unbindService(this);
            } catch (IllegalArgumentException e) {
                Logger.error("FGC_Action", "VAssistant IllegalArgumentException");
            }
        }

        public final void bindService() {
            Context application = AndroidUtil.getApplication();
            if (application == null) {
                Logger.error("FGC_Action", "VAssistant illegal context");
                return;
            }

            Intent intent = new Intent(TRIGGER_SERVICE_ACTION);
            intent.setComponent(new ComponentName(CAR_PACKAGE, CAR_SERVICE_CLASS));
            try {
                Logger.info("FGC_Action", "bind VAssistant service");
                // The connection arrives later through onServiceConnected. The boolean result is
                // not checked, so a bind that never connects shows up only as the 5-second
                // timeout.
                application.bindService(intent, this, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                Logger.error("FGC_Action", "bind VAssistant Service#SecurityException");
            }
        }

        /**
         * 确保服务已连接后触发技能
         *
         * @param params 车机技能参数
         * @throws FgcActionException 绑定超时、中断或请求失败
         */
        public final void ensureConnectedAndTrigger(com.huawei.vassistant.carui.service.params.CarSkillParams params)
                throws FgcActionException {
            Logger.info("FGC_Action", "do VAssistant skill");

            if (service != null) {
                Logger.info("FGC_Action", "VAssistant already Connected, execute triggerSkill");
            } else {
                // A fresh gate for each bind attempt means the wait starts with an unreleased
                // latch.
                bindWaiter = new LatchWaiter.CountDownGate();
                bindService();
                // The checks below treat -1 as timeout and -2 as interruption, each becoming its
                // own FgcActionException code (-417 or -50).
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

            // Reached both when the service was already cached and after a successful bind.
            sendRequest(params);
        }

        public final void sendRequest(com.huawei.vassistant.carui.service.params.CarSkillParams params)
                throws FgcActionException {
            try {
                Logger.info("FGC_Action", "VAssistant request");
                // A new gate per request, so only this request's callback can end this wait.
                LatchWaiter.CountDownGate countDownLatchWrapper = new LatchWaiter.CountDownGate();
                SkillRequestCallback callback = new SkillRequestCallback(countDownLatchWrapper);

                Logger.info("FGC_Action", "VAssistant request callback created");
                // The volatile field is read once into a local so that onServiceDisconnected
                // cannot null it between the check and the call. A null service is handled like a
                // remote failure, giving -421 and an unbind.
                CarSkillInterface skillService = service;
                if (skillService == null) {
                    throw new RemoteException();
                }
                skillService.process(params, callback);

                // wait for response
                long timeout = getTimeout(params);
                // getTimeout has just set lastErrorCode to match this timeout. For example, a
                // long-running skill that has not finished after 300000 ms raises -40201, and an
                // ordinary one after 10000 ms raises -40202.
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
                // After a remote failure the binding is dropped so the next trigger starts with a
                // fresh bind.
                unbindService();
                throw new FgcActionException(-421, "VAssistant service remote exception");
            }
        }

        /**
         * Any of the three flags selects the 5-minute wait and error code -40201; with none set,
         * the wait is 10 seconds and the code is -40202.
         */
        public final long getTimeout(com.huawei.vassistant.wisefunction.params.SkillParams params) {
            long timeout = SHORT_WAIT_MS;
            if (params.isLongRunning() || params.isWaitForUserInput() || params.isContinuousDialog()) {
                timeout = LONG_WAIT_MS;
                lastErrorCode = -40201;
            } else {
                lastErrorCode = -40202;
            }
            return timeout;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Logger.info("FGC_Action", "VAssistant onServiceConnected");
            // cache service for reuse
            service = CarSkillInterface.Stub.asInterface(binder);
            // The latch is not released here, so a caller waiting in ensureConnectedAndTrigger
            // ends with the bind timeout error -417.
            if (service == null) {
                Logger.error("FGC_Action", "VAssistant illegal service");
                try {
                    AndroidUtil.getApplication().unbindService(this);
                } catch (IllegalArgumentException e) {
                    Logger.error("FGC_Action", "VAssistant IllegalArgumentException");
                }
                return;
            }

            // Releases the wait in ensureConnectedAndTrigger, which then sends the request.
            bindWaiter.latch.countDown();
            Logger.info("FGC_Action", "VAssistant onServiceConnected, execute triggerSkill");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info("FGC_Action", "VAssistant onServiceDisconnected");
            // The next trigger rebinds. A request already waiting on its callback keeps waiting
            // until its own timeout.
            service = null;
        }

        /**
         * Carries the per-request gate: onSkillStart only logs, and onSkillFinish releases the
         * sender's wait.
         */
        public static final class SkillRequestCallback extends CarSkillCallback.Stub {
            public final LatchWaiter.CountDownGate latch;

            public SkillRequestCallback(LatchWaiter.CountDownGate countDownLatch) {
                this.latch = countDownLatch;
            }

            @Override
            public void onSkillStart(String s, int i, long l) {
                Logger.info("FGC_Action", "VAssistant callback start");
            }

            @Override
            public void onSkillFinish(String s, int i, long l, int interactionId) throws RemoteException {
                InfoLogger.logInfoWithNumber("VAssistant callback finish#", interactionId,
                        "FGC_Action");
                latch.latch.countDown();
            }
        }
    }

}
