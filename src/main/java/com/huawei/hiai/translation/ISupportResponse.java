/*
 * Reports which languages a service supports, together with an int flag and a status code, and
 * moves them through an Android Parcel. statusCode defaults to 200, and create and the int
 * constructor override it. The language list starts empty. setSupportedLanguages replaces the list
 * reference, and getSupportedLanguages returns the held list itself.
 */
package com.huawei.hiai.translation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ISupportResponse implements Parcelable {
    public List<String> supportedLanguages = new ArrayList<>();

    public int supportFlag;

    public int statusCode = 200;

    public ISupportResponse() {
    }

    public ISupportResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Reads the list first with readList, then supportFlag and statusCode, mirroring
     * writeToParcel. The String class loader is enough because the entries are plain strings.
     */
    public ISupportResponse(Parcel source) {
        supportedLanguages = new ArrayList<>();
        source.readList(supportedLanguages, String.class.getClassLoader());
        supportFlag = source.readInt();
        statusCode = source.readInt();
    }

    public static final Parcelable.Creator<ISupportResponse> CREATOR =
            new Parcelable.Creator<ISupportResponse>() {
        @Override
        public ISupportResponse createFromParcel(Parcel source) {
            return new ISupportResponse(source);
        }

        @Override
        public ISupportResponse[] newArray(int size) {
            return new ISupportResponse[size];
        }
    };

    public static final ISupportResponse create(int statusCode) {
        return new ISupportResponse(statusCode);
    }

    public int getSupportFlag() {
        return supportFlag;
    }

    public void setSupportFlag(int supportFlag) {
        this.supportFlag = supportFlag;
    }

    /**
     * Stores the given reference, so later changes the caller makes to that list show up here and
     * in the next writeToParcel.
     */
    public void setSupportedLanguages(List<String> supportedLanguages) {
        this.supportedLanguages = supportedLanguages;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List<String> getSupportedLanguages() {
        return supportedLanguages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes the list size and then each entry as a generic value, which readList in
        // the Parcel constructor decodes.
        dest.writeList(supportedLanguages);
        dest.writeInt(supportFlag);
        dest.writeInt(statusCode);
    }
}
