/*
 * Wraps one text string for a detect request and carries it through an Android Parcel as a single
 * string. Only setText checks for null. The no-argument and Parcel constructors leave text as
 * given, so an instance can still hold null.
 */
package com.huawei.hiai.translation;

import android.os.Parcel;
import android.os.Parcelable;

public class IDetectRequest implements Parcelable {

    public String text;

    public IDetectRequest() {
    }

    public IDetectRequest(Parcel source) {
        text = source.readString();
    }

    public static final Parcelable.Creator<IDetectRequest> CREATOR =
            new Parcelable.Creator<IDetectRequest>() {
                @Override
                public IDetectRequest createFromParcel(Parcel source) {
                    return new IDetectRequest(source);
                }

                @Override
                public IDetectRequest[] newArray(int size) {
                    return new IDetectRequest[size];
                }
            };

    public String getText() {
        return text;
    }

    /**
     * Stores the value first and then rejects null with IllegalArgumentException, so the field
     * already holds null when the exception is thrown.
     */
    public void setText(String text) {
        this.text = text;
        if (this.text == null) {
            throw new IllegalArgumentException("text can't be null");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }
}
