/*
 * Holds the login state for one session: a status code, the user name, several password and
 * first-login flags, and a list of UserInfo records. Every field is filled through a setter and
 * read through a getter, with no checks between them. Integer fields start at sentinel values (-2
 * for the state; -1 for the first-login, extended-password and same-password flags), so an
 * unassigned value can be told apart from one that was set. toString describes only the first user
 * in the list, through UserInfo.toString.
 */
package com.huawei.hilink.framework.kit.entity.model;

import com.huawei.hilink.framework.kit.utils.CompatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.FuzzyDataUtils;

/**
 * EntityModel of Login
 *
 */
public class LoginStatusEntityModel extends BaseEntityModel {
    /**
     * 支持scram安全类型
     */
    public static final int SUPPORT_SCRAM_LOGIN = 1;

    /**
     * 登录成功状态
     */
    public static final int LOGIN_STATUS_SUCCESS = 0;

    private static final long serialVersionUID = 8563152011125402488L;

    /**
     * Initial value of mState. It differs from LOGIN_STATUS_SUCCESS (0), so getState returns -2
     * until setState is called.
     */
    private static final int INVALID_STATE = -2;

    /**
     * Shared with UserInfo: a new user starts at level 2, and isAdminUser tests for level 2, so a
     * UserInfo whose level was never changed reports itself as admin.
     */
    private static final int DEFAULT_USER_LEVEL = 2;

    private int mState = INVALID_STATE;

    private String mUserName = "";

    private int mPasswordType = 0;

    private int mFirstLogin = -1;

    private int mExternPasswordType = -1;

    private int mWifiPwdSameWithWebPwd = -1;

    /**
     * Starts as an empty list with capacity 10. setUserList replaces the reference with the
     * caller's list, which may be null, rather than copying its elements.
     */
    private List<UserInfo> mUserList = new ArrayList<>(10);

    /**
     * 获取扩展密码类型
     *
     */
    public int getExternPasswordType() {
        return mExternPasswordType;
    }

    /**
     * 判断是否为第一次登陆
     *
     */
    public int getFirstLogin() {
        return mFirstLogin;
    }

    /**
     * 获取登陆 密码类型
     *
     */
    public int getPasswordType() {
        return mPasswordType;
    }

    /**
     * 获取登陆状态
     *
     */
    public int getState() {
        return mState;
    }

    /**
     * 获取用户名
     *
     */
    public String getUserName() {
        return mUserName;
    }

    /**
     * 判断wifi密码是否和Web密码相同
     *
     */
    public int getWifiPasswordSameWithWeb() {
        return mWifiPwdSameWithWebPwd;
    }

    public void setExternPasswordType(int externPasswordType) {
        this.mExternPasswordType = externPasswordType;
    }

    public void setFirstLogin(int firstLogin) {
        this.mFirstLogin = firstLogin;
    }

    public void setPasswordType(int passwordType) {
        this.mPasswordType = passwordType;
    }

    public void setState(int mState) {
        this.mState = mState;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public void setUserList(List<UserInfo> userList) {
        this.mUserList = userList;
    }

    public void setWifiPwdSameWithWebPwd(int wifiPwdSameWithWebPwd) {
        this.mWifiPwdSameWithWebPwd = wifiPwdSameWithWebPwd;
    }

    @Override
    public String toString() {
        String strUserInfo = "";
        // A null or empty list yields an empty string, so the first-element lookup below never
        // runs without users.
        if (mUserList == null || mUserList.size() == 0) {
            return strUserInfo;
        }

        // Only one user is described; if the lookup yields null, the result stays the empty
        // string.
        UserInfo userInfo = CompatUtils.getFirstElement(mUserList);
        if (userInfo != null) {
            strUserInfo = userInfo.toString();
        }

        return strUserInfo;
    }

    /**
     * 用户信息
     *
     */
    public static class UserInfo implements Serializable {
        /**
         * Fixed serialization id; changing it stops previously serialized UserInfo data from
         * deserializing.
         */
        private static final long serialVersionUID = 8186936062608413775L;

        public String confirmpwd;

        public String curpwd;

        public String newpwd;

        public String userName = "";

        public int userLevel = DEFAULT_USER_LEVEL;

        public String id = "";

        public boolean enablePrompt = true;

        public String promptInfo = "";

        public int firstLogin = 1;

        public boolean dBenableprompt;

        public String dBpromptinfo;

        public boolean loginWifiKeySame = false;

        /**
         * 判断用户是否为管理员用户
         *
         */
        public boolean isAdminUser() {
            return userLevel == DEFAULT_USER_LEVEL;
        }

        @Override
        public String toString() {
            // The output holds the level, id, prompt settings and first-login flag; the three
            // password fields, userName, loginWifiKeySame and the dB fields are not written.
            StringBuilder logStr = new StringBuilder();
            logStr.append("userLevel:");
            logStr.append(userLevel);
            logStr.append(";ID:");
            // The id, the builder and the label of the next field are passed together, so
            // ";enablePrompt:" is written by this call rather than by its own append.
            FuzzyDataUtils.appendFuzzed(id, logStr, ";enablePrompt:");
            logStr.append(enablePrompt);
            logStr.append(";promptInfo:");
            logStr.append(promptInfo);
            logStr.append(";firstLogin:");
            logStr.append(firstLogin);
            return logStr.toString();
        }
    }
}
