/*
 * Wraps either a query or a single Parcelable value for a data-service call, together with the
 * value's class, a version number (1 unless set) and an optional extended string. One constructor
 * pairs a class with an IdsSelect, and another takes a value and records its runtime class.
 * writeToParcel writes version, class, value, select and extended field. readFromParcel consumes
 * them in that same order and picks the value's class loader from the class it read just before.
 */
package com.huawei.hiai.pdk.dataservice.orm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class IdsOrmRequest<T extends Parcelable> implements Parcelable {
    public static final Creator<IdsOrmRequest> CREATOR = new Creator<IdsOrmRequest>() {
        @Override
        public IdsOrmRequest createFromParcel(Parcel parcel) {
            return new IdsOrmRequest(parcel);
        }

        @Override
        public IdsOrmRequest[] newArray(int size) {
            return new IdsOrmRequest[size];
        }
    };
    public int version = 1;
    public T value;
    public IdsSelect<T> idsSelect;
    public Class classType;
    public String extendedField = null;

    public IdsOrmRequest() {
    }

    public IdsOrmRequest(Parcel in) {
        readFromParcel(in);
    }

    public IdsOrmRequest(Class classType) {
        // The select is left null, so the request carries only the class.
        this(classType, null);
    }

    public IdsOrmRequest(Class classType, IdsSelect<T> idsSelect) {
        this.classType = classType;
        this.idsSelect = idsSelect;
    }

    /**
     * A null value leaves classType null, which is parcelled as null and read back as
     * IdsOrmRequest.class.
     */
    public IdsOrmRequest(T value) {
        this.value = value;
        if (value != null) {
            this.classType = value.getClass();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeSerializable(this.classType);
        // writeValue tags each object with its kind, so a null value or select comes back as null.
        dest.writeValue(this.value);
        dest.writeValue(this.idsSelect);
        dest.writeString(this.extendedField);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getVersion() {
        return this.version;
    }

    public String getExtendedField() {
        return this.extendedField;
    }

    public T getValue() {
        return this.value;
    }

    public Class getClassType() {
        return this.classType;
    }

    public void setIdsSelect(IdsSelect<T> idsSelect) {
        this.idsSelect = idsSelect;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public IdsSelect<T> getIdsSelect() {
        return this.idsSelect;
    }

    public void setExtendedField(String extendedField) {
        this.extendedField = extendedField;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setClassType(Class classType) {
        this.classType = classType;
    }

    private void readFromParcel(Parcel in) {
        this.version = in.readInt();
        Serializable temp = in.readSerializable();
        // Without a stored class type, this class's loader is used to read the value
        this.classType = temp instanceof Class ? (Class) temp : IdsOrmRequest.class;
        Object parcelable = in.readValue(this.classType.getClassLoader());
        if (parcelable != null) {
            this.value = (T) parcelable;
        }
        // Only an IdsSelect is kept; null or any other object leaves idsSelect unchanged, which is
        // null for an instance built from a Parcel.
        Object idsSelectObject = in.readValue(IdsSelect.class.getClassLoader());
        if (idsSelectObject instanceof IdsSelect) {
            this.idsSelect = (IdsSelect) idsSelectObject;
        }
        this.extendedField = in.readString();
    }

    @Override
    public String toString() {
        return "IdsOrmRequest{" + "version=" + this.version + ", classType=" + this.classType + ", value=" + this.value + ", idsSelect=" + this.idsSelect + ", extendedField='" + this.extendedField + '\'' + '}';
    }
}
