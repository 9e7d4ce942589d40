/*
 * Decides for each product whether its device-detail config goes through ConfigManager (template
 * type containing "dsl" or "semiModal2") or through per-language template rows in
 * DeviceTemplateManager, and runs the download, save and read steps for both. On the row path,
 * updateTemplateProfile fetches a version list and compares it with the stored version through
 * checkVersionNeedUpdate and isVersionNeedUpdate. downloadTemplateProfile then builds a
 * per-language URL, and downloadAndSaveTemplateProfile parses the reply and stores it under the
 * current language and the download language. Missing or failed templates fall back to zh-CN or
 * en-UK. isTemplateConfigExist, getTemplateConfigStringList and isTemplateBlock read the stored
 * rows, and isTemplateBlock also keeps a last-shown time in shared preferences. On the
 * ConfigManager path, initNewTemplateManager runs before every ConfigManager lookup or update.
 */
package com.huawei.hilink.framework.fa.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hilink.framework.dsl.database.entity.DetailConfigTableEntity;
import com.huawei.hilink.framework.dsl.manager.ConfigManager;
import com.huawei.hilink.framework.fa.database.DeviceTemplateManager;
import com.huawei.hilink.framework.fa.database.DeviceTemplateTable;
import com.huawei.hilink.framework.iotplatform.IotPlatformManager;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.hilink.framework.iotplatform.utils.SharedPreferencesUtils;
import com.huawei.hilink.framework.template.entity.BaseTemplateProfileEntity;
import com.huawei.hilink.framework.template.manager.RingLightManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceEnvironment;
import unnamed.JsonUtils;
import unnamed.LocaleUtil;

/**
 * 模板工具类
 */
public class TemplateUtil {
    public static final String LOG_TAG = TemplateUtil.class.getSimpleName();

    /**
     * Appended after the product id to form the version-list URL used by updateTemplateProfile.
     */
    public static final String VERSION_FILE = "/template/version.json";

    public static final String VERSION_RELATIVE_PATH = "/template/";

    /**
     * Suffix of the template file name, which downloadTemplateProfile builds as "/" + prodId +
     * this suffix.
     */
    public static final String TAIL_STRING = "_fa_template.json";

    /**
     * This key and VERSION_STRING are read from each object of the version-list JSON array; a
     * missing key throws JSONException.
     */
    public static final String LANGUAGE_STRING = "language";

    public static final String VERSION_STRING = "version";

    /**
     * This and LANGUAGE_EN_UK are the fallback download languages, and isNotDefaultLanguage treats
     * them as final, so a fallback download never falls back again.
     */
    public static final String LANGUAGE_ZH_CN = "zh-CN";

    public static final String LANGUAGE_EN_UK = "en-UK";

    /**
     * Only this status lets a version list stop a download; 403 and 404 below trigger the language
     * fallback in downloadAndSaveTemplateProfile.
     */
    public static final int HTTP_SUCCESS = 200;

    public static final int HTTP_FORBIDDEN = 403;

    public static final int HTTP_NOT_FOUND = 404;

    /**
     * Number of trailing device-id characters used in the block cache key.
     */
    public static final int LAST_SIX_COUNT = 6;

    /**
     * Special values of the stored block field: MAX always blocks and 0 never blocks; any other
     * value is read as a number of seconds.
     */
    public static final String BLOCK_MAX = "MAX";

    public static final String BLOCK_0 = "0";

    /**
     * Initial capacity only; the version list may add more entries.
     */
    public static final int LANGUAGE_LIST_CAPACITY = 6;

    /**
     * Prefix of the shared-preferences key that holds the last time a block window started.
     */
    public static final String BLOCK_PRE = "Block";

    /**
     * 毫秒
     */
    public static final long MILLI_SECOND = 1000L;

    /**
     * 半模态dsl
     */
    public static final String TEMPLATE_DETAIL_DSL = "dsl";

