/*
 * Receives a session-management reply parsed from JSON. Each JSONField annotation binds a JSON key
 * such as errcode, sessId or dtlsPort to a field and its accessors. The numeric fields start at
 * -1, so a key missing from the reply reads as -1 rather than 0.
 */
package com.huawei.iotplatform.appcommon.localcontrol.model.session;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

public class CoapSessionResponseModel extends BaseEntityModel
{
    private static final long serialVersionUID = -1074804273256729256L;
    
    @JSONField(name = "errcode")
    private int mErrorcode = -1;
    
    @JSONField(name = "modeResp")
    private int mModeResp = -1;
    
    @JSONField(name = "appIp")
    private String mAppIp;
    
    @JSONField(name = "sn2")
    private String mSn2;
    
    @JSONField(name = "seq")
    private long mSeq = -1;
    
    @JSONField(name = "sessId")
    private String mSessionId;
    
    /**
     * The security data is kept as text here, whereas the request side sends it as a nested JSON
     * object.
     */
    @JSONField(name = "securityData")
    private String mSecurityData;
    
    @JSONField(name = "dtlsPort")
    private int mDtlsPort = -1;
    
    @JSONField(name = "appIp")
    public String getAppIp()
    {
        return mAppIp;
    }
    
    @JSONField(name = "dtlsPort")
    public int getDtlsPort()
    {
        return mDtlsPort;
    }
    
    @JSONField(name = "errcode")
    public int getErrorcode()
    {
        return mErrorcode;
    }
    
    @JSONField(name = "modeResp")
    public int getModeResp()
    {
        return mModeResp;
    }
    
    @JSONField(name = "securityData")
    public String getSecurityData()
    {
        return mSecurityData;
    }
    
    @JSONField(name = "seq")
    public long getSeq()
    {
        return mSeq;
    }
    
    @JSONField(name = "sessId")
    public String getSessionId()
    {
        return mSessionId;
    }
    
    @JSONField(name = "sn2")
    public String getSn2()
    {
        return mSn2;
    }
    
    @JSONField(name = "appIp")
    public void setAppIp(String appip)
    {
        mAppIp = appip;
    }
    
    @JSONField(name = "dtlsPort")
    public void setDtlsPort(int dtlsPort)
    {
        mDtlsPort = dtlsPort;
    }
    
    @JSONField(name = "errcode")
    public void setErrorcode(int errcode)
    {
        mErrorcode = errcode;
    }
    
    /**
     * setModeResp and setSeq take the boxed Integer and Long types, which are unboxed into the
     * primitive fields.
     */
    @JSONField(name = "modeResp")
    public void setModeResp(Integer mode)
    {
        this.mModeResp = mode;
    }
    
    @JSONField(name = "securityData")
    public void setSecurityData(String data)
    {
        this.mSecurityData = data;
    }
    
    @JSONField(name = "seq")
    public void setSeq(Long seq)
    {
        this.mSeq = seq;
    }
    
    @JSONField(name = "sessId")
    public void setSessionId(String sessId)
    {
        this.mSessionId = sessId;
    }
    
    @JSONField(name = "sn2")
    public void setSn2(String sn2)
    {
        this.mSn2 = sn2;
    }
    
    @Override
    public String toString()
    {
        // The app IP goes through CommonLibUtil.fuzzyData rather than being printed raw. The
        // string leaves out sn2, sessId, securityData, seq and the DTLS port.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("CoapSessionResponseEntityModel{").append("mErrorcode=").append(mErrorcode)
            .append(", mModeResp=").append(mModeResp).append(", appip=").append(CommonLibUtil.fuzzyData(mAppIp))
            .append('}');
        return stringBuffer.toString();
    }
}
