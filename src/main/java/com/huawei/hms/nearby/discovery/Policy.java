/*
 * Wraps one of three connection topology values (many-to-many, point-to-point or one-to-many) as a
 * Parcelable. The constants are the only in-process instances. CREATOR rebuilds a Policy from the
 * single int that writeToParcel writes.
 */
package com.huawei.hms.nearby.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.common.internal.ParcelUtils;

import java.util.Objects;

public final class Policy implements Parcelable {
    private static final int MESH = 1;

    private static final int P2P = 2;

    private static final int STAR = 3;

    public static final Creator<Policy> CREATOR = new Creator<Policy>() {
        @Override
        public Policy createFromParcel(Parcel source) {
            int topology = source.readInt();
            // Always builds a new object, so topologies read from a parcel must be compared with
            // equals, not ==.
            return new Policy(topology);
        }

        @Override
        public Policy[] newArray(int size) {
            return new Policy[size];
        }
    };

    private int mTopology;

    /**
     * Multi to Multi :多对多的连接。
     */
    public static final Policy POLICY_MESH = new Policy(MESH);

    /**
     * Point to point : 点对点的连接。
     */
    public static final Policy POLICY_P2P = new Policy(P2P);

    /**
     * One to Multi: 一对多的连接。
     */
    public static final Policy POLICY_STAR = new Policy(STAR);

    private Policy(int topology) {
        this.mTopology = topology;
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
        if (!(another instanceof Policy)) {
            return false;
        }
        Policy that = (Policy) another;
        // Only the int counts, so a received star topology equals POLICY_STAR.
        return this.mTopology == that.mTopology;
    }

    @Override
    public int hashCode() {
        // Boxing the int makes the hash equal the topology value, for example 3 for star.
        return Objects.hashCode(mTopology);
    }

    @Override
    public String toString() {
        if (this.mTopology == MESH) {
            return "POLICY_MESH";
        }
        if (this.mTopology == P2P) {
            return "POLICY_P2P";
        }
        if (this.mTopology == STAR) {
            return "POLICY_STAR";
        }
        // Ints outside 1 to 3, which only a parcel can supply since the constructor is private,
        // print as POLICY_UNKNOWN.
        return "POLICY_UNKNOWN";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.checkParcel(dest);
        dest.writeInt(mTopology);
    }
}
