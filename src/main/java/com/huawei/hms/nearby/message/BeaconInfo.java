/*
 * Carries a beacon's id, namespace and type strings, plus content and hash byte arrays, across a
 * Parcel, copying the arrays on the way in and out. In the parcel, each array follows its length
 * int; a null or empty array is written as 0 with no array. Reading bounds content to 2048 bytes
 * and the hash to 32.
 */
package com.huawei.hms.nearby.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;

public class BeaconInfo implements Parcelable {
    /**
     * Largest content size the parcel reader keeps.
     */
    private static final int MAX_CONTENT_SIZE = 2048;

    /**
     * Largest hash size the parcel reader keeps.
     */
    private static final int MAX_HASH_VALUE_SIZE = 32;

    public static final Parcelable.Creator<BeaconInfo> CREATOR = new Parcelable.Creator<BeaconInfo>() {
        @Override
        public BeaconInfo createFromParcel(Parcel parcel) {
            return new BeaconInfo(parcel);
        }

        @Override
        public BeaconInfo[] newArray(int size) {
            return new BeaconInfo[size];
        }
    };

    private String mNamespace;

    private String mType;

    private String mBeaconId;

    private byte[] mContent;

    private byte[] mHashValue;

    public BeaconInfo(Parcel parcel) {
        // Reads in the exact order writeToParcel writes; changing only one side misaligns every
        // later field.
        mBeaconId = parcel.readString();
        mNamespace = parcel.readString();
        mType = parcel.readString();
        int contentSize = parcel.readInt();
        // A size outside 1..2048 leaves mContent null; an oversized array is still consumed.
        if (contentSize > 0 && contentSize <= MAX_CONTENT_SIZE) {
            mContent = new byte[contentSize];
            // writeByteArray stores its own length as well, and readByteArray needs that length to
            // match the freshly sized array, so both length values must agree.
            parcel.readByteArray(mContent);
        } else if (contentSize > MAX_CONTENT_SIZE) {
            parcel.createByteArray();
        }

        // Same scheme for the hash, capped at 32; a zero or negative size reads no array, matching
        // the 0 written for a missing one.
        int hashValueSize = parcel.readInt();
        if (hashValueSize > 0 && hashValueSize <= MAX_HASH_VALUE_SIZE) {
            mHashValue = new byte[hashValueSize];
            parcel.readByteArray(mHashValue);
        } else if (hashValueSize > MAX_HASH_VALUE_SIZE) {
            parcel.createByteArray();
        }
    }

    public BeaconInfo(String beaconId, String namespace, String type, byte[] content, byte[] hashValue) {
        mBeaconId = beaconId;
        mNamespace = namespace;
        mType = type;
        if (content == null) {
            mContent = null;
        } else {
            // Copies so later changes to the caller's arrays do not reach this object.
            mContent = content.clone();
        }
        if (hashValue == null) {
            mHashValue = null;
        } else {
            mHashValue = hashValue.clone();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBeaconId() {
        return mBeaconId;
    }

    public byte[] getContent() {
        // Never returns null; callers get either an empty array or a copy they can change freely.
        if (mContent == null) {
            return new byte[0];
        }
        return mContent.clone();
    }

    public byte[] getHashValue() {
        if (mHashValue == null) {
            return new byte[0];
        }
        return mHashValue.clone();
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("BeaconInfo{");
        stringBuilder.append("BeaconId:");
        stringBuilder.append(mBeaconId);
        stringBuilder.append(", ");
        stringBuilder.append("Namespace:");
        stringBuilder.append(mNamespace);
        stringBuilder.append(", Type:");
        stringBuilder.append(mType);

        // Arrays are shown as UTF-8 text; null arrays are left out.
        if (mContent != null) {
            stringBuilder.append(", Content:");
            stringBuilder.append(new String(mContent, StandardCharsets.UTF_8));
        }
        if (mHashValue != null) {
            stringBuilder.append(", HashValue:");
            stringBuilder.append(new String(mHashValue, StandardCharsets.UTF_8));
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mBeaconId);
        parcel.writeString(mNamespace);
        parcel.writeString(mType);

        // An empty array is written as 0, so after a round trip it reads back as null; the getters
        // still return an empty array.
        if (mContent != null && mContent.length > 0) {
            parcel.writeInt(mContent.length);
            parcel.writeByteArray(mContent);
        } else {
            parcel.writeInt(0);
        }

        if (mHashValue != null && mHashValue.length > 0) {
            parcel.writeInt(mHashValue.length);
            parcel.writeByteArray(mHashValue);
        } else {
            parcel.writeInt(0);
        }
    }
}
