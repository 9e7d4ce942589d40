package com.huawei.iotplatform.appcommon.deviceadd.entity;

import unnamed.CloudRequest;

/**
 * Response of the cloud's open API to an NFC strategy query: the header echoed from the request,
 * whose namespace is checked against it, and a payload with the result code and the policies.
 */
public class NfcQueryResponse {
    private CloudRequest.RequestHeader header;

    private QueryPayload payload;

    public CloudRequest.RequestHeader getHeader() {
        return header;
    }

    public void setHeader(CloudRequest.RequestHeader header) {
        this.header = header;
    }

    public QueryPayload getPayload() {
        return payload;
    }

    public void setPayload(QueryPayload payload) {
        this.payload = payload;
    }

    /**
     * The cloud's result (code 0 is success) and the device's control, guest and business policies.
     */
    public static class QueryPayload extends NfcStatusResponse.NfcPayload {
        private GuestPolicy guestPolicy;

        private ControlPolicy controlPolicy;

        private int businessPolicy;

        private int register;

        private long allowApplyTimestamp;

        public GuestPolicy getGuestPolicy() {
            return guestPolicy;
        }

        public void setGuestPolicy(GuestPolicy guestPolicy) {
            this.guestPolicy = guestPolicy;
        }

        public ControlPolicy getControlPolicy() {
            return controlPolicy;
        }

        public void setControlPolicy(ControlPolicy controlPolicy) {
            this.controlPolicy = controlPolicy;
        }

        public int getBusinessPolicy() {
            return businessPolicy;
        }

        public void setBusinessPolicy(int businessPolicy) {
            this.businessPolicy = businessPolicy;
        }

        public int getRegister() {
            return register;
        }

        public void setRegister(int register) {
            this.register = register;
        }

        public long getAllowApplyTimestamp() {
            return allowApplyTimestamp;
        }

        public void setAllowApplyTimestamp(long allowApplyTimestamp) {
            this.allowApplyTimestamp = allowApplyTimestamp;
        }
    }

    /**
     * How guests may use the device, and the code that goes with it.
     */
    public static class GuestPolicy {
        private int useStrategy;

        private String code;

        public int getUseStrategy() {
            return useStrategy;
        }

        public void setUseStrategy(int useStrategy) {
            this.useStrategy = useStrategy;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Whether the control strategy applies, and for how long it is kept.
     */
    public static class ControlPolicy {
        private boolean enabled;

        private long duration;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }
}
