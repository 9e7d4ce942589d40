/*
 * Carries the control settings of one request (type, timeout in milliseconds, retry count,
 * priority and a free-form extra string) and moves them between processes as a Parcelable. Callers
 * fill a Builder through its chained setters and call build(), which passes the builder to the
 * constructor that copies its five values. The receiving side rebuilds the object through CREATOR,
 * which reads the parcel in the same order writeToParcel wrote it.
 */
package com.huawei.hiai.pdk.dataservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 流式服务请求的配置
 *
 */
public class IdsControls implements Parcelable {

    public int type;
    public long timeoutMillis = 0;
    public int retryCount;
    public int priority;
    public String extra;

    /**
     * Reads fields in exactly the order writeToParcel writes them (int, long, int, int, string);
     * changing one side without the other shifts every later field.
     */
    public IdsControls(Parcel in) {
        this.type = in.readInt();
        this.timeoutMillis = in.readLong();
        this.retryCount = in.readInt();
        this.priority = in.readInt();
        this.extra = in.readString();
    }

    /**
     * A null builder leaves the defaults in place: zero for the numbers and null for extra.
     */
    public IdsControls(Builder builder) {
        if (builder != null) {
            this.type = Builder.getType(builder);
            this.timeoutMillis = Builder.getTimeoutMillis(builder);
            this.retryCount = Builder.getRetryCount(builder);
            this.priority = Builder.getPriority(builder);
            this.extra = Builder.getExtra(builder);
        }
    }

    public String getExtra() {
        return extra;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public int getType() {
        return type;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getPriority() {
        return priority;
    }

    public static final Parcelable.Creator<IdsControls> CREATOR = new Parcelable.Creator<IdsControls>() {
        @Override
        public IdsControls createFromParcel(Parcel in) {
            return new IdsControls(in);
        }

        @Override
        public IdsControls[] newArray(int size) {
            return new IdsControls[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here must be read at the same position in the Parcel constructor.
        dest.writeInt(type);
        dest.writeLong(timeoutMillis);
        dest.writeInt(retryCount);
        dest.writeInt(priority);
        dest.writeString(extra);
    }


    /**
     * Fields are public and start at zero or null, so an unset value reaches the built object as
     * that default; the static getters read a given builder and are what the outer constructor
     * uses.
     */
    public static class Builder {
        public int type;
        public long timeoutMillis = 0;
        public int retryCount;
        public int priority;
        public String extra;

        public static int getType(Builder builder) {
            return builder.type;
        }

        public static long getTimeoutMillis(Builder builder) {
            return builder.timeoutMillis;
        }

        public static int getRetryCount(Builder builder) {
            return builder.retryCount;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static String getExtra(Builder builder) {
            return builder.extra;
        }

        public Builder setTimeoutMillis(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public IdsControls build() {
            return new IdsControls(this);
        }
    }

}
