/*
 * Connects to the HMS login service and turns the result into an AccountInfo and a status string,
 * which go both to a per-call callback and to one registered callback. Each outcome is also saved
 * as the last result, so a callback registered later through setHmsLoginCallback gets that result
 * replayed at once, unless nothing has arrived since the last reset. The registered callback
 * belongs to a tag, and clearHmsLoginCallback removes it only when the tag matches. A login result
 * also updates the access token, server auth code and country code cached in FaUtils.
 */
package com.huawei.hilink.framework.fa.manager;

import android.text.TextUtils;

import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginInfo;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.openapi.account.AccountInfo;

public class FaHmsManager {
    /**
     * Marks that no login result is stored yet; setHmsLoginCallback replays only when the last
     * code differs from it.
     */
    public static final int ERROR_CODE_INIT = -10;

    public static final String TAG = FaHmsManager.class.getSimpleName();

    // hms登录成功
    public static final String LOGIN_HMS_SUCCESS = "login_hms_success";

    // hms登录信息为空
    public static final String LOGIN_HMS_INFO_NULL = "login_hms_hmsLoginInfo_null";

    // 非同一用户
    public static final String ERROR_MSG_OTHER_USER = "error_msg_other_user";

    // 海外用户
    public static final String ERROR_MSG_OVERSEA_USER = "error_msg_oversea_user";

    /**
     * 单例对象
     */
    public static volatile FaHmsManager instance;

    /**
     * 单例锁
     */
    public static final Object INSTANCE_LOCK = new Object();

    /**
     * The single registered listener; it is set and cleared under INSTANCE_LOCK, and a new
     * registration replaces the old one.
     */
    public BaseCallback<AccountInfo> callback;

    public int lastErrorCode = ERROR_CODE_INIT;

    public String lastErrorMsg = "";

    public AccountInfo lastAccountInfo = null;

    public String callbackTag = "";

    /**
     * 无参
     * 连接Hms
     */
    public void hmsLoginManagerConnect() {
        Log.info(true, TAG, "hmsLoginManagerConnect()");
        hmsLoginManagerConnect(null);
    }

    /**
     * 连接Hms
     *
     * @param callback 回调
     */
    public void hmsLoginManagerConnect(final BaseCallback<AccountInfo> callback) {
        Log.info(true, TAG, "hmsLoginManagerConnect() with callback");
        // The user id is read before connecting and handed to the completion handler, which
        // compares it with the id read after the login returns.
        String userId = FaUtils.getUserId();
        HmsLoginManager.getInstance().connect(null,
            (errorCode, errorMsg, hmsLoginInfo) -> onHmsLoginConnected(callback, userId, errorCode, errorMsg,
                hmsLoginInfo));
    }

