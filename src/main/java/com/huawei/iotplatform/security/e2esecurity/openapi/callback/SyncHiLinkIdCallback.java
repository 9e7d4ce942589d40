package com.huawei.iotplatform.security.e2esecurity.openapi.callback;

import java.util.Set;

/**
 * Callback for HiLinkAssetSync.syncHiLinkId; deleteDevices receives a set of HiLink IDs.
 */
public interface SyncHiLinkIdCallback {

    /**
     * On Finished
     *
     * @param errorCode errorCode
     */
    void onFinished(int errorCode);

    /**
     * Delete devices
     *
     * @param hiLinkId hiLinkId
     * @return boolean
     */
    boolean deleteDevices(Set<String> hiLinkId);
}
