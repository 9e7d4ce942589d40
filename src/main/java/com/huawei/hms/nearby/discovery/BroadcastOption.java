package com.huawei.hms.nearby.discovery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options of a broadcast: the connection topology it offers.
 */
public final class BroadcastOption implements Parcelable {
    public static final Creator<BroadcastOption> CREATOR = new Creator<BroadcastOption>() {
        @Override
        public BroadcastOption createFromParcel(Parcel source) {
            return new BroadcastOption(source);
        }

        @Override
        public BroadcastOption[] newArray(int size) {
            return new BroadcastOption[size];
        }
    };

    private final Policy policy;

    public BroadcastOption(Policy policy) {
        this.policy = policy;
    }

    private BroadcastOption(Parcel source) {
        policy = source.readInt() != 0 ? Policy.CREATOR.createFromParcel(source) : null;
    }

    public Policy getPolicy() {
        return policy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (policy == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            policy.writeToParcel(dest, flags);
        }
    }
}
