package com.huawei.hiai.pdk.dataservice.orm.bean.operator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * orm 操作的增删改查标志
 *
 */
public enum  IdsOrmMethod implements Parcelable {
    /**
     * Unknown method: default error enum
     */
    ERROR("ERROR"),
    /**
     * insert method
     */
    INSERT("INSERT"),
    /**
     * update method
     */
    UPDATE("UPDATE"),
    /**
     * delete method
     */
    DELETE("DELETE"),
    /**
     * query count method
     */
    QUERY_COUNT("QUERY_COUNT"),
    /**
     * query list method
     */
    QUERY_LIST("QUERY_LIST");

    /**
     * The string that goes into a parcel; for every constant it equals the constant's name.
     */
    public final String mOrmMethod;

    IdsOrmMethod(String ormMethod) {
        mOrmMethod = ormMethod;
    }

    /**
     * 获取 orm 操作方法字符串
     *
     * @return orm 操作方法字符串
     */
    public String getOrmMethodString() {
        return mOrmMethod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a string, so a parcel stays readable only while these method strings are
        // unchanged.
        dest.writeString(mOrmMethod);
    }

    /**
     * orm 操作方法类的 parcelable 接口创建器
     */
    public static final Parcelable.Creator<IdsOrmMethod> CREATOR =
            new Parcelable.Creator<IdsOrmMethod>() {
                @Override
                public IdsOrmMethod createFromParcel(Parcel in) {
                    // An unmatched or null string reads back as ERROR.
                    return IdsOrmMethod.getEnumByMethodString(in
                            .readString());
                }

                @Override
                public IdsOrmMethod[] newArray(int size) {
                    return new IdsOrmMethod[size];
                }
            };

    /**
     * 根据枚举值获取枚举类实例
     *
     * @param methodString orm 操作方法字符串
     * @return 枚举类实例
     */
    public static IdsOrmMethod getEnumByMethodString(String methodString) {
        IdsOrmMethod[] ormMethodArray = IdsOrmMethod.values();
        for (IdsOrmMethod ormMethod : ormMethodArray) {
            // The comparison is exact and case-sensitive; with a null methodString, equals returns false
            // for every constant, so the lookup falls through to ERROR.
            if (ormMethod.getOrmMethodString().equals(methodString)) {
                return ormMethod;
            }
        }
        return IdsOrmMethod.ERROR;
    }
}
