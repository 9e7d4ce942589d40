/*
 * Holds the values of a session reply that fastjson fills from JSON, with each field and its
 * accessors bound to one key (sn2, seq, sessId, appIp, errcode, modeResp, dtlsPort). Apart from
 * storing values, the only logic is toString, which reports a reduced summary.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

public class CoapSessionResponseEntityModel extends BaseEntityModel
{
    private static final long serialVersionUID = -1074804273256729256L;

    @JSONField(name = "sn2")
    private String mSerialNumber2;

    @JSONField(name = "seq")
    private long   mSeq;

    @JSONField(name = "sessId")
    private String mSessionId;

    @JSONField(name = "appIp")
    private String mAppIp;

    /**
     * Starts at -1 rather than 0, so a reply parsed without an errcode key reads back -1 and can
     * be told apart from an explicit errcode of 0.
     */
    @JSONField(name = "errcode")
    private int    mErrcode = -1;

    @JSONField(name = "modeResp")
    private int    mModeResp;

    @JSONField(name = "dtlsPort")
    private int    mDtlsPort;

    @JSONField(name = "sn2")
    public String getSerialNumber2()
    {
        return mSerialNumber2;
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

    @JSONField(name = "appIp")
    public String getAppIp()
    {
        return mAppIp;
    }

    @JSONField(name = "errcode")
    public int getErrcode()
    {
        return mErrcode;
    }

    @JSONField(name = "modeResp")
    public int getModeResp()
    {
        return mModeResp;
    }

    /**
     * Has no JSONField annotation of its own, but the bean name dtlsPort matches the field's key,
     * so the JSON key stays dtlsPort either way.
     */
    public int getDtlsPort()
    {
        return mDtlsPort;
    }

    @JSONField(name = "sn2")
    public void setSerialNumber2(String serialNumber2)
    {
        this.mSerialNumber2 = serialNumber2;
    }

    @JSONField(name = "seq")
    public void setSeq(long seq)
    {
        this.mSeq = seq;
    }

    @JSONField(name = "sessId")
    public void setSessionId(String sessionId)
    {
        this.mSessionId = sessionId;
    }

    @JSONField(name = "appIp")
    public void setAppIp(String appIp)
    {
        this.mAppIp = appIp;
    }

    @JSONField(name = "errcode")
    public void setErrcode(int errcode)
    {
        this.mErrcode = errcode;
    }

    @JSONField(name = "modeResp")
    public void setModeResp(int modeResp)
    {
        this.mModeResp = modeResp;
    }

    public void setDtlsPort(int port)
    {
        this.mDtlsPort = port;
    }

    @Override
    public String toString()
    {
        // Includes only errcode, modeResp and the app IP, and sn2, seq, sessId and dtlsPort are
        // left out. The IP is passed through CommonLibUtil.fuzzyData instead of being appended as
        // stored.
        return new StringBuffer().append("CoapSessionResponseEntityModel{").append("errcode=")
                .append(mErrcode).append(", modeResp=").append(mModeResp).append(", appip=")
                .append(CommonLibUtil.fuzzyData(mAppIp)).append('}').toString();
    }
}
