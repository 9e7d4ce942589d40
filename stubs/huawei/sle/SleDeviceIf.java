// Stand-in for the host system's SLE (short-range radio) SDK: this machine has no SLE radio.
package huawei.sle;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class SleDeviceIf implements Parcelable {
    public static final Creator<SleDeviceIf> CREATOR = new Creator<SleDeviceIf>() {
        @Override
        public SleDeviceIf createFromParcel(Parcel in) {
            return new SleDeviceIf(in.readString());
        }

        @Override
        public SleDeviceIf[] newArray(int size) {
            return new SleDeviceIf[size];
        }
    };

    private final String address;

    public SleDeviceIf(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Never paired: no radio.
     */
    public int getSlePairState() {
        return 1;
    }

    public boolean startSlePair() {
        return false;
    }

    public boolean removeSlePair() {
        return false;
    }

    public SleSsapIf connectSsap(Context context, boolean autoConnect, SleSsapCallbackIf callback) {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
    }
}
