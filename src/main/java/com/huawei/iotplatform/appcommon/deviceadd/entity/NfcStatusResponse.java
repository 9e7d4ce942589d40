package com.huawei.iotplatform.appcommon.deviceadd.entity;

import unnamed.CloudRequest;

/**
 * Response of the cloud's open API to an NFC bind: the header echoed from the request, whose
 * namespace is checked against it, and a payload with the cloud's result code and message.
 */
public class NfcStatusResponse {
    private CloudRequest.RequestHeader header;

    private NfcPayload payload;

    public CloudRequest.RequestHeader getHeader() {
        return header;
    }

    public void setHeader(CloudRequest.RequestHeader header) {
        this.header = header;
    }

    public NfcPayload getPayload() {
        return payload;
    }

    public void setPayload(NfcPayload payload) {
        this.payload = payload;
    }

    /**
     * The cloud's result: code 0 is success, any other code comes with a message.
     */
    public static class NfcPayload {
        private int code;

        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
