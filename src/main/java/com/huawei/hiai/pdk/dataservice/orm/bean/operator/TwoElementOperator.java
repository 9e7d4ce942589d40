/*
 * Enum of binary comparison operators for SQL selections, plus an ERROR fallback. Each constant
 * has a stable numeric id and an SQL fragment ending in a ? placeholder. It implements IdsOperator
 * and is parceled by id: writeToParcel writes operatorId, and CREATOR maps it back through
 * getEnumById.
 */
package com.huawei.hiai.pdk.dataservice.orm.bean.operator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标识一个双参数操作符的枚举类
 *
 */
public enum TwoElementOperator implements IdsOperator {
    /**
     * 双参操作符枚举类的默认枚举值,操作符Id为-1,SQL操作符为 "ERROR"
     */
    ERROR(-1, "ERROR"),
    /**
     * 双参操作符枚举类的 equal 枚举值,操作符Id为0,SQL操作符为 "=?"
     */
    EQUAL(0, "=?"),
    /**
     * 双参操作符枚举类的 not_equal 枚举值,操作符Id为1,SQL操作符为 "<>?"
     */
    NOT_EQUAL(1, "<>?"),
    /**
     * 双参操作符枚举类的 greater_or_equal 枚举值,操作符Id为2,SQL操作符为 ">=?"
     */
    GREATER_OR_EQUAL(2, ">=?"),
    /**
     * 双参操作符枚举类的 smaller_or_equal 枚举值,操作符Id为3,SQL操作符为 "<=?"
     */
    SMALLER_OR_EQUAL(3, "<=?"),
    /**
     * 双参操作符枚举类的 greater_than 枚举值,操作符Id为4,SQL操作符为 ">?"
     */
    GREATER_THAN(4, ">?"),
    /**
     * 双参操作符枚举类的 smaller_than 枚举值,操作符Id为5,SQL操作符为 "<?"
     */
    SMALLER_THAN(5, "<?");

    /**
     * operator 类的 parcelable 接口创建器
     */
    public static final Parcelable.Creator<TwoElementOperator> CREATOR =
            new Parcelable.Creator<TwoElementOperator>() {
                @Override
                public TwoElementOperator createFromParcel(Parcel in) {
                    IdsOperator idsOperator = getEnumById(in.readInt());
                    if (idsOperator instanceof TwoElementOperator) {
                        return (TwoElementOperator) idsOperator;
                    }
                    return TwoElementOperator.ERROR;
                }

                @Override
                public TwoElementOperator[] newArray(int size) {
                    return new TwoElementOperator[size];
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
    TwoElementOperator(int id, String sqlOperator) {
        // Each fragment ends with the ? placeholder, so appending one after a column name, as in
        // age>=?, leaves the compared value to be bound as a separate argument. Unlike the other
        // operator enums, no fragment here begins with a space.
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

        // Matches on operatorId, not position. Example: id 4 returns GREATER_THAN with fragment
        // ">?", and any id outside -1..5 returns ERROR.
        for (IdsOperator e : TwoElementOperator.values()) {
            if (e.getOperatorId() == id) {
                return e;
            }
        }
        return TwoElementOperator.ERROR;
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
        dest.writeInt(getOperatorId());
    }
}
