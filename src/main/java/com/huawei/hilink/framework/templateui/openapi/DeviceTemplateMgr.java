/*
 * Static hub holding the application context, the adapters the host registers and the current
 * product id and device type, plus the entry points that start template downloads. init must run
 * first: it stores the context and template adapter and sets up DataBaseHelper.
 * updateDeviceControlTemplate either starts product, device-type and name-conversion tasks in
 * parallel (DSL1.0) or one DSL task, and forwards only error codes to the UpdateTemplateCallback.
 * downloadDsl and startGetNewTemplate check local data through hasTemplate or hasNewTemplate and
 * download only what is missing.
 */
package com.huawei.hilink.framework.templateui.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.hilink.framework.templateui.callback.UpdateTemplateCallback;
import com.huawei.hilink.framework.templateui.database.ConfigManager;
import com.huawei.hilink.framework.templateui.database.DataBaseHelper;
import com.huawei.hilink.framework.templateui.database.DeviceUiManager;
import com.huawei.hilink.framework.templateui.task.NameConvertTask;
import com.huawei.hilink.framework.templateui.task.UpdateDeviceControlTemplateTask;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LanguageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LocaleUtil;

import java.util.Locale;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 获取模板最主要的接口：TemplateInterface的类
 *
 */
public class DeviceTemplateMgr {
    public static final String TAG = DeviceTemplateMgr.class.getSimpleName();
    /**
     * Volatile so a value set on one thread is seen by others; the setters take no lock, so the
     * last write wins.
     */
    public static volatile Context appContext;

    public static volatile String productId = null;

    public static volatile String deviceType = null;

    public static volatile TemplateAdapter templateAdapter = null;

    public static volatile BaseControlAdapter deviceControlAdapter = null;

    public static volatile BaseBleControlAdapter bleDeviceControlAdapter = null;

    public static volatile BaseMediaControlAdapter mediaControlAdapter = null;

    public static volatile BaseControlAdapter deviceItemTemplateAdapter = null;

    public static volatile BaseVisibleAdapter visibleAdapter = null;

    /**
     * May be null; getPanelThemeAdapter substitutes PanelThemeAdapter.EMPTY so callers never get
     * null.
     */
    @Nullable
    public static PanelThemeAdapter panelThemeAdapter = null;

