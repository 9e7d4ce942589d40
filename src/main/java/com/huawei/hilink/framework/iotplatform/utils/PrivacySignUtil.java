/*
 * Decides from version numbers kept in the "privacySignInfo" SharedPreferences whether the user
 * must sign or re-sign the privacy statement and terms, and opens the in-app activity for that.
 * The match versions fall back to a fixed default when unrecorded, while the sign versions fall
 * back to NO_VERSION, so an install that has signed nothing differs from the defaults. The version
 * and expiry checks read preferences through the application context from DeviceEnvironment, while
 * the two launch methods use the caller's context. dealWithUpdatePrivacy stores its launch time,
 * and isPrivacyUpdateExpired reads that time so isNeedUpdateSignPrivacy stays false for two days
 * afterwards.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.Date;

import unnamed.DeviceEnvironment;

/**
 * 隐私协议共用类
 */
public class PrivacySignUtil {

    /**
     * LOG TAG
     */
    public static final String logTag = "PrivacySignUtil";
    /**
     * 更新隐私协议的时间间隔(ms)
     */
    public static final long UPDATE_INTERVAL_MILLIS = 2 * 24 * 60 * 60 * 1000;
    /**
     * 不存在版本id
     */
    public static final int NO_VERSION = 0;
    /**
     * 隐私协议版本号键
     */
    public static final String PRIVACY_MATCH_VERSION_KEY = "privacy_match_version";
    /**
     * 协议(terms)需要更新
     */
    public static final int AGREEMENT_UPDATE_TYPE = 1;
    /**
     * 条款版本号键
     */
    public static final String TERMS_MATCH_VERSION_KEY = "terms_match_version";
    /**
     * 隐私签名版本号键
     */
    public static final String PRIVACY_SIGN_VERSION_KEY = "privacy_sign_version";
    /**
     * 条款签名版本号键
     */
    public static final String TERMS_SIGN_VERSION_KEY = "terms_sign_version";
    /**
     * 隐私签名信息SharedPreferences
     */
    public static final String PRIVACY_SIGN_INFO_PREFS = "privacySignInfo";
    /**
     * 隐私更新时间键
     */
    public static final String PRIVACY_UPDATE_TIME_KEY = "privacyUpdateTime";

    /**
     * 签名信息
     */
    public static final String SIGN_TYPE_KEY = "sign_type";

    /**
     * 更新隐私
     *
     * @param context 上下文
     */
    public static void dealWithUpdatePrivacy(Context context) {
        // A null context returns before the launch time is stored, so the expiry window is left
        // untouched.
        if (context == null) {
            Log.warn(true, logTag, "updatePrivacy context is null");
            return;
        }
        // An update is needed when the stored sign version differs from its match version.
        // Unrecorded match versions fall back to the default through the getters.
        boolean needUpdatePrivacy = getPrivacyMatchVersion() != getSignVersion(PRIVACY_SIGN_VERSION_KEY);
        // Same comparison as for the privacy version, here on the terms keys; both pairs are read
        // from the same preferences file.
        boolean needUpdateAgreement = getTermsMatchVersion() != getSignVersion(TERMS_SIGN_VERSION_KEY);
        int htmlType;
        // htmlType is 4 when both versions differ, 1 when only the terms differ, and 2 in every
        // other case.
        if (needUpdatePrivacy && needUpdateAgreement) {
            Log.info(true, logTag, " need update all");
            htmlType = 4;
        } else if (needUpdateAgreement) {
            Log.info(true, logTag, " need update agreement");
            htmlType = 1;
        } else {
            Log.info(true, logTag, " need update privacy");
            htmlType = 2;
        }
        // The target is named by class inside the caller's own package; FLAG_ACTIVITY_NEW_TASK
        // lets a non-Activity context start it.
        Intent intent = new Intent();
        intent.putExtra("htmlType", htmlType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(context.getPackageName(), "com.huawei.hilink.framework.app.privacy.PrivacyUpdateActivity");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exp) {
            Log.error(true, logTag, "ActivityNotFoundException dealWithUpdatePrivacy Exception");
        }
        // Runs after the try block, so the two-day window restarts even when the activity could
        // not be started.
        recordPrivacyUpdateTime(context);
    }

