/*
 * Carries a login status as public fields: a state code, user name, password-type and first-login
 * values, and a list of UserInfo entries. The constructor presets sentinel values so that unset
 * data can be told apart. toString reports only the first user, whose own toString prints level,
 * id, prompt setting, prompt info and first-login value.
 */
package com.huawei.iotplatform.appcommon.deviceadd.model;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ToStringUtil;

public class LoginStatusEntityModel extends BaseEntityModel {
    /**
     * Has the same value, 2, that UserInfo's constructor assigns and isAdminUser tests. Those
     * places use the literal, so changing this constant alone changes neither of them.
     */
    private static final int DEFAULT_USER_LEVEL = 2;

    private static final int INVALID_STATE = -2;

    public static final int LOGIN_STATUS_SUCCESS = 0;

    public static final int SUPPORT_SCRAM_LOGIN = 1;

    private static final long serialVersionUID = 8563152011125402488L;

    public int extern_password_type;

    public int firstLogin;

    public int password_type;

    public int state;

    public String userName;

    public int wifipwdsamewithwebpwd;

    public List<UserInfo> userList;

    public LoginStatusEntityModel() {
        // -2 marks that no state has been set. It differs from LOGIN_STATUS_SUCCESS (0), so a
        // model that was never filled does not read as a successful login.
        this.state = INVALID_STATE;
        this.userName = "";
        this.password_type = 0;
        // -1 here and on the next two fields marks a value not yet set, while password_type starts
        // at 0.
        this.firstLogin = -1;
        this.extern_password_type = -1;
        this.wifipwdsamewithwebpwd = -1;
        this.userList = new ArrayList<>(16);
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    public String getUserName() {
        return this.userName;
    }

    public int getPasswordType() {
        return this.password_type;
    }

    public int getFirstLogin() {
        return this.firstLogin;
    }

    public int getExternPasswordType() {
        return this.extern_password_type;
    }

    public int getWifiPasswordSameWithWeb() {
        return this.wifipwdsamewithwebpwd;
    }

    @Override // com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel
    public String toString() {
        // When StringUtil.isEmptyList reports the user list empty, the result is an empty string
        // rather than any field of this model.
        if (StringUtil.isEmptyList(this.userList)) {
            return "";
        }

        return CompatUtil.getFirstElement(this.userList).toString();
    }

    public static class UserInfo implements Serializable {
        private static final long serialVersionUID = 8186936062608413775L;

        public boolean dBenableprompt;

        public String dBpromptinfo;

        public boolean enablePrompt;

        public int firstLogin;

        public String newpwd;

        public String promptInfo;

        public int userLevel;

        public boolean loginWifiKeySame;

        public String curpwd;

        public String confirmpwd;

        public String userName;

        public String id;

        public UserInfo() {
            // Starts at 2, so a new UserInfo reports isAdminUser true until userLevel changes. Its
            // firstLogin starts at 1, unlike the outer model's -1.
            this.userLevel = 2;
            this.userName = "";
            this.id = "";
            this.firstLogin = 1;
            this.enablePrompt = true;
            this.promptInfo = "";
            this.loginWifiKeySame = false;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("userlevel:");
            sb.append(this.userLevel);
            sb.append(";ID:");
            ToStringUtil.appendValue(this.id, sb, ";enableprompt:");
            sb.append(this.enablePrompt);
            sb.append(";promptInfo:");
            sb.append(this.promptInfo);
            sb.append(";firstLogin:");
            sb.append(this.firstLogin);
            return sb.toString();
        }

        public boolean isAdminUser() {
            return this.userLevel == 2;
        }
    }
}
