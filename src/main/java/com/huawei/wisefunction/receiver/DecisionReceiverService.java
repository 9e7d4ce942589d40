/*
 * Forwards decision-service notifications to TtsEventManager. Local calls to onNotify(String) go
 * straight to onDsNotify. Remote callers use the binder from onBind, whose two-argument onNotify
 * checks the package manager and the caller's uid against RECSYS_PACKAGE. It then converts the map
 * with DataTransformationUtil and calls the one-argument onNotify.
 */
package com.huawei.wisefunction.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.wisefunction.action.util.TtsEventManager;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.PackageTrustChecker;

import java.util.Map;

import unnamed.AbstractDecisionReceiverService;
import unnamed.DataTransformationUtil;
import unnamed.SubscribeDecisionListener;

/**
 * DecisionReceiverService implements the interaction of decision services with the
 * {@code onNotify} method.
 *
 */
public class DecisionReceiverService extends AbstractDecisionReceiverService {
    private static final String TAG = "FGC_TAG";

    public static final String RECSYS_PACKAGE = "com.huawei.recsys";

    @Override
    public void onNotify(String enginedata) {
        try {
            // Any exception from event handling is logged and dropped, so it never reaches the
            // caller.
            TtsEventManager.getInstance().onDsNotify(enginedata);
        } catch (Exception e) {
            Logger.error(TAG, "onNotify failed");
        }
    }

    /**
     * The decision service can bind to the interface.
     *
     * @param intent Intent: Indicates the Intent object.
     * @return ServiceBinder: Indicates the returned binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new SubscribeDecisionListener.Stub() {

            // Captured once, when onBind builds the stub.
            public final Context appContext = getApplicationContext();

            @Override
            public void onNotify(String servicename, Map resultMap) throws RemoteException {
                if (appContext.getPackageManager() == null) {
                    Logger.error(TAG, "Do onNotify, packageManager is null.");
                    return;
                }

                // Check calling process.
                int callingUid = Binder.getCallingUid();
                // The calling uid is only meaningful during the incoming binder call, so it is
                // read first; callers not matching RECSYS_PACKAGE are ignored.
                if (!PackageTrustChecker.checkCallerTrust(callingUid, RECSYS_PACKAGE)) {
                    Logger.error(TAG, "Do onNotify, checkAppTrust failed.");
                    return;
                }
                // Qualified because inside the stub the name onNotify resolves to the stub's own
                // method, hiding the outer one-argument method.
                DecisionReceiverService.this.onNotify(
                    DataTransformationUtil.convertResultOfNotify(servicename, resultMap));
            }
        };
    }
}
