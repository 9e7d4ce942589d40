/*
 * Carries auto-upgrade settings: a type string, a user-level int flag and a list of per-home
 * HomeAutoUpgradeEntity entries, each mapped by fastjson to the key shown on it. The setter stores
 * the list reference it is given and the getter returns that same reference, so callers share it
 * with this object.
 */
package com.huawei.hilink.framework.kit.entity.update;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import unnamed.StringSuffixAppender;

public class AutoUpgradeEntity {
    @JSONField(name = "type")
    public String type;

    @JSONField(name = "homeAutoUpgrade")
    public List<HomeAutoUpgradeEntity> homeAutoUpgrade;

    @JSONField(name = "userAutoUpgrade")
    public int userAutoUpgrade;

    @JSONField(name = "homeAutoUpgrade")
    public List<HomeAutoUpgradeEntity> getHomeAutoUpgrade() {
        return homeAutoUpgrade;
    }

    @JSONField(name = "type")
    public String getType() {
        return type;
    }

    @JSONField(name = "userAutoUpgrade")
    public int getUserAutoUpgrade() {
        return userAutoUpgrade;
    }

    @JSONField(name = "homeAutoUpgrade")
    public void setHomeAutoUpgrade(List<HomeAutoUpgradeEntity> homeAutoUpgrade) {
        this.homeAutoUpgrade = homeAutoUpgrade;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.type = type;
    }

    @JSONField(name = "userAutoUpgrade")
    public void setUserAutoUpgrade(int userAutoUpgrade) {
        this.userAutoUpgrade = userAutoUpgrade;
    }

    @Override
    public String toString() {
        // Only the prefix, type and a closing brace are handed to StringSuffixAppender, so the
        // home list and user flag never appear in the text.
        return StringSuffixAppender.appendStringAndChar(new StringBuilder("AutoUpgradeEntity{type='"), type, '}');
    }
}
