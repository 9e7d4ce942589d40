/*
 * Carries a translation result through an Android Parcel: the originating request, a list of
 * translated texts, a status code, a session id, a result type, a language, start and end times
 * and a finished flag. statusCode defaults to 200 unless it is set by the int constructor or by
 * create. writeToParcel sends the request, the list, the status, the three strings and endTime,
 * and the Parcel constructor reads them back in that order. startTime and finished are not
 * carried, so a rebuilt copy has them at 0 and false.
 */
package com.huawei.hiai.translation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ITranslationResponse implements Parcelable {
    public static final String STATUS_FINAL = "final";

    public static final String STATUS_PARTIAL = "partial";

    /**
     * The nested request travels inside this parcel, so a receiver gets an object rebuilt from the
     * parcel, not the sender's instance.
     */
    public ITranslationRequest request;

    public List<IDesTextBean> translations = new ArrayList<>();

    public long startTime;

    public long endTime;

    public int statusCode = 200;

    public String sessionId;

    public String resultType;

    public String language;

    public boolean finished;

    public ITranslationResponse() {
    }

    public ITranslationResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public ITranslationResponse(Parcel source) {
        // readParcelable needs ITranslationRequest's class loader to find its CREATOR; a null
        // request written by writeParcelable comes back as null.
        request = source.readParcelable(ITranslationRequest.class.getClassLoader());
        // Appends into the list created by the field initializer; IDesTextBean's class loader lets
        // readList rebuild each entry through that class's CREATOR.
        source.readList(translations, IDesTextBean.class.getClassLoader());
        statusCode = source.readInt();
        sessionId = source.readString();
        resultType = source.readString();
        language = source.readString();
        endTime = source.readLong();
    }

    public static final ITranslationResponse create(int statusCode) {
        return new ITranslationResponse(statusCode);
    }

    public static final Parcelable.Creator<ITranslationResponse> CREATOR =
            new Parcelable.Creator<ITranslationResponse>() {
        @Override
        public ITranslationResponse createFromParcel(Parcel source) {
            return new ITranslationResponse(source);
        }

        @Override
        public ITranslationResponse[] newArray(int size) {
            return new ITranslationResponse[size];
        }
    };

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRequest(ITranslationRequest request) {
        this.request = request;
    }

    /**
     * Takes a boxed Long that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here and in the
     * next writeToParcel.
     */
    public void setTranslations(List<IDesTextBean> translations) {
        this.translations = translations;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getResultType() {
        return resultType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<IDesTextBean> getTranslations() {
        return translations;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getSessionId() {
        return sessionId;
    }

    public ITranslationRequest getRequest() {
        return request;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the incoming flags on, so the nested request is written under the same parcel
        // flags as this object.
        dest.writeParcelable(request, flags);
        dest.writeList(translations);
        dest.writeInt(statusCode);
        dest.writeString(sessionId);
        dest.writeString(resultType);
        dest.writeString(language);
        // endTime is the last value and a long, matching the final readLong in the Parcel
        // constructor.
        dest.writeLong(endTime);
    }
}
