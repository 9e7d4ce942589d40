package com.huawei.wisefunction.network.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

/**
 * The type Push token req.
 */
public class PushTokenReq {
    /**
     * The Pushtmid.
     */
    @Keep
    private String pushtmid;
    /**
     * The Device info.
     */
    @Keep
    private final JSONObject deviceInfo;

    /**
     * Instantiates a new Push token req.
     */
    public PushTokenReq() {
        // deviceInfo is created once and never replaced. The setters write into it under the keys
        // deviceID, deviceType and terminalType.
        deviceInfo = new JSONObject();
    }

    /**
     * Gets device info.
     *
     * @return the device info
     */
    public JSONObject getDeviceInfo() {
        // Returns the live object, so any changes made through it become part of the request.
        return deviceInfo;
    }

    /**
     * Gets pushtmid.
     *
     * @return the pushtmid
     */
    public String getPushtmid() {
        return pushtmid;
    }

    /**
     * Sets device id.
     *
     * @param deviceId the device id
     * @return this request
     */
    public PushTokenReq setDeviceID(String deviceId) {
        // Setting a key again overwrites its earlier value.
        deviceInfo.put("deviceID", deviceId);
        return this;
    }

    /**
     * Sets device type.
     *
     * @param deviceType the device type
     * @return this request
     */
    public PushTokenReq setDeviceType(String deviceType) {
        deviceInfo.put("deviceType", deviceType);
        return this;
    }

    /**
     * Sets pushtmid.
     *
     * @param pushmid the pushmid
     * @return this request
     */
    public PushTokenReq setPushtmid(String pushmid) {
        // pushtmid stays null until this is called, and it sits outside deviceInfo.
        this.pushtmid = pushmid;
        return this;
    }

    /**
     * Sets terminal type.
     *
     * @param terminalType the terminal type
     * @return this request
     */
    public PushTokenReq setTerminalType(String terminalType) {
        deviceInfo.put("terminalType", terminalType);
        return this;
    }
}
