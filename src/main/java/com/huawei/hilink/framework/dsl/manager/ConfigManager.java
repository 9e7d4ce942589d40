/*
 * Keeps process-wide static settings for the DSL plugin framework: the app context, client type,
 * cloud server URL, config language, plugin directory and Bluetooth adapter. Callers should run
 * init first. It stores these settings, sets the dark-mode and mirror-layout flags on RenderUtils,
 * initialises DatabaseHelper and resets StateManager. The update methods start an UpdateConfigTask
 * or UpdateUnShowListConfigTask through executeParallel and pass only the resulting error code to
 * the caller's callback. The get methods read stored entities from the database managers, keyed by
 * device type or product id followed directly by the resolved language.
 */
package com.huawei.hilink.framework.dsl.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hilink.framework.dsl.database.DatabaseHelper;
import com.huawei.hilink.framework.dsl.database.DetailConfigDataManager;
import com.huawei.hilink.framework.dsl.database.UnShowListDataManager;
import com.huawei.hilink.framework.dsl.database.entity.DetailConfigTableEntity;
import com.huawei.hilink.framework.dsl.database.entity.UnShowListTableEntity;
import com.huawei.hilink.framework.dsl.task.UpdateConfigTask;
import com.huawei.hilink.framework.dsl.task.UpdateUnShowListConfigTask;
import com.huawei.hilink.framework.dsl.utils.ConfigUtils;
import com.huawei.hilink.framework.dsl.utils.DarkModeUtils;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceEnvironment;

/**
 * 插件配置管理器
 *
 */
public class ConfigManager {
    public static final String logTag = "ConfigManager";

    /**
     * 当前插件配置版本号
     */
    public static final String configVersion = "202206";

    /**
     * Set only by init when a non-empty language is given. While it is null or empty,
     * getAppLanguage falls back to ConfigUtils.
     */
    public static volatile String configLanguage;

    /**
     * Stays null until setDetailDirectory is called.
     */
    public static volatile String detailDirectory;

    /**
     * Stays null until init runs. getAppContext then falls back to DeviceEnvironment.
     */
    public static volatile Context appContext;

    /**
     * Starts as "default", and init replaces it only with a non-empty value. The unshown-list
     * update sends this value.
     */
    public static volatile String clientType = "default";

    /**
     * Stored by init exactly as passed, including null or empty. No check is made.
     */
    public static volatile String cloudServerUrl;

    /**
     * Stays null until setBleControlAdapter is called, so callers of the getter must handle null.
     */
    public static volatile BleControlAdapter bleControlAdapter;

    /**
     * 初始化语言和该客户端类型的插件配置文件
     *
     * @param context appContext
     * @param clientType 客户端类型
     * @param cloudServerUrl 云端服务器地址
     */
    public static void init(Context context, String clientType, String cloudServerUrl) {
        // An empty language makes the four-argument init keep any previously set language, so the
        // ConfigUtils default applies only if none was ever set.
        init(context, clientType, cloudServerUrl, "");
    }

    /**
     * 初始化语言和该客户端类型的插件配置文件
     *
     * @param context appContext
     * @param clientType 客户端类型
     * @param cloudServerUrl 云端服务器地址
     * @param configLanguage 配置语言
     */
    public static void init(Context context, String clientType, String cloudServerUrl, String configLanguage) {
        Log.info(true, logTag, "init clientType = ", clientType, " configLanguage = ", configLanguage);
        appContext = context;
        // An empty client type keeps the earlier value. A second init with "" does not reset it to
        // "default".
        if (!TextUtils.isEmpty(clientType)) {
            ConfigManager.clientType = clientType;
        }
        ConfigManager.cloudServerUrl = cloudServerUrl;
        // Reads the context through getAppContext, so a null context argument still takes the
        // dark-mode state from DeviceEnvironment.
        RenderUtils.setIsDarkMode(DarkModeUtils.isDarkMode(getAppContext()));
        // An empty language leaves an earlier configured language in place, so a later init cannot
        // clear it.
        if (!TextUtils.isEmpty(configLanguage)) {
            ConfigManager.configLanguage = configLanguage;
        }

        // This runs after configLanguage is stored, so the mirror flag follows the language that
        // was just set or the ConfigUtils fallback.
        RenderUtils.setIsMirrorLanguage(LanguageUtil.isRtlLanguage(getAppLanguage()));
        // The database is initialised before the control flag is cleared. The get methods below
        // read through the data managers that depend on this setup.
        DatabaseHelper.init(context);
        StateManager.getInstance().init();
    }

