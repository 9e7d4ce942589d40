/*
 * Carries one request's identifying values (five strings and an int type) between processes as a
 * Parcelable. Callers fill the nested Builder, whose callingUid and type start at
 * DEFAULT_CALLING_UID and DEFAULT_TYPE. build() passes the Builder to the constructor, which
 * copies each value through the Builder's static getters. writeToParcel and the Parcel constructor
 * must keep the same field order (requestId, callingUid, uid, ownerId, devFakeId, type), because a
 * Parcel is read back by position, not by name.
 */
package com.huawei.hiai.pdk.dataservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 流式服务的标识符
 *
 */
public class IdsEntitiesMetadata implements Parcelable {

    public String requestId;

    /**
     * Holds DEFAULT_CALLING_UID only when built through a Builder whose callingUid was never
     * changed; the Parcel constructor takes whatever was written, including null.
     */
    public String callingUid;

    public String uid;

    public String ownerId;

    public String devFakeId;

    /**
     * Through a Builder this is 1001 (DEFAULT_TYPE) unless setType was called.
     */
    public int type;
    public static final String DEFAULT_CALLING_UID = "PHONE";
    public static final int DEFAULT_TYPE = 1001;

    /**
     * Reads strictly in writeToParcel's order. A field added to one method but not the other
     * shifts every later value, so the int would be read from the wrong bytes.
     */
    public IdsEntitiesMetadata(Parcel in) {
        this.requestId = in.readString();
        this.callingUid = in.readString();
        this.uid = in.readString();
        this.ownerId = in.readString();
        this.devFakeId = in.readString();
        this.type = in.readInt();

    }

    /**
     * Each field here takes the Builder value of the same name. A null builder leaves all
     * fields null and type at 0.
     */
    public IdsEntitiesMetadata(Builder builder) {
        if (builder != null) {
            this.requestId = Builder.getRequestId(builder);
            this.callingUid = Builder.getCallingUid(builder);
            this.uid = Builder.getUid(builder);
            this.ownerId = Builder.getOwnerId(builder);
            this.devFakeId = Builder.getDevFakeId(builder);
            this.type = Builder.getType2(builder);

        }

    }

    public String getCallingUid() {
        return callingUid;
    }

    public String getDevFakeId() {
        return devFakeId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    /**
     * Parcel.readParcelable finds this public static final field by its name CREATOR to rebuild
     * instances, so neither the name nor the modifiers can change.
     */
    public static final Parcelable.Creator<IdsEntitiesMetadata> CREATOR = new Parcelable.Creator<IdsEntitiesMetadata>() {
        @Override
        public IdsEntitiesMetadata createFromParcel(Parcel in) {
            return new IdsEntitiesMetadata(in);
        }

        @Override
        public IdsEntitiesMetadata[] newArray(int size) {
            return new IdsEntitiesMetadata[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as a null marker and read back as null, so unset fields survive
        // the round trip unchanged.
        dest.writeString(this.requestId);
        dest.writeString(this.callingUid);
        dest.writeString(this.uid);
        dest.writeString(this.ownerId);
        dest.writeString(this.devFakeId);
        dest.writeInt(this.type);
    }


    @Override
    public String toString() {
        // The labels carry an m prefix that the fields themselves lack, and unset strings print as
        // 'null'.
        return "IdsEntitiesMetadata{" +
                "mRequestId='" + requestId + '\'' +
                ", mCallingUid='" + callingUid + '\'' +
                ", mUid='" + uid + '\'' +
                ", mOwnerId='" + ownerId + '\'' +
                ", mDevFakeId='" + devFakeId + '\'' +
                ", mType=" + type +
                '}';
    }

    /**
     * Setters return this for chaining, e.g. new Builder().setRequestId(r).setType(2).build(). The
     * fields are public too, so they can also be assigned directly before build().
     */
    public static class Builder {
        public String requestId;
        public String callingUid = DEFAULT_CALLING_UID;
        public String uid;
        public String ownerId;
        public String devFakeId;
        public int type = DEFAULT_TYPE;

        public static String getRequestId(Builder builder) {
            return builder.requestId;
        }

        public static String getCallingUid(Builder builder) {
            return builder.callingUid;
        }

        public static String getUid(Builder builder) {
            return builder.uid;
        }

        public static String getOwnerId(Builder builder) {
            return builder.ownerId;
        }

        public static String getDevFakeId(Builder builder) {
            return builder.devFakeId;
        }

        public static int getType2(Builder builder) {
            return builder.type;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCallingUid(String callingUid) {
            this.callingUid = callingUid;
            return this;
        }

        public Builder setOwnerId(String ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setDevFakeId(String devFakeId) {
            this.devFakeId = devFakeId;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public IdsEntitiesMetadata build() {
            return new IdsEntitiesMetadata(this);
        }
    }

}
