/*
 * Carries a change to a skill's data: the kind of change, the skill's order and id, and the data
 * rows, each under its JSON key.
 */
package com.huawei.hilink.framework.kit.entity.skill;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

/**
 * 技能数据对象
 *
 */

public class SkillDataEntity {
    /**
     * 数据修改后技能操作类型
     * 增删改操作类型
     */
    @JSONField(name = "action")
    public String action;
    /**
     * skill sequence
     */
    @JSONField(name = "sequence")
    public Integer sequence;
    /**
     * skill data
     */
    @JSONField(name = "skillData")
    public List<Map<String, String>> skillData;
    /**
     * homeSkillId
     */
    @JSONField(name = "skillServiceId")
    public String skillServiceId;

    @JSONField(name = "action")
    public String getAction() {
        return action;
    }

    /**
     * Boxed, so this returns null when no sequence was set, where HomeSkill.getSequence would
     * return 0.
     */
    @JSONField(name = "sequence")
    public Integer getSequence() {
        return sequence;
    }

    @JSONField(name = "skillData")
    public List<Map<String, String>> getSkillData() {
        return skillData;
    }

    @JSONField(name = "skillServiceId")
    public String getSkillServiceId() {
        return skillServiceId;
    }

    /**
     * Stores the action string as given; no set of allowed change kinds is enforced here.
     */
    @JSONField(name = "action")
    public void setAction(String action) {
        this.action = action;
    }

    @JSONField(name = "sequence")
    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    /**
     * Keeps the caller's list and its maps by reference, with no copy.
     */
    @JSONField(name = "skillData")
    public void setSkillData(List<Map<String, String>> skillData) {
        this.skillData = skillData;
    }

    @JSONField(name = "skillServiceId")
    public void setSkillServiceId(String skillServiceId) {
        this.skillServiceId = skillServiceId;
    }
}