    /**
     * 新半模态文件名
     */
    public static final String TEMPLATE_SEMIMODAL_NEW_PATH = "semiModal2";

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * 截取字符串的后六位
     *
     * @param timestampStr 原字符串
     * @return 后六位字符，长度不超过六位时返回空
     */
    public static String getLastSixChars(String timestampStr) {
        if (TextUtils.isEmpty(timestampStr)) {
            return "";
        }
        // Strictly longer than six characters is required: "ABCDEF123456" gives "123456", while
        // "123456" itself gives "", which turns off the block timer in isTemplateBlock.
        return (timestampStr.length() > LAST_SIX_COUNT) ? timestampStr.substring(timestampStr.length() - LAST_SIX_COUNT) : "";
    }

    /**
     * 新式半模态初始化模板存储管理器
     *
     * @param context 上下文
     */
    public static void initNewTemplateManager(Context context, String prodId) {
        // Without a context ConfigManager is left uninitialised, so the lookups that follow in
        // callers run against whatever state it already has.
        if (context == null) {
            Log.warn(true, LOG_TAG, "initNewTemplateManager context == null");
            return;
        }
        Log.info(true, LOG_TAG, "initNewTemplateManager init productId = ", prodId);
        // The directory is first set to "semiModal", and only afterwards overridden for semiModal2
        // products, so this call must come before setDetailDirectory.
        ConfigManager.init(context, "semiModal", IotPlatformManager.getCdnRootUrl(context));
        if (isSemiModalNew(prodId)) {
            ConfigManager.setDetailDirectory(TEMPLATE_SEMIMODAL_NEW_PATH);
        }
    }

    /**
     * 是否是新式半模态处理
     *
     * @param prodId 产品id
     * @return true 处理 false 不处理
     */
    public static boolean isDealNewTemplate(String prodId) {
        // Matching uses contains, not equality, so any template type string that includes "dsl" or
        // "semiModal2" selects the ConfigManager path.
        MainHelpEntity mainHelp = DeviceConfigApi.getDeviceMainHelp(prodId);
        if (mainHelp == null) {
            Log.warn(true, LOG_TAG, "isDealNewTemplate mainHelp == null");
            return false;
        }
        // 设备详情模板类型
        String templateType = mainHelp.getTemplate();
        Log.info(true, LOG_TAG, "isDealNewTemplate prodId = ", prodId, " template = ", templateType);
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        // 新型半模态 或 新型dsl模板设备
        return templateType.contains(TEMPLATE_DETAIL_DSL) || templateType.contains(TEMPLATE_SEMIMODAL_NEW_PATH);
    }

    /**
     * Returns true when the stored block field says this device's template should be suppressed
     * right now; ConfigManager products are never blocked.
     */
    public static boolean isTemplateBlock(String productId, String deviceId) {
        if (isDealNewTemplate(productId)) {
            return false;
        }
        // Only the current-language row is read here, with no zh-CN or en-UK fallback as in
        // getTemplateConfigStringList.
        String language = LocaleUtil.getCurrentLanguage();
        DeviceTemplateManager deviceTemplateManager = new DeviceTemplateManager();
        DeviceTemplateTable deviceTemplateTable = deviceTemplateManager.get(productId, language);
        if (deviceTemplateTable == null) {
            Log.warn(true, LOG_TAG, "isTemplateBlock table == null false");
            return false;
        }
        String configBlock = deviceTemplateTable.getBlock();
        if (TextUtils.isEmpty(configBlock)) {
            return false;
        }
        if (TextUtils.equals(configBlock, BLOCK_0)) {
            return false;
        }
        if (TextUtils.equals(configBlock, BLOCK_MAX)) {
            Log.warn(true, LOG_TAG, "isTemplateBlock BLOCK_MAX true");
            return true;
        }
        // Seconds to milliseconds, e.g. "30" gives 30000; an unparseable value gives 0, which
        // skips the timer so the method returns false.
        long configBlockLongValue = toMillis(configBlock, MILLI_SECOND);
        // A device id of six characters or fewer yields "", so no timer is kept and the result is
        // false.
        String timeSamp = TemplateUtil.getLastSixChars(deviceId);
        if (configBlockLongValue > 0 && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(timeSamp)) {
            String result;
            // The key combines the product id with the id suffix, so devices that share both share
            // one timer, e.g. "Block" + "P1" + "123456".
            String blockCacheKey = BLOCK_PRE + productId + timeSamp;
            String lastBlockCacheTime = SharedPreferencesUtils.getString(FaUtils.getAppContext(), blockCacheKey, "");
            long lastBlockCacheTimeLongValue = toMillis(lastBlockCacheTime, 1L);
            long currentTimeMillis = System.currentTimeMillis();
            // Example: block 30000, stored 1000000, now 1020000; the gap 20000 is within 30000, so
            // it returns true without updating the stored time, and the window counts from when it
            // was first recorded.
            if (lastBlockCacheTimeLongValue > 0 && currentTimeMillis - lastBlockCacheTimeLongValue <= configBlockLongValue) {
                Log.info(true, LOG_TAG, "isTemplateBlock() productId = ", productId, " configBlock = ", configBlock, " lastBlockMillis = ", lastBlockCacheTimeLongValue, " currentTimeMillis = ", currentTimeMillis);
                return true;
            }
            // 不满足屏蔽条件 缓存当前时间
            result = Long.toString(currentTimeMillis);
            SharedPreferencesUtils.putString(FaUtils.getAppContext(), blockCacheKey, result);
        }
        return false;
    }

