/*
 * Immutable Parcelable pair of an endpoint name and an authentication code, sent across Binder as
 * two strings and rebuilt by CREATOR.
 */
package com.huawei.hms.nearby.discovery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What is known of an endpoint asking to connect: its name and the code both sides may show to confirm.
 */
public final class ConnectInfo implements Parcelable {
    public static final Creator<ConnectInfo> CREATOR = new Creator<ConnectInfo>() {
        @Override
        public ConnectInfo createFromParcel(Parcel source) {
            return new ConnectInfo(source);
        }

        @Override
        public ConnectInfo[] newArray(int size) {
            return new ConnectInfo[size];
        }
    };

    private final String endpointName;

    private final String authCode;

    public ConnectInfo(String endpointName, String authCode) {
        this.endpointName = endpointName;
        this.authCode = authCode;
    }

    /**
     * Reads in the same order writeToParcel writes, name first and then the code. Either may be
     * null, since writeString accepts null.
     */
    private ConnectInfo(Parcel source) {
        endpointName = source.readString();
        authCode = source.readString();
    }

    public String getEndpointName() {
        return endpointName;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format; changing it breaks any peer that decodes ConnectInfo with
        // the current layout.
        dest.writeString(endpointName);
        dest.writeString(authCode);
    }
}
