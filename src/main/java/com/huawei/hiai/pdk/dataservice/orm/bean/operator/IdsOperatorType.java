/*
 * Enum naming the category of a query operator, from no-argument connectives to sort orders, with
 * ERROR as the fallback. It crosses a Parcel as a single int: writeToParcel writes
 * sqlOperatorType, and CREATOR turns it back into a constant through getEnumById. getEnumById
 * indexes values() by position rather than comparing sqlOperatorType. The round trip works only
 * because each constant's sqlOperatorType equals its declaration position, 0 through 4.
 */
package com.huawei.hiai.pdk.dataservice.orm.bean.operator;

import android.os.Parcel;
import android.os.Parcelable;

import core.engine.kit.data.log.Logger;

/**
 * 标志入参的类型
 */
public enum IdsOperatorType implements Parcelable {
    /**
     * 错误
     */
    ERROR(0),
    /**
     * 无参
     */
    NO_ELEMENT_OPERATOR(1),
    /**
     * 单参
     */
    ONE_ELEMENT_OPERATOR(2),
    /**
     * 双参（关系运算符）
     */
    TWO_ELEMENT_OPERATOR(3),
    /**
     * 排序运算符
     */
    SORT_ORDER_OPERATOR(4);

    /**
     * 此类的Log标志
     */
    public static final String TAG = IdsOperatorType.class.getSimpleName();

    /**
     * @param id id
     * @return ids operator type
     */
    public static IdsOperatorType getEnumById(int id) {
        // Example: id 3 lies in the range 0..4 and returns values()[3], TWO_ELEMENT_OPERATOR. Id 5
        // or -1 logs an error and falls back to ERROR, the same constant that id 0 yields
        // directly.
        IdsOperatorType[] sqlOperatorTypeArray = IdsOperatorType.values();
        if (id < 0 || id >= sqlOperatorTypeArray.length) {
            Logger.e(TAG, "unknown type of operator!");
            return IdsOperatorType.ERROR;
        }

        return sqlOperatorTypeArray[id];
    }

    /**
     * sql 操作符类别
     */
    public final int sqlOperatorType;

    IdsOperatorType(int sqlOperatorType) {
        this.sqlOperatorType = sqlOperatorType;
    }

    /**
     * 获取 sql 操作符类别
     *
     * @return sql 操作符类别
     */
    public int getSqlOperatorType() {
        return sqlOperatorType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sqlOperatorType);
    }

    /**
     * operator 类的 parcelable 接口创建器
     */
    public static final Parcelable.Creator<IdsOperatorType> CREATOR =
        new Parcelable.Creator<IdsOperatorType>() {
            @Override
            public IdsOperatorType createFromParcel(Parcel in) {
                return IdsOperatorType.getEnumById(in.readInt());
            }

            @Override
            public IdsOperatorType[] newArray(int size) {
                return new IdsOperatorType[size];
            }
        };
}
