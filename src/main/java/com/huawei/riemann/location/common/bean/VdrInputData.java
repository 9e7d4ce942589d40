/*
 * Wraps one VDR input reading (acceleration, gyroscope, vehicle, Android Location or GnssStatus),
 * picked by the constructor that is called, which also sets the DataType tag. Readers should
 * switch on getDataType() and call only the matching getter, because the other four getters return
 * null.
 */
package com.huawei.riemann.location.common.bean;

import android.location.GnssStatus;
import android.location.Location;

/**
 * VDR 输入数据，每个实例只携带 dataType 对应的一种数据
 */
public class VdrInputData {
    /**
     * Final and set only by a constructor, so the tag cannot drift from the payload field it
     * names.
     */
    private final DataType dataType;

    private Acceleration acc;

    private Gyroscope gyro;

    private Vehicle vehicle;

    private Location location;

    private GnssStatus gnssStatus;

    /**
     * A null argument still sets the tag, so the matching getter can also return null.
     */
    public VdrInputData(GnssStatus gnssStatus) {
        this.dataType = DataType.GNSS_STATUS;
        this.gnssStatus = gnssStatus;
    }

    public VdrInputData(Location location) {
        this.dataType = DataType.LOCATION;
        this.location = location;
    }

    public VdrInputData(Acceleration acc) {
        this.dataType = DataType.ACC;
        this.acc = acc;
    }

    public VdrInputData(Gyroscope gyro) {
        this.dataType = DataType.GYRO;
        this.gyro = gyro;
    }

    public VdrInputData(Vehicle vehicle) {
        this.dataType = DataType.VEHICLE;
        this.vehicle = vehicle;
    }

    public Acceleration getAcc() {
        return acc;
    }

    public DataType getDataType() {
        return dataType;
    }

    public GnssStatus getGnssStatus() {
        return gnssStatus;
    }

    public Gyroscope getGyro() {
        return gyro;
    }

    public Location getLocation() {
        return location;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    @Override
    public String toString() {
        // Prints all five payload fields, so the four unused ones appear as "null".
        return "VdrInputData{" +
                "dataType=" + dataType +
                ", acc=" + acc +
                ", gyro=" + gyro +
                ", vehicle=" + vehicle +
                ", location=" + location +
                ", gnssStatus=" + gnssStatus +
                '}';
    }

    /**
     * One constant per constructor.
     */
    public enum DataType {
        ACC,
        GYRO,
        VEHICLE,
        LOCATION,
        GNSS_STATUS;
    }

}
