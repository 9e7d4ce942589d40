/*
 * Serializable user record that fastjson maps to JSON. Each getter and setter pair carries the
 * same JSONField key, so reads and writes use one name. The keys are mixed: HomeList and UserId,
 * but mNewCardTip and mNewSceneTip keep the m prefix, so renaming a Java field or accessor does
 * not change the JSON.
 */
package com.huawei.iotplatform.appcommon.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class UserEntity implements Serializable {
    private static final long serialVersionUID = 8317821503680561980L;

    private List<String> mHomeList;

    private int mNewCardTip = 0;

    /**
     * Starts true and stays true until setNewSceneTip(false), while mNewCardTip starts at 0.
     */
    private boolean mIsHasNewSceneTip = true;

    private String mUserId;

    @JSONField(name = "HomeList")
    public List<String> getHomeList() {
        return mHomeList;
    }

    @JSONField(name = "mNewCardTip")
    public int getNewCardTip() {
        return mNewCardTip;
    }

    @JSONField(name = "UserId")
    public String getUserId() {
        return mUserId;
    }

    @JSONField(name = "mNewSceneTip")
    public boolean isNewSceneTip() {
        return mIsHasNewSceneTip;
    }

    @JSONField(name = "HomeList")
    public void setHomeList(List<String> paramList) {
        mHomeList = paramList;
    }

    @JSONField(name = "mNewCardTip")
    public void setNewCardTip(int paramInt) {
        mNewCardTip = paramInt;
    }

    @JSONField(name = "mNewSceneTip")
    public void setNewSceneTip(boolean paramBoolean) {
        mIsHasNewSceneTip = paramBoolean;
    }

    @JSONField(name = "UserId")
    public void setUserId(String paramString) {
        mUserId = paramString;
    }
}
