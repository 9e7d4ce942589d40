/*
 * Holds one result of a data request (a data type, an integer status, a message and a list of
 * IdsMainData.IdsDataValues entries) and carries it across processes as a Parcelable. CREATOR
 * hands unmarshalling to the Parcel constructor. That constructor and writeToParcel must handle
 * the fields in the same order (dataType, status, message, values), because a Parcel is read by
 * position.
 */
package com.huawei.hiai.pdk.dataservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class IdsResponseData implements Parcelable {
    public static final Creator<IdsResponseData> CREATOR = new Creator<IdsResponseData>() {
        @Override
        public IdsResponseData createFromParcel(Parcel parcel) {
            return new IdsResponseData(parcel);
        }

        @Override
        public IdsResponseData[] newArray(int size) {
            return new IdsResponseData[size];
        }
    };
    public static final String TAG = IdsResponseData.class.getSimpleName();
    /**
     * Starts as an empty list so a newly built instance can be parcelled at once; after
     * unmarshalling it is replaced by the list that createTypedArrayList builds.
     */
    public List<IdsMainData.IdsDataValues> dataValues = new ArrayList();
    public String dataType;
    public int status;
    public String message;

    public IdsResponseData() {
    }

    public IdsResponseData(Parcel in) {
        this.dataType = in.readString();
        this.status = in.readInt();
        this.message = in.readString();
        // Uses the element type's CREATOR to match writeTypedList in writeToParcel, since typed
        // lists store no class name for their elements.
        this.dataValues = in.createTypedArrayList(IdsMainData.IdsDataValues.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dataType);
        dest.writeInt(this.status);
        dest.writeString(this.message);
        dest.writeTypedList(this.dataValues);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDataType() {
        return this.dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDataValues(List<IdsMainData.IdsDataValues> dataValues) {
        this.dataValues = dataValues;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<IdsMainData.IdsDataValues> getDataValues() {
        return this.dataValues;
    }

    public int getStatus() {
        return this.status;
    }
}
