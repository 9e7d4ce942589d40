/*
 * Returns the outcome of a text-to-speech call: an audio path, a status code and a duration, plus
 * text and format fields. statusCode defaults to 200 unless it is set by the int constructor or by
 * create. Only audioPath, statusCode and duration go through the Parcel, in that order, so a
 * rebuilt copy has text and format as null.
 */
package com.huawei.hiai.translation;

import android.os.Parcel;
import android.os.Parcelable;

public class ITTSResponse implements Parcelable {
    public String text;

    public String audioPath;

    public String format;

    public int statusCode = 200;

    public long duration;

    public ITTSResponse() {
    }

    public ITTSResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Reads the same three values writeToParcel writes, in the same order; text and format are not
     * part of the parcel.
     */
    public ITTSResponse(Parcel source) {
        audioPath = source.readString();
        statusCode = source.readInt();
        duration = source.readLong();
    }

    public static final Parcelable.Creator<ITTSResponse> CREATOR =
            new Parcelable.Creator<ITTSResponse>() {
                @Override
                public ITTSResponse createFromParcel(Parcel source) {
                    return new ITTSResponse(source);
                }

                @Override
                public ITTSResponse[] newArray(int size) {
                    return new ITTSResponse[size];
                }
            };

    public static final ITTSResponse create(int statusCode) {
        return new ITTSResponse(statusCode);
    }

    public String getFormat() {
        return format;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getDuration() {
        return duration;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAudioPath() {
        return audioPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire format is a string, an int and a long. A field added here needs the matching
        // read at the same position in the Parcel constructor.
        dest.writeString(audioPath);
        dest.writeInt(statusCode);
        dest.writeLong(duration);
    }
}
