/*
 * Describes one record entry as a fastjson-mapped object holding an icon and content as untyped
 * JSONObjects, plus a name and two id strings. It does not extend the base card, and its id fields
 * use the short keys "cid" and "sid" rather than the longer names the fields carry.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * RecordInfo
 */
public class RecordInfo {
    @JSONField(name = "icon")
    public JSONObject icon;
    @JSONField(name = "name")
    public String name;
    /**
     * The short key "cid" is set on the field and on both accessors, so all three must change
     * together.
     */
    @JSONField(name = "cid")
    public String mCharacterId;
    @JSONField(name = "content")
    public JSONObject mContent;
    /**
     * Like the character id, the service id uses a short key, "sid", set on the field, getter and
     * setter alike.
     */
    @JSONField(name = "sid")
    public String mServiceId;

    /**
     * get characterId
     *
     * @return characterId
     */
    @JSONField(name = "cid")
    public String getCharacterId() {
        return mCharacterId;
    }

    /**
     * get content
     *
     * @return JSONObject
     */
    @JSONField(name = "content")
    public JSONObject getContent() {
        return mContent;
    }

    /**
     * get icon
     *
     * @return icon
     */
    @JSONField(name = "icon")
    public JSONObject getIcon() {
        return icon;
    }

    /**
     * get name
     *
     * @return name
     */
    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    /**
     * get serviceId
     *
     * @return serviceId
     */
    @JSONField(name = "sid")
    public String getServiceId() {
        return mServiceId;
    }

    /**
     * set characterId
     *
     * @param characterId characterId
     */
    @JSONField(name = "cid")
    public void setCharacterId(String characterId) {
        mCharacterId = characterId;
    }

    /**
     * set content
     *
     * @param content content
     */
    @JSONField(name = "content")
    public void setContent(JSONObject content) {
        mContent = content;
    }

    /**
     * set icon.
     *
     * @param icon icon.
     */
    @JSONField(name = "icon")
    public void setIcon(JSONObject icon) {
        this.icon = icon;
    }

    /**
     * set name
     *
     * @param name name
     */
    @JSONField(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * set serviceId
     *
     * @param serviceId serviceId
     */
    @JSONField(name = "sid")
    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    @Override
    public String toString() {
        // Prints the service id first and the icon last, an order unrelated to field declaration,
        // with JSONObject values shown through their own toString.
        return "RecordInfo{"
            + "mServiceId='"
            + mServiceId
            + '\''
            + ", mName='"
            + name
            + '\''
            + ", mContent='"
            + mContent
            + '\''
            + ", mCharacterId='"
            + mCharacterId
            + '\''
            + ", mIcon='"
            + icon
            + '\''
            + '}';
    }
}
