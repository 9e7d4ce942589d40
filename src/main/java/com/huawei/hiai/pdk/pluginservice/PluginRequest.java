/*
 * Carries a plugin request type and a timeout as two ints through an Android Parcel. The
 * one-argument constructor fills in NO_TIMEOUT, and the Parcel constructor reads type and then
 * timeout, the order writeToParcel uses.
 */
package com.huawei.hiai.pdk.pluginservice;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginRequest implements Parcelable {

    /**
     * Timeout value used when none is given; the one-argument constructor passes it on to the
     * two-argument one.
     */
    public static final int NO_TIMEOUT = -1;

    public int type;

    public int timeout;

    public PluginRequest(int type) {
        this(type, NO_TIMEOUT);
    }

    public PluginRequest(int type, int timeout) {
        this.type = type;
        this.timeout = timeout;
    }

    public PluginRequest(Parcel source) {
        type = source.readInt();
        timeout = source.readInt();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type is written first and timeout second, matching the Parcel constructor; both are
        // ints, so swapping one side would exchange the values unnoticed.
        dest.writeInt(type);
        dest.writeInt(timeout);
    }

    public static final Parcelable.Creator<PluginRequest> CREATOR =
            new Parcelable.Creator<PluginRequest>() {
        @Override
        public PluginRequest createFromParcel(Parcel source) {
            return new PluginRequest(source);
        }

        @Override
        public PluginRequest[] newArray(int size) {
            return new PluginRequest[size];
        }
    };
}
