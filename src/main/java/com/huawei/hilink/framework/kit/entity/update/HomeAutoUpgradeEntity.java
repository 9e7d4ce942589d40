/*
 * Pairs a home id with its auto-upgrade int flag, mapped by fastjson to homeId and autoUpgrade;
 * AutoUpgradeEntity holds a list of these.
 */
package com.huawei.hilink.framework.kit.entity.update;

import com.alibaba.fastjson.annotation.JSONField;

import unnamed.IntSuffixAppender;

public class HomeAutoUpgradeEntity {
    @JSONField(name = "homeId")
    public String homeId;

    @JSONField(name = "autoUpgrade")
    public int autoUpgrade;

    @JSONField(name = "autoUpgrade")
    public int getAutoUpgrade() {
        return autoUpgrade;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return homeId;
    }

    @JSONField(name = "autoUpgrade")
    public void setAutoUpgrade(int autoUpgrade) {
        this.autoUpgrade = autoUpgrade;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    @Override
    public String toString() {
        // Only autoUpgrade is passed to IntSuffixAppender with the prefix and '}', so the home id
        // stays out of the text.
        return IntSuffixAppender.appendIntAndChar(new StringBuilder("HomeAutoUpgradeEntity{autoUpgrade='"), autoUpgrade, '}');
    }
}
