/*
 * A PolicyOption passed with a broadcast. It inherits all of its parceling, and CREATOR rebuilds
 * it from a parcel laid out as a presence flag followed by the policy.
 */
package com.huawei.hms.nearby.discovery;

import android.os.Parcel;

/**
 * Options of a broadcast: the connection topology it offers.
 */
public final class BroadcastOption extends PolicyOption {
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

    public BroadcastOption(Policy policy) {
        super(policy);
    }

    /**
     * Only CREATOR uses this constructor; it reads the flag and the policy through PolicyOption.
     */
    private BroadcastOption(Parcel source) {
        super(source);
    }
}
