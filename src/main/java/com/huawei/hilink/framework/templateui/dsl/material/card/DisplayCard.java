/*
 * Display card: a Card with a list of content items left as raw fastjson JSONObjects, a text
 * gravity string and a divider flag. Because the content stays untyped, each item can carry any
 * keys, and consumers read them by name.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 展示卡片
 */
public class DisplayCard extends Card {

    /**
     * 展示内容
     */
    @JSONField(name = "content")
    public List<JSONObject> mContent;

    /**
     * 文字对齐方式
     */
    @JSONField(name = "gravity")
    public String mGravity;

    /**
     * 是否展示分割线
     */
    @JSONField(name = "divider")
    public boolean mIsDivider;

    /**
     * The getter and setter are named in the plural while the key is content; the annotation keeps
     * the key fixed.
     */
    @JSONField(name = "content")
    public List<JSONObject> getContents() {
        return mContent;
    }

    @JSONField(name = "gravity")
    public String getGravity() {
        return mGravity;
    }

    /**
     * The annotation names the key divider; without it the name would be derived from
     * getIsDivider. The flag is false when the key is absent.
     */
    @JSONField(name = "divider")
    public boolean getIsDivider() {
        return mIsDivider;
    }

    @JSONField(name = "content")
    public void setContents(List<JSONObject> contents) {
        mContent = contents;
    }

    @JSONField(name = "gravity")
    public void setGravity(String mGravity) {
        this.mGravity = mGravity;
    }

    @JSONField(name = "divider")
    public void setIsDivider(boolean mIsDivider) {
        this.mIsDivider = mIsDivider;
    }

    @Override
    public String toString() {
        return "DisplayCard{"
            + super.toString()
            + ", "
            + "mContents='"
            + mContent
            + '\''
            + ", "
            + "mGravity='"
            + mGravity
            + '\''
            + ", "
            + "mIsDivider='"
            + mIsDivider
            + '\''
            + '}';
    }
}
