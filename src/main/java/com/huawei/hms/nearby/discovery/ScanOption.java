package com.huawei.hms.nearby.discovery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options of a scan: the connection topology it looks for.
 */
public final class ScanOption implements Parcelable {
    public static final Creator<ScanOption> CREATOR = new Creator<ScanOption>() {
        @Override
        public ScanOption createFromParcel(Parcel source) {
            return new ScanOption(source);
        }

        @Override
        public ScanOption[] newArray(int size) {
            return new ScanOption[size];
        }
    };

    private final Policy policy;

    public ScanOption(Policy policy) {
        this.policy = policy;
    }

    private ScanOption(Parcel source) {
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
