/*
 * Carries a client's action and version data as fastjson maps it. version, openKitVersion and flag
 * start at -1, the value ClientInfoEntity.update skips, so a request that omits a key leaves the
 * matching entity field as it was. action starts at 0.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class ClientRequest
{

    @JSONField(name = "action")
    public int action = 0;
    @JSONField(name = "openKitVersion")
    public int openKitVersion = -1;
    @JSONField(name = "flag")
    public int flag = -1;

    /**
     * ClientInfoEntity.update copies this into its coreKitVersion field, not into a field of the
     * same name.
     */
    @JSONField(name = "version")
    public int version = -1;

    @JSONField(name = "action")
    public int getAction()
    {
        return this.action;
    }

    @JSONField(name = "flag")
    public int getFlag()
    {
        return this.flag;
    }

    @JSONField(name = "openKitVersion")
    public int getOpenKitVersion()
    {
        return this.openKitVersion;
    }

    @JSONField(name = "version")
    public int getVersion()
    {
        return this.version;
    }

    @JSONField(name = "action")
    public void setAction(int action)
    {
        this.action = action;
    }

    @JSONField(name = "flag")
    public void setFlag(int flag)
    {
        this.flag = flag;
    }

    @JSONField(name = "openKitVersion")
    public void setOpenKitVersion(int openKitVersion)
    {
        this.openKitVersion = openKitVersion;
    }

    @JSONField(name = "version")
    public void setVersion(int version)
    {
        this.version = version;
    }
}
