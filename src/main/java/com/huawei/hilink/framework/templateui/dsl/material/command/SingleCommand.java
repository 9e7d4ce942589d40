/*
 * Command targeting one sid and cid pair with a single Action under the key single, where
 * ReversalCommand holds a list. SingleCard keeps a list of these, and StartStopCommand uses two of
 * them, one for press and one for release.
 */
package com.huawei.hilink.framework.templateui.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * SingleCommand
 *
 */
public class SingleCommand extends Command {
    /**
     * serviceId
     **/
    @JSONField(name = "sid")
    public String serviceId;

    /**
     * mCharacterId
     **/
    @JSONField(name = "cid")
    public String characterId;

    /**
     * single
     **/
    @JSONField(name = "single")
    public Action single;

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
     * getSingle
     *
     * @return Action
     */
    @JSONField(name = "single")
    public Action getSingle() {
        // Returns the Action itself, or null when the single key was absent, so callers must check
        // before reading its value or rank.
        return single;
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
     * setSingle
     *
     * @param single Action
     */
    @JSONField(name = "single")
    public void setSingle(Action single) {
        this.single = single;
    }

    @Override
    public String toString() {
        // Prints type, sid and cid, then the Action's toString.
        return "SingleCommand{" +
                "mType='" + type + '\'' +
                ", mSid='" + serviceId + '\'' +
                ", mCid='" + characterId + '\'' +
                ", mSingle='" + single + '\'' +
                '}';
    }
}
