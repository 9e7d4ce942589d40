/*
 * Holds one reply to an MSDP control request as a fastjson bean. Each public field and its getter
 * and setter carry the same @JSONField name, so the JSON keys errcode, plugin, cmdType and data
 * map here whether fastjson binds through fields or accessors. The data part is kept as a
 * JSONObject for the caller to read further, and toString gives a short summary for logs.
 */
package com.huawei.hilink.framework.kit.entity.localcontrol;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * MsdpControResponse
 */
public class MsdpControResponse {
    public static final long SERIAL_VERSION_UID = -6316337158808086895L;

    @JSONField(name = "errcode")
    public int errorCode;
    @JSONField(name = "plugin")
    public String plugin;
    @JSONField(name = "cmdType")
    public int cmdType;
    /**
     * Nested JSON stays a generic JSONObject instead of a typed class, so its layout is left to
     * whoever reads it.
     */
    @JSONField(name = "data")
    public JSONObject data;

    /**
     * construction method.
     */
    public MsdpControResponse() {

    }

    /**
     * getCmdType
     * @return cmdType
     */
    @JSONField(name = "cmdType")
    public int getCmdType() {
        return cmdType;
    }

    /**
     * getData
     * @return data
     */
    @JSONField(name = "data")
    public JSONObject getData() {
        return data;
    }

    /**
     * getError
     * @return errorCode
     */
    @JSONField(name = "errcode")
    public int getErrorcode() {
        return errorCode;
    }

    /**
     * getPlugin
     * @return plugin
     */
    @JSONField(name = "plugin")
    public String getPlugin() {
        return plugin;
    }

    /**
     * setCmdType
     * @param cmdType cmdType
     */
    @JSONField(name = "cmdType")
    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    /**
     * setData
     * @param data data
     */
    @JSONField(name = "data")
    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * setErrorcode
     * @param errorcode errorcode
     */
    @JSONField(name = "errcode")
    public void setErrorcode(int errorcode) {
        this.errorCode = errorcode;
    }

    /**
     * setPlugin
     * @param plugin plugin
     */
    @JSONField(name = "plugin")
    public void setPlugin(String plugin) {
        this.plugin = plugin;
    }

    /**
     * toString
     * @return toString
     */
    @Override
    public String toString() {
        // Only errcode, plugin and cmdType are printed, and data is left out: errorCode 0, plugin
        // "x" and cmdType 2 give errcode:0, plugin:x, cmdType:2.
        String result = "";
        result += "errcode:" + errorCode + ", plugin:" + plugin + ", cmdType:" + cmdType;
        return result;
    }
}
