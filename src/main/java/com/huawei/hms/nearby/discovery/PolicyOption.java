package com.huawei.hms.nearby.discovery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options that carry the connection topology of a broadcast or a scan. The parcel holds a flag
 * for a present policy, then the policy.
 */
public abstract class PolicyOption implements Parcelable {
    private final Policy policy;

    PolicyOption(Policy policy) {
        this.policy = policy;
    }

    PolicyOption(Parcel source) {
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
