// Stand-in for the wear kit's HealthLogOption (outside code): the options of a health log capture,
// passed to the wear kit service as a Parcelable. It carries no options of its own.
package com.huawei.wearkit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthLogOption implements Parcelable {
    public static final Creator<HealthLogOption> CREATOR = new Creator<HealthLogOption>() {
        @Override
        public HealthLogOption createFromParcel(Parcel source) {
            return new HealthLogOption();
        }

        @Override
        public HealthLogOption[] newArray(int size) {
            return new HealthLogOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
