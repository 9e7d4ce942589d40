/*
 * Runnable whose run calls MainHelpStore.StoreInfo.clearPersisted; neither constructor does
 * anything.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

/**
 * Runnable delegating to MainHelpStore.StoreInfo.
 */
public final class StoreInfoRunnable implements Runnable {
    public StoreInfoRunnable() {
    }

    public StoreInfoRunnable(int unused) {
    }

    @Override
    public final void run() {
        MainHelpStore.StoreInfo.clearPersisted();
    }
}
