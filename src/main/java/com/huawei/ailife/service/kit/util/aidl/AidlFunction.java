package com.huawei.ailife.service.kit.util.aidl;

import android.os.RemoteException;

/**
 * A call on one of the kit's managers, run by KitHelper.executeAidl once the manager is at hand.
 *
 * @param <T> the manager class
 */
public interface AidlFunction<T> {
    void apply(T manager) throws RemoteException;
}
