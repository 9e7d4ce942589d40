package com.huawei.ailife.service.kit.skill;

/**
 * Data of a home skill (id, home, type, devices, skill data, profiles) as the service sends it;
 * HomeSkill adds the calls on it. The fields are the framework kit's home skill entity.
 */
public class HomeSkillInfo extends com.huawei.hilink.framework.kit.entity.skill.HomeSkill {
}
