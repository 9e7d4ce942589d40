/*
 * Bound service whose onBind returns a fresh CertifiedBinder on each call; that binder admits a
 * caller only when AppCertVerifier certifies the calling app, and lifecycle handling comes from
 * VirtualAppServiceAbs.
 */
package com.huawei.fgc.service;

import android.content.Intent;
import android.os.IBinder;

import com.huawei.wisefunction.util.Logger;

import androidx.annotation.Nullable;

/**
 * SmartHome
 *
 */
public class VirtualAppService extends VirtualAppServiceAbs {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("FGC_TAG", "new binder by onBind");
        return new CertifiedBinder();
    }


    /**
     * binder instance
     *
     */
    public static class CertifiedBinder extends BaseBinder {
        @Override
        public boolean isCallerAllowed() {
            return AppCertVerifier.isCallerCertified();
        }
    }
}
