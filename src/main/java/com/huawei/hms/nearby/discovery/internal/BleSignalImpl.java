package com.huawei.hms.nearby.discovery.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.common.internal.ParcelUtils;
import com.huawei.hms.nearby.discovery.BleSignal;

import java.util.Objects;

/**
 * Implementation of BleSignal for IPC communication.
 *
 */
public class BleSignalImpl implements BleSignal, Parcelable {
    /**
     * Parcel layout is two ints, rssi then txPower, and BleSignalCreator reads them back in that
     * same order.
     */
    public static final Parcelable.Creator<BleSignalImpl> CREATOR = new BleSignalCreator();

    private int rssi;

    private int txPower;

    /**
     * Constructor for BleSignalImpl.
     *
     * @param rssi is the ble signal rssi.
     * @param txPower is the ble signal tx power.
     */
    public BleSignalImpl(int rssi, int txPower) {
        this.rssi = rssi;
        this.txPower = txPower;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Value equality on both fields, kept in step with hashCode, which hashes the same two fields.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof BleSignalImpl)) {
            return false;
        }
        BleSignalImpl that = (BleSignalImpl) object;
        return rssi == that.rssi
            && txPower == that.txPower;
    }

    /**
     * Get BLE signal rssi.
     *
     * @return the rssi of signal.
     */
    @Override
    public int getRssi() {
        return rssi;
    }

    /**
     * Get BLE signal transmission power.
     *
     * @return the tx power of signal.
     */
    @Override
    public int getTxPower() {
        return txPower;
    }

    @Override
    public int hashCode() {
        return Objects.hash(rssi,
            txPower);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.checkNotNull(parcel);
        // The write order must match createFromParcel, since the parcel carries no field names.
        parcel.writeInt(rssi);
        parcel.writeInt(txPower);
    }

    /**
     * Creator class for parcelable.
     *
     */
    public static class BleSignalCreator implements Parcelable.Creator<BleSignalImpl> {
        @Override
        public BleSignalImpl createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the first readInt is rssi and the second
            // is txPower.
            return new BleSignalImpl(parcel.readInt(),
                parcel.readInt());
        }

        @Override
        public BleSignalImpl[] newArray(int size) {
            return new BleSignalImpl[size];
        }
    }
}
