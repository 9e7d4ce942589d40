/*
 * Resolves backend host addresses. In a non-debuggable build each getter returns the caller's
 * default. In a debuggable build it reads an override from the pre_config_data shared preferences
 * under a per-address key. The domain and CDN getters first check values cached on the singleton,
 * which setHostFromCloud fills from a JSON response and clearDomain empties. So a cloud-supplied
 * host takes priority over both preferences and defaults. The single instance is shared through a
 * holder class, and its two cached fields are plain unsynchronized strings.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.util.Locale;

import unnamed.JsonUtils;

/**
 * HiLink云端地址获取工具类
 */
public class IotHostManager {
    public static final String logTag = "IotHostManager";
    public static final String PRE_CONFIG_DATA_KEY = "pre_config_data";
    public static final String SERVER_KEY = "server";
    public static final String CDN_KEY = "cdn";
    public static final String HICHAIN_KEY = "hichain";
    public static final String BRANCH_KEY = "branch";
    public static final String VERSION_MASTER_KEY = "version_master";
    public static final String ENVIRONMENT_KEY = "environment";
    public static final String CONFIGURE_KEY = "configure";
    public static final String SCENARIOS_SERVER_KEY = "scenarios_server";
    public static final String COMMERCIAL_CONFIG = "Commercial_Config";
    public static final String NEW_CERTIFICATION_CONFIG = "New_Certification_Config";
    public static final String HTTPS_PREFIX = "https://";
    /**
     * Set only by setHostFromCloud and emptied by clearDomain. While non-empty, getCdn returns it
     * without checking the build type.
     */
    public String cdnUrl;
    /**
     * Has the same lifecycle as cdnUrl. It holds the HTTPS prefix plus host and port, and
     * getDomain returns it before any other source.
     */
    public String domain;

    /**
     * 单例模式
     */
    public static class IotHostManagerHolder {
        /**
         * Created when the holder class is first initialized. The JVM does this lazily and
         * thread-safely on the first getInstance call.
         */
        public static final IotHostManager INSTANCE = new IotHostManager();

        public static IotHostManager getInstance() {
            return INSTANCE;
        }
    }

    public static IotHostManager getInstance() {
        return IotHostManagerHolder.getInstance();
    }

    /**
     * 获取HiLink配置的Cdn地址
     *
     * @param context    context
     * @param defaultUrl defaultUrl
     * @return String
     */
    public String getCdn(Context context, String defaultUrl) {
        // A cached cloud value wins even in release builds, ahead of the null-context and debug
        // checks.
        if (!TextUtils.isEmpty(cdnUrl)) {
            return cdnUrl;
        }
        if (context == null) {
            return defaultUrl;
        }
        if (isDebug(context)) {
            return readPreference(context, CDN_KEY, defaultUrl);
        } else {
            return defaultUrl;
        }
    }

    /**
     * 获取配置的分支
     *
     * @param context    context
     * @param defaultUrl defaultUrl
     * @return String
     */
    public String getBranch(Context context, String defaultUrl) {
        if (context == null) {
            return defaultUrl;
        }
        if (isDebug(context)) {
            return readPreference(context, BRANCH_KEY, defaultUrl);
        } else {
            return defaultUrl;
        }
    }

