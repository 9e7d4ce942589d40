/*
 * Bound service whose onBind returns a new SecurityBinder; its isCallerAllowed always returns
 * true, so every BaseBinder entry point runs for any caller without a certificate check.
 */
package com.huawei.fgc.service;

import android.content.Intent;
import android.os.IBinder;

import com.huawei.wisefunction.util.Logger;

import androidx.annotation.Nullable;

public class VirtualAppServiceSecurity extends VirtualAppServiceAbs {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("FGC_TAG", "new binder by onBind");
        return new SecurityBinder();
    }

    /** binder instance */
    public static class SecurityBinder extends BaseBinder {
        @Override
        public boolean isCallerAllowed() {
            return true;
        }
    }
}
