/*
 * Holds a device's id and display name and moves them across a Parcel as two strings, id first and
 * then name. The Parcel constructor and readFromParcel both read in that order, matching
 * writeToParcel.
 */
package com.huawei.watch.kit.hiwear.p2p;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 身份信息对象
 **/
public class IdentityInfo implements Parcelable {
    /**
     * CREATOR是强制的，否则extends Parcelable这个类时，会报错
     */
    public static final Parcelable.Creator<IdentityInfo> CREATOR = new Parcelable.Creator<IdentityInfo>() {
        @Override
        public IdentityInfo createFromParcel(final Parcel source) {
            return new IdentityInfo(source);
        }

        @Override
        public IdentityInfo[] newArray(final int size) {
            return new IdentityInfo[size];
        }
    };
    public String deviceId;
    public String deviceName;

    /**
     * 构造函数
     *
     * @param deviceId 设备id
     * @param deviceName 设备名称
     */
    public IdentityInfo(final String deviceId, final String deviceName) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }

    /**
     * Both values are strings, so swapping these two reads would silently swap id and name instead
     * of failing.
     */
    public IdentityInfo(final Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 读parcel数据
     *
     * @param source 数据
     */
    public void readFromParcel(Parcel source) {
        deviceId = source.readString();
        deviceName = source.readString();
    }

    /**
     * 设置设备名称
     *
     * @param deviceName 设备名称
     */
    public void setDeviceName(final String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 设置设备ID
     *
     * @param deviceId 设备ID
     */
    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Id goes before name; any new field must be added at the same position here and in both
        // readers.
        dest.writeString(deviceId);
        dest.writeString(deviceName);
    }
}
