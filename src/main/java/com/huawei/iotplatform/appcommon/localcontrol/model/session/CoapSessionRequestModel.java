/*
 * Holds the inputs the session builders read. Type, modeSupport, sequence and sn1 go into the JSON
 * payload, the salt is sent only by the security-data builder when its process count is 2, and the
 * uuid becomes a CoAP option.
 */
package com.huawei.iotplatform.appcommon.localcontrol.model.session;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

public class CoapSessionRequestModel extends BaseEntityModel
{
    private static final long serialVersionUID = 8809056063570514076L;
    
    /**
     * Public default values for callers to use; the fields below are not initialized from them and
     * start as null.
     */
    public static final int DEFAULT_MODE_SUPPORT = 3;
    
    public static final int DEFAULT_TYPE = 1;
    
    private Integer mType;
    
    private String mSn1;
    
    private Integer mSequence;
    
    /**
     * The device IP and salt start as empty strings rather than null.
     */
    private String mDeviceIp = "";
    
    private String mSalt = "";
    
    private Integer mModeSupport;
    
    private String mUuid;
    
    
    public String getDeviceIp()
    {
        return mDeviceIp;
    }
    
    public Integer getModeSupport()
    {
        return mModeSupport;
    }
    
    public Integer getSequence()
    {
        return mSequence;
    }
    
    /**
     * getSlat and setSlat are the accessors for mSalt.
     */
    public String getSlat()
    {
        return mSalt;
    }
    
    public String getSn1()
    {
        return mSn1;
    }
    
    public Integer getType()
    {
        return mType;
    }
    
    public String getUuid()
    {
        return mUuid;
    }
    
    public void setDeviceIp(String deviceIp)
    {
        mDeviceIp = deviceIp;
    }
    
    public void setModeSupport(Integer modeSupport)
    {
        mModeSupport = modeSupport;
    }
    
    public void setSequence(Integer sequence)
    {
        mSequence = sequence;
    }
    
    public void setSlat(String slat)
    {
        mSalt = slat;
    }
    
    public void setSn1(String sn1)
    {
        mSn1 = sn1;
    }
    
    public void setType(Integer type)
    {
        mType = type;
    }
    
    public void setUuid(String uuid)
    {
        mUuid = uuid;
    }
    
    @Override
    public String toString()
    {
        // Prints only errorCode, type and modeSupport, leaving out sn1, salt, uuid, sequence and
        // the device IP.
        return "CoapSessionRequestModel{" + "errorCode=" + errorCode + ", type=" + mType + ", modeSupport="
            + mModeSupport + '}';
    }
}
