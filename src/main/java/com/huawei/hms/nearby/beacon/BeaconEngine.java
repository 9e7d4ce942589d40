package com.huawei.hms.nearby.beacon;

import android.content.Intent;

import unnamed.AbstractTask;

/**
 * Abstract definition of the Beacon scan task operations.
 */
public abstract class BeaconEngine {

    /**
     * Register task.
     *
     * @param taskIntent  Intent of the task
     * @param getBeaconOption  Beacon option
     * @return task containing the result of Void
     */
    public abstract AbstractTask<Void> registerScanTask(Intent taskIntent, GetBeaconOption getBeaconOption);

    /**
     * Unregister task.
     *
     * @param taskIntent  Intent of the task
     * @return task containing the result of Void
     */
    public abstract AbstractTask<Void> unRegisterScanTask(Intent taskIntent);

}
