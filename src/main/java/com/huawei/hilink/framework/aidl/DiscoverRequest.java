package com.huawei.hilink.framework.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable request to discover the HiLink services of a type ("st=..."), with an optional query.
 * The parcel field order in writeToParcel and createFromParcel must match.
 */
public class DiscoverRequest implements Parcelable {
    public static final Creator<DiscoverRequest> CREATOR = new Creator<DiscoverRequest>() {
        @Override
        public DiscoverRequest createFromParcel(Parcel parcel) {
            return new Builder().setRequestId(parcel.readInt()).setServiceType(parcel.readString())
                    .setQuery(parcel.readString()).build();
        }

        @Override
        public DiscoverRequest[] newArray(int size) {
            return new DiscoverRequest[size];
        }
    };

    private final int requestId;
    private final String serviceType;
    private final String query;

    private DiscoverRequest(Builder builder) {
        requestId = builder.requestId;
        serviceType = builder.serviceType;
        query = builder.query;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getQuery() {
        return query;
    }

    /**
     * A request is legal when it names a service type of at most 64 chars.
     *
     * @return whether the request can be sent
     */
    public boolean isLegal() {
        return serviceType != null && !serviceType.isEmpty()
                && serviceType.length() <= CallRequest.MAX_SERVICE_ID_LENGTH;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(requestId);
        parcel.writeString(serviceType);
        parcel.writeString(query);
    }

    /**
     * Builds a DiscoverRequest; build() returns null for a request that is not legal.
     */
    public static class Builder {
        private int requestId;
        private String serviceType;
        private String query;

        public Builder setRequestId(int requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setServiceType(String serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public DiscoverRequest build() {
            DiscoverRequest request = new DiscoverRequest(this);
            return request.isLegal() ? request : null;
        }
    }
}
