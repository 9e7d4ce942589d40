/*
 * Runs a get-message call and dispatches each reply it receives to an app-message or
 * beacon-message handler. The constructor keeps the request and its MessagePicker, and wraps one
 * MessageHandler in both response handlers. onResult parses the reply JSON: a reply with no body
 * completes the task as the start of the get, while a typed reply is routed by its type, and only
 * when the picker asks for that kind of message. Errors, and a non-zero status code in onResult,
 * remove the handler record kept under the request's session id in ClientRecordManager.
 */
package com.huawei.hms.nearby;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.framework.internal.ClientRecordManager;
import com.huawei.hms.nearby.message.AppMessagesResponseHandler;
import com.huawei.hms.nearby.message.BeaconMessagesResponseHandler;
import com.huawei.hms.nearby.message.GetCallback;
import com.huawei.hms.nearby.message.GetMessageRequest;
import com.huawei.hms.nearby.message.GetMessageResponse;
import com.huawei.hms.nearby.message.MessageHandler;
import com.huawei.hms.nearby.message.MessagePicker;

import unnamed.TaskSource;

public class GetMessageTaskApiCall extends VoidTaskApiCall<NearbyClient, GetMessageRequest> {
    private GetMessageRequest request;
    private MessagePicker messagePicker;
    private AppMessagesResponseHandler appMessageHandler;
    private BeaconMessagesResponseHandler beaconMessageHandler;

    public GetMessageTaskApiCall(GetMessageRequest request, GetCallback getCallback, MessageHandler messageHandler) {
        super("nearby.getMessage", request);
        this.request = request;
        this.messagePicker = request.getMessagePicker();
        this.appMessageHandler = new AppMessagesResponseHandler(messageHandler);
        this.beaconMessageHandler = new BeaconMessagesResponseHandler(messageHandler);
    }

    @Override // com.huawei.hms.nearby.VoidTaskApiCall
    public void handleError(NearbyClient nearbyClient, ResponseErrorCode responseErrorCode, TaskSource<Void> taskCompletionSource) {
        int errorCode = responseErrorCode.getErrorCode();
        Logger.info("GetMessageTaskApiCall", "SDK get onRecv error code: " + errorCode + " error reason: " + StatusCode.getStatusCode(errorCode));
        // The handler record of this get is dropped before the base class maps the error.
        ClientRecordManager.getInstance().removeHandlerRecord(this.request.getSessionId());
        super.handleError(nearbyClient, responseErrorCode, taskCompletionSource);
    }

    @Override // com.huawei.hms.nearby.VoidTaskApiCall
    public void onResult(NearbyClient nearbyClient, ResponseErrorCode responseErrorCode, String resultData, TaskSource<Void> taskCompletionSource) {
        Logger.info("GetMessageTaskApiCall", "SDK onResult:" + responseErrorCode);
        // Only status code zero is dispatched; any other status falls to the end of the method,
        // which logs it and drops the session's handler record.
        if (responseErrorCode.getStatusCode() == 0) {
            GetMessageResponse getMessageResponse = JsonUtils.fromJson(resultData, GetMessageResponse.class);
            // fromJson returns null both for empty data and for unparsable JSON, so either counts
            // as the get having started, and this is the only path here that sets a result on the
            // task.
            if (getMessageResponse == null) {
                Logger.info("GetMessageTaskApiCall", "Get task start ok");
                taskCompletionSource.setResult(null);
                return;
            }
            int type = getMessageResponse.getType();
            Logger.info("GetMessageTaskApiCall", "isNeedAppMessage:" + PickerUtil.isNeedAppMessage(this.messagePicker) + " -->>isNeedBeaconMessage:" + PickerUtil.isNeedBeaconMessage(this.messagePicker) + " -->>isNeedIBeacon:" + PickerUtil.isNeedIBeacon(this.messagePicker) + " -->>isNeedEddystone:" + PickerUtil.isNeedEddystone(this.messagePicker) + " -->>type:" + type);
            // Type 1 goes to the app handler, 2 to beacon handleResponse, 4 to
            // notifyEddystoneOrIBeacon and 5 to handleEddystoneResponse, each only when its own
            // picker check passes; a kind the picker does not want, or any other type, returns
            // with no action.
            if (type != 1) {
                if (type != 2) {
                    if (type != 4) {
                        if (type != 5) {
                            Logger.info("GetMessageTaskApiCall", "other type, no action.");
                            return;
                        } else if (PickerUtil.isNeedEddystone(this.messagePicker)) {
                            this.beaconMessageHandler.handleEddystoneResponse(getMessageResponse);
                            return;
                        } else {
                            return;
                        }
                    } else if (PickerUtil.isNeedIBeacon(this.messagePicker)) {
                        this.beaconMessageHandler.notifyEddystoneOrIBeacon(getMessageResponse);
                        return;
                    } else {
                        return;
                    }
                } else if (PickerUtil.isNeedBeaconMessage(this.messagePicker)) {
                    this.beaconMessageHandler.handleResponse(getMessageResponse);
                    return;
                } else {
                    return;
                }
            } else if (PickerUtil.isNeedAppMessage(this.messagePicker)) {
                // Without a picker the app handler gets a null message type; otherwise it gets the
                // picker's message type.
                if (this.request.getMessagePicker() == null) {
                    this.appMessageHandler.handleResponse(getMessageResponse, null);
                    return;
                } else {
                    this.appMessageHandler.handleResponse(getMessageResponse, this.request.getMessagePicker().getMsgType());
                    return;
                }
            } else {
                return;
            }
        }
        Logger.error("GetMessageTaskApiCall", "something wrong when get");
        ClientRecordManager.getInstance().removeHandlerRecord(this.request.getSessionId());
    }
}
