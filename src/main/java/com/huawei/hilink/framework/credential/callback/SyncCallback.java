package com.huawei.hilink.framework.credential.callback;

import com.huawei.hilink.framework.credential.entity.DeviceInfoEntity;

import java.util.Map;

/**
 * Reports whether the sync fully succeeded, with the local devices keyed by string.
 */
public interface SyncCallback {
    /**
     * sync back
     *
     * @param allFlag 同步结果标记
     * @param localDevice 本地model
     */
    void onSyncResult(boolean allFlag, Map<String, DeviceInfoEntity> localDevice);
}
