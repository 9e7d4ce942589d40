/*
 * Holds a home's id and name. Each is bound to the key that matches its field name through
 * annotations on both the field and its accessors, and HsSummaryEntity holds one under "homeInfo".
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

public class HsHomeInfoEntity
{
    @JSONField(name = "homeId")
    public String homeId;

    @JSONField(name = "homeName")
    public String homeName;

    @JSONField(name = "homeId")
    public String getHomeId()
    {
        return this.homeId;
    }

    @JSONField(name = "homeName")
    public String getHomeName()
    {
        return this.homeName;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId)
    {
        this.homeId = homeId;
    }

    @JSONField(name = "homeName")
    public void setHomeName(String homeName)
    {
        this.homeName = homeName;
    }
}
