/*
 * Carries a text and its language for a text-to-speech request through an Android Parcel. Both
 * writeToParcel and the Parcel constructor put text first and language second. The setters reject
 * null with IllegalArgumentException after storing the value. The constructors do no checks, so
 * either field can still be null.
 */
package com.huawei.hiai.translation;

import android.os.Parcel;
import android.os.Parcelable;

public class ITTSRequest implements Parcelable {
    public String text;

    public String language;

    public ITTSRequest() {
    }

    public ITTSRequest(Parcel source) {
        text = source.readString();
        language = source.readString();
    }

    public static final Parcelable.Creator<ITTSRequest> CREATOR =
            new Parcelable.Creator<ITTSRequest>() {
                @Override
                public ITTSRequest createFromParcel(Parcel source) {
                    return new ITTSRequest(source);
                }

                @Override
                public ITTSRequest[] newArray(int size) {
                    return new ITTSRequest[size];
                }
            };

    public String getLanguage() {
        return language;
    }

    /**
     * Stores the value before checking it, so the field is already null when the exception is
     * thrown.
     */
    public void setLanguage(String language) {
        this.language = language;
        if (this.language == null) {
            throw new IllegalArgumentException("language can't be null");
        }
    }

    public String getText() {
        return text;
    }

    /**
     * Uses the same store-then-check order as setLanguage, so a rejected null is still left in the
     * field.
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
        dest.writeString(language);
    }
}
