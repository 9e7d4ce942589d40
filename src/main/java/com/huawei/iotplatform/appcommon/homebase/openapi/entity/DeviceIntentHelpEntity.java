/*
 * Holds one intent help record as fastjson reads and writes it. The top level names the intent and
 * its type, and carries one standard Content, a list of custom Content entries, and a
 * DisableDevice block of excluded device types and product ids. Each property is reachable both as
 * a public field and through a getter and setter annotated with the same JSON key, so either path
 * produces that key. No method validates or copies anything, and a key missing from the JSON
 * leaves its field null.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A plain data holder with no constructor logic. All state lives in the public fields, which any
 * caller can also assign directly without going through the setters.
 */
public class DeviceIntentHelpEntity
{
    /**
     * Uses the same Content element type as standard, so a custom entry and the standard entry
     * carry the same five keys.
     */
    @JSONField(name = "customs")
    public List<Content> customs;

    @JSONField(name = "intentName")
    public String intentName;

    @JSONField(name = "standard")
    public Content standard;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "typeName")
    public String typeName;

    @JSONField(name = "disableDevice")
    public DisableDevice disableDevice;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    @JSONField(name = "customs")
    public List<Content> getCustoms()
    {
        return this.customs;
    }

    @JSONField(name = "disableDevice")
    public DisableDevice getDisableDevice()
    {
        return this.disableDevice;
    }

    @JSONField(name = "intentName")
    public String getIntentName()
    {
        return this.intentName;
    }

    @JSONField(name = "standard")
    public Content getStandard()
    {
        return this.standard;
    }

    @JSONField(name = "type")
    public String getType()
    {
        return this.type;
    }

    @JSONField(name = "typeName")
    public String getTypeName()
    {
        return this.typeName;
    }

    /**
     * Keeps the caller's list reference as it is; a null argument simply clears the property.
     */
    @JSONField(name = "customs")
    public void setCustoms(List<Content> customs)
    {
        this.customs = customs;
    }

    @JSONField(name = "disableDevice")
    public void setDisableDevice(DisableDevice disableDevice)
    {
        this.disableDevice = disableDevice;
    }

    @JSONField(name = "intentName")
    public void setIntentName(String intentName)
    {
        this.intentName = intentName;
    }

    @JSONField(name = "standard")
    public void setStandard(Content standard)
    {
        this.standard = standard;
    }

    @JSONField(name = "type")
    public void setType(String type)
    {
        this.type = type;
    }

    @JSONField(name = "typeName")
    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }

    /**
     * One characteristic entry: a service id, a characteristic name and value, a rule string and
     * the list of product ids it covers, all held as strings.
     */
    public static class Content
    {
        @JSONField(name = "characteristicName")
        public String characteristicName;

        @JSONField(name = "characteristicValue")
        public String characteristicValue;

        /**
         * Null when the JSON omits the key, so readers must check it before iterating.
         */
        @JSONField(name = "prodIds")
        public List<String> prodIds;

        @JSONField(name = "rule")
        public String rule;

        @JSONField(name = "serviceId")
        public String serviceId;

        @JSONField(name = "characteristicName")
        public String getCharacteristicName()
        {
            return this.characteristicName;
        }

        @JSONField(name = "characteristicValue")
        public String getCharacteristicValue()
        {
            return this.characteristicValue;
        }

        @JSONField(name = "prodIds")
        public List<String> getProdIds()
        {
            return this.prodIds;
        }

        @JSONField(name = "rule")
        public String getRule()
        {
            return this.rule;
        }

        @JSONField(name = "serviceId")
        public String getServiceId()
        {
            return this.serviceId;
        }

        @JSONField(name = "characteristicName")
        public void setCharacteristicName(String characteristicName)
        {
            this.characteristicName = characteristicName;
        }

        @JSONField(name = "characteristicValue")
        public void setCharacteristicValue(String characteristicValue)
        {
            this.characteristicValue = characteristicValue;
        }

        @JSONField(name = "prodIds")
        public void setProdIds(List<String> prodIds)
        {
            this.prodIds = prodIds;
        }

        @JSONField(name = "rule")
        public void setRule(String rule)
        {
            this.rule = rule;
        }

        @JSONField(name = "serviceId")
        public void setServiceId(String serviceId)
        {
            this.serviceId = serviceId;
        }
    }

    /**
     * Groups two independent exclusion lists; either one may be null.
     */
    public static class DisableDevice
    {
        @JSONField(name = "disableDevTypes")
        public List<String> disableDevTypes;

        @JSONField(name = "disableProdIds")
        public List<String> disableProdIds;

        @JSONField(name = "disableDevTypes")
        public List<String> getDisableDevTypes()
        {
            return this.disableDevTypes;
        }

        /**
         * The getter name differs from the field, but the annotation fixes the key as
         * disableProdIds. Without it, fastjson would derive disableDeviceProdIds from the method
         * name and split one property into two keys.
         */
        @JSONField(name = "disableProdIds")
        public List<String> getDisableDeviceProdIds()
        {
            return this.disableProdIds;
        }

        @JSONField(name = "disableDevTypes")
        public void setDisableDevTypes(List<String> disableDevTypes)
        {
            this.disableDevTypes = disableDevTypes;
        }

        /**
         * Uses the same explicit key as the getter above, so reading and writing stay symmetric.
         */
        @JSONField(name = "disableProdIds")
        public void setDisableDeviceProdIds(List<String> disableProdIds)
        {
            this.disableProdIds = disableProdIds;
        }
    }
}
