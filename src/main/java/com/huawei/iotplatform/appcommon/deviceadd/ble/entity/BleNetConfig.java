package com.huawei.iotplatform.appcommon.deviceadd.ble.entity;

/**
 * The type Ble net config.
 *
 */
public class BleNetConfig {

    /**
     * A plain holder with no validation. Every field starts at 0, and the setters take any int,
     * including negatives.
     */
    public int connectOvertime;

    /**
     * The fields are public, so the getters and setters are not the only way these values change.
     */
    public int reconnectCount;

    public int reconnectInterval;

    /**
     * Instantiates a new Ble net config.
     */
    public BleNetConfig() {
    }

    /**
     * Gets reconnect count.
     *
     * @return the reconnect count
     */
    public int getReconnectCount() {
        return reconnectCount;
    }

    /**
     * Sets reconnect count.
     *
     * @param reconnectCount the reconnect count
     */
    public void setReconnectCount(int reconnectCount) {
        this.reconnectCount = reconnectCount;
    }

    /**
     * Gets reconnect interval.
     *
     * @return the reconnect interval
     */
    public int getReconnectInterval() {
        return reconnectInterval;
    }

    /**
     * Sets reconnect interval.
     *
     * @param reconnectInterval the reconnect interval
     */
    public void setReconnectInterval(int reconnectInterval) {
        this.reconnectInterval = reconnectInterval;
    }

    /**
     * Gets connect overtime.
     *
     * @return the connect overtime
     */
    public int getConnectOvertime() {
        return connectOvertime;
    }

    /**
     * Sets connect overtime.
     *
     * @param connectOvertime the connect overtime
     */
    public void setConnectOvertime(int connectOvertime) {
        this.connectOvertime = connectOvertime;
    }

}
