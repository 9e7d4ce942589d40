/*
 * Holds one record entry that fastjson binds to the JSON keys sid, cid, name, icon and content.
 * The ids and the name are kept as strings, and icon and content are kept as untyped JSONObject
 * trees. Each field is public and also has a getter and a setter annotated with the same key, so
 * fastjson maps that key to the same value whether it reads the field or the accessor. Renaming a
 * key therefore means changing the field annotation and both accessor annotations together.
 * toString only prints the fields.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * RecordInfo
 *
 */
public class RecordInfo {
    /**
     * serviceId
     **/
    @JSONField(name = "sid")
    public String mServiceId;

    /**
     * characterId
     **/
    @JSONField(name = "cid")
    public String mCharacterId;

    /**
     * mName
     **/
    @JSONField(name = "name")
    public String mName;

    /**
     * The icon subtree stays a raw JSONObject, so its inner keys are not checked at parse time and
     * readers must look up what they need themselves.
     */
    @JSONField(name = "icon")
    public JSONObject mIcon;

    /**
     * Like icon, content is not typed further, and a JSON without a content key leaves it null.
     */
    @JSONField(name = "content")
    public JSONObject mContent;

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
     * getContent
     *
     * @return JSONObject
     */
    @JSONField(name = "content")
    public JSONObject getContent() {
        return mContent;
    }

    /**
     * getIcon
     *
     * @return JSONObject
     */
    @JSONField(name = "icon")
    public JSONObject getIcon() {
        return mIcon;
    }

    /**
     * getName
     *
     * @return String
     */
    @JSONField(name = "name")
    public String getName() {
        return mName;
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
     * setContent
     *
     * @param content JSONObject
     */
    @JSONField(name = "content")
    public void setContent(JSONObject content) {
        this.mContent = content;
    }

    /**
     * setIcon
     *
     * @param icon JSONObject
     */
    @JSONField(name = "icon")
    public void setIcon(JSONObject icon) {
        this.mIcon = icon;
    }

    /**
     * setName
     *
     * @param name String
     */
    @JSONField(name = "name")
    public void setName(String name) {
        this.mName = name;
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
        // The JSONObject fields print through their own toString, and any null field shows as the
        // text null.
        return "RecordInfo{" +
                "mServiceId='" + mServiceId + '\'' +
                ", mCharacterId='" + mCharacterId + '\'' +
                ", mName='" + mName + '\'' +
                ", mIcon='" + mIcon + '\'' +
                ", mContent='" + mContent + '\'' +
                '}';
    }
}
