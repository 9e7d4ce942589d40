/*
 * Maps a home record in fastjson: an id, a display name, a value under the key "merge" and a
 * sharing flag under "isShare". Field and accessor annotations keep the same keys for both parsing
 * and output.
 */
package com.huawei.hilink.framework.controlcenter.data.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class HomeEntity {
    @JSONField(name = "id")
    private String mId;

    @JSONField(name = "name")
    private String mName;

    /**
     * The JSON key "merge" is kept in mMergeId.
     */
    @JSONField(name = "merge")
    private String mMergeId;

    /**
     * A home parsed without "isShare" is treated as not shared.
     */
    @JSONField(name = "isShare")
    private boolean mIsShare = false;

    @JSONField(name = "id")
    public String getId() {
        return mId;
    }

    @JSONField(name = "merge")
    public String getMergeId() {
        return mMergeId;
    }

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    @JSONField(name = "isShare")
    public boolean isShare() {
        return mIsShare;
    }

    @JSONField(name = "id")
    public void setId(String id) {
        mId = id;
    }

    @JSONField(name = "merge")
    public void setMergeId(String mergeId) {
        mMergeId = mergeId;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        mName = name;
    }

    @JSONField(name = "isShare")
    public void setShare(boolean share) {
        mIsShare = share;
    }
}
