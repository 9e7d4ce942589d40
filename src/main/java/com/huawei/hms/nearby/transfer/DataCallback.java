package com.huawei.hms.nearby.transfer;

/**
 * App callback of a connection's data: data received and transfer progress.
 */
public abstract class DataCallback {
    public abstract void onReceived(String endpointId, Data data);

    public abstract void onTransferUpdate(String endpointId, TransferStateUpdate update);
}
