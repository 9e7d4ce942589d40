/*
 * Carries one remote service request (request id, remote IP, port and payload string) across a
 * Parcel. Instances are made only through the nested Builder. Builder.build returns null unless
 * isLegal passes, so both direct building and unmarshalling through CREATOR can yield null.
 * writeToParcel and createFromParcel must keep the same field order: int, string, int, string.
 */
package com.huawei.hilink.framework.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceRecord implements Parcelable {
    public static final Creator<ServiceRecord> CREATOR = new Creator<ServiceRecord>() {
        @Override
        public ServiceRecord createFromParcel(Parcel parcel) {
            if (parcel == null) {
                return null;
            }
            // Reads in exactly the order writeToParcel writes. A record whose IP is empty or
            // longer than 40 characters, or whose port is outside 0..65535, comes back as null
            // rather than as an object.
            return new Builder().setRequestId(parcel.readInt()).setRemoteIp(parcel.readString()).setRemotePort(parcel.readInt()).setPayload(parcel.readString()).build();
        }

        @Override
        public ServiceRecord[] newArray(int size) {
            return new ServiceRecord[size];
        }
    };
    public static final int MAX_REMOTE_IP_LENGTH = 40;
    public static final int MAX_REMOTE_PORT = 65535;
    public static final int MIN_REMOTE_PORT = 0;
    /**
     * Public and mutable, so a record that passed isLegal at build time can later be changed to
     * values that would fail it.
     */
    public String payload;
    public String remoteIp;
    public int remotePort;
    public int requestId;

    private ServiceRecord(Builder builder) {
        this.requestId = builder.requestId;
        this.remoteIp = builder.remoteIp;
        this.payload = builder.payload;
        this.remotePort = builder.remotePort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPayload() {
        return this.payload;
    }

    public String getRemoteIp() {
        return this.remoteIp;
    }

    public int getRemotePort() {
        return this.remotePort;
    }

    public int getRequestId() {
        return this.requestId;
    }

    public boolean isLegal() {
        String ip = this.remoteIp;
        if (ip != null && ip.length() != 0) {
            return this.remoteIp.length() <= 40 && this.remotePort >= 0 && this.remotePort <= 65535;
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null parcel writes nothing and raises no error.
        if (parcel != null) {
            parcel.writeInt(this.requestId);
            parcel.writeString(this.remoteIp);
            parcel.writeInt(this.remotePort);
            parcel.writeString(this.payload);
        }
    }

    public static class Builder {
        public String payload = null;
        public String remoteIp = null;
        /**
         * The defaults leave remoteIp null, so a builder given no IP always builds null.
         */
        public int remotePort = 0;
        public int requestId = 0;

        public static int requestIdOf(Builder builder) {
            return builder.requestId;
        }

        public static String remoteIpOf(Builder builder) {
            return builder.remoteIp;
        }

        public static String payloadOf(Builder builder) {
            return builder.payload;
        }

        public static int remotePortOf(Builder builder) {
            return builder.remotePort;
        }

        public Builder setRequestId(int id) {
            this.requestId = id;
            return this;
        }

        public Builder setRemoteIp(String ip) {
            this.remoteIp = ip;
            return this;
        }

        public Builder setPayload(String content) {
            this.payload = content;
            return this;
        }

        public Builder setRemotePort(int port) {
            this.remotePort = port;
            return this;
        }

        /**
         * Validation runs after the record is constructed, and a failing record is dropped, so
         * every caller must handle a null result.
         */
        public ServiceRecord build() {
            ServiceRecord record = new ServiceRecord(this);
            if (record.isLegal()) {
                return record;
            }
            return null;
        }
    }
}
