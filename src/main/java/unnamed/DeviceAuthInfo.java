/*
 * JSON bean for fastjson with four string fields. Each field, getter and setter is annotated with
 * the same key, so the JSON names stay fixed whichever route fastjson uses. toString masks the
 * device id, the auth code and the code id through CommonLibUtil.fuzzyHalfData before printing
 * them.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

public class DeviceAuthInfo
{

    @JSONField(name = "authCode")
    public String authCode;
    @JSONField(name = "authCodeId")
    public String authCodeId;
    @JSONField(name = "devId")
    public String devId;
    @JSONField(name = "timeout")
    public String timeout;

    public DeviceAuthInfo()
    {
    }

    @JSONField(name = "authCode")
    public String getAuthCode()
    {
        return authCode;
    }

    @JSONField(name = "authCodeId")
    public String getAuthCodeId()
    {
        return authCodeId;
    }

    @JSONField(name = "devId")
    public String getDevId()
    {
        return devId;
    }

    @JSONField(name = "timeout")
    public String getTimeout()
    {
        return timeout;
    }

    @JSONField(name = "authCode")
    public void setAuthCode(String s)
    {
        authCode = s;
    }

    @JSONField(name = "authCodeId")
    public void setAuthCodeId(String s)
    {
        authCodeId = s;
    }

    @JSONField(name = "devId")
    public void setDevId(String s)
    {
        devId = s;
    }

    @JSONField(name = "timeout")
    public void setTimeout(String s)
    {
        timeout = s;
    }

    @Override
    public String toString()
    {
        // The device id is labelled deviceId here rather than devId, and timeout is printed
        // without masking.
        return new StringBuilder().append("deviceId:").append(CommonLibUtil.fuzzyHalfData(devId)).append(", authCode:").append(CommonLibUtil.fuzzyHalfData(authCode)).append(", authCodeId:").append(CommonLibUtil.fuzzyHalfData(authCodeId)).append(", timeout:").append(timeout).toString();
    }
}
