/*
 * Supports scenarios that run once as a trial. It recognises the trial marker in config text,
 * computes and checks a 20-minute expiry, and keeps a shared-preferences map from virtual app ID
 * to scenario ID that is trimmed when it reaches 30 entries.
 */
package com.huawei.wisefunction.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.wisefunction.virtual.VirtualAppManager;

import java.util.Date;
import java.util.Objects;
import java.util.Properties;

/**
 * 只试用一次工具类
 *
 */
public class OnceTryUtil {
    /**
     * 20 minutes, or 1,200,000 ms.
     */
    public static final long ONCE_TRY_DURATION_MILLIS = 20 * 60 * 1000;
    /**
     * Matched after spaces are removed from the config text.
     */
    public static final String ONCE_TRY_CONFIG = "\"lifeMode\":\"onceTry\"";

    /**
     * 判断是否为onceTry 且未过期。
     *
     * @param properties info 信息
     * @return 是否未过期
     */
    public static boolean isOnceTryExpired(Properties properties) {
        // Returns true only while the trial is still running, that is, when onceTry is "true" and
        // the expiry time is later than now; a missing or non-numeric expiry, or any other
        // exception, gives false.
        try {
            String onceTry = properties.getProperty("onceTry");
            return Objects.nonNull(onceTry) && Boolean.parseBoolean(onceTry) &&
                    Long.parseLong(properties.getProperty("onceTryExpireTime")) > new Date().getTime();
        } catch (Exception e) {
            Logger.error("FGC_TAG", "expiredOrTried properties illegal.");
            return false;
        }
    }


    /**
     * 获取onceTry
     *
     * @return onceTry
     */
    public static long getOnceTryExpireTime() {
        return new Date().getTime() + ONCE_TRY_DURATION_MILLIS;
    }

    /**
     * 是否为 onceTry 配置
     *
     * @param info tag
     * @return true: 是, false: 不是
     */
    public static boolean isOnceTryConfig(String info) {
        if (Objects.isNull(info)) {
            return false;
        }
        // The plain contains check avoids making a space-stripped copy of text that lacks the
        // word; "\"lifeMode\" : \"onceTry\"" matches once spaces are removed, but tabs are not
        // stripped.
        return info.contains("onceTry") && info.replaceAll(" ", "").contains(ONCE_TRY_CONFIG);
    }

    /**
     * 保存 onceTry
     *
     * @param scenarioId scenarioId
     */
    public static void saveOnceTry(String scenarioId, String virtualAppId) {
        SharedPreferences spOnceTry = AndroidUtil.getApplication()
                .getSharedPreferences("$fgc_once_try_map", Context.MODE_PRIVATE);
        // Before adding, a map with 30 or more entries loses the key that sorts first; its stored
        // value is passed to cancelVas, and the entry is kept when that value is blank.
        if (spOnceTry.getAll().size() >= 30) {
            String firstKey = spOnceTry.getAll().keySet().stream().sorted().findFirst().orElse(null);
            String vasToCancel = spOnceTry.getString(firstKey, null);
            if (!StringUtils.isBlank(vasToCancel)) {
                VirtualAppManager.SingletonHolder.getInstance().cancelVas(new String[]{vasToCancel});
                spOnceTry.edit()
                        .remove(firstKey)
                        .apply();
            }
        }
        // apply writes in the background, so neither the eviction nor this put is on disk when the
        // method returns.
        spOnceTry.edit()
                .putString(virtualAppId, scenarioId)
                .apply();
    }

    /**
     * 判断是否包含某场景
     *
     * @param virtualAppId virtualAppId
     * @return true: 包含; false: 不包含
     */
    public static boolean containsOnceTryValue(String virtualAppId) {
        if (Objects.isNull(virtualAppId)) {
            return false;
        }
        // Searches the stored values rather than the keys.
        return AndroidUtil.getApplication()
                .getSharedPreferences("$fgc_once_try_map", Context.MODE_PRIVATE)
                .getAll()
                .containsValue(virtualAppId);
    }

    /**
     * 移除 onceTry
     *
     * @param virtualAppId virtualAppId
     */
    public static void removeOnceTry(String virtualAppId) {
        AndroidUtil.getApplication()
                .getSharedPreferences("$fgc_once_try_map", Context.MODE_PRIVATE)
                .edit()
                .remove(virtualAppId)
                .apply();
    }
}