    public final void onHmsLoginConnected(BaseCallback callback, String userId, int errorCode, String errorMsg,
        HmsLoginInfo hmsLoginInfo) {
        Log.info(true, TAG, "HmsLoginManager connect errorCode = ", errorCode);
        String tips = "";
        // With no login info, both callbacks get code -1 and an empty AccountInfo, while the
        // stored last result keeps a null account.
        if (hmsLoginInfo == null) {
            tips = LOGIN_HMS_INFO_NULL;
            setLastResult(-1, tips, null);
            if (callback != null) {
                callback.onResult(-1, tips, new AccountInfo());
            }
            if (this.callback != null) {
                this.callback.onResult(-1, tips, new AccountInfo());
            }
            return;
        }
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setUid(hmsLoginInfo.getUid());
        accountInfo.setAccessToken(hmsLoginInfo.getAccessToken());
        accountInfo.setRegion(hmsLoginInfo.getServiceCountryCode());

        // 缓存hmsLoginInfo信息
        FaUtils.setAccessToken(hmsLoginInfo.getAccessToken());
        FaUtils.setServerAuthCode(hmsLoginInfo.getServerAuthCode());
        FaUtils.setServiceCountryCode(hmsLoginInfo.getServiceCountryCode());

        Log.info(true, TAG, "hmsLoginInfo ServiceCountryCode",
            hmsLoginInfo.getServiceCountryCode());
        // First match wins: a non-empty connect-time user id that differs from the current one
        // gives ERROR_MSG_OTHER_USER; otherwise a country code FaUtils does not treat as Chinese
        // gives ERROR_MSG_OVERSEA_USER; otherwise LOGIN_HMS_SUCCESS. An empty connect-time id
        // skips the user comparison.
        String faUserId = FaUtils.getUserId();
        if (!TextUtils.isEmpty(userId) && !TextUtils.equals(userId, faUserId)) {
            // FA账号和当前FA账号不一致
            tips = ERROR_MSG_OTHER_USER;
        } else if (!FaUtils.isChineseCountryCode(hmsLoginInfo.getServiceCountryCode())) {
            tips = ERROR_MSG_OVERSEA_USER;
        } else {
            tips = LOGIN_HMS_SUCCESS;
        }
        // The code passed on is 0 whenever login info is present, whatever errorCode was, so the
        // status string carries the outcome.
        setLastResult(0, tips, accountInfo);
        if (callback != null) {
            callback.onResult(0, tips, accountInfo);
        }
        if (this.callback != null) {
            this.callback.onResult(0, tips, accountInfo);
        }
    }

    public final void setLastResult(int errorCode, String errorMsg, AccountInfo accountInfo) {
        lastErrorCode = errorCode;
        lastErrorMsg = errorMsg;
        lastAccountInfo = accountInfo;
    }

    public final void resetParam() {
        Log.info(true, TAG, "resetParam()");
        lastErrorCode = ERROR_CODE_INIT;
        lastErrorMsg = "";
        lastAccountInfo = null;
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static FaHmsManager getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new FaHmsManager();
                    // Resetting right after construction puts the last-result fields in their
                    // initial state before any caller sees the instance.
                    instance.resetParam();
                }
            }
        }
        return instance;
    }

    /**
     * 获取最后的登录账号
     *
     * @return 最后的账号
     */
    public AccountInfo getLastAccountInfo() {
        return lastAccountInfo;
    }

    /**
     * 获取最后的错误码
     * @return 错误码
     */
    public int getLastErrorCode() {
        return lastErrorCode;
    }

    /**
     * 获取最后的错误码消息
     * @return 错误码消息
     */
    public String getLastErrorMsg() {
        return lastErrorMsg;
    }

    public void init() {
        resetParam();
    }

    /**
     * 设置华为登录回调
     *
     * @param hmsCallback 回调
     * @param tag 标签
     */
    public void setHmsLoginCallback(BaseCallback<AccountInfo> hmsCallback, String tag) {
        Log.info(true, TAG, "setHmsLoginCallback() tag = ", tag);
        synchronized (INSTANCE_LOCK) {
            callback = hmsCallback;
            callbackTag = tag;
        }

        // The replay runs outside the lock and only for this new callback, so a caller registering
        // after login finished still gets the result; after resetParam or init, nothing is
        // replayed until the next login result.
        if (hmsCallback != null && lastErrorCode != ERROR_CODE_INIT) {
            hmsCallback.onResult(lastErrorCode, lastErrorMsg, lastAccountInfo);
        }
    }

    /**
     * 清除hms回调
     *
     * @param tag 标签
     */
    public void clearHmsLoginCallback(String tag) {
        Log.info(true, TAG, "clearHmsLoginCallback() tag = ", tag);
        synchronized (INSTANCE_LOCK) {
            // Only the tag that registered the callback can clear it, so a caller replaced by a
            // newer registration cannot remove the newer callback.
            if (TextUtils.equals(tag, callbackTag)) {
                Log.info(true, TAG, "clearHmsLoginCallback() mCallback set null");
                callback = null;
            }
        }
    }
}