    /**
     * 更新默认插件配置文件
     *
     * @param deviceType 设备类型
     * @param callback 更新结果回调接口
     */
    public static void updateDefaultConfig(String deviceType, UpdateConfigCallback callback) {
        // An empty device type returns at once, and the callback is never invoked.
        if (TextUtils.isEmpty(deviceType)) {
            return;
        }
        // The lambda drops requestId and the Boolean result, so the caller sees only errCode.
        UpdateConfigTask updateDefaultConfigTask = new UpdateConfigTask(UpdateConfigTask.UpdateType.DEVICE_TYPE,
                deviceType,
                (errCode, requestId, object) -> onDefaultConfigUpdated(callback, errCode, requestId, object));
        updateDefaultConfigTask.executeParallel();
    }

    /**
     * Logs and forwards errCode only. With a null callback the result is logged and nothing else
     * happens.
     */
    public static void onDefaultConfigUpdated(UpdateConfigCallback callback,
        int errCode, String requestId, Boolean data) {
        Log.info(true, logTag, "updateDefaultConfig errCode = ", errCode);
        if (callback != null) {
            callback.onUpdateResult(errCode);
        }
    }

    /**
     * 更新不展示部件列表
     *
     * @param callback 更新结果回调接口
     */
    public static void updateUnShowListConfig(UpdateConfigCallback callback) {
        // There is no argument check. The task always receives the fixed configVersion and the
        // client type at call time, so init should run first if a non-default type is wanted.
        UpdateUnShowListConfigTask updateUnShowListConfigTask = new UpdateUnShowListConfigTask(configVersion,
                getClientType(),
                (errCode, requestId, object) -> onUnShowListConfigUpdated(callback, errCode, requestId, object));
        updateUnShowListConfigTask.executeParallel();
    }

    public static void onUnShowListConfigUpdated(UpdateConfigCallback callback,
        int errCode, String requestId, Boolean data) {
        Log.info(true, logTag, "updateUnShowListConfig errCode = ", errCode);
        if (callback != null) {
            callback.onUpdateResult(errCode);
        }
    }

    /**
     * 更新详细插件配置文件
     *
     * @param productId 产品id
     * @param callback 更新结果回调接口
     */
    public static void updateDetailConfig(String productId, UpdateConfigCallback callback) {
        // An empty product id returns without starting a task or calling the callback.
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        UpdateConfigTask updateDetailConfigTask = new UpdateConfigTask(UpdateConfigTask.UpdateType.PRODUCT_ID,
                productId,
                (errCode, requestId, object) -> onDetailConfigUpdated(callback, errCode, requestId, object));
        updateDetailConfigTask.executeParallel();
    }

    public static void onDetailConfigUpdated(UpdateConfigCallback callback,
        int errCode, String requestId, Boolean data) {
        Log.info(true, logTag, "updateDetailConfig errCode = ", errCode);
        if (callback != null) {
            callback.onUpdateResult(errCode);
        }
    }

