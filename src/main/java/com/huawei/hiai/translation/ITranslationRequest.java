/*
 * Builds a batch of source texts to translate into a target language, with an optional source
 * language and an int id, and carries it through an Android Parcel. Items enter through addItem,
 * which refuses an item once the batch holds MAX_ITEM_COUNT entries or when the summed text
 * lengths would exceed MAX_TOTAL_LENGTH. The constructors that take strings reject null languages.
 * The Parcel constructor reads the list, both languages and the id in the order writeToParcel
 * writes them, without those checks or limits.
 */
package com.huawei.hiai.translation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ITranslationRequest implements Parcelable {
    public static final int MAX_ITEM_COUNT = 100;

    public static final int MAX_TOTAL_LENGTH = 5000;

    public List<IOriTextBean> oriTexts = new ArrayList<>();

    /**
     * Stays as an empty string, not null, when only the target language is given.
     */
    public String sourceLanguage = "";

    public String targetLanguage;

    public int id = 0;

    public ITranslationRequest(String targetLanguage) {
        this.targetLanguage = targetLanguage;
        if (this.targetLanguage == null) {
            throw new IllegalArgumentException("language can't be null");
        }
    }

    public ITranslationRequest(String sourceLanguage, String targetLanguage) {
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        if (this.sourceLanguage == null || this.targetLanguage == null) {
            throw new IllegalArgumentException("languages can't be null");
        }
    }

    /**
     * Field initializers run first, so readList appends into the already empty list.
     * sourceLanguage is then overwritten by whatever was written, including null.
     */
    public ITranslationRequest(Parcel source) {
        source.readList(oriTexts, IOriTextBean.class.getClassLoader());
        sourceLanguage = source.readString();
        targetLanguage = source.readString();
        id = source.readInt();
    }

    public static final Creator<ITranslationRequest> CREATOR = new Creator<ITranslationRequest>() {
        @Override
        public ITranslationRequest createFromParcel(Parcel source) {
            return new ITranslationRequest(source);
        }

        @Override
        public ITranslationRequest[] newArray(int size) {
            return new ITranslationRequest[size];
        }
    };

    /**
     * Recomputes the total on each call by summing the length of every held text. Example: with 99
     * items totalling 4990 characters, an item of 10 characters gives 5000 and is allowed, while
     * one of 11 gives 5001 and is refused. Once 100 items are held, any further item is refused by
     * the count check before any length is summed.
     */
    private boolean canAddItem(IOriTextBean item) {
        if (oriTexts.size() >= MAX_ITEM_COUNT) {
            return false;
        }
        int totalLength = 0;
        for (IOriTextBean textBean : oriTexts) {
            totalLength += textBean.getOriText().length();
        }
        if (item.getOriText().length() + totalLength > MAX_TOTAL_LENGTH) {
            return false;
        }
        return true;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSourceLanguage(String sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    /**
     * Throws on null. When a limit would be crossed it returns false and leaves the list
     * unchanged, so callers must check the result to know whether the text was added.
     */
    public boolean addItem(IOriTextBean item) {
        if (item == null) {
            throw new IllegalArgumentException("item can't be null");
        }
        if (canAddItem(item)) {
            oriTexts.add(item);
            return true;
        }
        return false;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    /**
     * Returns the held list itself; items added through it are not checked by canAddItem.
     */
    public List<IOriTextBean> getOriTexts() {
        return oriTexts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each IOriTextBean as a Parcelable value, which the Parcel constructor
        // reads back using IOriTextBean's class loader.
        dest.writeList(oriTexts);
        dest.writeString(sourceLanguage);
        dest.writeString(targetLanguage);
        dest.writeInt(id);
    }
}