    /**
     * 初始化，设置外部接口代理
     *
     * @param appContext      上下文
     * @param templateAdapter 代理
     */
    public static void init(Context appContext, TemplateAdapter templateAdapter) {
        DeviceTemplateMgr.appContext = appContext;
        DeviceTemplateMgr.templateAdapter = templateAdapter;
        DataBaseHelper.init(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static TemplateAdapter getTemplateInterface() {
        return templateAdapter;
    }

    public static BaseControlAdapter getDeviceControlAdapter() {
        // Prefers the device control adapter and falls back to the item template adapter, so this
        // may return null only when neither is set.
        if (deviceControlAdapter != null) {
            return deviceControlAdapter;
        }
        return deviceItemTemplateAdapter;
    }

    public static BaseBleControlAdapter getBleDeviceControlAdapter() {
        return bleDeviceControlAdapter;
    }

    public static BaseControlAdapter getDeviceItemTemplateAdapter() {
        return deviceItemTemplateAdapter;
    }

    public static BaseVisibleAdapter getVisibleAdapter() {
        return visibleAdapter;
    }

    public static String getProductId() {
        return productId;
    }


    /**
     * 获取媒体InfoView管理类
     *
     * @return 媒体InfoView管理类
     */
    public static BaseMediaControlAdapter getMediaControlAdapter() {
        return mediaControlAdapter;
    }

    public static void setProductId(String productId) {
        DeviceTemplateMgr.productId = productId;
    }

    public static String getDeviceType() {
        return deviceType;
    }

    public static void setDeviceType(String deviceType) {
        DeviceTemplateMgr.deviceType = deviceType;
    }

    public static void setDeviceControlAdapter(BaseControlAdapter deviceControlAdapter) {
        DeviceTemplateMgr.deviceControlAdapter = deviceControlAdapter;
    }

    public static void setBleDeviceControlAdapter(BaseBleControlAdapter bleDeviceControlAdapter) {
        DeviceTemplateMgr.bleDeviceControlAdapter = bleDeviceControlAdapter;
    }

    public static void setMediaControlAdapter(BaseMediaControlAdapter mediaControlAdapter) {
        DeviceTemplateMgr.mediaControlAdapter = mediaControlAdapter;
    }

    public static void setDeviceItemTemplateAdapter(BaseControlAdapter deviceItemTemplateAdapter) {
        DeviceTemplateMgr.deviceItemTemplateAdapter = deviceItemTemplateAdapter;
    }

    public static void setVisibleAdapter(BaseVisibleAdapter visibleAdapter) {
        DeviceTemplateMgr.visibleAdapter = visibleAdapter;
    }

    /**
     * 获取设备模板
     *
     * @param productId  产品id
     * @param deviceType 设备类型
     * @param callback   下载完毕后的回调
     */
    public static void updateDeviceControlTemplate(String productId, String deviceType,
                                                   UpdateTemplateCallback callback) {
        // If either id is empty no task starts and the callback is never invoked, so callers must
        // not wait on it in that case.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(deviceType)) {
            return;
        }
        // The three tasks run in parallel, so onDeviceProductFinish and onDeviceTypeFinish may
        // arrive in either order. The name conversion result is only logged and never reaches the
        // callback.
        new UpdateDeviceControlTemplateTask(UpdateDeviceControlTemplateTask.UpdateType.PRODUCT_ID,
                productId,
                (errcode, errMsg, result) -> {
                    handleProductUpdateResult(callback, errcode, errMsg, result);
                }).executeParallel();
        new UpdateDeviceControlTemplateTask(UpdateDeviceControlTemplateTask.UpdateType.DEVICE_TYPE,
                deviceType,
                (errcode, errMsg, result) -> {
                    handleDeviceTypeUpdateResult(callback, errcode, errMsg, result);
                }).executeParallel();
        new NameConvertTask((errcode, errMsg, result) -> {
            onNameConvertFinish(errcode, errMsg, result);
        }).executeParallel();
    }

    /**
     * Only errcode reaches the callback; errMsg and result are dropped.
     */
    public static void handleProductUpdateResult(UpdateTemplateCallback callback,
                                                 int errcode, String errMsg, Boolean result) {
        Log.warn(true, TAG, "UpdateDeviceControlProfileTask errCode = ", errcode);
        if (callback != null) {
            callback.onDeviceProductFinish(errcode);
        }
    }

    public static void handleDeviceTypeUpdateResult(UpdateTemplateCallback callback,
                                                    int errcode, String errMsg, Boolean result) {
        Log.warn(true, TAG, "UpdateDeviceTypeControlProfileTask errCode = ", errcode);
        if (callback != null) {
            callback.onDeviceTypeFinish(errcode);
        }
    }

    /**
     * 获取设备模板
     *
     * @param type       类型（DSL1.0传空,DSL2.0传"DSL"）
     * @param prodId     prodId
     * @param deviceType deviceType
     * @param callback   回调
     */
    public static void updateDeviceControlTemplate(String type, String prodId, String deviceType,
                                                   UpdateTemplateCallback callback) {
        if (TextUtils.isEmpty(prodId) || TextUtils.isEmpty(deviceType)) {
            return;
        }
        // Only the exact string "DSL" selects the DSL task; null or any other value takes the
        // DSL1.0 path. deviceType must be non-empty even on the DSL path, though only prodId is
        // passed to the task.
        if (TextUtils.equals("DSL", type)) {
            new UpdateDeviceControlTemplateTask(UpdateDeviceControlTemplateTask.UpdateType.DEVICE_DSL, prodId,
                    (errcode, errMsg, result) -> {
                        handleDslProductUpdateResult(callback, errcode, errMsg, result);
                    }).executeParallel();
        } else {
            DeviceTemplateMgr.updateDeviceControlTemplate(prodId, deviceType, callback);
        }
    }

    /**
     * Reports through onDeviceProductFinish, the same method as the DSL1.0 product path, so the
     * callback cannot tell the two apart.
     */
    public static void handleDslProductUpdateResult(UpdateTemplateCallback callback,
                                                    int errcode, String errMsg, Boolean result) {
        Log.warn(true, TAG, "UpdateDeviceControlProfileTask errCode = ", errcode);
        if (callback != null) {
            callback.onDeviceProductFinish(errcode);
        }
    }

    public static void onNameConvertFinish(int errcode, String errMsg, Boolean result) {
        logNameConvertError(errcode, errMsg, result);
    }

    /**
     * Only the error code is logged; errMsg and result are not used.
     */
    public static void logNameConvertError(int errcode, String errMsg, Boolean result) {
        Log.warn(true, TAG, "UpdateNameConvertTask errCode = ", errcode);
    }

    /**
     * 判断是否是中文环境
     *
     * @return 返回布尔值
     */
    public static boolean isChineseLocale() {
        // A null default locale counts as non-Chinese.
        Locale locale = LocaleUtil.getDefaultLocale();
        if (locale == null) {
            return false;
        }
        String country = locale.getCountry();
        String language = locale.getLanguage();
        boolean isCountryChina = TextUtils.equals(country, "CN")
                || TextUtils.equals(country, "TW")
                || TextUtils.equals(country, "HK");
        boolean isLanguageChina = TextUtils.equals(language, "bo")
                || TextUtils.equals(language, "zh");
        // Both parts must match: zh_CN and zh_HK give true, while en_CN and zh_SG give false.
        return isCountryChina && isLanguageChina;
    }

    /**
     * 判断是否是有该语言环境下的模板
     *
     * @param prodId     设备产品id
     * @param deviceType 设备类型
     * @return 结果 true:有模板；false:无模板；
     */
    public static boolean hasTemplate(String prodId, String deviceType) {
        if (TextUtils.isEmpty(prodId) || TextUtils.isEmpty(deviceType)) {
            return false;
        }
        String language = DeviceTemplateMgr.getAppLanguage();
        // Lookup keys are the id with the language appended directly, so product id P with
        // language L checks key PL. A stored template for another language does not count.
        if (DeviceUiManager.getInstance().isExistData(prodId + language)
                || DeviceUiManager.getInstance().isExistData(deviceType + language)) {
            return true;
        }
        return false;
    }

    /**
     * 获取新的DSL数据
     *
     * @param prodId 设备产品ID
     * @return 结果
     */
    public static boolean hasNewTemplate(String prodId) {
        // Only asks ConfigManager whether a detail config exists for this product id; nothing is
        // downloaded here.
        return ConfigManager.isExistDetailConfig(prodId);
    }

    /**
     * 启动获取DSL数据
     *
     * @param deviceEntity 设备信息
     */
    public static void startGetNewTemplate(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return;
        }
        // Starts a DSL download only when no detail config is stored. It passes a null callback,
        // so completion is visible only in logs.
        if (!hasNewTemplate(deviceEntity.getProdId())) {
            DeviceTemplateMgr.updateDeviceControlTemplate("DSL",
                    deviceEntity.getProdId(), deviceEntity.getDeviceType(), null);
        }
    }

