/*
 * Holds the extra flags carried with a rule; today that is only whether a shortcut is added, bound
 * through fastjson.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * Extra information carried with a rule.
 */
public class RuleTransInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The JSON key uses a lowercase h in "Myhome" while the Java name uses MyHome; the key must
     * stay spelled this way to bind. The value is null when absent.
     */
    @JSONField(name = "addShortCutToMyhome")
    private Boolean mAddShortCutToMyHome;

    @JSONField(name = "addShortCutToMyhome")
    public Boolean getAddShortCutToMyHome() {
        return mAddShortCutToMyHome;
    }

    @JSONField(name = "addShortCutToMyhome")
    public void setAddShortCutToMyHome(Boolean addShortCutToMyHome) {
        mAddShortCutToMyHome = addShortCutToMyHome;
    }
}
