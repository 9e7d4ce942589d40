/*
 * Immutable parcelable distance value that holds a precision code and a distance in meters. Values
 * are ordered by meters only, and two values are equal only when both precision and meters match.
 * The parcel layout is an int followed by a double, which the creator reads back in the same
 * order.
 */
package com.huawei.hms.nearby.discovery.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.common.internal.ParcelUtils;
import com.huawei.hms.nearby.discovery.Distance;

import java.util.Objects;

/**
 * Implement Nearby Connection Distance information class.
 *
 */
public class DistanceImpl implements Distance, Parcelable {

    /**
     * Define a Creator than can create an instance of Parcelable.
     */
    public static final Parcelable.Creator<DistanceImpl> CREATOR = new DistanceCreator();

    private final int precision;

    private final double meters;

    /**
     * DistanceImpl constructor.
     *
     * @param precision precision
     * @param meters meter
     */
    public DistanceImpl(int precision, double meters) {
        this.precision = precision;
        this.meters = meters;
    }

    /**
     * Double.compare places NaN above every number, including positive infinity, and -0.0 below
     * 0.0; two NaN values compare as 0. For example, 1.5 against 2.0 gives -1.
     */
    @Override
    public int compareTo(Distance distance) {
        if (Double.isNaN(getMeters()) && Double.isNaN(distance.getMeters())) {
            return 0;
        }
        return Double.compare(getMeters(), distance.getMeters());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DistanceImpl)) {
            return false;
        }
        // Precision must also match, so (1, 2.5) and (2, 2.5) compare as 0 yet are not equal.
        return getPrecision() == ((DistanceImpl) object).getPrecision()
                && compareTo((DistanceImpl) object) == 0;
    }

    @Override
    public double getMeters() {
        return meters;
    }

    @Override
    public int getPrecision() {
        return precision;
    }

    @Override
    public int hashCode() {
        // Boxing meters as Double gives a hash consistent with Double.compare equality, so equal
        // objects hash alike, including two NaN values.
        return Objects.hash(precision, meters);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.checkNotNull(parcel);
        // The write order must match createFromParcel, which reads the int first and then the
        // double.
        parcel.writeInt(precision);
        parcel.writeDouble(meters);
    }

    /**
     * Creator class for parcelable.
     */
    public static class DistanceCreator implements Parcelable.Creator<DistanceImpl> {
        @Override
        public DistanceImpl createFromParcel(Parcel parcel) {
            return new DistanceImpl(parcel.readInt(), parcel.readDouble());
        }

        @Override
        public DistanceImpl[] newArray(int size) {
            return new DistanceImpl[size];
        }
    }
}
