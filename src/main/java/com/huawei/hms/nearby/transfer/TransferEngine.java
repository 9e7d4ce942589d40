package com.huawei.hms.nearby.transfer;

import java.util.List;

import unnamed.AbstractTask;

/**
 * Transfer Engine for sending data to other nodes.
 */
public abstract class TransferEngine {
    /**
     * The maximum size of byte that can be passed through the system.
     */
    public static final int MAX_SIZE_DATA = 32768;

    /**
     * Sends the data to the specified endpoint.
     *
     * @param endpointId the endpoint to which the target data will be sent.
     * @param data the data being sent.
     * @return success, failure
     */
    public abstract AbstractTask<Void> sendData(String endpointId, Data data);

    /**
     * Sends the data to a list of specified endpoints.
     *
     * @param endpointId the endpoints to which the target data will be sent.
     * @param data the data being sent.
     * @return success, failure
     */
    public abstract AbstractTask<Void> sendData(List<String> endpointId, Data data);

    /**
     * Cancels data transferring by msg id.
     * 
     * @param id data id
     * @return success, failure
     */
    public abstract AbstractTask<Void> cancelDataTransfer(long id);
}
