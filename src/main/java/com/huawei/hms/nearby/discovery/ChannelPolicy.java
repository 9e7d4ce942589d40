/*
 * Wraps one of three channel-selection values as a Parcelable so it can cross process boundaries.
 * The public constants are the only instances built in-process. Any others come from CREATOR,
 * which reads back the single int that writeToParcel writes.
 */
package com.huawei.hms.nearby.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.common.internal.ParcelUtils;

import java.util.Objects;

public final class ChannelPolicy implements Parcelable {
    private static final int AUTO = 1;

    private static final int HIGH_THROUGHPUT = 2;

    private static final int INSTANCE = 3;

    public static final Creator<ChannelPolicy> CREATOR = new Creator<ChannelPolicy>() {
        @Override
        public ChannelPolicy createFromParcel(Parcel source) {
            int channelPolicy = source.readInt();
            // Builds a new object instead of returning a constant, so received values must be
            // compared with equals rather than ==.
            return new ChannelPolicy(channelPolicy);
        }

        @Override
        public ChannelPolicy[] newArray(int size) {
            return new ChannelPolicy[size];
        }
    };

    private int mChannelPolicy;

    /**
     * 自动通道选择策略。
     */
    public static final ChannelPolicy CHANNEL_AUTO = new ChannelPolicy(AUTO);

    /**
     * 高吞吐量通道选择策略。
     */
    public static final ChannelPolicy CHANNEL_HIGH_THROUGHPUT = new ChannelPolicy(HIGH_THROUGHPUT);

    /**
     * 实体通道选择策略。
     */
    public static final ChannelPolicy CHANNEL_INSTANCE = new ChannelPolicy(INSTANCE);

    private ChannelPolicy(int channelPolicy) {
        this.mChannelPolicy = channelPolicy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        if (!(another instanceof ChannelPolicy)) {
            return false;
        }
        ChannelPolicy that = (ChannelPolicy) another;
        // Equality rests only on the int, so a parcel-built auto policy equals CHANNEL_AUTO.
        return this.mChannelPolicy == that.mChannelPolicy;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode boxes the int, so the hash is the value itself, for example 2 for high
        // throughput.
        return Objects.hashCode(mChannelPolicy);
    }

    @Override
    public String toString() {
        if (this.mChannelPolicy == AUTO) {
            return "CHANNEL_AUTO";
        }
        if (this.mChannelPolicy == HIGH_THROUGHPUT) {
            return "CHANNEL_HIGH_THROUGHPUT";
        }
        if (this.mChannelPolicy == INSTANCE) {
            return "CHANNEL_INSTANCE";
        }
        // Any other int, which only a parcel can supply since the constructor is private, prints
        // as CHANNEL_UNKNOWN.
        return "CHANNEL_UNKNOWN";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.checkParcel(dest);

        dest.writeInt(mChannelPolicy);
    }
}
