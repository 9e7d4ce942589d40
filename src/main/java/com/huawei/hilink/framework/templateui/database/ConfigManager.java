/*
 * Keeps the template UI's global settings and looks up per-device detail configs. The
 * four-argument init stores the context and client type, then pushes dark-mode and right-to-left
 * flags into RenderUtils. Later lookups read DetailConfigDataManager with a key built from the
 * device type plus the current app language, and may fall back to the "zh-CN" entry. The relation
 * and group fields of an entry hold JSON arrays of strings, which are parsed into lists on each
 * call.
 */
package com.huawei.hilink.framework.templateui.database;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hilink.framework.templateui.buildview.utils.DarkModeUtils;
import com.huawei.hilink.framework.templateui.dsl.utils.RenderUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.TemplateAdapter;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板管理配置类
 *
 */
public class ConfigManager {
    private static final String TAG = ConfigManager.class.getSimpleName();

    /**
     * 内部使用配置的全局上下文
     */
    private static volatile Context appContext = null;

    /**
     * APP所在端侧
     */
    private static volatile String clientType = "lcd";

    /**
     * Everything here is static, so the class is never instantiated.
     */
    private ConfigManager() {
    }

    /**
     * 设置图片风格
     *
     * @param pictureStyle 图片风格
     */
    public static void setPictureStyle(String pictureStyle) {
        // The style is stored in RenderUtils, not in this class.
        RenderUtils.setPictureStyle(pictureStyle);
    }

    /**
     * 使用默认语言配置，初始化模板UI
     *
     * @param context application
     * @param control 接入方控制适配器
     */
    public static void init(Context context, BaseControlAdapter control) {
        Log.info(true, TAG, "init");
        // This overload stores only the context; the client type and the RenderUtils dark-mode and
        // mirror flags are left as they were.
        appContext = context;
    }

    /**
     * 使用指定语言配置初始化模板UI
     *
     * @param context application
     * @param clientType 所使用的端，默认 lcd
     * @param controlAdapterName 接入方控制适配器类名
     */
    public static void init(Context context, String clientType,
                            String controlAdapterName) {
        // Passes an empty config language, which the four-argument form only writes to the log.
        init(context, clientType, controlAdapterName, "");
    }

    /**
     * 使用指定语言配置初始化模板UI
     *
     * @param context application
     * @param clientType 所使用的端，默认 lcd
     * @param controlAdapterName 接入方控制适配器类名
     * @param configLanguage 配置文件语言
     */
    public static void init(Context context, String clientType,
                            String controlAdapterName, String configLanguage) {
        Log.info(true, TAG, "init() clientType = ", clientType,
                " configLanguage = ", configLanguage);
        appContext = context;
        // A null or empty client type keeps the previous value, which starts as "lcd".
        if (!TextUtils.isEmpty(clientType)) {
            ConfigManager.clientType = clientType;
        }
        // appContext is assigned just above, so getAppContext here returns the new context. The
        // dark-mode flag is read only at this moment.
        RenderUtils.setIsDarkMode(DarkModeUtils
                .isDarkMode(ConfigManager.getAppContext()));
        // The right-to-left flag comes from DeviceTemplateMgr's app language, not from the
        // configLanguage argument.
        RenderUtils.setIsMirrorLanguage(LanguageUtil
                .isRtlLanguage(ConfigManager.getAppLanguage()));
    }




    /**
     * 获取全局上下文实例<br>
     * <p>
     * 内部使用
     * </p>
     *
     * @return 全局上下文
     */
    public static Context getAppContext() {
        // Before any init call, or when init got null, the context comes from DeviceTemplateMgr
        // instead.
        return appContext != null ? appContext : DeviceTemplateMgr.getAppContext();
    }

    /**
     * 获取 APP 所设置的语言<br>
     *
     * @return 应用语言
     */
    public static String getAppLanguage() {
        return DeviceTemplateMgr.getAppLanguage();
    }

