/*
 * Serializable holder for battery readings: per-item charging states and battery levels as arrays,
 * a single minimum level that starts at -1 until setMinBattery is called, and a timestamp, all
 * read and written through plain getters and setters.
 */
package com.huawei.hiaudiodevicekit.audiobluetooth.protocol.mbb.bean;

import java.io.Serializable;

/**
 * 设备的电池信息
 */
public class BatteryPercent implements Serializable {
    public static final long serialVersionUID = 7536482295622776147L;

    /**
     * 是否正在充电
     */
    public int[] chargingState;

    /**
     * 设备电量
     */
    public int[] arrayBattery;

    /**
     * 电池电量
     */
    public int minBattery = -1;

    /**
     * 时间戳
     */
    public long timestamp;

    /**
     * Returns the stored array reference itself, so a caller's changes show up in this object; the
     * field is null until its setter is called.
     */
    public int[] getChargingState() {
        return chargingState;
    }

    public int[] getArrayBattery() {
        return arrayBattery;
    }

    public int getMinBattery() {
        return minBattery;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setChargingState(int[] chargingState) {
        this.chargingState = chargingState;
    }

    public void setArrayBattery(int[] arrayBattery) {
        this.arrayBattery = arrayBattery;
    }

    public void setMinBattery(int minBattery) {
        this.minBattery = minBattery;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
