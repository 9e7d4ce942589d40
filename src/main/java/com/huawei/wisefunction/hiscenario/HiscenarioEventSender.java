/*
 * Forwards an Intent to the scenario service and returns the Intent that handleEvent gives back,
 * through one shared instance. Each call builds a new connector, fetches the service through it,
 * and unbinds it in finally, so no binding outlives the call. Because sendIntent is synchronized,
 * calls on the shared instance run one at a time.
 */
package com.huawei.wisefunction.hiscenario;

import android.content.Intent;
import android.os.IBinder;

import com.huawei.hiscenario.core.IHiscenarioService;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.Logger;

public class HiscenarioEventSender {
    private static final String TAG = "FGC_TAG";
    private CarControlServiceConnector connector;

    public static HiscenarioEventSender getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized Intent sendIntent(Intent intent) {
        try {
            this.connector = new CarControlServiceConnector();
            IHiscenarioService service = connector.getService();
            // Callers get null here rather than an exception.
            if (service == null) {
                Logger.error(TAG, "sendIntent failed, scenario service is null");
                return null;
            }
            // The result is the return value of handleEvent; the callback only logs and ignores
            // the Intent it receives.
            return service.handleEvent(intent, new IHiscenarioServiceCallback.Stub() {
                @Override
                public IBinder asBinder() {
                    return this;
                }

                @Override
                public void callback(Intent intent) {
                    Logger.info(TAG, "hiscenario service callback");
                }
            });
        } catch (FgcActionException e) {
            // Rethrown as is so the connector's own codes (-70701, -800, -70702) are not replaced
            // by -707.
            throw e;
        } catch (Exception exc) {
            Logger.error(TAG, "bind hiscenarioService Exception");
            throw new FgcActionException(-707,
                "bind hiscenarioService Exception");
        } finally {
            // Runs on every path, including the null return and thrown exceptions.
            connector.unbindCarService();
        }
    }

    /**
     * The JVM creates INSTANCE once, on first use of this holder.
     */
    private static class InstanceHolder {
        private static final HiscenarioEventSender INSTANCE = new HiscenarioEventSender();
    }
}
