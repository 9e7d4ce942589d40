/*
 * Countdown card: a Card carrying a list of Delay entries bound from the delay key. The list stays
 * null, not empty, when the key is missing.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 倒计时卡片
 */
public class CountdownCard extends Card {

    /**
     * 倒计时配置
     */
    @JSONField(name = "delay")
    public List<Delay> mDelay;

    @JSONField(name = "delay")
    public List<Delay> getDelay() {
        return mDelay;
    }

    @JSONField(name = "delay")
    public void setDelay(List<Delay> delays) {
        mDelay = delays;
    }
}
