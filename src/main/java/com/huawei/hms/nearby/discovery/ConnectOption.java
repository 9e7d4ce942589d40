/*
 * Parcelable wrapper around an optional ChannelPolicy, used as the option of a connection request.
 * The parcel holds an int presence flag, then the policy when there is one.
 */
package com.huawei.hms.nearby.discovery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options of a connection request: the channel it should use.
 */
public final class ConnectOption implements Parcelable {
    public static final Creator<ConnectOption> CREATOR = new Creator<ConnectOption>() {
        @Override
        public ConnectOption createFromParcel(Parcel source) {
            return new ConnectOption(source);
        }

        @Override
        public ConnectOption[] newArray(int size) {
            return new ConnectOption[size];
        }
    };

    private final ChannelPolicy channelPolicy;

    public ConnectOption(ChannelPolicy channelPolicy) {
        this.channelPolicy = channelPolicy;
    }

    private ConnectOption(Parcel source) {
        // A flag of 0 yields a null policy without reading further, mirroring the null branch of
        // writeToParcel.
        channelPolicy = source.readInt() != 0 ? ChannelPolicy.CREATOR.createFromParcel(source) : null;
    }

    public ChannelPolicy getChannelPolicy() {
        return channelPolicy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag lets a null policy cross the Binder boundary; without it, the reader could not
        // tell null apart from a policy's own fields.
        if (channelPolicy == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            channelPolicy.writeToParcel(dest, flags);
        }
    }
}
