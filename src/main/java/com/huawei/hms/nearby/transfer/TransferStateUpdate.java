/*
 * Parcelable snapshot of one transfer's progress. The private Parcel constructor reads the four
 * fields in the exact order writeToParcel writes them: the int status, then the longs dataId,
 * totalBytes and bytesTransferred. Changing either side alone shifts every later field and
 * corrupts them.
 */
package com.huawei.hms.nearby.transfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Progress of one data transfer: its status (3 while in progress; 1, 2 and 4 end it), data id and byte counts.
 */
public final class TransferStateUpdate implements Parcelable {
    /**
     * Android finds this static CREATOR by name to rebuild instances from a Parcel. newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<TransferStateUpdate> CREATOR = new Creator<TransferStateUpdate>() {
        @Override
        public TransferStateUpdate createFromParcel(Parcel source) {
            return new TransferStateUpdate(source);
        }

        @Override
        public TransferStateUpdate[] newArray(int size) {
            return new TransferStateUpdate[size];
        }
    };

    private final int status;

    private final long dataId;

    private final long totalBytes;

    private final long bytesTransferred;

    public TransferStateUpdate(int status, long dataId, long totalBytes, long bytesTransferred) {
        this.status = status;
        this.dataId = dataId;
        this.totalBytes = totalBytes;
        this.bytesTransferred = bytesTransferred;
    }

    private TransferStateUpdate(Parcel source) {
        // The first read must be readInt and the next three readLong, matching the writes exactly.
        status = source.readInt();
        dataId = source.readLong();
        totalBytes = source.readLong();
        bytesTransferred = source.readLong();
    }

    public int getStatus() {
        return status;
    }

    public long getDataId() {
        return dataId;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeLong(dataId);
        dest.writeLong(totalBytes);
        dest.writeLong(bytesTransferred);
    }
}
