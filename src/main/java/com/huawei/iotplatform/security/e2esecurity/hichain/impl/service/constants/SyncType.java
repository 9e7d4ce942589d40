package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.constants;

/**
 * This class describes the sync-type constants in chain.
 *
 */
public class SyncType {
    /**
     * This constant set if authentication not need SYNC
     */
    public static final int NO_SYNC = 0x00;

    /**
     * Holds constants only and is never instantiated.
     */
    private SyncType() {
    }
}