    /**
     * 根据新的DSL数据请求模板数据，如果是DSL2.0
     *
     * @param helpEntity 界面详细页配置信息
     */
    public static void downloadDsl(MainHelpEntity helpEntity) {
        if (helpEntity == null) {
            return;
        }
        // A template string containing lowercase "dsl" anywhere selects DSL2.0. The entity's
        // device id is passed where a product id is expected, and the device type id as the device
        // type.
        if (!TextUtils.isEmpty(helpEntity.getTemplate()) && helpEntity.getTemplate().contains("dsl")) {
            Log.info(true, TAG, "DSL2.0 proid = ", CommonLibUtil.fuzzyData(helpEntity.getDeviceId()));
            if (hasNewTemplate(helpEntity.getDeviceId())) {
                return;
            }
            Log.info(true, TAG, "download");
            updateDeviceControlTemplate("DSL",
                    helpEntity.getDeviceId(), helpEntity.getDeviceTypeId(), null);
        } else {
            Log.info(true, TAG, "DSL1.0 proid = ", CommonLibUtil.fuzzyData(helpEntity.getDeviceId()));
            // The DSL1.0 path skips the download when a template for either id already exists in
            // the current language.
            if (hasTemplate(helpEntity.getDeviceId(), helpEntity.getDeviceTypeId())) {
                return;
            }
            Log.info(true, TAG, "download");
            updateDeviceControlTemplate(helpEntity.getDeviceId(), helpEntity.getDeviceTypeId(), null);
        }
    }

    /**
     * 获取用户当前app的语言环境
     *
     * @return 结果
     */
    public static String getAppLanguage() {
        // The adapter's language wins; LanguageUtil is used when no adapter is set or it returns
        // an empty string.
        String language = "";
        if (templateAdapter != null) {
            language = templateAdapter.getAppLanguage();
        }
        if (TextUtils.isEmpty(language)) {
            language = LanguageUtil.getAppLanguage();
        }
        return language;
    }

    @NonNull
    public static PanelThemeAdapter getPanelThemeAdapter() {
        // Reads the field into a local once, so the null check and the returned value use the same
        // reference.
        PanelThemeAdapter theme = panelThemeAdapter;
        return theme == null ? PanelThemeAdapter.EMPTY : theme;
    }

    public static void setPanelThemeAdapter(@Nullable PanelThemeAdapter theme) {
        panelThemeAdapter = theme;
    }
}
