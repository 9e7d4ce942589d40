/*
 * Carries the outcome of a detect call (a language, a message, a status code and a timestamp)
 * through an Android Parcel. statusCode defaults to 200 unless it is given to the int constructor
 * or to create, which just calls that constructor. The Parcel constructor reads language, message,
 * statusCode and timestamp in the order writeToParcel writes them, which differs from the field
 * declaration order.
 */
package com.huawei.hiai.translation;

import android.os.Parcel;
import android.os.Parcelable;

public class IDetectResponse implements Parcelable {
    public String message;

    public String language;

    public int statusCode = 200;

    public long timestamp;

    public IDetectResponse() {
    }

    /**
     * Sets only the status; language and message stay null and timestamp stays 0.
     */
    public IDetectResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public IDetectResponse(Parcel source) {
        language = source.readString();
        message = source.readString();
        statusCode = source.readInt();
        timestamp = source.readLong();
    }

    public static final Parcelable.Creator<IDetectResponse> CREATOR =
            new Parcelable.Creator<IDetectResponse>() {
                @Override
                public IDetectResponse createFromParcel(Parcel source) {
                    return new IDetectResponse(source);
                }

                @Override
                public IDetectResponse[] newArray(int size) {
                    return new IDetectResponse[size];
                }
            };

    /**
     * Factory that only wraps the int constructor; for example create(500) yields an object whose
     * getStatusCode returns 500 and whose other fields are unset.
     */
    public static final IDetectResponse create(int statusCode) {
        return new IDetectResponse(statusCode);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMessage() {
        return message;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // language comes before message here and in the Parcel constructor. Changing only one side
        // would swap the two strings on the receiving end.
        dest.writeString(language);
        dest.writeString(message);
        dest.writeInt(statusCode);
        dest.writeLong(timestamp);
    }
}
