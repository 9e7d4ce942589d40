// Stand-in for the wear kit's HealthLogOption (outside code): the options of a health log capture,
// passed to the wear kit service as a Parcelable. It carries the capture's action (a(), default
// START), parcelled by name.
package com.huawei.wearkit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthLogOption implements Parcelable {
    public static final Creator<HealthLogOption> CREATOR = new Creator<HealthLogOption>() {
        @Override
        public HealthLogOption createFromParcel(Parcel source) {
            HealthLogOption option = new HealthLogOption();
            option.action = Action.valueOf(source.readString());
            return option;
        }

        @Override
        public HealthLogOption[] newArray(int size) {
            return new HealthLogOption[size];
        }
    };

    /**
     * What the capture does with the health log.
     */
    public enum Action {
        START,
        STOP
    }

    private Action action = Action.START;

    public HealthLogOption() {
    }

    public HealthLogOption(Action action) {
        this.action = action;
    }

    /**
     * The capture's action.
     */
    public Action a() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action.name());
    }
}
