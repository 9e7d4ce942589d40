/*
 * Carries one skill command for JSON mapping with fastjson: a service id, an action, an ordering
 * number and a list of string parameter maps. The JSONField annotations sit on each field and on
 * its getter and setter, so every path maps serviceId to the JSON key skillServiceId, while the
 * other three names are the same as their keys.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

public class SkillInfo {
    /**
     * 对应的服务id
     */
    @JSONField(name = "skillServiceId")
    public String serviceId;

    /**
     * 命令操作
     */
    @JSONField(name = "action")
    public String action;

    /**
     * Integer rather than int, so a sequence missing from the JSON stays null instead of becoming
     * 0.
     */
    @JSONField(name = "sequence")
    public Integer sequence;//标识skillData数据顺序

    /**
     * 操作命令的参数
     */
    @JSONField(name = "skillData")
    public List<Map<String, String>> skillData;

    @JSONField(name = "action")
    public String getAction() {
        return action;
    }

    @JSONField(name = "sequence")
    public Integer getSequence() {
        return sequence;
    }

    @JSONField(name = "skillData")
    public List<Map<String, String>> getSkillData() {
        return skillData;
    }

    @JSONField(name = "skillServiceId")
    public String getServiceId() {
        return serviceId;
    }

    @JSONField(name = "action")
    public void setAction(String action) {
        this.action = action;
    }

    @JSONField(name = "sequence")
    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    @JSONField(name = "skillData")
    public void setSkillData(List<Map<String, String>> skillData) {
        this.skillData = skillData;
    }

    @JSONField(name = "skillServiceId")
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

}
