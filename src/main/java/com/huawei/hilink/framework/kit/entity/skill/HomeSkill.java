/*
 * Holds one skill as bound to a home: identity and status strings, an order number, the device
 * lists it covers or blocks, intent maps, free-form data rows and a list of per-intent profiles.
 * Every property is a public field with a getter and a setter that carry the same JSON key, so
 * fields and accessors agree on naming. The nested SkillProfile describes one intent entry with
 * its room and category. It carries its own home and skill ids rather than reading them from the
 * enclosing object.
 */
package com.huawei.hilink.framework.kit.entity.skill;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

/**
 * 技能信息
 *
 */

public class HomeSkill {
    /**
     * Both device lists are strings stored as given, and the class sets no rule between them, so a
     * device can appear in both.
     */
    @JSONField(name = "blockDevices")
    public List<String> blockDevices;
    /**
     * Keyed by string, with a list of strings per key. It is held by reference, so a caller's
     * later edits to the map show through the getter.
     */
    @JSONField(name = "deviceWithIntent")
    public Map<String, List<String>> deviceWithIntent;
    @JSONField(name = "devices")
    public List<String> devices;
    @JSONField(name = "homeId")
    public String homeId;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "role")
    public String role;
    @JSONField(name = "scope")
    public String scope;
    /**
     * A primitive int, so it reads 0 when no sequence was set and cannot hold null;
     * SkillDataEntity uses Integer for the same key.
     */
    @JSONField(name = "sequence")
    public int sequence;
    /**
     * Each row is a string-to-string map, the same shape as SkillDataEntity.skillData, so rows can
     * be moved between the two without conversion.
     */
    @JSONField(name = "skillData")
    public List<Map<String, String>> skillData;
    @JSONField(name = "skillIntents")
    public Map<String, List<String>> skillIntents;
    @JSONField(name = "skillProfile")
    public List<SkillProfile> skillProfile;
    /**
     * Read and written only through getHomeSkillId and setHomeSkillId. Their names differ from the
     * field, but their annotation keeps the JSON key skillServiceId.
     */
    @JSONField(name = "skillServiceId")
    public String skillServiceId;
    @JSONField(name = "status")
    public String status;
    @JSONField(name = "type")
    public String type;

    @JSONField(name = "blockDevices")
    public List<String> getBlockDevices() {
        return blockDevices;
    }

    @JSONField(name = "deviceWithIntent")
    public Map<String, List<String>> getDeviceWithIntent() {
        return deviceWithIntent;
    }

    @JSONField(name = "devices")
    public List<String> getDevices() {
        return devices;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return homeId;
    }

    /**
     * Returns skillServiceId. The annotation, not the method name, sets the JSON key, so renaming
     * this method does not change the JSON.
     */
    @JSONField(name = "skillServiceId")
    public String getHomeSkillId() {
        return skillServiceId;
    }

    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    @JSONField(name = "role")
    public String getRole() {
        return role;
    }

    @JSONField(name = "scope")
    public String getScope() {
        return scope;
    }

    /**
     * Returns 0 for a skill whose sequence was never set.
     */
    @JSONField(name = "sequence")
    public int getSequence() {
        return sequence;
    }

    @JSONField(name = "skillData")
    public List<Map<String, String>> getSkillData() {
        return skillData;
    }

    @JSONField(name = "skillIntents")
    public Map<String, List<String>> getSkillIntents() {
        return skillIntents;
    }

    @JSONField(name = "skillProfile")
    public List<SkillProfile> getSkillProfile() {
        return skillProfile;
    }

    @JSONField(name = "status")
    public String getStatus() {
        return status;
    }

    @JSONField(name = "type")
    public String getType() {
        return type;
    }

    @JSONField(name = "blockDevices")
    public void setBlockDevices(List<String> blockDevices) {
        this.blockDevices = blockDevices;
    }

    @JSONField(name = "deviceWithIntent")
    public void setDeviceWithIntent(Map<String, List<String>> deviceWithIntent) {
        this.deviceWithIntent = deviceWithIntent;
    }

    @JSONField(name = "devices")
    public void setDevices(List<String> devices) {
        this.devices = devices;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    @JSONField(name = "skillServiceId")
    public void setHomeSkillId(String homeSkillId) {
        this.skillServiceId = homeSkillId;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "role")
    public void setRole(String role) {
        this.role = role;
    }

    @JSONField(name = "scope")
    public void setScope(String scope) {
        this.scope = scope;
    }

    @JSONField(name = "sequence")
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @JSONField(name = "skillData")
    public void setSkillData(List<Map<String, String>> skillData) {
        this.skillData = skillData;
    }

    @JSONField(name = "skillIntents")
    public void setSkillIntents(Map<String, List<String>> skillIntents) {
        this.skillIntents = skillIntents;
    }

    @JSONField(name = "skillProfile")
    public void setSkillProfile(List<SkillProfile> skillProfile) {
        this.skillProfile = skillProfile;
    }

    @JSONField(name = "status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 技能信息
     *
     */

    static public class SkillProfile {
        /**
         * SkillProfile is static, so it can be created without a HomeSkill instance. Its homeId
         * and skillServiceId are its own fields and are not filled from the enclosing skill.
         */
        @JSONField(name = "category")
        public String category;
        /**
         * A single string, unlike the list-of-maps skillData of the enclosing class.
         */
        @JSONField(name = "data")
        public String data;
        @JSONField(name = "homeId")
        public String homeId;
        @JSONField(name = "intentId")
        public String intentId;
        @JSONField(name = "intentType")
        public String intentType;
        /**
         * Room id and room name are stored separately, and nothing here keeps them matched.
         */
        @JSONField(name = "roomId")
        public String roomId;
        @JSONField(name = "roomName")
        public String roomName;
        @JSONField(name = "skillServiceId")
        public String skillServiceId;

        @JSONField(name = "category")
        public String getCategory() {
            return category;
        }

        @JSONField(name = "data")
        public String getData() {
            return data;
        }

        @JSONField(name = "homeId")
        public String getHomeId() {
            return homeId;
        }

        @JSONField(name = "intentId")
        public String getIntentId() {
            return intentId;
        }

        @JSONField(name = "intentType")
        public String getIntentType() {
            return intentType;
        }

        @JSONField(name = "roomId")
        public String getRoomId() {
            return roomId;
        }

        @JSONField(name = "roomName")
        public String getRoomName() {
            return roomName;
        }

        /**
         * Uses the same JSON key as HomeSkill's skillServiceId property, but here the accessor
         * name matches the field.
         */
        @JSONField(name = "skillServiceId")
        public String getSkillServiceId() {
            return skillServiceId;
        }

        @JSONField(name = "category")
        public void setCategory(String category) {
            this.category = category;
        }

        @JSONField(name = "data")
        public void setData(String data) {
            this.data = data;
        }

        @JSONField(name = "homeId")
        public void setHomeId(String homeId) {
            this.homeId = homeId;
        }

        @JSONField(name = "intentId")
        public void setIntentId(String intentId) {
            this.intentId = intentId;
        }

        @JSONField(name = "intentType")
        public void setIntentType(String intentType) {
            this.intentType = intentType;
        }

        @JSONField(name = "roomId")
        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        @JSONField(name = "roomName")
        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        @JSONField(name = "skillServiceId")
        public void setSkillServiceId(String skillServiceId) {
            this.skillServiceId = skillServiceId;
        }
    }
}
