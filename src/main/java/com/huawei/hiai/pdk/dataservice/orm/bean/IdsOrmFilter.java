/*
 * Describes one element of a query: a column compared with a value, a sort direction on a column,
 * or a bare connective, told apart by operatorType. IdsSelect builds these and keeps them in its
 * lists. The three-argument constructor does the shared field setup, and the two shorter
 * constructors then overwrite operatorType. For parcelling, the runtime class of the value is
 * stored ahead of the value so the reader can pick a class loader able to rebuild it.
 */
package com.huawei.hiai.pdk.dataservice.orm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hiai.pdk.dataservice.orm.bean.operator.IdsOperator;
import com.huawei.hiai.pdk.dataservice.orm.bean.operator.IdsOperatorType;

import java.io.Serializable;

public class IdsOrmFilter<T> implements Parcelable {
    public static final Creator<IdsOrmFilter> CREATOR = new Creator<IdsOrmFilter>() {
        @Override
        public IdsOrmFilter createFromParcel(Parcel parcel) {
            return new IdsOrmFilter(parcel);
        }

        @Override
        public IdsOrmFilter[] newArray(int size) {
            return new IdsOrmFilter[size];
        }
    };
    public static final String TAG = IdsOrmFilter.class.getSimpleName();
    public IdsOperatorType operatorType;
    public String column;
    public IdsOperator operator;
    public Class valueType;
    public T value;

    public IdsOrmFilter(Parcel in) {
        this.operatorType = (IdsOperatorType) in.readParcelable(IdsOperatorType.class.getClassLoader());
        this.column = in.readString();
        this.operator = (IdsOperator) in.readParcelable(IdsOperator.class.getClassLoader());
        // Yields null when no value type was written, as for sort and connective filters, whose
        // value is null.
        Serializable temp = in.readSerializable();
        // Without a stored value type, this class's loader is used to read the value
        this.valueType = temp instanceof Class ? (Class) temp : IdsOrmFilter.class;
        Object value = in.readValue(this.valueType.getClassLoader());
        if (value != null) {
            this.value = (T) value;
        }
    }

    public IdsOrmFilter() {
    }

    public IdsOrmFilter(String column, IdsOperator operator) {
        // The delegated call first sets TWO_ELEMENT_OPERATOR, so the assignment on the next line
        // must come after it to leave SORT_ORDER_OPERATOR.
        this(column, operator, null);
        this.operatorType = IdsOperatorType.SORT_ORDER_OPERATOR;
    }

    public IdsOrmFilter(IdsOperator operator) {
        this(null, operator, null);
        this.operatorType = IdsOperatorType.NO_ELEMENT_OPERATOR;
    }

    public IdsOrmFilter(String column, IdsOperator operator, T value) {
        this.operatorType = IdsOperatorType.TWO_ELEMENT_OPERATOR;
        this.column = column;
        this.operator = operator;
        this.value = value;
        // A null value leaves valueType null. writeToParcel then writes it as a null serializable,
        // and the Parcel constructor replaces it with IdsOrmFilter.class.
        if (value != null) {
            this.valueType = value.getClass();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.operatorType, flags);
        dest.writeString(this.column);
        dest.writeParcelable(this.operator, flags);
        // Must precede writeValue, because the reader needs the type first to choose the loader
        // for the value.
        dest.writeSerializable(this.valueType);
        dest.writeValue(this.value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getColumn() {
        return this.column;
    }

    public IdsOperator getOperator() {
        return this.operator;
    }

    public T getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IdsOrmFilter{");
        sb.append("idsOperatorType=").append(this.operatorType);
        sb.append(", column='").append(this.column).append('\'');
        sb.append(", operator=").append(this.operator);
        sb.append(", valueType=").append(this.valueType);
        sb.append(", value=").append(this.value);
        sb.append('}');
        return sb.toString();
    }

    public IdsOperatorType getOperatorType() {
        return this.operatorType;
    }
}