    /**
     * 获取详情视图控制部件默认插件配置
     *
     * @param deviceType 设备类型
     * @return 默认插件配置
     */
    public static DetailConfigTableEntity getDefaultTemplateConfig(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) {
            return null;
        }
        // The key has no separator. For example, device type "lamp" with language "en" looks up
        // "lampen". After the language changes, configs stored under the old language are no
        // longer found.
        return DetailConfigDataManager.getInstance().get(deviceType + getAppLanguage());
    }

    /**
     * 获取详细插件配置文件
     *
     * @param productId 产品id
     * @return 详细插件配置
     */
    public static DetailConfigTableEntity getDetailConfig(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        // Uses the same productId+language key scheme as the default template, so a product stored
        // for one language is absent under another.
        return DetailConfigDataManager.getInstance().get(productId + getAppLanguage());
    }

    /**
     * 获取不展示列表
     *
     * @return 不展示列表
     */
    public static UnShowListTableEntity getUnShowList() {
        // The lookup is keyed only by configVersion, not by language or client type.
        return UnShowListDataManager.getInstance().get(configVersion);
    }

    /**
     * 获取调用主控制部件事件关联部件列表
     *
     * @param productId 产品id
     * @return 调用主控制部件事件关联部件列表
     */
    public static List<String> getRelationConfigList(String productId) {
        if (TextUtils.isEmpty(productId)) {
            // Each fallback returns a fresh mutable empty list, never null. This covers an empty
            // id, a missing config and a missing relation field.
            return new ArrayList<>(10);
        }
        DetailConfigTableEntity detailConfig = getDetailConfig(productId);
        if (detailConfig == null) {
            return new ArrayList<>(10);
        }
        String relation = detailConfig.getRelation();
        if (relation == null) {
            return new ArrayList<>(10);
        }
        // The relation field holds JSON array text of strings. Whatever JsonUtil.parseArray
        // returns is passed through unchanged.
        return JsonUtil.parseArray(relation, String.class);
    }

    /**
     * 获取自定义父子关联部件列表
     *
     * @param productId 产品id
     * @return 自定义父子关联部件列表
     */
    public static List<String> getGroupConfigList(String productId) {
        if (TextUtils.isEmpty(productId)) {
            // Same fallback chain as getRelationConfigList, but it reads the group field.
            return new ArrayList<>(10);
        }
        DetailConfigTableEntity detailConfig = getDetailConfig(productId);
        if (detailConfig == null) {
            return new ArrayList<>(10);
        }
        String group = detailConfig.getGroup();
        if (group == null) {
            return new ArrayList<>(10);
        }
        return JsonUtil.parseArray(group, String.class);
    }

    /**
     * 获取语言
     *
     * @return configLanguage
     */
    public static String getAppLanguage() {
        // An explicitly configured language always wins over the ConfigUtils default.
        if (!TextUtils.isEmpty(configLanguage)) {
            return configLanguage;
        }
        return ConfigUtils.getConfigLanguage();
    }

    /**
     * 设置详情视图目录路径
     *
     * @param dir 插件目录的绝对路径
     */
    public static void setDetailDirectory(String dir) {
        detailDirectory = dir;
        Log.info(true, logTag, "setDetailDirectory = ", detailDirectory);
    }

    /**
     * 获取详情视图目录路径
     *
     * @return 插件目录绝对路径
     */
    public static String getDetailDirectory() {
        return detailDirectory;
    }

    /**
     * 获取接入方设置的app进程上下文
     *
     * @return context
     */
    public static Context getAppContext() {
        // The context from init takes priority, and DeviceEnvironment's context is used only when
        // init never supplied one.
        if (appContext != null) {
            return appContext;
        }
        return DeviceEnvironment.getContext();
    }

    /**
     * 获取客户端类型
     *
     * @return clientType
     */
    public static String getClientType() {
        return clientType;
    }

    /**
     * 获取业务所在的云端服务器地址
     *
     * @return cloudServerUrl
     */
    public static String getCloudServerUrl() {
        return cloudServerUrl;
    }

    /**
     * 获取蓝牙控制接口
     *
     * @return 蓝牙控制接口
     */
    public static BleControlAdapter getBleControlAdapter() {
        return bleControlAdapter;
    }

    /**
     * 设置蓝牙控制接口
     *
     * @param bleControlAdapter 蓝牙控制接口
     */
    public static void setBleControlAdapter(BleControlAdapter bleControlAdapter) {
        ConfigManager.bleControlAdapter = bleControlAdapter;
    }
}
