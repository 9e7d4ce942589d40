/*
 * Filter card: a Card holding a tips string and a list of FilterElementContent entries, one per
 * filter element. They are read from the tips and content keys.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 滤芯型卡片
 */
public class FilterCard extends Card {
    /**
     * 提示详情
     */
    @JSONField(name = "tips")
    public String mTips;

    /**
     * 滤芯信息
     */
    @JSONField(name = "content")
    public List<FilterElementContent> mContent;

    /**
     * Null when the content key is missing; an empty JSON array gives an empty list instead.
     */
    @JSONField(name = "content")
    public List<FilterElementContent> getContent() {
        return mContent;
    }

    @JSONField(name = "tips")
    public String getTips() {
        return mTips;
    }

    @JSONField(name = "content")
    public void setContent(List<FilterElementContent> mContent) {
        this.mContent = mContent;
    }

    @JSONField(name = "tips")
    public void setTips(String mTips) {
        this.mTips = mTips;
    }

    @Override
    public String toString() {
        return "FilterCard{" + "mTips='" + mTips + '\'' + ", mContent='" + mContent + '\'' + '}';
    }
}
