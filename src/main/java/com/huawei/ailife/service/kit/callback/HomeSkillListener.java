/*
 * Callback for home skill events. Most methods identify the skill by its home id and skill id
 * together, so any state an implementer keeps should be keyed by both.
 */
package com.huawei.ailife.service.kit.callback;

import com.huawei.ailife.service.kit.model.ServiceDataEntity;
import com.huawei.ailife.service.kit.skill.HomeSkill;
import com.huawei.ailife.service.kit.skill.HomeSkillInfo;

import java.util.List;
import java.util.Map;

/**
 * Changes of the home's skills, their devices, profiles and data.
 */
public interface HomeSkillListener {
    void onHomeSkillAdd(HomeSkill homeSkill);

    void onHomeSkillDelete(String homeId, String homeSkillId);

    /**
     * Each element of skillData is one string-to-string map, and the list may hold several.
     */
    void onHomeSkillDataChange(String homeId, String homeSkillId, List<Map<String, String>> skillData);

    void onHomeSkillDeviceAdd(String homeId, String homeSkillId, List<String> devices);

    void onHomeSkillDeviceDelete(String homeId, String homeSkillId, List<String> devices);

    void onHomeSkillProfileUpdate(HomeSkillInfo.SkillProfile skillProfile);

    void onHomeSkillProfileDelete(HomeSkillInfo.SkillProfile skillProfile);

    /**
     * Unlike the other methods, this one carries no home or skill id; only profileType identifies
     * the change.
     */
    void onProfileChange(String profileType, ServiceDataEntity serviceData);
}