    /**
     * 获取初始化时 APP 所在端侧<br>
     *
     * @return 获取初始化时 APP 所在端侧,默认 lcd
     */
    public static String getClientType() {
        return clientType;
    }

    /**
     * 获取云端服务的地址
     *
     * @return cloud server url.
     */
    public static String getCloudServerUrl() {
        // A null adapter means DeviceTemplateMgr has no template interface yet. The method then
        // returns an empty string rather than null.
        TemplateAdapter mapAdapter = DeviceTemplateMgr.getTemplateInterface();
        if (mapAdapter != null) {
            return mapAdapter.getCloudServerUrl();
        } else {
            Log.info(true, TAG, "DeviceTemplateMgr Not Init");
            return "";
        }
    }

    /**
     * Looks up only the current-language key, with no "zh-CN" fallback. For example, device type
     * "ABC" with app language "en-US" reads key "ABCen-US". An empty type returns null.
     */
    public static DetailConfigTableEntity getDefaultTemplateConfig(
            String deviceType) {
        if (TextUtils.isEmpty(deviceType)) {
            return null;
        }
        return DetailConfigDataManager.getInstance().get(
                deviceType + ConfigManager.getAppLanguage());
    }

    /**
     * 获取设备的config配置
     *
     * @param deviceType 设备类型(productId)
     * @return DetailConfigTableEntity config地址
     */
    public static DetailConfigTableEntity getDetailConfig(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) {
            return null;
        }
        // 获取设备对应语言的配置
        DetailConfigTableEntity tableEntity = DetailConfigDataManager
                .getInstance().get(
                        deviceType + ConfigManager.getAppLanguage());
        // If the current-language entry is missing, the Chinese entry is tried, e.g. "ABCfr-FR"
        // then "ABCzh-CN". The result can still be null.
        if (tableEntity == null) {
            // 获取设备中文版的配置地址
            tableEntity = DetailConfigDataManager.getInstance().get(
                    deviceType + "zh-CN");
        }
        return tableEntity;
    }

    /**
     * Returns a new empty list for an empty type, a missing config or a null relation field.
     * Otherwise it parses the stored JSON text as an array of strings.
     */
    public static List<String> getRelationConfigList(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) {
            return new ArrayList<>(1);
        }
        DetailConfigTableEntity tableEntity = getDetailConfig(deviceType);
        if (tableEntity == null) {
            return new ArrayList<>(1);
        }

        String list = tableEntity.getRelation();
        if (list == null) {
            return new ArrayList<>(1);
        }
        return JsonUtil.parseArray(list, String.class);
    }

    /**
     * Works the same way as getRelationConfigList, but reads the entry's group field instead of
     * relation.
     */
    public static List<String> getTemplateConfigList(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) {
            return new ArrayList<>(1);
        }
        DetailConfigTableEntity tableEntity = getDetailConfig(deviceType);
        if (tableEntity == null) {
            return new ArrayList<>(1);
        }

        String list = tableEntity.getGroup();
        if (list == null) {
            return new ArrayList<>(1);
        }
        return JsonUtil.parseArray(list, String.class);
    }

    /**
     * 判断设备是否存在对应的config地址
     *
     * @param deviceType 设备类型(productId)
     * @return 是否存在
     */
    public static boolean isExistDetailConfig(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) {
            return false;
        }
        // Checks only the current-language key, so this can return false while getDetailConfig
        // still finds the "zh-CN" fallback.
        return DetailConfigDataManager.getInstance().isExistData(
                deviceType + ConfigManager.getAppLanguage());
    }

    /**
     * 写入设备的config地址
     *
     * @param data 数据
     */
    public static void putDetailConfig(DetailConfigTableEntity data) {
        if (data == null) {
            return;
        }
        // The manager keys the entry by prodId plus language, so set both fields before calling
        // this.
        DetailConfigDataManager.getInstance().put(data);
    }
}