    /**
     * 判断房间设备配置文件是否存在，需要优先判断新版渲染，再展示旧房间配置
     *
     * @param productId productId
     * @return true存在，false不存在
     */
    public static boolean isTemplateConfigExist(String productId) {
        // ConfigManager must be initialised before getDetailConfig; the config only counts as
        // present when its group is non-empty.
        if (isDealNewTemplate(productId)) {
            initNewTemplateManager(DeviceEnvironment.getAppContext(), productId);
            DetailConfigTableEntity detailConfig = ConfigManager.getDetailConfig(productId);
            return detailConfig != null && !TextUtils.isEmpty(detailConfig.getGroup());
        } else {
            // These devices count as configured without any stored template row.
            if (RingLightManager.getInstance().isUsbOneStepDevice(productId)) {
                return true;
            }
            String language = LocaleUtil.getCurrentLanguage();
            DeviceTemplateManager deviceTemplateManager = new DeviceTemplateManager();
            DeviceTemplateTable deviceTemplateTable = deviceTemplateManager.get(productId, language);
            return deviceTemplateTable != null && !TextUtils.isEmpty(deviceTemplateTable.getTemplateUiInfo());
        }
    }

    /**
     * 参数反转换为 毫秒
     *
     * @param value    换算前值
     * @param timeUnit 单位
     * @return result
     */
    public static long toMillis(String value, long timeUnit) {
        // Empty or unparseable input gives 0; e.g. ("30", 1000) gives 30000. The product is a
        // plain long multiplication with no overflow check.
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        long result = 0L;
        try {
            result = Long.parseLong(value);
        } catch (NumberFormatException e) {
            Log.error(true, LOG_TAG, "getTimeLongValue NumberFormat fail");
        }
        return result * timeUnit;
    }

    /**
     * 是否是半模态新的文件路径
     *
     * @param prodId 产品id
     * @return true 是 false 不是
     */
    public static boolean isSemiModalNew(String prodId) {
        // Narrower than isDealNewTemplate: only "semiModal2" selects the alternate directory, so a
        // "dsl" product uses ConfigManager with the default "semiModal" directory.
        MainHelpEntity mainHelp = DeviceConfigApi.getDeviceMainHelp(prodId);
        if (mainHelp == null) {
            Log.warn(true, LOG_TAG, "isSemiModalNew mainHelp == null");
            return false;
        }
        // 设备详情模板类型
        String templateType = mainHelp.getTemplate();
        Log.info(true, LOG_TAG, "isSemiModalNew prodId = ", prodId, " template = ", templateType);
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        return templateType.contains(TEMPLATE_SEMIMODAL_NEW_PATH);
    }

