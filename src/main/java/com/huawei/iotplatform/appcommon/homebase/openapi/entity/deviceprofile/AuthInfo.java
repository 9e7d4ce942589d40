/*
 * Carries the app id and scope from a profile's "authInfo" object. The fields are public, so code
 * can read or write them without going through the accessors, which are mapped to the same JSON
 * keys.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

public class AuthInfo
{
    @JSONField(name = "appId")
    public String appId;
    @JSONField(name = "scope")
    public String scope;

    @JSONField(name="appId")
    public String getAppId()
    {
        return this.appId;
    }

    @JSONField(name="scope")
    public String getScope()
    {
        return this.scope;
    }

    @JSONField(name="appId")
    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    @JSONField(name="scope")
    public void setScope(String scope)
    {
        this.scope = scope;
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder("AuthInfo{mAppId=");
        stringBuilder.append(this.appId);
        stringBuilder.append(", mScope=");
        // Unlike appId, scope is passed through CommonLibUtil.fuzzyData before it is appended.
        stringBuilder.append(CommonLibUtil.fuzzyData(this.scope));
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
