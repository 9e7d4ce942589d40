/*
 * Command listing EnumAction options under the key enum, where each option may carry a child
 * EnumCommand. It also holds sid and cid strings, a modeSet string and a modeSetOffset int. The
 * list field is enumList and its accessors are getEnum and setEnum because enum is a Java keyword;
 * the annotations keep the JSON key enum. modeSetOffset starts at 0, so a JSON without that key
 * reads as offset 0.
 */
package com.huawei.hilink.framework.templateui.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * EnumCommand
 *
 */
public class EnumCommand extends Command {

    /**
     * enumAction
     **/
    @JSONField(name = "enum")
    public List<EnumAction> enumList;

    /**
     * mCharacterId
     **/
    @JSONField(name = "cid")
    public String mCharacterId;

    /**
     * mServiceId
     **/
    @JSONField(name = "sid")
    public String mServiceId;

    /**
     * modeSet
     **/
    @JSONField(name = "modeSet")
    public String modeSet;

    /**
     * modeSetOffset
     **/
    @JSONField(name = "modeSetOffset")
    public int modeSetOffset = 0;

    /**
     * getCharacterId
     *
     * @return String
     */
    @JSONField(name = "cid")
    public String getCharacterId() {
        return mCharacterId;
    }

    /**
     * getEnum
     *
     * @return List<EnumAction>
     */
    @JSONField(name = "enum")
    public List<EnumAction> getEnum() {
        // Returns the stored list, shared with the caller; it is null when the enum key was
        // absent.
        return enumList;
    }

    /**
     * 取得模式码标识
     *
     * @return 模式标识
     */
    @JSONField(name = "modeSet")
    public String getModeSet() {
        return modeSet;
    }

    /**
     * 取得模式码偏移量
     *
     * @return 模式码偏移量
     */
    @JSONField(name = "modeSetOffset")
    public int getModeSetOffset() {
        // Gives 0 when the key was never set, the same as an explicit 0 in the JSON.
        return modeSetOffset;
    }

    /**
     * getServiceId
     *
     * @return String
     */
    @JSONField(name = "sid")
    public String getServiceId() {
        return mServiceId;
    }

    /**
     * setCharacterId
     *
     * @param characterId String
     */
    @JSONField(name = "cid")
    public void setCharacterId(String characterId) {
        this.mCharacterId = characterId;
    }

    /**
     * setEnum
     *
     * @param mEnum List<EnumAction>
     */
    @JSONField(name = "enum")
    public void setEnum(List<EnumAction> mEnum) {
        this.enumList = mEnum;
    }

    /**
     * 设置模式码标识
     *
     * @param modeSet 模式标识
     */
    @JSONField(name = "modeSet")
    public void setModeSet(String modeSet) {
        this.modeSet = modeSet;
    }

    /**
     * 设置模式码偏移量
     *
     * @param modeSetOffset 模式码偏移量
     */
    @JSONField(name = "modeSetOffset")
    public void setModeSetOffset(int modeSetOffset) {
        this.modeSetOffset = modeSetOffset;
    }

    /**
     * setServiceId
     *
     * @param sid String
     */
    @JSONField(name = "sid")
    public void setServiceId(String sid) {
        this.mServiceId = sid;
    }

    @Override
    public String toString() {
        return "EnumCommand{" +
                ", enum1='" + enumList + '\'' +
                "mType='" + type + '\'' +
                ", mCid='" + mCharacterId + '\'' +
                ", mSid='" + mServiceId + '\'' +
                '}';
    }
}
