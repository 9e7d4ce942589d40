/*
 * Holds a colour card's data plus a default packed colour and the display template copied from the
 * card's command.
 */
package com.huawei.hilink.framework.dsl.template.colour.model;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.material.view.ColourCard;

/**
 * 颜色卡片数据模型
 */
public class ColourModel extends ColourCard {
    /**
     * Packed RGB int built from the command's configured channel values; used as the fallback when
     * no service data matches.
     */
    public int mDefaultValue;

    /**
     * 单颜色卡的显示模版
     */
    public JSONObject mDisplay;

    public ColourModel() {
    }

    public int getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.mDefaultValue = defaultValue;
    }

    public JSONObject getDisplay() {
        return mDisplay;
    }

    public void setDisplay(JSONObject display) {
        this.mDisplay = display;
    }

    @Override
    public String toString() {
        return "ColourModel{" + super.toString() + mDefaultValue + ", mDefaultValue='" + mDefaultValue + '\''
            + ", mDisplay='" + mDisplay + '\'' + '}';
    }
}
