/*
 * Bundles several IdsResponseData results with a batch-level integer code and message into one
 * Parcelable. Fields are written and read in the order code, message, list, so the constructor and
 * writeToParcel must change together. addData appends to whichever list is current, either the one
 * created at construction or one set through setDataList.
 */
package com.huawei.hiai.pdk.dataservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class IdsResponseDataBatch implements Parcelable {
    public static final Creator<IdsResponseDataBatch> CREATOR = new Creator<IdsResponseDataBatch>() {
        @Override
        public IdsResponseDataBatch createFromParcel(Parcel parcel) {
            return new IdsResponseDataBatch(parcel);
        }

        @Override
        public IdsResponseDataBatch[] newArray(int size) {
            return new IdsResponseDataBatch[size];
        }
    };
    public static final String TAG = IdsRequestDataBatch.class.getSimpleName();
    public List<IdsResponseData> dataList = new ArrayList();
    public int code;
    public String message;

    public IdsResponseDataBatch() {
    }

    public IdsResponseDataBatch(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        // writeList stores each element behind its class name, so readArrayList needs a class
        // loader that can resolve IdsResponseData; the loader passed here comes from
        // IdsResponseDataBatch.
        this.dataList = in.readArrayList(IdsResponseDataBatch.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
        // Goes through the generic value path, so each IdsResponseData is written by its own
        // writeToParcel behind a class-name header.
        dest.writeList(this.dataList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void addData(IdsResponseData responseData) {
        this.dataList.add(responseData);
    }

    public List<IdsResponseData> getDataList() {
        return this.dataList;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDataList(List<IdsResponseData> dataList) {
        this.dataList = dataList;
    }
}