    /**
     * 更新设备详情配置文件
     *
     * @param isVersionEnable isVersionEnable
     * @param prodId          设备productId
     * @param callback        回调
     */
    public static void updateConfig(boolean isVersionEnable, String prodId, ResponseCallback callback) {
        // The flag is passed on as isUpdateFromGrs: false downloads straight away, and true checks
        // the version list first.
        if (isDealNewTemplate(prodId)) {
            initNewTemplateManager(DeviceEnvironment.getAppContext(), prodId);
            // ConfigManager reports only an error code, which onUpdateDetailConfigResult turns
            // into a callback result.
            ConfigManager.updateDetailConfig(prodId, errCode -> onUpdateDetailConfigResult(callback, errCode));
        } else {
            updateTemplateProfile(isVersionEnable, prodId, callback);
        }
    }

    public static void onUpdateDetailConfigResult(ResponseCallback callback, int errCode) {
        Log.info(true, LOG_TAG, "updateDetailConfig errCode = ", errCode);
        // Zero is the only success code, and the response passed on is always null in both
        // branches.
        if (errCode == 0) {
            callback.onRequestSuccess(errCode, null);
        } else {
            callback.onRequestFailure(errCode, null);
        }
    }

    /**
     * 下载设备详情配置文件
     *
     * @param prodId   设备productId
     * @param language 语种
     * @param callback 回调
     */
    public static void downloadTemplateProfile(String prodId, String language, ResponseCallback callback) {
        // An empty download language makes the overload below download and store the current
        // language only.
        downloadTemplateProfile(prodId, language, "", callback);
    }

