/*
 * Carries one file's name, timestamp, declared size and bytes between processes as an Android
 * Parcelable. The constructor, setContent and getContent each copy the array, so a caller's later
 * writes to its own array never reach this object. Null or empty content is always stored as the
 * shared ByteArrayUtil.EMPTY_ARRAY. writeToParcel and the Parcel constructor must keep the same
 * field order: string, long, long, byte array.
 */
package com.huawei.watch.kit.hiwear.p2p;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.watch.kit.util.ByteArrayUtil;

/**
 * 文件对象
 */
public class FileInfo implements Parcelable {
    /**
     * CREATOR是强制的，否则extends Parcelable这个类时，会报错
     */
    public static final Parcelable.Creator<FileInfo> CREATOR = new Parcelable.Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(final Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new FileInfo(source);
        }

        @Override
        public FileInfo[] newArray(final int size) {
            return new FileInfo[size];
        }
    };
    public String fileName;
    public long timestamp;
    /**
     * Set separately from content and never checked against content.length, so 3 bytes of content
     * with size 1024 are kept exactly as given.
     */
    public long size;
    /**
     * Public, so direct assignment bypasses the copying in setContent and getContent; after any
     * constructor or setContent it is not null.
     */
    public byte[] content;
    /**
     * 无参构造函数
     */
    public FileInfo() {
    }

    /**
     * 构造函数
     *
     * @param fileName fileName
     * @param timestamp timestamp
     * @param size size
     * @param content content
     */
    public FileInfo(final String fileName, final long timestamp, final long size, final byte[] content) {
        this.fileName = fileName;
        this.timestamp = timestamp;
        this.size = size;
        // Null and zero-length input both end up as the shared empty array rather than a fresh
        // one.
        if (content == null || content.length == 0) {
            this.content = ByteArrayUtil.EMPTY_ARRAY;
        } else {
            this.content = new byte[content.length];
            System.arraycopy(content, 0, this.content, 0, this.content.length);
        }
    }

    /**
     * Reads in write order; createByteArray returns a new array, so no copy is needed here, and a
     * null array comes back as the empty array.
     */
    public FileInfo(final Parcel in) {
        this.fileName = in.readString();
        this.timestamp = in.readLong();
        this.size = in.readLong();
        byte[] data = in.createByteArray();
        this.content = data == null ? ByteArrayUtil.EMPTY_ARRAY : data;
    }


    /**
     * 获取size
     *
     * @return size
     */
    public long getSize() {
        return size;
    }

    /**
     * 设置size
     *
     * @param size size
     */
    public void setSize(final long size) {
        this.size = size;
    }

    /**
     * 设置fileName
     *
     * @param fileName fileName
     */
    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    /**
     * 设置content
     *
     * @param content content
     */
    public void setContent(final byte[] content) {
        if (content == null || content.length == 0) {
            this.content = ByteArrayUtil.EMPTY_ARRAY;
        } else {
            this.content = new byte[content.length];
            System.arraycopy(content, 0, this.content, 0, this.content.length);
        }
    }

    /**
     * 设置timestamp
     *
     * @param timestamp timestamp
     */
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 获取content
     *
     * @return content
     */
    public byte[] getContent() {
        // Content can still be null if the public field was assigned directly; this check returns
        // the empty array in that case.
        if (this.content == null || this.content.length == 0) {
            return ByteArrayUtil.EMPTY_ARRAY;
        }
        // Returns a copy, so callers cannot change the stored bytes.
        byte[] fileByteArray = new byte[content.length];
        System.arraycopy(this.content, 0, fileByteArray, 0, this.content.length);
        return fileByteArray;
    }

    /**
     * 获取fileName
     *
     * @return fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 获取timestamp
     *
     * @return timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.fileName);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.size);
        // writeByteArray records the length before the bytes, which createByteArray reads on the
        // receiving side.
        dest.writeByteArray(this.content);
    }
}
