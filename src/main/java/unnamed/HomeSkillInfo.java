/*
 * Holds a home's area type, home ID and list of HomeSkill entries as a bean that fastjson maps to
 * and from JSON. Each field, its getter and its setter carry the same @JSONField name, so both
 * reading and writing use the keys areaType, homeId and skillServices. The fields are public, so
 * callers can also bypass the accessors.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeSkill;

import java.util.List;

/**
 * 家庭Skill服务信息
 *
 */
public class HomeSkillInfo {
    @JSONField(name = "areaType")
    public String areaType;

    @JSONField(name = "homeId")
    public String homeId;

    /**
     * The list is kept by reference: the setter stores the caller's list and the getter hands back
     * that same object, so changes made through either are shared.
     */
    @JSONField(name = "skillServices")
    public List<HomeSkill> skillServices;

    /**
     * 获取家庭的区域类型
     *
     * <p>表示家庭所在的区域类型
     *
     * @return 区域类型
     */
    @JSONField(name = "areaType")
    public String getAreaType() {
        return areaType;
    }

    /**
     * 获取家庭ID
     *
     * <p>家庭ID
     *
     * @return 家庭ID
     */
    @JSONField(name = "homeId")
    public String getHomeId() {
        return homeId;
    }

    /**
     * 获取需要查询是否开通了功能的Skill服务列表
     *
     * <p>需要查询是否开通了功能的Skill服务列表
     *
     * @return Skill服务列表
     */
    @JSONField(name = "skillServices")
    public List<HomeSkill> getSkillServices() {
        // Returns null until a list is set, for example when the parsed JSON lacks skillServices.
        return this.skillServices;
    }

    /**
     * 设置家庭的区域类型
     *
     * <p>表示家庭所在的区域类型
     *
     * @param areaType 区域类型
     */
    @JSONField(name = "areaType")
    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    /**
     * 设置家庭ID
     *
     * <p>家庭ID
     *
     * @param homeId 家庭ID
     */
    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    /**
     * 设置需要查询是否开通了功能的Skill服务列表
     *
     * <p>需要查询是否开通了功能的Skill服务列表
     *
     * @param skillServices Skill服务列表
     */
    @JSONField(name = "skillServices")
    public void setSkillServices(List<HomeSkill> skillServices) {
        this.skillServices = skillServices;
    }
}
