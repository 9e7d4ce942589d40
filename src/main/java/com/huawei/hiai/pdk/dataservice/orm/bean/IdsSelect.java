/*
 * Fluent builder for a query over a bean class: each call adds an IdsOrmFilter to a list and
 * returns the same instance, so calls chain. Comparisons and the and()/or() connectives share
 * ormFilterList in call order, and that order is the only record of how the conditions combine.
 * Sort filters go to a separate list, also in call order. Limit and offset bound the rows;
 * setLimit and setOffset reject out-of-range input by logging and keeping the old value. The
 * object is parcelled as data class, the three lists, limit, then offset.
 */
package com.huawei.hiai.pdk.dataservice.orm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hiai.pdk.dataservice.orm.bean.operator.NoElementOperator;
import com.huawei.hiai.pdk.dataservice.orm.bean.operator.SortOrderOperator;
import com.huawei.hiai.pdk.dataservice.orm.bean.operator.TwoElementOperator;

import core.common.util.log.impl.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class IdsSelect<BeanClass> implements Parcelable {
    public static final Creator<IdsSelect> CREATOR = new Creator<IdsSelect>() {
        @Override
        public IdsSelect createFromParcel(Parcel parcel) {
            return new IdsSelect(parcel);
        }

        @Override
        public IdsSelect[] newArray(int size) {
            return new IdsSelect[size];
        }
    };
    public static final String TAG = IdsSelect.class.getSimpleName();
    /**
     * Parcelled after the sort list and returned by getGroupByFilters.
     */
    public final List<IdsOrmFilter> groupByFilterList;
    public final Class<BeanClass> dataClass;
    public final List<IdsOrmFilter> ormFilterList;
    public final List<IdsOrmFilter> sortingOrderFilterList;
    public int offset;
    public int limit;

    public IdsSelect(Class<BeanClass> dataClass) {
        this.dataClass = dataClass;
        this.ormFilterList = new ArrayList();
        this.sortingOrderFilterList = new ArrayList();
        this.groupByFilterList = new ArrayList();
        // Goes through setLimit so the default of 300 passes the same check; offset starts at 0.
        this.setLimit(300);
        this.offset = 0;
    }

    public IdsSelect(Parcel in) {
        Serializable temp = in.readSerializable();
        // A missing or non-Class entry leaves dataClass null instead of failing.
        this.dataClass = temp instanceof Class ? (Class) temp : null;
        this.ormFilterList = new ArrayList();
        // The lists are read back in the order writeToParcel wrote them; swapping any two would
        // move filters into the wrong list. The IdsOrmFilter loader lets readList resolve each
        // element's class name.
        in.readList(this.ormFilterList, IdsOrmFilter.class.getClassLoader());
        this.sortingOrderFilterList = new ArrayList();
        in.readList(this.sortingOrderFilterList, IdsOrmFilter.class.getClassLoader());
        this.groupByFilterList = new ArrayList();
        in.readList(this.groupByFilterList, IdsOrmFilter.class.getClassLoader());
        // Limit is read before offset to match writeToParcel.
        this.limit = in.readInt();
        this.offset = in.readInt();
    }

    public static <T> IdsSelect<T> create(Class<T> targetClass) {
        return new IdsSelect(targetClass);
    }

    /**
     * Example: equalTo("age", 30) adds a TWO_ELEMENT_OPERATOR filter with column "age", operator
     * EQUAL and value 30, whose valueType becomes Integer.
     */
    public <T> IdsSelect<BeanClass> equalTo(String column, T value) {
        IdsOrmFilter<T> idsOrmFilter = new IdsOrmFilter(column, TwoElementOperator.EQUAL, value);
        this.ormFilterList.add(idsOrmFilter);
        return this;
    }

    public <T> IdsSelect<BeanClass> notEqualTo(String column, T value) {
        IdsOrmFilter<T> idsOrmFilter = new IdsOrmFilter(column, TwoElementOperator.NOT_EQUAL, value);
        this.ormFilterList.add(idsOrmFilter);
        return this;
    }

    public <T> IdsSelect<BeanClass> greaterThan(String column, T value) {
        IdsOrmFilter<T> idsOrmFilter = new IdsOrmFilter(column, TwoElementOperator.GREATER_THAN, value);
        this.ormFilterList.add(idsOrmFilter);
        return this;
    }

    public <T> IdsSelect<BeanClass> greaterOrEqual(String column, T value) {
        IdsOrmFilter<T> idsOrmFilter = new IdsOrmFilter(column, TwoElementOperator.GREATER_OR_EQUAL, value);
        this.ormFilterList.add(idsOrmFilter);
        return this;
    }

    public <T> IdsSelect<BeanClass> smallerThan(String column, T value) {
        IdsOrmFilter<T> idsOrmFilter = new IdsOrmFilter(column, TwoElementOperator.SMALLER_THAN, value);
        this.ormFilterList.add(idsOrmFilter);
        return this;
    }

    public <T> IdsSelect<BeanClass> smallerOrEqual(String column, T value) {
        IdsOrmFilter<T> idsOrmFilter = new IdsOrmFilter(column, TwoElementOperator.SMALLER_OR_EQUAL, value);
        this.ormFilterList.add(idsOrmFilter);
        return this;
    }

    /**
     * Example: setLimit(0) logs an error and leaves limit as it was (300 after construction),
     * while setLimit(500) logs a warning but still stores 500. Values from 1 to 300 are stored
     * without logging.
     */
    public IdsSelect<BeanClass> setLimit(int limit) {
        if (limit < 1) {
            LogUtil.error(TAG, "limit can not less than :1");
        } else {
            if (limit > 300) {
                LogUtil.warn(TAG, "It is recommended that the limit should not be higher than 300");
            }
            this.limit = limit;
        }
        return this;
    }

    /**
     * Example: setOffset(-1) logs an error and keeps the current offset; 0 and above are stored.
     */
    public IdsSelect<BeanClass> setOffset(int offset) {
        if (offset < 0) {
            LogUtil.error(TAG, "offset can not less than 0");
        } else {
            this.offset = offset;
        }
        return this;
    }

    /**
     * Skips setLimit's checks and warning and sets the largest int value.
     */
    public IdsSelect<BeanClass> unlimited() {
        this.limit = Integer.MAX_VALUE;
        return this;
    }

    /**
     * Each call appends, so orderByAsc("a").orderByDesc("b") yields two sort filters, on a first
     * and then on b.
     */
    public IdsSelect<BeanClass> orderByAsc(String column) {
        IdsOrmFilter<Object> idsOrmFilter = new IdsOrmFilter(column, SortOrderOperator.ASC);
        this.sortingOrderFilterList.add(idsOrmFilter);
        return this;
    }

    public IdsSelect<BeanClass> orderByDesc(String column) {
        IdsOrmFilter<Object> idsOrmFilter = new IdsOrmFilter(column, SortOrderOperator.DESC);
        this.sortingOrderFilterList.add(idsOrmFilter);
        return this;
    }

    /**
     * Adds a filter with no column or value. Chaining equalTo("a", 1).and().greaterThan("b", 2)
     * leaves three entries in ormFilterList: the EQUAL comparison, the AND marker, then
     * GREATER_THAN.
     */
    public IdsSelect<BeanClass> and() {
        IdsOrmFilter<Object> andOrmFilter = new IdsOrmFilter(NoElementOperator.AND);
        this.ormFilterList.add(andOrmFilter);
        return this;
    }

    /**
     * Like and(), places an OR marker at the current position in ormFilterList.
     */
    public IdsSelect<BeanClass> or() {
        IdsOrmFilter<Object> orOrmFilter = new IdsOrmFilter(NoElementOperator.OR);
        this.ormFilterList.add(orOrmFilter);
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.dataClass);
        dest.writeList(this.ormFilterList);
        dest.writeList(this.sortingOrderFilterList);
        dest.writeList(this.groupByFilterList);
        dest.writeInt(this.limit);
        dest.writeInt(this.offset);
    }

    public Class<BeanClass> getDataClass() {
        return this.dataClass;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getOffset() {
        return this.offset;
    }

    public List<IdsOrmFilter> getOrmFilters() {
        return this.ormFilterList;
    }

    public List<IdsOrmFilter> getSortingOrderFilters() {
        return this.sortingOrderFilterList;
    }

    public List<IdsOrmFilter> getGroupByFilters() {
        return this.groupByFilterList;
    }

    /**
     * Returns the same field as getDataClass.
     */
    public Class<BeanClass> getBeanClass() {
        return this.dataClass;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IdsSelect{");
        sb.append("mDataClass=").append(this.dataClass);
        sb.append(", mIdsOrmFilterList=").append(this.ormFilterList);
        sb.append(", mSortingOrderFilterList=").append(this.sortingOrderFilterList);
        sb.append(", mGroupByFilterList=").append(this.groupByFilterList);
        sb.append(", mOffset=").append(this.offset);
        sb.append(", mLimit=").append(this.limit);
        sb.append('}');
        return sb.toString();
    }
}
