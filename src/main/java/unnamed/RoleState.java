/*
 * Holds a role name and an integer state for JSON mapping; the fields and their accessors carry
 * the same fastjson names, "role" and "state", so the serialized keys stay fixed.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 角色及状态。
 *
 */
public class RoleState {

    @JSONField(name = "role")
    public String role;

    @JSONField(name = "state")
    public int state;

    @JSONField(name = "role")
    public String getRole() {
        return role;
    }

    @JSONField(name = "state")
    public int getState() {
        return state;
    }

    @JSONField(name = "role")
    public void setRole(String role) {
        this.role = role;
    }

    @JSONField(name = "state")
    public void setState(int state) {
        this.state = state;
    }
}
