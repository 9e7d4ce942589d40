/*
 * Holds a reply to an MSDP control command: a command type, an error code, a plugin name and a
 * data payload, each bound to its JSON key by fastjson annotations. Unlike the HiLink reply, the
 * payload is kept as a parsed JSONObject rather than a string.
 */
package com.huawei.iotplatform.appcommon.localcontrol.openapi.entity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

public class MsdpControResponse extends BaseEntityModel {
    private static final long serialVersionUID = -6316337158808086895L;

    @JSONField(name = "cmdType")
    private int mCmdType;

    /**
     * Stays null when the reply has no data key.
     */
    @JSONField(name = "data")
    private JSONObject mData;

    @JSONField(name = "errcode")
    private int mErrorcode;

    @JSONField(name = "plugin")
    private String mPlugin;

    @JSONField(name = "cmdType")
    public int getCmdType() {
        return mCmdType;
    }

    @JSONField(name = "data")
    public JSONObject getData() {
        return mData;
    }

    @JSONField(name = "errcode")
    public int getErrorcode() {
        return mErrorcode;
    }

    @JSONField(name = "plugin")
    public String getPlugin() {
        return mPlugin;
    }

    @JSONField(name = "cmdType")
    public void setCmdType(int cmdType) {
        mCmdType = cmdType;
    }

    @JSONField(name = "data")
    public void setData(JSONObject data) {
        mData = data;
    }

    @JSONField(name = "errcode")
    public void setErrorcode(int errorcode) {
        mErrorcode = errorcode;
    }

    @JSONField(name = "plugin")
    public void setPlugin(String plugin) {
        mPlugin = plugin;
    }

    @Override
    public String toString() {
        // Lists the error code, plugin and command type but leaves out the data payload; for
        // example, code 0, plugin p and type 1 give mErrorcode:0, mPlugin:p, mCmdType:1.
        return "mErrorcode:" + this.mErrorcode + ", mPlugin:" + this.mPlugin + ", mCmdType:" + this.mCmdType;
    }
}
