/*
 * A fastjson mapping that binds the JSON key "isAccountSwitch" to one boolean, which is false
 * until it is set.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class AccountSwitchBean {
    @JSONField(name = "isAccountSwitch")
    public boolean isAccountSwitch;

    public AccountSwitchBean() {
    }

    /**
     * The int argument is ignored, so this behaves like the no-argument constructor.
     */
    public AccountSwitchBean(int i) {
    }

    @JSONField(name = "isAccountSwitch")
    public boolean getAccountSwitch() {
        return isAccountSwitch;
    }

    @JSONField(name = "isAccountSwitch")
    public void setAccountSwitch(boolean accountSwitch) {
        isAccountSwitch = accountSwitch;
    }
}
