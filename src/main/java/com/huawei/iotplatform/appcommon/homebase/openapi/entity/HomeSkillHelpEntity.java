/*
 * Describes skill help data as fastjson binds it: name, scope, type and an integer filter mode,
 * plus two lists of SupportDevice entries under separate keys. Each SupportDevice gives a device
 * type id and name, a service id, an integer standard value, a list of intents and a list of
 * product ids. Fields are public and mirrored by accessors annotated with the same key. Nothing
 * converts, checks or copies the data.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HomeSkillHelpEntity
{
    /**
     * A primitive int, so a missing key gives 0; nothing in this class assigns meaning to any
     * particular value.
     */
    @JSONField(name = "filterMode")
    public int filterMode;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "scope")
    public String scope;

    /**
     * Both this list and supportDevices use the SupportDevice element type, so the same keys are
     * parsed for each; the two lists differ only in their JSON key.
     */
    @JSONField(name = "supportDeviceType")
    public List<SupportDevice> supportDeviceType;

    @JSONField(name = "supportDevices")
    public List<SupportDevice> supportDevices;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "filterMode")
    public int getFilterMode()
    {
        return this.filterMode;
    }

    @JSONField(name = "name")
    public String getName()
    {
        return this.name;
    }

    @JSONField(name = "scope")
    public String getScope()
    {
        return this.scope;
    }

    @JSONField(name = "supportDeviceType")
    public List<SupportDevice> getSupportDeviceType()
    {
        return this.supportDeviceType;
    }

    @JSONField(name = "supportDevices")
    public List<SupportDevice> getSupportDevices()
    {
        return this.supportDevices;
    }

    @JSONField(name = "type")
    public String getType()
    {
        return this.type;
    }

    @JSONField(name = "filterMode")
    public void setFilterMode(int filterMode)
    {
        this.filterMode = filterMode;
    }

    @JSONField(name = "name")
    public void setName(String name)
    {
        this.name = name;
    }

    @JSONField(name = "scope")
    public void setScope(String scope)
    {
        this.scope = scope;
    }

    @JSONField(name = "supportDeviceType")
    public void setSupportDeviceType(List<SupportDevice> supportDeviceType)
    {
        this.supportDeviceType = supportDeviceType;
    }

    @JSONField(name = "supportDevices")
    public void setSupportDevices(List<SupportDevice> supportDevices)
    {
        this.supportDevices = supportDevices;
    }

    @JSONField(name = "type")
    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * The standard property here is an int, whereas DeviceIntentHelpEntity's standard is a Content
     * object; they are separate properties with no link between them.
     */
    public static class SupportDevice
    {
        @JSONField(name = "deviceIntent")
        public List<String> deviceIntent;

        @JSONField(name = "deviceTypeId")
        public String deviceTypeId;

        @JSONField(name = "deviceTypeName")
        public String deviceTypeName;

        @JSONField(name = "serviceId")
        public String serviceId;

        /**
         * A primitive int that defaults to 0 when the key is absent.
         */
        @JSONField(name = "standard")
        public int standard;

        @JSONField(name = "trustProdIds")
        public List<String> trustProdIds;

        /**
         * The accessor pair uses a plural name while the field and key are singular. The
         * annotation binds getDeviceIntents and setDeviceIntents to deviceIntent so fastjson does
         * not emit a second deviceIntents key.
         */
        @JSONField(name = "deviceIntent")
        public List<String> getDeviceIntents()
        {
            return this.deviceIntent;
        }

        @JSONField(name = "deviceTypeId")
        public String getDeviceTypeId()
        {
            return this.deviceTypeId;
        }

        @JSONField(name = "deviceTypeName")
        public String getDeviceTypeName()
        {
            return this.deviceTypeName;
        }

        @JSONField(name = "serviceId")
        public String getServiceId()
        {
            return this.serviceId;
        }

        @JSONField(name = "standard")
        public int getStandard()
        {
            return this.standard;
        }

        @JSONField(name = "trustProdIds")
        public List<String> getTrustProdIds()
        {
            return this.trustProdIds;
        }

        /**
         * Takes the caller's list by reference, so later changes to that list show up here.
         */
        @JSONField(name = "deviceIntent")
        public void setDeviceIntents(List<String> deviceIntent)
        {
            this.deviceIntent = deviceIntent;
        }

        @JSONField(name = "deviceTypeId")
        public void setDeviceTypeId(String deviceTypeId)
        {
            this.deviceTypeId = deviceTypeId;
        }

        @JSONField(name = "deviceTypeName")
        public void setDeviceTypeName(String deviceTypeName)
        {
            this.deviceTypeName = deviceTypeName;
        }

        @JSONField(name = "serviceId")
        public void setServiceId(String serviceId)
        {
            this.serviceId = serviceId;
        }

        @JSONField(name = "standard")
        public void setStandard(int standard)
        {
            this.standard = standard;
        }

        @JSONField(name = "trustProdIds")
        public void setTrustProdIds(List<String> trustProdIds)
        {
            this.trustProdIds = trustProdIds;
        }
    }
}
