/*
 * Carries a home's location as plain strings for fastjson: home id and name, address and address
 * point, and province, locality and sub-locality. Each value is both a public field and a getter
 * and setter pair annotated with the same key. There is no validation, conversion or copying, so
 * absent keys stay null. Unlike HomeInfoEntity, it is not Serializable and has no toString.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * All fields are public, so assigning a field directly has the same effect as calling its setter.
 */
public class HomeLocationEntity
{
    @JSONField(name = "address")
    public String address;

    /**
     * Stored as raw text. HomeInfoEntity's toString passes its own address point through
     * CommonLibUtil.fuzzyData, but nothing in this class alters the value.
     */
    @JSONField(name = "addressPoint")
    public String addressPoint;

    @JSONField(name = "homeId")
    public String homeId;

    @JSONField(name = "locality")
    public String locality;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "province")
    public String province;

    @JSONField(name = "subLocality")
    public String subLocality;

    @JSONField(name = "address")
    public String getAddress()
    {
        return this.address;
    }

    @JSONField(name = "addressPoint")
    public String getAddressPoint()
    {
        return this.addressPoint;
    }

    @JSONField(name = "homeId")
    public String getHomeId()
    {
        return this.homeId;
    }

    @JSONField(name = "locality")
    public String getLocality()
    {
        return this.locality;
    }

    @JSONField(name = "name")
    public String getName()
    {
        return this.name;
    }

    @JSONField(name = "province")
    public String getProvince()
    {
        return this.province;
    }

    @JSONField(name = "subLocality")
    public String getSubLocality()
    {
        return this.subLocality;
    }

    @JSONField(name = "address")
    public void setAddress(String address)
    {
        this.address = address;
    }

    @JSONField(name = "addressPoint")
    public void setAddressPoint(String addressPoint)
    {
        this.addressPoint = addressPoint;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId)
    {
        this.homeId = homeId;
    }

    @JSONField(name = "locality")
    public void setLocality(String locality)
    {
        this.locality = locality;
    }

    @JSONField(name = "name")
    public void setName(String name)
    {
        this.name = name;
    }

    @JSONField(name = "province")
    public void setProvince(String province)
    {
        this.province = province;
    }

    @JSONField(name = "subLocality")
    public void setSubLocality(String subLocality)
    {
        this.subLocality = subLocality;
    }
}
