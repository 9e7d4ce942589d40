/*
 * Binds to a fixed car control service component in another package and returns its
 * IHiscenarioService proxy, blocking the caller until the binding callback arrives. getService
 * binds and waits only while no connection is recorded. Before binding, bindCarService creates a
 * fresh one-count latch, which onServiceConnected releases once it holds a non-null proxy.
 * waitForConnection turns a timeout or an interruption into FgcActionException. The connected,
 * service and bound flags are shared between the calling thread and the binding callbacks.
 */
package com.huawei.wisefunction.hiscenario;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.hiscenario.core.IHiscenarioService;
import com.huawei.wisefunction.action.ActionExceptionFactory;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CarControlServiceConnector implements ServiceConnection {
    private static final String TAG = "FGC_TAG";
    private static final String CAR_PACKAGE = "com.huawei.vassistantcar";
    private static final String CAR_SERVICE_CLASS = "com.huawei.hiscenario.car.service.CarControlService";
    private final Context context;
    private IHiscenarioService service;
    private boolean connected = false;
    private boolean bound = false;
    /**
     * Upper bound for one wait in waitForConnection, 5000 ms being five seconds.
     */
    private static final long TIMEOUT_MS = 5000L;
    private CountDownLatch connectedLatch;

    public CarControlServiceConnector() {
        this.context = AndroidUtil.getApplication();
    }

    private void bindCarService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(CAR_PACKAGE, CAR_SERVICE_CLASS));

        // The latch is made before bindService so the callback finds it whenever it arrives, and a
        // countDown from an earlier binding cannot release this wait.
        connectedLatch = new CountDownLatch(1);
        Logger.info(TAG, "hiscenarioService bindService begin");
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        bound = true;
    }

    private void waitForConnection() {
        try {
            // await returns false only when the five seconds pass without a countDown.
            if (!connectedLatch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                // A still-null proxy means the callback never delivered one (-70701); a set proxy
                // without a released latch is reported as a frozen engine (-800).
                if (service == null) {
                    Logger.error(TAG, "bind hiscenarioService timeout");
                    throw new FgcActionException(-70701,
                        "bind hiscenarioService timeout");
                } else {
                    Logger.error(TAG, "engine maybe is frozen");
                    HiAnalyticsReporter.getInstance().logInfo("engine maybe is frozen");
                    throw new FgcActionException(-800, "engine maybe is frozen");
                }
            }
        } catch (InterruptedException e) {
            throw ActionExceptionFactory.logAndCreateActionException(TAG,
                "bind hiscenarioService InterruptedException", -70702,
                "bind hiscenarioService InterruptedException");
        }
    }

    public IHiscenarioService getService() {
        // Android delivers connection callbacks on the main thread, so calling this there would
        // block the callback and end in the timeout.
        if (!connected) {
            bindCarService();
            waitForConnection();
        }
        return service;
    }

    /**
     * Does nothing unless bindService has been called since the last unbind.
     */
    public void unbindCarService() {
        if (!bound) {
            return;
        }
        // The flag is cleared before unbinding, so a repeated call returns early instead of
        // unbinding twice.
        bound = false;
        context.unbindService(this);
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Logger.info(TAG, "hiscenarioService connected");
        service = IHiscenarioService.Stub.asInterface(binder);
        // Returning here leaves the latch unreleased, so the waiting caller fails with -70701.
        if (service == null) {
            Logger.error(TAG, "hiscenarioService is null");
            return;
        }
        if (connectedLatch != null) {
            connectedLatch.countDown();
        }
        connected = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing both makes the next getService bind again.
        service = null;
        connected = false;
        Logger.info(TAG, "hiscenarioService disconnected");
    }
}
