/*
 * Models one home skill record as fastjson binds it: identity and ordering (home id, skill service
 * id, name, sequence), descriptive strings (role, scope, status, type), device lists and intent
 * data. Intents appear in three forms: a list of DeviceIntent objects; two maps from a string key
 * to a list of strings, one for devices and one for skills; and SkillProfile entries that tie an
 * intent id and type to a room. Every property is a public field mirrored by accessors annotated
 * with the same JSON key, and collections are stored and returned by reference.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

public class HomeSkill
{
    /**
     * Independent of devices; nothing here checks that an id appears in only one of the two lists.
     */
    @JSONField(name = "blockDevices")
    public List<String> blockDevices;

    @JSONField(name = "deviceIntents")
    public List<DeviceIntent> deviceIntents;

    /**
     * Each key maps to a list of strings. The map, and any list inside it, may be null when the
     * JSON leaves them out.
     */
    @JSONField(name = "deviceWithIntent")
    public Map<String, List<String>> deviceWithIntent;

    @JSONField(name = "devices")
    public List<String> devices;

    @JSONField(name = "homeId")
    public String homeId;

    /**
     * The accessors for this field are named getHomeSkillId and setHomeSkillId, but their
     * annotations keep the JSON key as skillServiceId. Renaming either the field or the methods
     * requires keeping the annotation in step.
     */
    @JSONField(name = "skillServiceId")
    public String skillServiceId;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "role")
    public String role;

    @JSONField(name = "scope")
    public String scope;

    /**
     * A primitive int, so an absent key reads as 0 and cannot be told apart from an explicit 0.
     */
    @JSONField(name = "sequence")
    public int sequence;

    /**
     * A list of string-to-string maps, so every value in a record is text and any numbers must be
     * parsed by the caller.
     */
    @JSONField(name = "skillData")
    public List<Map<String, String>> skillData;

    @JSONField(name = "skillIntents")
    public Map<String, List<String>> skillIntents;

    @JSONField(name = "skillProfile")
    public List<SkillProfile> skillProfile;

    @JSONField(name = "status")
    public String status;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "blockDevices")
    public List<String> getBlockDevices()
    {
        return this.blockDevices;
    }

    @JSONField(name = "deviceIntents")
    public List<DeviceIntent> getDeviceIntents()
    {
        return this.deviceIntents;
    }

    @JSONField(name = "deviceWithIntent")
    public Map<String, List<String>> getDeviceWithIntent()
    {
        return this.deviceWithIntent;
    }

    @JSONField(name = "devices")
    public List<String> getDevices()
    {
        return this.devices;
    }

    @JSONField(name = "homeId")
    public String getHomeId()
    {
        return this.homeId;
    }

    /**
     * Without this annotation, fastjson would derive homeSkillId from the method name and write a
     * second key next to skillServiceId.
     */
    @JSONField(name = "skillServiceId")
    public String getHomeSkillId()
    {
        return this.skillServiceId;
    }

    @JSONField(name = "name")
    public String getName()
    {
        return this.name;
    }

    @JSONField(name = "role")
    public String getRole()
    {
        return this.role;
    }

    @JSONField(name = "scope")
    public String getScope()
    {
        return this.scope;
    }

    @JSONField(name = "sequence")
    public int getSequence()
    {
        return this.sequence;
    }

    @JSONField(name = "skillData")
    public List<Map<String, String>> getSkillData()
    {
        return this.skillData;
    }

    @JSONField(name = "skillIntents")
    public Map<String, List<String>> getSkillIntents()
    {
        return this.skillIntents;
    }

    @JSONField(name = "skillProfile")
    public List<SkillProfile> getSkillProfile()
    {
        return this.skillProfile;
    }

    @JSONField(name = "status")
    public String getStatus()
    {
        return this.status;
    }

    @JSONField(name = "type")
    public String getType()
    {
        return this.type;
    }

    @JSONField(name = "blockDevices")
    public void setBlockDevices(List<String> blockDevices)
    {
        this.blockDevices = blockDevices;
    }

    @JSONField(name = "deviceIntents")
    public void setDeviceIntents(List<DeviceIntent> deviceIntents)
    {
        this.deviceIntents = deviceIntents;
    }

    @JSONField(name = "deviceWithIntent")
    public void setDeviceWithIntent(Map<String, List<String>> deviceWithIntent)
    {
        this.deviceWithIntent = deviceWithIntent;
    }

    @JSONField(name = "devices")
    public void setDevices(List<String> devices)
    {
        this.devices = devices;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId)
    {
        this.homeId = homeId;
    }

    /**
     * Uses the same explicit key as the getter, so JSON written by this class is read back into
     * skillServiceId.
     */
    @JSONField(name = "skillServiceId")
    public void setHomeSkillId(String skillServiceId)
    {
        this.skillServiceId = skillServiceId;
    }

    @JSONField(name = "name")
    public void setName(String name)
    {
        this.name = name;
    }

    @JSONField(name = "role")
    public void setRole(String role)
    {
        this.role = role;
    }

    @JSONField(name = "scope")
    public void setScope(String scope)
    {
        this.scope = scope;
    }

    @JSONField(name = "sequence")
    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    @JSONField(name = "skillData")
    public void setSkillData(List<Map<String, String>> skillData)
    {
        this.skillData = skillData;
    }

    @JSONField(name = "skillIntents")
    public void setSkillIntents(Map<String, List<String>> skillIntents)
    {
        this.skillIntents = skillIntents;
    }

    @JSONField(name = "skillProfile")
    public void setSkillProfile(List<SkillProfile> skillProfile)
    {
        this.skillProfile = skillProfile;
    }

    @JSONField(name = "status")
    public void setStatus(String status)
    {
        this.status = status;
    }

    @JSONField(name = "type")
    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * One profile entry linking an intent id and intent type to a home, a room (by id and by name)
     * and a category.
     */
    public static class SkillProfile
    {
        @JSONField(name = "category")
        public String category;

        /**
         * Held as a single opaque String; any nested content must be parsed by whoever reads it.
         */
        @JSONField(name = "data")
        public String data;

        @JSONField(name = "homeId")
        public String homeId;

        @JSONField(name = "intentId")
        public String intentId;

        @JSONField(name = "intentType")
        public String intentType;

        @JSONField(name = "roomId")
        public String roomId;

        @JSONField(name = "roomName")
        public String roomName;

        @JSONField(name = "category")
        public String getCategory()
        {
            return this.category;
        }

        @JSONField(name = "data")
        public String getData()
        {
            return this.data;
        }

        @JSONField(name = "homeId")
        public String getHomeId()
        {
            return this.homeId;
        }

        @JSONField(name = "intentId")
        public String getIntentId()
        {
            return this.intentId;
        }

        @JSONField(name = "intentType")
        public String getIntentType()
        {
            return this.intentType;
        }

        @JSONField(name = "roomId")
        public String getRoomId()
        {
            return this.roomId;
        }

        @JSONField(name = "roomName")
        public String getRoomName()
        {
            return this.roomName;
        }

        @JSONField(name = "category")
        public void setCategory(String category)
        {
            this.category = category;
        }

        @JSONField(name = "data")
        public void setData(String data)
        {
            this.data = data;
        }

        @JSONField(name = "homeId")
        public void setHomeId(String homeId)
        {
            this.homeId = homeId;
        }

        @JSONField(name = "intentId")
        public void setIntentId(String intentId)
        {
            this.intentId = intentId;
        }

        @JSONField(name = "intentType")
        public void setIntentType(String intentType)
        {
            this.intentType = intentType;
        }

        @JSONField(name = "roomId")
        public void setRoomId(String roomId)
        {
            this.roomId = roomId;
        }

        @JSONField(name = "roomName")
        public void setRoomName(String roomName)
        {
            this.roomName = roomName;
        }
    }
}