    /**
     * 强制签署隐私
     *
     * @param context 上下文
     */
    public static void dealWithForceSignPrivacy(Context context) {
        if (context == null) {
            Log.warn(true, logTag, "forceSignPrivacy context is null");
            return;
        }
        // Unlike the update path, this intent carries no htmlType extra.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(context.getPackageName(),
                "com.huawei.hilink.framework.app.privacy.PrivacySignDialogActivity");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exp) {
            Log.error(true, logTag, "dealWithForceSignPrivacy Exception");
        }
    }

    /**
     * 是否需要更新隐私
     *
     * @return Boolean
     */
    public static boolean isNeedUpdateSignPrivacy() {
        // Only non-home devices can need the prompt; on a home device the result is false whatever
        // the versions are.
        boolean isEnhancedService = !DeviceEnvironment.isHomeDevice();
        boolean isNeedUpdatePrivacy =
                getPrivacyMatchVersion() != getSignVersion(PRIVACY_SIGN_VERSION_KEY);
        boolean isNeedUpdateAgreement =
                getTermsMatchVersion() != getSignVersion(TERMS_SIGN_VERSION_KEY);
        // Example: last record at 1,000 ms and now at 172,801,001 ms gives a gap of 172,800,001,
        // above the 172,800,000 interval, so it counts as expired; a gap of exactly 172,800,000
        // does not.
        boolean isPrivacyUpdateExpired = isPrivacyUpdateExpired();
        Log.info(true, logTag, "isEnhancedService is :", isEnhancedService,
                ", isNeedUpdatePrivacy is :", isNeedUpdatePrivacy, ", isNeedUpdateAgreement is :",
                isNeedUpdateAgreement);
        // All three conditions must hold: a non-home device, at least one version mismatch, and an
        // expired interval.
        return isEnhancedService
                && (isNeedUpdatePrivacy || isNeedUpdateAgreement) && isPrivacyUpdateExpired;
    }

    /**
     * 是否需要修改海外隐私
     *
     * @return boolean
     */
    public static boolean isNeedUpdateOverseaSignPrivacy() {
        boolean isEnhancedService = !DeviceEnvironment.isHomeDevice();
        // Checks only the stored sign versions against a fixed threshold, with no match version
        // and no time window. An unsigned key reads as NO_VERSION (0), which is below the
        // threshold, so it counts as needing a forced sign.
        boolean isNeedForceSignPrivacy =
                getSignVersion(PRIVACY_SIGN_VERSION_KEY) < 20200915;
        boolean isNeedForceSignAgreement =
                getSignVersion(TERMS_SIGN_VERSION_KEY) < 20200915;
        Log.info(true, logTag, "isEnhancedService is :", isEnhancedService,
                ", isNeedForceSignPrivacy is :", isNeedForceSignPrivacy,
                ", isNeedForceSignAgreement is :", isNeedForceSignAgreement);
        return isEnhancedService && (isNeedForceSignPrivacy || isNeedForceSignAgreement);
    }

    /**
     * 获取当前版本，未记录时返回默认版本
     *
     * @return 版本号
     */
    public static int getPrivacyMatchVersion() {
        // getMatchVersion also returns NO_VERSION when the key is missing, when a 0 is stored, or
        // when there is no app context. All three cases get the default here and cannot be told
        // apart.
        int matchVersion = getMatchVersion(PRIVACY_MATCH_VERSION_KEY);
        if (matchVersion == NO_VERSION) {
            return 20230630;
        }
        return matchVersion;
    }

    /**
     * 获取条款版本，未记录时返回默认版本
     *
     * @return 版本号
     */
    public static int getTermsMatchVersion() {
        int matchVersion = getMatchVersion(TERMS_MATCH_VERSION_KEY);
        if (matchVersion == NO_VERSION) {
            return 20230630;
        }
        return matchVersion;
    }

    /**
     * 获取当前版本
     *
     * @param type 类型
     * @return 版本号
     */
    public static int getMatchVersion(String type) {
        // Uses the process-wide application context, so this method can be called without a caller
        // context.
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.warn(true, logTag, "getMatchVersion context is null");
            return NO_VERSION;
        }
        SharedPreferences shareProPreferences =
                context.getSharedPreferences(PRIVACY_SIGN_INFO_PREFS, Context.MODE_PRIVATE);
        // Starts at 0, which equals NO_VERSION, so a null preferences object gives the same result
        // as a missing key.
        int value = 0;
        if (shareProPreferences != null) {
            value = shareProPreferences.getInt(type, NO_VERSION);
        }
        Log.info(true, logTag, "key:", type, ", getMatchVersion is :", value);
        return value;
    }

    /**
     * 获取隐私签名
     *
     * @return 签名
     */
    public static int getPrivacySignVersion() {
        return getSignVersion(PRIVACY_SIGN_VERSION_KEY);
    }

    /**
     * 获取条款签名
     *
     * @return 签名
     */
    public static int getTermsSignVersion() {
        return getSignVersion(TERMS_SIGN_VERSION_KEY);
    }

    /**
     * 获取签名版本号
     *
     * @param type 签约类型
     * @return 版本号
     */
    public static int getSignVersion(String type) {
        // Unlike the match getters, this applies no default. An unsigned install returns 0, which
        // never equals the nonzero default match version.
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.warn(true, logTag, "getSignVersion context is null");
            return NO_VERSION;
        }
        SharedPreferences shareProPreferences =
                context.getSharedPreferences(PRIVACY_SIGN_INFO_PREFS, Context.MODE_PRIVATE);
        int value = NO_VERSION;
        if (shareProPreferences != null) {
            value = shareProPreferences.getInt(type, NO_VERSION);
        }
        Log.info(true, logTag, "key:", type, ", getSignVersion is :", value);
        return value;
    }

    /**
     * 是否更新隐私的时机
     *
     * @return boolean
     */
    public static boolean isPrivacyUpdateExpired() {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.warn(true, logTag, "getMatchVersion context is null");
            // Without an app context the interval is treated as not expired, so
            // isNeedUpdateSignPrivacy returns false.
            return false;
        }
        // Wall-clock milliseconds. If the clock is set back below the stored time, the difference
        // is negative and the interval does not count as expired.
        long currentTimeMillis = new Date().getTime();
        Log.info(true, logTag, "awareFilter start at time :", currentTimeMillis);
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(PRIVACY_SIGN_INFO_PREFS, Context.MODE_PRIVATE);
        // A value of 0 means no launch time was ever recorded.
        long lastUpdateTimeMillis = sharedPreferences.getLong(PRIVACY_UPDATE_TIME_KEY, 0L);

        // If no time was ever recorded, the check reports expired at once, so the first prompt is
        // not held back.
        return lastUpdateTimeMillis == 0 ||
                (currentTimeMillis - lastUpdateTimeMillis) > UPDATE_INTERVAL_MILLIS;
    }

    /**
     * 记录隐私更新的时间
     *
     * @param context 上下文
     */
    public static void recordPrivacyUpdateTime(Context context) {
        if (context == null) {
            Log.warn(true, logTag, "context is empty");
            return;
        }
        long currentTimeMillis = new Date().getTime();
        Log.info(true, logTag, "updatePrivacyUpdateRecord start at time :", currentTimeMillis);
        SharedPreferences sharedPrivacySignInfoPreferences = context.getSharedPreferences(PRIVACY_SIGN_INFO_PREFS,
                Context.MODE_PRIVATE);
        // apply() writes in the background, so a read right after this call may still see the old
        // value on disk, though SharedPreferences serves the new value from memory.
        SharedPreferences.Editor editor = sharedPrivacySignInfoPreferences.edit();
        editor.putLong(PRIVACY_UPDATE_TIME_KEY, currentTimeMillis);
        editor.apply();
    }
}
