/*
 * Carries six strings (app ID, package name, API key, signature, token and session ID) across a
 * Binder call as a Parcelable. Callers fill it through the setters, and writeToParcel flattens it.
 * On the receiving side, CREATOR rebuilds it by reading the same strings in the same order. There
 * are no getters, so the fields are read only through the parcel.
 */
package com.huawei.hms.nearby.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identity an app presents to the Nearby service when it authenticates.
 */
public class AppAuthInfo implements Parcelable {
    public static final Creator<AppAuthInfo> CREATOR = new Creator<AppAuthInfo>() {
        @Override
        public AppAuthInfo createFromParcel(Parcel source) {
            // Reads the fields in exactly the order writeToParcel writes them. Swapping two reads
            // would silently put, for example, the token into the signature field.
            AppAuthInfo info = new AppAuthInfo();
            info.appId = source.readString();
            info.pkgName = source.readString();
            info.apiKey = source.readString();
            info.signature = source.readString();
            info.token = source.readString();
            info.sessionId = source.readString();
            return info;
        }

        @Override
        public AppAuthInfo[] newArray(int size) {
            return new AppAuthInfo[size];
        }
    };

    private String appId;

    private String pkgName;

    private String apiKey;

    private String signature;

    private String token;

    private String sessionId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format that CREATOR relies on.
        dest.writeString(appId);
        dest.writeString(pkgName);
        dest.writeString(apiKey);
        dest.writeString(signature);
        dest.writeString(token);
        dest.writeString(sessionId);
    }
}
