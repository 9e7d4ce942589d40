package com.huawei.hiplaysdk.entity;

import java.io.Serializable;

/**
 * Class for BatteryPercent
 */
public class BatteryPercent implements Serializable {
    /**
     * Changing this value stops serialized instances written with the current value from
     * deserializing.
     */
    public static final long serialVersionUID = 7536482295622776147L;
    public int[] arrayBattery;

    public int[] chargingState;

    /**
     * Stays -1 until setMinBattery is called.
     */
    public int minBattery = -1;

    public long timestamp;

    /**
     * get ArrayBattery
     *
     * @return int[]
     */
    public int[] getArrayBattery() {
        // Returns the stored array itself, so changes made by the caller show up in this object.
        return arrayBattery;
    }

    /**
     * get ChargingState
     *
     * @return int[]
     */
    public int[] getChargingState() {
        return chargingState;
    }

    /**
     * MinBattery
     *
     * @return int
     */
    public int getMinBattery() {
        return minBattery;
    }

    /**
     * get Timestamp
     *
     * @return long
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * set ArrayBattery
     *
     * @param arrayBattery int[]
     */
    public void setArrayBattery(int[] arrayBattery) {
        // Keeps the caller's array without copying it.
        this.arrayBattery = arrayBattery;
    }

    /**
     * set ChargingState
     *
     * @param chargingState int[]
     */
    public void setChargingState(int[] chargingState) {
        this.chargingState = chargingState;
    }

    /**
     * set MinBattery
     *
     * @param minBattery int
     */
    public void setMinBattery(int minBattery) {
        this.minBattery = minBattery;
    }

    /**
     * set Timestamp
     *
     * @param timestamp long
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
