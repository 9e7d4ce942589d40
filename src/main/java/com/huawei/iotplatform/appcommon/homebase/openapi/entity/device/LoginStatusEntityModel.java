/*
 * Holds a device-side login status record: login state, user name, password type, and first-login,
 * extern-password-type and same-password values, all filled with defaults by the constructor. The
 * getters and setState are private, so other classes cannot read or change these fields through
 * them. UserInfo, a nested serializable record, carries the user level, prompt settings and
 * password fields, decides admin status from the level, and prints itself with the ID masked.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.device;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.io.Serializable;

/**
 * 设备端登录状态更新EntityModel.
 *
 */
public class LoginStatusEntityModel extends BaseEntityModel {
    /**
     * 默认的无效登录状态码.
     */
    private static final int INVALID_STATE = -2;

    /**
     * Default user level for a new UserInfo; isAdminUser treats exactly this level as admin.
     */
    private static final int DEFAULT_USER_LEVEL = 2;

    /**
     * 登录成功.
     */
    public static final int LOGIN_STATUS_SUCCESS = 0;

    /**
     * 支持 SCRAM 登录.
     */
    public static final int SUPPORT_SCRAM_LOGIN = 1;

    // 使用serialVersionUID进行版本控制
    private static final long serialVersionUID = 8563152011125402488L;

    /**
     * 登录状态.
     */
    private int mState;

    private String mUserName;

    private int mPasswordType;

    private int mFirstLogin;

    private int mExternPasswordType;

    private int mSamePassword;

    /**
     * 构造方法.
     */
    public LoginStatusEntityModel() {
        // State starts at INVALID_STATE (-2), which differs from both LOGIN_STATUS_SUCCESS (0) and
        // SUPPORT_SCRAM_LOGIN (1); the first-login, extern-password-type and same-password values
        // start at -1.
        mState = INVALID_STATE;
        mUserName = "";
        mPasswordType = 0;
        mFirstLogin = -1;
        mExternPasswordType = -1;
        mSamePassword = -1;
    }

    private int getExternPasswordType() {
        return mExternPasswordType;
    }

    private int getFirstLogin() {
        return mFirstLogin;
    }

    private int getPasswordType() {
        return mPasswordType;
    }

    private String getUserName() {
        return mUserName;
    }

    private int getWifiPasswordSameWithWeb() {
        return mSamePassword;
    }

    private int getState() {
        return mState;
    }

    private void setState(int state) {
        this.mState = state;
    }

    /**
     * 用户信息Class.
     *
     */
    public static class UserInfo implements Serializable {
        private static final long serialVersionUID = 8186936062608413775L;

        private String mUserName;

        private int mUserLevel;

        private String mId;

        private boolean mIsEnablePrompt;

        private String mPromptInfo;

        private boolean mIsLoginWifiKeySame;

        private int mFirstLogin;

        private boolean mIsDbEnablePrompt;

        private String mDbPromptInfo;

        private String mConfirmPassword;

        private String mNewPassword;

        private String mCurrentPassword;

        /**
         * Fills names, ID and prompt text with empty strings rather than null; the DB prompt
         * fields and the three password fields are left at Java defaults.
         */
        public UserInfo() {
            mUserName = "";
            mUserLevel = DEFAULT_USER_LEVEL;
            mId = "";
            mIsEnablePrompt = true;
            mPromptInfo = "";
            mFirstLogin = 1;
            mIsLoginWifiKeySame = false;
        }

        public int getFirstLogin() {
            return mFirstLogin;
        }

        /**
         * True only for level 2, which is the constructor default, so a freshly built UserInfo
         * counts as admin until its level is changed.
         */
        public boolean isAdminUser() {
            return mUserLevel == DEFAULT_USER_LEVEL;
        }

        @Override
        public String toString() {
            // The log string masks the ID through CommonLibUtil.fuzzyHalfData and leaves out the
            // user name and all three password fields.
            return "userlevel:" + mUserLevel + ";ID:" + CommonLibUtil.fuzzyHalfData(mId)
                    + ";enableprompt:"
                    + mIsEnablePrompt + ";promptInfo:" + mPromptInfo + ";firstLogin:"
                    + mFirstLogin;
        }
    }
}
