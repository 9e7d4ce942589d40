/*
 * Holds the four values of a skill request as a plain bean; the JSONField names on fields and
 * accessors fix the JSON keys fastjson reads and writes, so renaming a Java member leaves the wire
 * format unchanged.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

public class SkillRequest {
    @JSONField(name = "action")
    public String action;
    /**
     * Boxed Integer, so a missing sequence stays null rather than defaulting to 0.
     */
    @JSONField(name = "sequence")
    public Integer sequence;
    /**
     * Each entry is a string-to-string map; the setter stores and the getter returns the caller's
     * list itself, with no copy, and the public fields let callers bypass both.
     */
    @JSONField(name = "skillData")
    public List<Map<String, String>> skillData;
    @JSONField(name = "skillServiceId")
    public String skillServiceId;

    @JSONField(name = "action")
    public String getAction() {
        return this.action;
    }

    @JSONField(name = "sequence")
    public Integer getSequence() {
        return this.sequence;
    }

    @JSONField(name = "skillData")
    public List<Map<String, String>> getSkillData() {
        return this.skillData;
    }

    @JSONField(name = "skillServiceId")
    public String getSkillServiceId() {
        return this.skillServiceId;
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
    public void setSkillServiceId(String skillServiceId) {
        this.skillServiceId = skillServiceId;
    }
}
