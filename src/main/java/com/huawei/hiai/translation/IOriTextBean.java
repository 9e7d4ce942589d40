/*
 * Holds one source text for translation, with an optional source language and note, and sends the
 * three strings through an Android Parcel. The String constructor rejects a null text, while the
 * Parcel constructor accepts whatever was written. The text has no setter. ITranslationRequest
 * reads its length through getOriText to enforce its size limits.
 */
package com.huawei.hiai.translation;

import android.os.Parcel;
import android.os.Parcelable;

public class IOriTextBean implements Parcelable {
    public String oriText;

    public String sourceLanguage;

    public String note;

    public IOriTextBean(Parcel source) {
        oriText = source.readString();
        sourceLanguage = source.readString();
        note = source.readString();
    }

    public static final Creator<IOriTextBean> CREATOR = new Creator<IOriTextBean>() {
        @Override
        public IOriTextBean createFromParcel(Parcel source) {
            return new IOriTextBean(source);
        }

        @Override
        public IOriTextBean[] newArray(int size) {
            return new IOriTextBean[size];
        }
    };

    /**
     * Assigns the text before the null check, so a null argument throws IllegalArgumentException
     * and no object is returned. An empty string passes the check.
     */
    public IOriTextBean(String oriText) {
        this.oriText = oriText;
        if (this.oriText == null) {
            throw new IllegalArgumentException("oriText can't be null");
        }
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public void setSourceLanguage(String sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    public String getOriText() {
        return oriText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // oriText, sourceLanguage and note are written in the order the Parcel constructor reads
        // them.
        dest.writeString(oriText);
        dest.writeString(sourceLanguage);
        dest.writeString(note);
    }
}
