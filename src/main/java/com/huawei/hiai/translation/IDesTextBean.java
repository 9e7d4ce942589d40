/*
 * Holds one translated result (its text, pronunciation, meaning and an int status) and sends it
 * through an Android Parcel. status starts at 0 and the three strings start at null. The Parcel
 * constructor reads the three strings and then the int, in the order writeToParcel writes them.
 * ITranslationResponse carries a list of these objects.
 */
package com.huawei.hiai.translation;

import android.os.Parcel;
import android.os.Parcelable;

public class IDesTextBean implements Parcelable {
    public String text;

    public String pronunciation;

    public String meaning;

    public int status = 0;

    public IDesTextBean() {
    }

    /**
     * Reads in the same order writeToParcel writes; each string comes back exactly as sent,
     * including null.
     */
    public IDesTextBean(Parcel source) {
        text = source.readString();
        pronunciation = source.readString();
        meaning = source.readString();
        status = source.readInt();
    }

    public static final Creator<IDesTextBean> CREATOR = new Creator<IDesTextBean>() {
        @Override
        public IDesTextBean createFromParcel(Parcel source) {
            return new IDesTextBean(source);
        }

        @Override
        public IDesTextBean[] newArray(int size) {
            return new IDesTextBean[size];
        }
    };

    public String getMeaning() {
        return meaning;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStatus() {
        return status;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings come first and the status int last, the same order the Parcel
        // constructor reads.
        dest.writeString(text);
        dest.writeString(pronunciation);
        dest.writeString(meaning);
        dest.writeInt(status);
    }
}