    /**
     * 下载配置文件，可指定下载的语种
     *
     * @param prodId   设备productId
     * @param language 语种
     * @param downloadLanguage 下载的语种，为空时使用当前语种
     * @param callback 回调
     */
    public static void downloadTemplateProfile(String prodId, String language, String downloadLanguage,
        ResponseCallback callback) {
        // With a null callback nothing is downloaded and nothing is reported.
        if (callback == null) {
            return;
        }
        Log.info(true, LOG_TAG, "downloadTemplateProfile currentLanguage = ", language, " downloadLanguage = ", downloadLanguage);
        if (TextUtils.isEmpty(downloadLanguage)) {
            downloadLanguage = language;
        }
        String fileName = "/" + prodId + TAIL_STRING;
        // The CDN host is derived from the GRS address; an empty host fails at once with code -1
        // and an empty response.
        String grsUrl = GrsCacheUtils.getUrlFromGrs(DeviceEnvironment.getAppContext(), "com.huawei.cloud.hilink", "commercialCdnUrl");
        String hostname = IotHostManager.getInstance().getCdn(DeviceEnvironment.getAppContext(), grsUrl);
        if (TextUtils.isEmpty(hostname)) {
            callback.onRequestFailure(-1, "");
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Example: prodId "P1" and download language "fr-FR" give host + the environment path for
        // "/device/guide/" + "P1/template/fr-FR/P1_fa_template.json".
        String url = builder.append(hostname)
            .append(IotHostManager.getInstance()
                .getEnvironment(DeviceEnvironment.getAppContext(), "/device/guide/"))
            .append(prodId)
            .append(VERSION_RELATIVE_PATH)
            .append(downloadLanguage)
            .append(fileName)
            .toString();
        CommonLibUtil.fuzzyData(grsUrl);
        // Both languages are passed on, so a fallback download is also stored under the current
        // language.
        downloadAndSaveTemplateProfile(url, prodId, downloadLanguage, language, callback);
    }

    /**
     * 根据移动终端语种下载模板
     *
     * @param prodId   设备productId
     * @param language 语种
     * @param callback 回调
     */
    public static void downloadTemplateProfileForLocale(String prodId, String language, ResponseCallback callback) {
        downloadTemplateProfileByLocale(prodId, language, callback);
    }

    public static void downloadTemplateProfileByLocale(String prodId, String language, ResponseCallback callback) {
        // Keeps the current language as the storage language and only changes which file is
        // fetched: zh-CN or en-UK.
        boolean isChinese = LocaleUtil.isMainHelpChinese(language);
        Log.info(true, LOG_TAG, "downloadTemplateProfile isMainHelpChinese = ", isChinese);
        if (isChinese) {
            downloadTemplateProfile(prodId, language, LANGUAGE_ZH_CN, callback);
        } else {
            downloadTemplateProfile(prodId, language, LANGUAGE_EN_UK, callback);
        }
    }

    public static void downloadAndSaveTemplateProfile(String url, String prodId, String downloadLanguage,
        String currentLanguage, ResponseCallback callback) {
        BaseRequestUtil.getInstance().download(url, new ResponseCallback() {
            @Override
            public void onRequestSuccess(int statusCode, Object response) {
                Log.info(true, getLogTag(), "downloadTemplateProfile onRequestSuccess statusCode = ", statusCode);
                // 非默认语种的模板不存在时，回退到中文或英文模板
                if ((statusCode == HTTP_FORBIDDEN || statusCode == HTTP_NOT_FOUND) && isNotDefaultLanguage()) {
                    downloadTemplateProfileByLocale(prodId, currentLanguage, callback);
                } else if (response != null && TemplateUtil.saveTemplateProfile(response.toString(), currentLanguage, downloadLanguage)) {
                    callback.onRequestSuccess(statusCode, response);
                } else {
                    callback.onRequestFailure(statusCode, response);
                }
            }

            private boolean isNotDefaultLanguage() {
                return !TextUtils.equals(downloadLanguage, LANGUAGE_ZH_CN) && !TextUtils.equals(downloadLanguage, LANGUAGE_EN_UK);
            }

            @Override
            public void onRequestFailure(int statusCode, Object response) {
                // A transport failure is passed straight to the caller with no language fallback.
                Log.warn(true, getLogTag(), "downloadTemplateProfile onRequestFailure statusCode = ", statusCode);
                callback.onRequestFailure(statusCode, response);
            }
        });
    }

    public static boolean saveTemplateProfileData(String response, String currentLanguage, String downloadLanguage) {
        return saveTemplateProfile(response, currentLanguage, downloadLanguage);
    }

    /**
     * Parses the body, then stores one row under the current language and, when the download
     * language differs, stores the same row relabelled under that language too.
     */
    public static boolean saveTemplateProfile(String response, String currentLanguage, String downloadLanguage) {
        try {
            BaseTemplateProfileEntity baseTemplateProfileEntity = JsonUtils.parseJsonObjectAs(response,
                BaseTemplateProfileEntity.class);
            if (baseTemplateProfileEntity == null) {
                return false;
            }
            DeviceTemplateManager deviceTemplateManager = new DeviceTemplateManager();
            // The entity was checked for null above, so conversion always yields a row here.
            DeviceTemplateTable deviceTemplateTable = deviceDetailProfileEntityToTable(baseTemplateProfileEntity);
            deviceTemplateTable.setLanguage(currentLanguage);
            deviceTemplateManager.deleteAndInsert(deviceTemplateTable, baseTemplateProfileEntity.getProdId(), currentLanguage);
            // This second write makes a zh-CN or en-UK fallback file readable both under its own
            // language and under the device's current language.
            if (!TextUtils.isEmpty(downloadLanguage) && !TextUtils.equals(currentLanguage, downloadLanguage)) {
                deviceTemplateTable.setLanguage(downloadLanguage);
                deviceTemplateManager.deleteAndInsert(deviceTemplateTable, baseTemplateProfileEntity.getProdId(), downloadLanguage);
            }
            return true;
        } catch (ClassCastException e) {
            Log.error(true, LOG_TAG, "parseServerData error");
            return false;
        }
    }

    /**
     * Copies seven fields but not the language, which saveTemplateProfile sets before each write.
     */
    public static DeviceTemplateTable deviceDetailProfileEntityToTable(BaseTemplateProfileEntity baseTemplateProfileEntity) {
        if (baseTemplateProfileEntity == null) {
            return null;
        }
        DeviceTemplateTable deviceDetailProfileEntity = new DeviceTemplateTable();
        deviceDetailProfileEntity.setDevName(baseTemplateProfileEntity.getDevName());
        deviceDetailProfileEntity.setDevType(baseTemplateProfileEntity.getDevType());
        deviceDetailProfileEntity.setProdId(baseTemplateProfileEntity.getProdId());
        deviceDetailProfileEntity.setDisable(baseTemplateProfileEntity.getDisable());
        deviceDetailProfileEntity.setBlock(baseTemplateProfileEntity.getBlock());
        deviceDetailProfileEntity.setVersion(baseTemplateProfileEntity.getVersion());
        deviceDetailProfileEntity.setTemplateUiInfo(baseTemplateProfileEntity.getTemplateUiInfo());
        return deviceDetailProfileEntity;
    }

    /**
     * 获取模板UI配置列表
     *
     * @param prodId 设备productId
     * @return 配置列表
     */
    public static List<String> getTemplateConfigStringList(String prodId) {
        // Tries the current language first, then zh-CN or en-UK chosen by the same rule as
        // downloadTemplateProfileByLocale.
        String language = LocaleUtil.getCurrentLanguage();
        DeviceTemplateManager deviceTemplateManager = new DeviceTemplateManager();
        DeviceTemplateTable deviceTemplateTable = deviceTemplateManager.get(prodId, language);
        if (deviceTemplateTable == null) {
            if (LocaleUtil.isMainHelpChinese(language)) {
                deviceTemplateTable = deviceTemplateManager.get(prodId, LANGUAGE_ZH_CN);
            } else {
                deviceTemplateTable = deviceTemplateManager.get(prodId, LANGUAGE_EN_UK);
            }
        }
        if (deviceTemplateTable != null) {
            String list = deviceTemplateTable.getTemplateUiInfo();
            if (!TextUtils.isEmpty(list)) {
                // The stored UI info is a JSON array whose entries are returned as strings.
                return JsonUtils.parseJsonArrayAs(list, String.class);
            }
        }
        // A missing row or empty UI info gives an empty list rather than null.
        return new ArrayList<>(10);
    }

    /**
     * Checks the remote version list before downloading; on failure or any doubt it downloads
     * anyway, so the callback always gets a result unless it is null.
     */
    public static void updateTemplateProfile(boolean isUpdateFromGrs, String prodId, ResponseCallback callback) {
        if (callback == null) {
            return;
        }
        String language = LocaleUtil.getCurrentLanguage();
        Log.info(true, LOG_TAG, "updateTemplateProfile prodId = ", prodId, " language = ", language);
        // Skips the version check entirely and always downloads the current language.
        if (!isUpdateFromGrs) {
            downloadTemplateProfile(prodId, language, callback);
            return;
        }
        String grsUrl = GrsCacheUtils.getUrlFromGrs(DeviceEnvironment.getAppContext(), "com.huawei.cloud.hilink", "commercialCdnUrl");
        String hostname = IotHostManager.getInstance().getCdn(DeviceEnvironment.getAppContext(), grsUrl);
        if (TextUtils.isEmpty(hostname)) {
            callback.onRequestFailure(-1, "");
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Example: prodId "P1" gives host + environment path + "P1/template/version.json".
        String url = builder.append(hostname).append(IotHostManager.getInstance().getEnvironment(DeviceEnvironment.getAppContext(), "/device/guide/")).append(prodId).append(VERSION_FILE).toString();
        CommonLibUtil.fuzzyData(grsUrl);
        BaseRequestUtil.getInstance().download(url, new ResponseCallback() {
            @Override
            public void onRequestSuccess(int statusCode, Object response) {
                Log.info(true, getLogTag(), "updateTemplateProfile onRequestSuccess statusCode = ", statusCode);
                // Filled as a side effect of checkVersionNeedUpdate with the languages the server
                // lists.
                List<String> languageList = new ArrayList<>(LANGUAGE_LIST_CAPACITY);
                // The download is skipped only when the status is 200 and the version check says
                // the stored row is current.
                if (statusCode == HTTP_SUCCESS && response != null && !checkVersionNeedUpdate(prodId, response, language, languageList)) {
                    Log.info(true, LOG_TAG, "onRequestSuccess isVersionNeedUpdate no need update so return");
                    callback.onRequestSuccess(statusCode, response);
                } else if (languageList.isEmpty() || languageList.contains(language)) {
                    downloadTemplateProfile(prodId, language, callback);
                } else {
                    downloadTemplateProfileByLocale(prodId, language, callback);
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Object response) {
                Log.warn(true, getLogTag(), "updateTemplateProfile onRequestFailure statusCode = ", statusCode);
                // If the version list itself cannot be fetched, the fallback-language file is
                // fetched.
                downloadTemplateProfileByLocale(prodId, language, callback);
            }
        });
    }

    /**
     * Returns false only when both versions parse as doubles and remote is at most current; e.g.
     * remote "2.0" and stored "1.5" gives true, while "1.5" and "1.5" gives false.
     */
    public static boolean isVersionNeedUpdate(String prodId, String language, HashMap<String, String> languageInfo) {
        DeviceTemplateManager deviceTemplateManager = new DeviceTemplateManager();
        DeviceTemplateTable deviceTemplateTable = deviceTemplateManager.get(prodId, language);
        // A missing row, a missing stored version or no remote entry for this language all force
        // an update.
        if (deviceTemplateTable == null) {
            return true;
        }
        String currentVersion = deviceTemplateTable.getVersion();
        Log.info(true, LOG_TAG, "isVersionNeedUpdate currentVersion=", currentVersion);
        if (TextUtils.isEmpty(currentVersion)) {
            return true;
        }
        String remoteVersion = languageInfo.get(language);
        if (TextUtils.isEmpty(remoteVersion)) {
            return true;
        }
        try {
            double remoteNumVer = Double.parseDouble(remoteVersion);
            double currentVersionNum = Double.parseDouble(currentVersion);
            if (remoteNumVer <= currentVersionNum) {
                Log.info(true, LOG_TAG, "remoteVersion <= currentVersion");
                return false;
            }
        } catch (NumberFormatException e) {
            // An unparseable version falls through to true, so it forces a download.
            Log.error(true, LOG_TAG, "checkIsVersionNeedUpdate fail");
        }
        return true;
    }

    public static boolean checkVersionResponse(String prodId, Object response, String currentLanguage,
        List<String> languageList) {
        return checkVersionNeedUpdate(prodId, response, currentLanguage, languageList);
    }

    /**
     * Builds a language-to-version map from the JSON array in the response, filling languageList,
     * and delegates the comparison to isVersionNeedUpdate.
     */
    public static boolean checkVersionNeedUpdate(String prodId, Object response, String currentLanguage,
        List<String> languageList) {
        try {
            // A non-string response reports no update, so updateTemplateProfile calls
            // onRequestSuccess without downloading.
            if (!(response instanceof String)) {
                Log.warn(true, LOG_TAG, "isVersionNeedUpdate response error");
                return false;
            }
            JSONArray jsonArray = new JSONArray((String) response);
            int len = jsonArray.length();
            // An empty array leaves languageList empty and asks for an update, so the caller
            // downloads the current language.
            if (len <= 0) {
                return true;
            }
            HashMap<String, String> languageInfoMap = new HashMap<String, String>(10);
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    // A missing key throws here; entries added before it stay in languageList, and
                    // the caller still uses them.
                    String language = jsonObject.getString(LANGUAGE_STRING);
                    String version = jsonObject.getString(VERSION_STRING);
                    Log.info(true, LOG_TAG, "isVersionNeedUpdate remoteVersion=", version);
                    // Entries with an empty language or version are skipped; for a repeated
                    // language the list gets it twice and the map keeps the last version.
                    if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(version)) {
                        languageList.add(language);
                        languageInfoMap.put(language, version);
                    }
                }
            }
            Log.info(true, LOG_TAG, "isVersionNeedUpdate languageInfoMap=", languageInfoMap.toString());
            return TemplateUtil.isVersionNeedUpdate(prodId, currentLanguage, languageInfoMap);
        } catch (JSONException | NumberFormatException | ClassCastException | IllegalStateException e) {
            Log.error(true, LOG_TAG, "parseServerData error exception");
            return true;
        }
    }
}
