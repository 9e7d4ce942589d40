/*
 * Carries the recommendConfigAndroid string read from the recommendation config JSON that fastjson
 * parses.
 */
package com.huawei.hilink.framework.credential.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 推荐配置信息
 */
public class RecommendConfigEntity {
    @JSONField(name = "recommendConfigAndroid")
    public String recommendConfigAndroid;

    @JSONField(name = "recommendConfigAndroid")
    public String getRecommendConfigAndroid() {
        return recommendConfigAndroid;
    }

    @JSONField(name = "recommendConfigAndroid")
    public void setRecommendConfigAndroid(String recommendConfigAndroid) {
        this.recommendConfigAndroid = recommendConfigAndroid;
    }
}
