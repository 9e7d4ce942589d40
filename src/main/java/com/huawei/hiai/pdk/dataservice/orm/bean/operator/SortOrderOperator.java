/*
 * Enum of SQL sort directions ASC and DESC plus ERROR, exposed through IdsOperator, where
 * getSqlOperator returns the sqlSortOrder text with its leading space. Parceling writes
 * operatorId, and CREATOR resolves it back through getEnumById, so the ids, not the positions,
 * must stay stable.
 */
package com.huawei.hiai.pdk.dataservice.orm.bean.operator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标识一个排序操作符的枚举类
 *
 */
public enum SortOrderOperator implements IdsOperator {
    /**
     * 排序操作符枚举类的默认枚举值,操作符Id为-1,SQL操作符为" ERROR"
     */
    ERROR(-1, " ERROR"),
    /**
     * 排序操作符枚举类的 ASC 枚举值,操作符Id为0,SQL操作符为" ASC"
     */
    ASC(0, " ASC"),
    /**
     * 排序操作符枚举类的 DESC 枚举值,操作符Id为1,SQL操作符为" DESC"
     */
    DESC(1, " DESC");

    /**
     * operator 类的 parcelable 接口创建器
     */
    public static final Parcelable.Creator<SortOrderOperator> CREATOR =
            new Parcelable.Creator<SortOrderOperator>() {
                @Override
                public SortOrderOperator createFromParcel(Parcel in) {
                    IdsOperator idsOperator = getEnumById(in.readInt());
                    if (idsOperator instanceof SortOrderOperator) {
                        return (SortOrderOperator) idsOperator;
                    }
                    return SortOrderOperator.ERROR;
                }

                @Override
                public SortOrderOperator[] newArray(int size) {
                    return new SortOrderOperator[size];
                }
            };

    /**
     * operatorId
     */
    public final int operatorId;

    /**
     * SQL排序操作符
     */
    public final String sqlSortOrder;

    /**
     * 构造函数
     *
     * @param id 枚举id
     * @param sqlSortOrder SQL排序操作符
     */
    SortOrderOperator(int id, String sqlSortOrder) {
        this.operatorId = id;
        this.sqlSortOrder = sqlSortOrder;
    }

    /**
     * 根据枚举值获取枚举类实例
     *
     * @param id 操作符id的枚举值
     * @return 枚举类实例
     */
    public static IdsOperator getEnumById(int id) {
        // Example: id 1 matches DESC, whose getSqlOperator gives " DESC". Id 2 matches nothing and
        // returns ERROR, which carries id -1 and text " ERROR".
        for (IdsOperator e : SortOrderOperator.values()) {
            if (e.getOperatorId() == id) {
                return e;
            }
        }
        return SortOrderOperator.ERROR;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public int getOperatorId() {
        return operatorId;
    }

    @Override
    public String getSqlOperator() {
        // Returns the sqlSortOrder field. The field name differs from the other operator enums,
        // but the interface method is the same.
        return sqlSortOrder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getOperatorId());
    }
}
