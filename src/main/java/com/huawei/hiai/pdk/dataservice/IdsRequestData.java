/*
 * Bundles one request's payload (IdsMainData) with its control settings (IdsControls) into a
 * single Parcelable, writing the payload first and the controls second.
 */
package com.huawei.hiai.pdk.dataservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 流式服务的请求体
 *
 */
public class IdsRequestData implements Parcelable {
    public IdsMainData mainData;

    public IdsControls controls;

    /**
     * Reads in the same order as writeToParcel; the class loader resolves each nested class by the
     * name stored with it, and a null written by the sender comes back as null.
     */
    public IdsRequestData(Parcel in) {
        this.mainData = in.readParcelable(IdsRequestData.class.getClassLoader());
        this.controls = in.readParcelable(IdsRequestData.class.getClassLoader());
    }

    /**
     * Both parts start null and are set with setMainData and setControls.
     */
    public IdsRequestData() {

    }


    public IdsControls getControls() {
        return controls;
    }

    public void setControls(IdsControls controls) {
        this.controls = controls;
    }

    public void setMainData(IdsMainData mainData) {
        this.mainData = mainData;
    }

    public IdsMainData getMainData() {
        return mainData;
    }

    public static final Creator<IdsRequestData> CREATOR = new Creator<IdsRequestData>() {
        @Override
        public IdsRequestData createFromParcel(Parcel in) {
            return new IdsRequestData(in);
        }

        @Override
        public IdsRequestData[] newArray(int size) {
            return new IdsRequestData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mainData, flags);
        dest.writeParcelable(this.controls, flags);
    }

}
