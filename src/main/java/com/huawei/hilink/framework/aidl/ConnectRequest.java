package com.huawei.hilink.framework.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable request to connect to a HiLink device of a service type at a remote IP. The parcel
 * field order in writeToParcel and createFromParcel must match.
 */
public class ConnectRequest implements Parcelable {
    public static final Creator<ConnectRequest> CREATOR = new Creator<ConnectRequest>() {
        @Override
        public ConnectRequest createFromParcel(Parcel parcel) {
            return new ConnectRequest(parcel.readInt(), parcel.readString(), parcel.readString());
        }

        @Override
        public ConnectRequest[] newArray(int size) {
            return new ConnectRequest[size];
        }
    };

    private final int requestId;
    private final String serviceType;
    private final String remoteIp;

    public ConnectRequest(int requestId, String serviceType, String remoteIp) {
        this.requestId = requestId;
        this.serviceType = serviceType;
        this.remoteIp = remoteIp;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    /**
     * A request is legal when it names a service type of at most 64 chars and a remote IP of at
     * most 40 chars.
     *
     * @return whether the request can be sent
     */
    public boolean isLegal() {
        return serviceType != null && !serviceType.isEmpty()
                && serviceType.length() <= CallRequest.MAX_SERVICE_ID_LENGTH
                && remoteIp != null && !remoteIp.isEmpty()
                && remoteIp.length() <= ServiceRecord.MAX_REMOTE_IP_LENGTH;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(requestId);
        parcel.writeString(serviceType);
        parcel.writeString(remoteIp);
    }
}
