/*
 * Enum of the argument-free connectives AND and OR, plus ERROR, exposed through IdsOperator as a
 * numeric id and an SQL fragment. Each fragment begins with a space. The id, not the ordinal, is
 * what crosses a Parcel: writeToParcel writes operatorId, and CREATOR resolves it with
 * getEnumById.
 */
package com.huawei.hiai.pdk.dataservice.orm.bean.operator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标识一个无参数操作符的枚举类
 */
public enum NoElementOperator implements IdsOperator {
    /**
     * 无参数操作符枚举类的默认枚举值,操作符Id为-1,SQL操作符为" ERROR"
     */
    ERROR(-1, " ERROR"),
    /**
     * 无参数操作符枚举类的 and 枚举值,操作符Id为0,SQL操作符为" AND"
     */
    AND(0, " AND"),
    /**
     * 无参数操作符枚举类的 OR 枚举值,操作符Id为1,SQL操作符为" OR"
     */
    OR(1, " OR");

    /**
     * operator 类的 parcelable 接口创建器
     */
    public static final Parcelable.Creator<NoElementOperator> CREATOR =
            new Parcelable.Creator<NoElementOperator>() {
                @Override
                public NoElementOperator createFromParcel(Parcel in) {
                    IdsOperator idsOperator = getEnumById(in.readInt());
                    if (idsOperator instanceof NoElementOperator) {
                        return (NoElementOperator) idsOperator;
                    }
                    return NoElementOperator.ERROR;
                }

                @Override
                public NoElementOperator[] newArray(int size) {
                    return new NoElementOperator[size];
                }
            };

    /**
     * 每个枚举值对应的id
     */
    public final int operatorId;

    /**
     * 每个枚举值对应的SQL操作符
     */
    public final String sqlOperator;

    /**
     * 构造函数
     */
    NoElementOperator(int id, String sqlOperator) {
        this.operatorId = id;
        this.sqlOperator = sqlOperator;
    }

    /**
     * 根据枚举值获取枚举类实例
     *
     * @param id 操作符id的枚举值
     * @return 枚举类实例
     */
    public static IdsOperator getEnumById(int id) {

        // Matches on operatorId, so declaration order does not matter. Example: id 1 returns OR,
        // and an unknown id such as 7 returns ERROR, the same constant that id -1 matches.
        for (IdsOperator e : NoElementOperator.values()) {
            if (e.getOperatorId() == id) {
                return e;
            }
        }
        return NoElementOperator.ERROR;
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
        return sqlOperator;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes operatorId rather than the ordinal. For AND that is 0 even though its ordinal is
        // 1.
        dest.writeInt(getOperatorId());
    }
}