    /**
     * 判断是否测试安装包
     *
     * @param context context
     * @return boolean
     */
    public boolean isDebug(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the application flags. Only builds marked debuggable
        // can use preference overrides.
        return context != null && context.getApplicationInfo() != null &&
                ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    /**
     * 判断是否是商用云
     *
     * @param context context
     * @return boolean
     */
    public boolean isCommercialCloud(Context context) {
        // Release builds and a null context give false. In a debuggable build with no configure
        // preference, the cloud counts as commercial, so both an empty value and Commercial_Config
        // give true.
        if (context != null && context.getApplicationInfo() != null && isDebug(context)) {
            String configure = readPreference(context, CONFIGURE_KEY, "");
            if (TextUtils.isEmpty(configure)) {
                return true;
            }
            return TextUtils.equals(COMMERCIAL_CONFIG, configure);
        }
        return false;
    }


    /**
     * 判断是否是新型认证的云
     *
     * @param context context
     * @return boolean
     */
    public boolean isCertificationCloud(Context context) {
        // Shares the configure preference with isCommercialCloud and likewise treats an empty
        // value as true. So with nothing set, a debug build reports both the commercial cloud and
        // the new-certification cloud.
        if (context != null && context.getApplicationInfo() != null && isDebug(context)) {
            String configure = readPreference(context, CONFIGURE_KEY, "");
            if (TextUtils.isEmpty(configure)) {
                return true;
            }
            return TextUtils.equals(NEW_CERTIFICATION_CONFIG, configure);
        }
        return false;
    }

    /**
     * 获取内部配置的云地址
     *
     * @param context      context
     * @param defaultUrl   defaultUrl
     * @param isVersionKey 配置项的键
     * @return String
     */
    public String getDeviceCloudUrl(Context context, String defaultUrl, String isVersionKey) {
        if (context == null) {
            return defaultUrl;
        }
        if (isDebug(context)) {
            // The caller chooses the preference key, so any string entry in pre_config_data can be
            // read this way. The default comes back when the key is absent.
            return readPreference(context, isVersionKey, defaultUrl);
        } else {
            return defaultUrl;
        }
    }


    /**
     * 获取domain地址
     *
     * @param context    context
     * @param defaultUrl defaultUrl
     * @return String
     */
    public String getDomain(Context context, String defaultUrl) {
        if (!TextUtils.isEmpty(domain)) {
            return domain;
        }
        if (context == null) {
            return defaultUrl;
        }

        if (isDebug(context)) {
            return readPreference(context, SERVER_KEY, defaultUrl);
        } else {
            return defaultUrl;
        }
    }

    /**
     * 获取HiLink配置的Environment
     *
     * @param context    context
     * @param defaultUrl defaultUrl
     * @return String
     */
    public String getEnvironment(Context context, String defaultUrl) {
        if (context == null) {
            return defaultUrl;
        }
        if (isDebug(context)) {
            return readPreference(context, ENVIRONMENT_KEY, defaultUrl);
        } else {
            return defaultUrl;
        }
    }

    /**
     * 获取场景服务器地址
     *
     * @param context    context
     * @param defaultUrl defaultUrl
     * @return String
     */
    public String getScenariosDomain(Context context, String defaultUrl) {
        if (context == null) {
            return defaultUrl;
        }
        if (isDebug(context)) {
            return readPreference(context, SCENARIOS_SERVER_KEY, defaultUrl);
        } else {
            return defaultUrl;
        }
    }

    /**
     * 获取HiLink配置的HiChain云端地址
     *
     * @param context    context
     * @param defaultUrl defaultUrl
     * @return String
     */
    public String getHiChainCloudUrl(Context context, String defaultUrl) {
        if (context == null) {
            return defaultUrl;
        }
        if (isDebug(context)) {
            return readPreference(context, HICHAIN_KEY, defaultUrl);
        } else {
            return defaultUrl;
        }
    }

    /**
     * 清空domain和cdn地址
     */
    public void clearDomain() {
        // Empties both caches rather than setting them to null. getCdn and getDomain treat an
        // empty value as unset and fall back to preferences or the default.
        cdnUrl = "";
        domain = "";
    }

    /**
     * setHostFromCloud
     *
     * @param response response
     */
    public void setHostFromCloud(Object response) {
        Log.info(true, logTag, "set host from cloud.");
        // A null or non-String response is ignored and leaves both cached hosts as they were.
        if ((response == null) || !(response instanceof String)) {
            return;
        }
        String responseStr = (String) response;
        try {
            JSONObject jsonObject = JsonUtil.parseObject(responseStr);
            if (jsonObject == null) {
                Log.info(true, logTag, "jsonObject is null!");
                return;
            }
            String smartHomeHost = JsonUtils.getString(jsonObject, "smartHomeHost");
            Integer port = JsonUtil.getInteger(jsonObject, "httpPort");
            // domain is replaced only when the host is non-empty and the port is present and
            // non-zero. For host h and port 8443, the result is the HTTPS prefix followed by
            // h:8443.
            if (!TextUtils.isEmpty(smartHomeHost) && (null != port) && (0 != port)) {
                domain = String.format(Locale.ENGLISH, "%s%s:%s", HTTPS_PREFIX, smartHomeHost, port);
            }
            String resourceHost = JsonUtils.getString(jsonObject, "resourceHost");
            // The CDN value is updated independently of the domain, so one response may change one
            // cache and keep the other.
            if (!TextUtils.isEmpty(resourceHost)) {
                cdnUrl = String.format(Locale.ENGLISH, "%s%s", HTTPS_PREFIX, resourceHost);
            }
            Log.info(true, logTag, "smarthomehost：" + CommonLibUtil.fuzzyData(domain) + ",mCdnUrl:" + CommonLibUtil.fuzzyData(cdnUrl));
        } catch (JSONException e) {
            Log.error(true, logTag, "parseHostInfo exception.");
        }
    }

    /**
     * 读取preference文件中的内容
     *
     * @param context      context
     * @param key          key
     * @param defaultValue defaultValue
     * @return String
     */
    public final String readPreference(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // All overrides live in one private preferences file. getString returns defaultValue when
        // the key is missing.
        return context.getSharedPreferences(PRE_CONFIG_DATA_KEY, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
