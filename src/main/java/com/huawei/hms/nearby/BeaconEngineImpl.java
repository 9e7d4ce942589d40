/*
 * Beacon scan engine that forwards registering and unregistering of a scan task, identified by an
 * Intent, to a BeaconTaskClient that BeaconImplFactory builds from either an Activity or a
 * Context.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.nearby.beacon.BeaconEngine;
import com.huawei.hms.nearby.beacon.GetBeaconOption;
import com.huawei.hms.nearby.common.internal.ParcelUtils;

import androidx.annotation.NonNull;
import unnamed.AbstractTask;

public class BeaconEngineImpl extends BeaconEngine {

    /**
     * Set once in either constructor; both scan methods delegate to it.
     */
    private com.huawei.hms.nearby.BeaconTaskClient impl;

    public BeaconEngineImpl(@NonNull Activity activity) {
        impl = BeaconImplFactory.createImpl(activity);
    }

    public BeaconEngineImpl(Context context) {
        impl = BeaconImplFactory.createImpl(context);
    }

    @Override
    public AbstractTask<Void> registerScanTask(Intent intent, GetBeaconOption getBeaconOption) {
        // impl is checked before each delegation, and the client's task is returned unchanged.
        ParcelUtils.checkNotNull(impl);
        return impl.registerBeacon(intent, getBeaconOption);
    }

    @Override
    public AbstractTask<Void> unRegisterScanTask(Intent intent) {
        ParcelUtils.checkNotNull(impl);
        return impl.unregisterBeacon(intent);
    }
}
