/*
 * Plain serializable holder for the fields of a local-control CoAP request. Each private field is
 * read and written only through its own getter and setter pair. Nothing is validated, copied or
 * given a default beyond Java's zero and null, so every rule about the values belongs to the code
 * that fills and reads this model.
 */
package com.huawei.iotplatform.appcommon.localcontrol.model.control;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.util.Map;

public class CoapControlRequestModel extends BaseEntityModel
{
    /**
     * Fixes the identifier Java serialization checks, so objects written earlier stay readable as
     * long as it is unchanged; altering it makes stored instances fail to deserialize.
     */
    private static final long serialVersionUID = -3954477858104415226L;

    private String mRequestId;

    private String mAuthCode;

    private String mPhoneAccountId;

    private String mServiceId;

    private int mCommandType;

    private String mData;

    private String mDeviceId;

    /**
     * The app and device sequence numbers are plain ints with no increment or wrap logic here;
     * whoever sets them owns any counting and overflow rule.
     */
    private int mAppSequenceNum;

    private int mDeviceSequenceNum;

    /**
     * Values are wildcard-typed, so callers can only read entries as Object. The setter stores the
     * map reference it is given, so later changes the caller makes to that map show through the
     * getter.
     */
    private Map<String, ?> mPayloadMap;

    private String mPlugin;

    private String mSessionId;

    private int mVersion;

    private String mSn1;

    private String mSn2;
    
    public int getAppSequenceNum()
    {
        return mAppSequenceNum;
    }
    
    public String getAuthCode()
    {
        return mAuthCode;
    }

    public int getCommandType()
    {
        return mCommandType;
    }

    public String getData()
    {
        return mData;
    }

    public String getDeviceId()
    {
        return mDeviceId;
    }

    public int getDeviceSequenceNum()
    {
        return mDeviceSequenceNum;
    }

    public Map<String, ?> getPayloadMap()
    {
        return mPayloadMap;
    }

    public String getPhoneAccountId()
    {
        return mPhoneAccountId;
    }

    public String getPlugin()
    {
        return mPlugin;
    }

    /**
     * The accessor pair for mRequestId uses the short name ReqId, so code and mappers that go by
     * accessor names see reqId, not requestId.
     */
    public String getReqId()
    {
        return mRequestId;
    }

    public String getServiceId()
    {
        return mServiceId;
    }
    
    public String getSessionId()
    {
        return mSessionId;
    }
    
    public String getSn1()
    {
        return mSn1;
    }
    
    public String getSn2()
    {
        return mSn2;
    }
    
    public int getVersion()
    {
        return mVersion;
    }
    
    public void setAppSequenceNum(int appSequenceNum)
    {
        mAppSequenceNum = appSequenceNum;
    }

    public void setAuthCode(String authCode)
    {
        mAuthCode = authCode;
    }

    public void setCommandType(int commandType)
    {
        mCommandType = commandType;
    }

    public void setData(String data)
    {
        mData = data;
    }

    public void setDeviceId(String deviceId)
    {
        mDeviceId = deviceId;
    }

    public void setDeviceSequenceNum(int deviceSequenceNum)
    {
        mDeviceSequenceNum = deviceSequenceNum;
    }

    public void setPayloadMap(Map<String, ?> payloadMap)
    {
        mPayloadMap = payloadMap;
    }

    public void setPhoneAccountId(String deviceId)
    {
        mPhoneAccountId = deviceId;
    }

    public void setPlugin(String plugin)
    {
        mPlugin = plugin;
    }

    public void setReqId(String reqId)
    {
        mRequestId = reqId;
    }

    public void setServiceId(String serviceId)
    {
        mServiceId = serviceId;
    }
    
    public void setSessionId(String sessId)
    {
        mSessionId = sessId;
    }
    
    public void setSn1(String sn1)
    {
        mSn1 = sn1;
    }
    
    public void setSn2(String sn2)
    {
        mSn2 = sn2;
    }
    
    public void setVersion(int version)
    {
        mVersion = version;
    }
}
