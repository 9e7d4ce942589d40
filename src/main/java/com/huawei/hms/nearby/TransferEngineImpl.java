/*
 * Sends and cancels data transfers through the NearbyClient instance for the nearby service. Each
 * public call checks its arguments, then hands a private worker to ResultTasks.runWithCheck
 * together with the context and 0. A worker validates the data, calls the client and turns a
 * non-zero return code into an ApiException whose text comes from StatusCode. After a send is
 * accepted, the data is queued on the client's ConnectionStateManager when one exists.
 */
package com.huawei.hms.nearby;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.nearby.common.internal.ParamChecker;
import com.huawei.hms.nearby.common.internal.PermissionChecker;
import com.huawei.hms.nearby.transfer.Data;
import com.huawei.hms.nearby.transfer.TransferEngine;
import com.huawei.hms.support.api.client.Status;

import java.util.Arrays;
import java.util.List;

import unnamed.AbstractTask;

/**
 * Implementation of Tranfer Engine, support transfer via file, stream or byte array
 */
public class TransferEngineImpl extends TransferEngine { // NOPMD

    private NearbyClient service;

    /**
     * Taken from the client at construction and possibly null, so each use checks it first.
     */
    private ConnectionStateManager callback;

    private Context context;

    /**
     * Constructs an instance of this engine
     *
     * @param context context of the engine
     */
    public TransferEngineImpl(Context context) {
        this.service = NearbyClient.getInstance(context, "nearby.getNearbyService");
        this.callback = this.service.getSessionInfo();
        this.context = context;
    }

    /**
     * 发送数据给单个endpoint
     */
    @Override
	public AbstractTask<Void> sendData(String endpointId, Data data) {
        // Null arguments throw from ParamChecker straight away, before any task is created.
        ParamChecker.checkNotNull(endpointId);
        ParamChecker.checkNotNull(data);
        Logger.info("TransferEngineImpl", "call sendData to endpoint");
        return ResultTasks.runWithCheck(this.context, 0,
            () -> sendDataToEndpoint(data, endpointId));
    }

    /**
     * 发送数据给多个endpoint（逐个发送）
     */
    @Override
		public AbstractTask<Void> sendData(List<String> endpointIds, Data data) {
        ParamChecker.checkNotNull(endpointIds);
        ParamChecker.checkNotNull(data);
        Logger.info("TransferEngineImpl", "call sendData to endpoints");
        return ResultTasks.runWithCheck(this.context, 0,
            () -> sendDataToEndpoints(data, endpointIds));
    }

    /**
     * 取消发送数据
     */
    @Override
	public AbstractTask<Void> cancelDataTransfer(long dataId) {
        Logger.info("TransferEngineImpl", "call cancelDataTransfer");
        // dataId needs no argument check here; an unknown id shows up only as a non-zero code from
        // the client.
        return ResultTasks.runWithCheck(this.context, 0,
            () -> cancelTransfer(dataId));
    }

    private Void cancelTransfer(long dataId)
        throws Exception {
        int ret = this.service.cancelPayload(dataId);
        if (ret != 0) {
            // Any non-zero code fails the task with that code and its StatusCode text. Only 0
            // counts as the cancel being accepted.
            throw new ApiException(new Status(ret, StatusCode.getStatusCode(ret)));
        }
        return null;
    }

    private Void sendDataToEndpoint(Data data, String endpointId)
        throws Exception {
        // Validation runs first, so data that fails it never reaches the service.
        this.validateData(data);
        int ret = this.service.sendPayload(Arrays.asList(endpointId), data);
        if (ret != 0) {
            throw new ApiException(new Status(ret, StatusCode.getStatusCode(ret)));
        }
        // The data is queued only after the send is accepted, so a refused send leaves no record.
        if (this.callback != null) {
          this.callback.queueData(endpointId, data);
        }
        return null;
    }

    private Void sendDataToEndpoints(Data data, List<String> endpointIds)
        throws Exception {
        this.validateData(data);
        // Endpoints are sent one at a time, and the call succeeds if any of them accepts. Example:
        // if A returns 5 and B returns 0, the task succeeds and only B is queued. If both fail,
        // the exception carries the last code, and an empty list fails with -1.
        boolean success = false;
        int ret = -1;
        for (String endpointId : endpointIds) {
            ret = this.service.sendPayload(Arrays.asList(endpointId), data);
            if (ret == 0) {
                success = true;
                if (this.callback != null) {
                  this.callback.queueData(endpointId, data);
                }
            }
        }
        if (!success) {
            throw new ApiException(new Status(ret, StatusCode.getStatusCode(ret)));
        }
        return null;
    }

    /**
     * 校验data，不合法的输入抛出 IllegalArgumentException
     */
    private void validateData(Data data)
        throws ApiException {

        // Data of type 2 is read with asBytes and may hold at most 32768 bytes. At 32769 it throws
        // IllegalArgumentException, which is not an ApiException.
        if (data.getType() == 2) {
            if (data.asBytes().length > 32768) {
                throw new IllegalArgumentException("Data cannot be longer than 32768 bytes");
            }
        }

        if (data.getType() == 1) {
            // Data of type 1 needs PermissionChecker to return 0 for 2, and any other result
            // becomes the ApiException code. After that the file must yield a non-null descriptor.
            int ret = PermissionChecker.checkPermissions(this.context, 2);
            if (ret == 0) {
                ParcelFileDescriptor fd = data.asFile().asParcelFileDescriptor();
                if (fd == null) {
                    Logger.error("TransferEngineImpl",
                        "data.asFile().asParcelFileDescriptor() is null");
                    throw new IllegalArgumentException("ParcelFileDescriptor of the input data is null");
                }
            } else {
                throw new ApiException(new Status(ret, StatusCode.getStatusCode(ret)));
            }
        }

        // Data of type 3 needs only a non-null stream descriptor. Any other type passes validation
        // unchecked.
        if (data.getType() == 3) {
            ParcelFileDescriptor wr = data.asStream().asParcelFileDescriptor();
            if (wr == null) {
                Logger.error("TransferEngineImpl",
                    "data.asStream().asParcelFileDescriptor() is null");
                throw new IllegalArgumentException("ParcelFileDescriptor of the input data is null");
            }
        }
    }
}
