/*
 * Serializable holder for battery data: an int array of levels, an int array of charging states, a
 * minimum level and a long timestamp. The setters keep the passed array references, not copies.
 */
package com.huawei.hiplayaudiokit.layer.protocol.mbb.bean;

import java.io.Serializable;

/**
 * 电池信息
 *
 */
public class BatteryPercent implements Serializable
{
    /**
     * A fixed serial version id lets serialized instances still load after builds that keep the
     * field layout compatible; changing it makes existing serialized data fail to deserialize.
     */
    public static final long serialVersionUID = 7536482295622776147L;
    public int[] arrayBattery;
    public int[] chargingState;
    /**
     * Stays -1 until setMinBattery is called; nothing here derives it from arrayBattery.
     */
    public int minBattery = -1;
    public long timestamp;

    public int[] getArrayBattery()
    {
        return this.arrayBattery;
    }

    public int[] getChargingState()
    {
        return this.chargingState;
    }

    public int getMinBattery()
    {
        return this.minBattery;
    }

    public long getTimestamp()
    {
        return this.timestamp;
    }

    public void setArrayBattery(int[] arrayBattery)
    {
        this.arrayBattery = arrayBattery;
    }

    public void setChargingState(int[] chargingState)
    {
        this.chargingState = chargingState;
    }

    public void setMinBattery(int minBattery)
    {
        this.minBattery = minBattery;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }
}
