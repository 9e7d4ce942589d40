/*
 * Carries one speaker record that fastjson maps to JSON, with every field and both its accessors
 * bound to the same key through JSONField (name, version, ip, port, ch, faultCode, isAgree, devId,
 * speakers). The class only stores and returns values, with no checks or conversions, and speakers
 * holds a list of RoleState entries.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import unnamed.RoleState;

public class SpeakerEntityModel extends BaseEntityModel
{
    @JSONField(name = "name")
    private String        mName;

    @JSONField(name = "version")
    private String        mVersion;

    @JSONField(name = "ip")
    private String        mIpAddress;

    /**
     * The port is kept as a String, so a numeric port in the JSON arrives as text and callers must
     * parse it themselves.
     */
    @JSONField(name = "port")
    private String        mPort;

    @JSONField(name = "ch")
    private int           mCh;

    /**
     * The int fields faultCode, ch and isAgree stay at 0 when their key is absent from the parsed
     * JSON, which cannot be told apart from an explicit 0.
     */
    @JSONField(name = "faultCode")
    private int           mFaultCode;

    @JSONField(name = "isAgree")
    private int           mIsAgree;

    @JSONField(name = "devId")
    private String        mDeviceId;

    @JSONField(name = "speakers")
    private List<RoleState> mSpeakers;

    @JSONField(name = "faultCode")
    public int getFaultCode()
    {
        return mFaultCode;
    }

    @JSONField(name = "speakers")
    public List<RoleState> getSpeakers()
    {
        return mSpeakers;
    }

    @JSONField(name = "devId")
    public String getDeviceId()
    {
        return mDeviceId;
    }

    @JSONField(name = "isAgree")
    public int getIsAgree()
    {
        return mIsAgree;
    }

    @JSONField(name = "name")
    public String getName()
    {
        return mName;
    }

    @JSONField(name = "version")
    public String getVersion()
    {
        return mVersion;
    }

    @JSONField(name = "ip")
    public String getIpAddress()
    {
        return mIpAddress;
    }

    @JSONField(name = "port")
    public String getPort()
    {
        return mPort;
    }

    @JSONField(name = "ch")
    public int getCh()
    {
        return mCh;
    }

    @JSONField(name = "faultCode")
    public void setFaultCode(int faultCode)
    {
        this.mFaultCode = faultCode;
    }

    @JSONField(name = "speakers")
    public void setSpeakers(List<RoleState> speakers)
    {
        // Stores the given list reference as is, and getSpeakers hands back that same list, so
        // later changes by whoever holds it show through this model.
        this.mSpeakers = speakers;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId)
    {
        this.mDeviceId = deviceId;
    }

    @JSONField(name = "isAgree")
    public void setIsAgree(int isAgree)
    {
        this.mIsAgree = isAgree;
    }

    @JSONField(name = "name")
    public void setName(String name)
    {
        this.mName = name;
    }

    @JSONField(name = "version")
    public void setVersion(String version)
    {
        this.mVersion = version;
    }

    @JSONField(name = "ip")
    public void setIpAddress(String ipAddress)
    {
        this.mIpAddress = ipAddress;
    }

    @JSONField(name = "port")
    public void setPort(String port)
    {
        this.mPort = port;
    }

    @JSONField(name = "ch")
    public void setCh(int ch)
    {
        this.mCh = ch;
    }
}
