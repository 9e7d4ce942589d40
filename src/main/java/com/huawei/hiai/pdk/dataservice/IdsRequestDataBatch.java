/*
 * Groups several IdsRequestData objects so they travel across processes in one parcel as a single
 * list.
 */
package com.huawei.hiai.pdk.dataservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式服务请求的请求体
 *
 */
public class IdsRequestDataBatch implements Parcelable {
    public static final String TAG = IdsRequestDataBatch.class.getSimpleName();

    /**
     * Starts as an empty list, so addRequest works on an object made with the no-argument
     * constructor.
     */
    public List<IdsRequestData> mRequests = new ArrayList<>();

    public IdsRequestDataBatch(Parcel in) {
        // readArrayList returns a raw ArrayList; each element is rebuilt with this class loader
        // from the class name writeList stored before it.
        this.mRequests = in.readArrayList(IdsRequestDataBatch.class.getClassLoader());
    }

    public IdsRequestDataBatch() {

    }

    /**
     * Returns the list itself, so changes made through it alter what gets parceled.
     */
    public List<IdsRequestData> getRequests() {
        return mRequests;
    }

    public static final Creator<IdsRequestDataBatch> CREATOR = new Creator<IdsRequestDataBatch>() {
        @Override
        public IdsRequestDataBatch createFromParcel(Parcel in) {
            return new IdsRequestDataBatch(in);
        }

        @Override
        public IdsRequestDataBatch[] newArray(int size) {
            return new IdsRequestDataBatch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mRequests);
    }

    public void addRequest(IdsRequestData request) {
        this.mRequests.add(request);
    }

    public void setRequests(List<IdsRequestData> requests) {
        this.mRequests = requests;
    }
}
