/*
 * Holds one immutable call request that crosses process boundaries as a Parcelable. Values enter
 * only through Builder. Its build() constructs the object, runs isLegal() and hands back null
 * instead of an illegal request. createFromParcel rebuilds through that same Builder, so a parcel
 * carrying an illegal request also turns into null on the receiving side. Getters return the
 * fields unchanged.
 */
package com.huawei.hilink.framework.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable request to a HiLink service: the service and method called, the device and remote
 * address it goes to, its query and payload. The parcel field order in writeToParcel and
 * createFromParcel must match.
 */
public class CallRequest implements Parcelable {
    public static final Creator<CallRequest> CREATOR = new Creator<CallRequest>() {
        @Override
        public CallRequest createFromParcel(Parcel parcel) {
            // Reads the eight fields in writeToParcel's order and passes them through Builder, so
            // an illegal request read from a parcel comes back as null rather than as an object.
            return new Builder().setRequestId(parcel.readInt()).setServiceId(parcel.readString())
                    .setMethod(parcel.readInt()).setDeviceId(parcel.readString()).setQuery(parcel.readString())
                    .setPayload(parcel.readString()).setRemoteIp(parcel.readString())
                    .setRemotePort(parcel.readInt()).build();
        }

        @Override
        public CallRequest[] newArray(int size) {
            return new CallRequest[size];
        }
    };

    /**
     * Upper bound on serviceId length, also used by the other request types for their service
     * type. A 64-char id passes the check and a 65-char id fails it.
     */
    public static final int MAX_SERVICE_ID_LENGTH = 64;

    private final int requestId;
    private final String serviceId;
    private final int method;
    private final String deviceId;
    private final String query;
    private final String payload;
    private final String remoteIp;
    private final int remotePort;

    private CallRequest(Builder builder) {
        requestId = builder.requestId;
        serviceId = builder.serviceId;
        method = builder.method;
        deviceId = builder.deviceId;
        query = builder.query;
        payload = builder.payload;
        remoteIp = builder.remoteIp;
        remotePort = builder.remotePort;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getMethod() {
        return method;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getQuery() {
        return query;
    }

    public String getPayload() {
        return payload;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public int getRemotePort() {
        return remotePort;
    }

    /**
     * A request is legal when it names a service of at most 64 chars, and any remote IP has at
     * most 40 chars with a port within 0..65535.
     *
     * @return whether the request can be sent
     */
    public boolean isLegal() {
        // A null or empty serviceId fails first. For example, "" gives isEmpty() true and makes
        // the request illegal, whatever the remote fields hold.
        if (serviceId == null || serviceId.isEmpty() || serviceId.length() > MAX_SERVICE_ID_LENGTH) {
            return false;
        }
        // A null remoteIp is accepted, so a request with no remote address can still be legal. The
        // port bounds are checked in every case, including when remoteIp is null.
        return (remoteIp == null || remoteIp.length() <= ServiceRecord.MAX_REMOTE_IP_LENGTH)
                && remotePort >= ServiceRecord.MIN_REMOTE_PORT && remotePort <= ServiceRecord.MAX_REMOTE_PORT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The writes run in the same sequence createFromParcel reads them: int, string, int, four
        // strings, int. Moving one write shifts every later field on the reader's side.
        parcel.writeInt(requestId);
        parcel.writeString(serviceId);
        parcel.writeInt(method);
        parcel.writeString(deviceId);
        parcel.writeString(query);
        parcel.writeString(payload);
        parcel.writeString(remoteIp);
        parcel.writeInt(remotePort);
    }

    /**
     * Builds a CallRequest; build() returns null for a request that is not legal.
     */
    public static class Builder {
        /**
         * Unset fields keep Java defaults: 0 for the ints and null for the strings. A request
         * built without setServiceId therefore fails isLegal().
         */
        private int requestId;
        private String serviceId;
        private int method;
        private String deviceId;
        private String query;
        private String payload;
        private String remoteIp;
        private int remotePort;

        public Builder setRequestId(int requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public Builder setRemoteIp(String remoteIp) {
            this.remoteIp = remoteIp;
            return this;
        }

        public Builder setRemotePort(int remotePort) {
            this.remotePort = remotePort;
            return this;
        }

        public CallRequest build() {
            CallRequest request = new CallRequest(this);
            // Returns null when isLegal() fails, so callers must check the result before use.
            return request.isLegal() ? request : null;
        }
    }
}
