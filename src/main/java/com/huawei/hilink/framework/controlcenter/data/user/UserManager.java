/*
 * Static holder for the current user's UserEntity plus the "home ID is empty" state used to
 * throttle home ID queries. setHomeInfo records the result, time and account nickname of a query.
 * isHomeIdEmpty and isNeedUpdateHomeId read that state back to decide whether to query again. A
 * successful result delivered through the push service callback clears the empty flag.
 */
package com.huawei.hilink.framework.controlcenter.data.user;

import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.SharedPreferencesUtil;
import com.huawei.hilink.framework.credential.service.PushHmsMessageService;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.iotplatform.IotPlatformManager;

import java.util.List;

/**
 * 用户信息的Manager对象
 */
public class UserManager {
    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms, i.e. two hours before an empty-home result stops being
     * trusted.
     */
    private static final long UPDATE_HOMEID_INTERVAL = 2 * 60 * 60 * 1000;

    /**
     * 10 * 60 * 1000 = 600,000 ms, the shorter window used outside mainland China.
     */
    private static final long UPDATE_OVERSEA_HOMEID_INTERVAL = 10 * 60 * 1000;

    /**
     * Holds the current entity. It is null only after delete() or before first use, and get()
     * replaces null with an empty entity.
     */
    private static volatile UserEntity sUserInfo = null;

    /**
     * Only setHomeInfo sets this flag, and a zero result in onHomeInfoResult clears it.
     */
    private static boolean sIsHomeIdEmpty = false;

    private static long sUpdateHomeIdTime = 0;

    /**
     * Nickname at the time of the last setHomeInfo, compared later to detect an account switch.
     */
    private static String sAccountName = "";

    private static final String TAG = "IotPlayUM";

    private static final String NEW_DEVICE_TIP_KEY = "newDeviceTip";

    private UserManager() {
    }

    /**
     * 获取用户信息
     *
     * @return UserEntity 返回用户信息
     */
    private static UserEntity get() {
        // Lazy creation means getters never see null, but after delete() they return the empty
        // defaults (for example a null home list) until set() supplies real data.
        if (sUserInfo == null) {
            sUserInfo = new UserEntity();
        } else {
            return sUserInfo;
        }
        return sUserInfo;
    }

    /**
     * How often the new-device tip has been acknowledged (0 before the first time), kept in the
     * control center's preferences.
     *
     * @return the stored count
     */
    public static int getNewDeviceTip() {
        return SharedPreferencesUtil.getInt(NEW_DEVICE_TIP_KEY, 0);
    }

    /**
     * Writes under the same preference key that getNewDeviceTip reads, replacing the stored value.
     */
    public static void setNewDeviceTip(int value) {
        SharedPreferencesUtil.setInt(NEW_DEVICE_TIP_KEY, value);
    }

    /**
     * 设置用户对象
     *
     * @param account account
     */
    public static void set(UserEntity account) {
        sUserInfo = account;
        // set(null) installs an empty entity instead, so later getters do not fail on a null
        // entity.
        if (sUserInfo == null) {
            sUserInfo = new UserEntity();
        }
    }

    /**
     * delete user
     */
    public static void delete() {
        sUserInfo = null;
    }

    /**
     * 获取家庭列表
     *
     * @return 家庭列表
     */
    public static List<String> getHomeList() {
        return get().getHomeList();
    }

    /**
     * 保存家庭列表
     *
     * @param homeList 家庭列表
     */
    public static void setHomeList(List<String> homeList) {
        get().setHomeList(homeList);
    }

    /**
     * 设置用户id
     *
     * @param uid 用户id
     */
    public static void setUserId(String uid) {
        get().setUserId(uid);
    }

    /**
     * 获取用户id
     *
     * @return 用户id
     */
    public static String getUid() {
        return get().getUserId();
    }

    /**
     * 设置用户家庭信息更新状态
     *
     * @param result 更新状态
     */
    public static void setHomeInfo(boolean result) {
        sIsHomeIdEmpty = result;
        sUpdateHomeIdTime = System.currentTimeMillis();
        // Records the nickname so isHomeIdEmpty can tell when another account has signed in.
        sAccountName = IotPlatformManager.getHwNickName();
        if (result) {
            // Only an empty result registers the callback, so a later successful push (intResult
            // 0) can clear the flag without waiting for the interval.
            PushHmsMessageService.setBaseCallback(UserManager::onHomeInfoResult);
        }
    }

    /**
     * 获取家庭id是否为空,超过更新间隔或账号变化后重新尝试更新
     *
     * @return true 家庭id为空 false 需要重新获取
     */
    public static boolean isHomeIdEmpty() {
        // The checks below all run only while the flag is set, and each one can release the caller
        // to query again.
        if (!sIsHomeIdEmpty) {
            return sIsHomeIdEmpty;
        }
        long interval = System.currentTimeMillis() - sUpdateHomeIdTime;
        // Example: the flag was set at t = 0 and checked at 7,200,001 ms; more than two hours have
        // passed, so this returns false and a new query is allowed.
        if (interval > UPDATE_HOMEID_INTERVAL) {
            return false;
        }
        // Skipped when no nickname was recorded; otherwise any change of nickname counts as a new
        // account.
        if (!TextUtils.isEmpty(sAccountName) && !TextUtils.equals(sAccountName, IotPlatformManager.getHwNickName())) {
            LogUtil.info(TAG, "account is changed");
            return false;
        }
        if (!CountryManager.getInstance().isCn()) {
            interval = System.currentTimeMillis() - sUpdateHomeIdTime;
            // Outside China the flag holds only within the ten-minute window: 5 minutes after
            // setHomeInfo this returns true, 11 minutes after it returns false.
            return interval < UPDATE_OVERSEA_HOMEID_INTERVAL;
        }
        return sIsHomeIdEmpty;
    }

    /**
     * 获取家庭id更新状态
     *
     * @return true 需要更新 false 不需要更新
     */
    public static boolean isNeedUpdateHomeId() {
        // 家庭id为空，则返回不更新
        if (sIsHomeIdEmpty) {
            // Reads the raw flag, not isHomeIdEmpty, so the interval and account checks do not
            // apply here.
            return false;
        }
        List<String> homeList = getHomeList();
        if (homeList == null || homeList.isEmpty()) {
            // A null or empty home list always asks for an update; a non-empty list asks only for
            // the watch or car plugin.
            return true;
        }
        // 手表和车机插件需要更新
        return HiplayManager.getInstance().isWatchPlugin() || HiplayManager.getInstance().isCarPlugin();
    }

    /**
     * 结果回调
     *
     * @param intResult intResult
     * @param ts ts
     * @param result result
     */
    private static void onHomeInfoResult(int intResult, String ts, Boolean result) {
        // Any non-zero result leaves the flag as it was.
        if (intResult == 0) {
            sIsHomeIdEmpty = false;
        }
    }
}
