/*
 * Command holding a List of Action under the key reversal, together with sid and cid strings;
 * ReversalCard carries one of these. The list keeps the order of the JSON array. Each Action keeps
 * its own value, display and rank, with rank at Integer.MAX_VALUE when not given.
 */
package com.huawei.hilink.framework.templateui.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * ReversalCommand
 *
 */
public class ReversalCommand extends Command {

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
     * reversal
     **/
    @JSONField(name = "reversal")
    public List<Action> reversal;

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
     * getReversal
     *
     * @return List<Action>
     */
    @JSONField(name = "reversal")
    public List<Action> getReversal() {
        // Returns the stored list, shared with the caller. It is null when the reversal key was
        // absent and empty for an empty JSON array.
        return reversal;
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
     * setCharacterId
     *
     * @param characterId String
     */
    @JSONField(name = "cid")
    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    /**
     * setReversal
     *
     * @param reversal List<Action>
     */
    @JSONField(name = "reversal")
    public void setReversal(List<Action> reversal) {
        this.reversal = reversal;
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

    @Override
    public String toString() {
        // Prints type, sid and cid, then each Action through List.toString.
        return "ReversalCommand{" +
                "mType='" + type + '\'' +
                ", mSid='" + serviceId + '\'' +
                ", mCid='" + characterId + '\'' +
                ", mReversal='" + reversal + '\'' +
                '}';
    }
}
