/*
 * Command carrying one int value for a target named by its sid and cid strings; ColourCommand
 * holds a list of these under colour.
 */
package com.huawei.hilink.framework.templateui.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * NormalCommand
 *
 */
public class NormalCommand extends Command {
    /**
     * value
     **/
    @JSONField(name = "value")
    public int value;

    /**
     * characterId
     **/
    @JSONField(name = "cid")
    public String characterId;

    /**
     * serviceId
     **/
    @JSONField(name = "sid")
    public String serviceId;

    /**
     * getCharacterId
     *
     * @return String
     */
    @JSONField(name = "cid")
    public String getCharacterId() {
        return characterId;
    }

    /**
     * getServiceId
     *
     * @return String
     */
    @JSONField(name = "sid")
    public String getServiceId() {
        return serviceId;
    }

    /**
     * getValue
     *
     * @return int
     */
    @JSONField(name = "value")
    public int getValue() {
        // value is a primitive int, so a missing value key gives 0, indistinguishable from an
        // explicit 0.
        return value;
    }

    /**
     * setCharacterId
     *
     * @param characterId String
     */
    @JSONField(name = "cid")
    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    /**
     * setServiceId
     *
     * @param serviceId String
     */
    @JSONField(name = "sid")
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * setValue
     *
     * @param value int
     */
    @JSONField(name = "value")
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints type, value, cid and sid, with null ids shown as null.
        return "NormalCommand{" +
                "mType='" + type + '\'' +
                ", mValue='" + value + '\'' +
                ", mCid='" + characterId + '\'' +
                ", mSid='" + serviceId + '\'' +
                '}';
    }
}
