/*
 * A PolicyOption passed with a scan. It adds nothing of its own, so its parcel is the inherited
 * presence flag and policy.
 */
package com.huawei.hms.nearby.discovery;

import android.os.Parcel;

/**
 * Options of a scan: the connection topology it looks for.
 */
public final class ScanOption extends PolicyOption {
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

    public ScanOption(Policy policy) {
        super(policy);
    }

    /**
     * Reached only through CREATOR; it delegates all reading to PolicyOption.
     */
    private ScanOption(Parcel source) {
        super(source);
    }
}
