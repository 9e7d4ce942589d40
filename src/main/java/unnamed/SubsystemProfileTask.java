/*
 * Loads a subsystem profile JSON for one type and language in the background and passes its code,
 * message and content to a callback. doInBackground first tries the cloud. It reuses the base URL
 * saved in shared preferences or fetches a fresh one, reads a version list, compares the server
 * version with the one stored in the database, and downloads the profile only when an update is
 * needed. Each profile that is downloaded or read goes through saveProfile into the profile cache.
 * If the cache still has no profile for the type afterwards, a bundled asset file is read instead.
 * onPostExecute forwards the result through deliverResult.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.SubsystemProfileDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.SubsystemProfileTable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 子系统profile加载任务
 *
 */
public class SubsystemProfileTask extends BaseTask<String> {
    public static final String TAG = SubsystemProfileTask.class.getSimpleName();

    /**
     * Shared-preference key for the base profile URL. It is paired with PROFILE_URL_DOMAIN_KEY,
     * which records the country code that was current when the URL was fetched.
     */
    public static final String PROFILE_URL_KEY = "subsystem_profile_url";

    public static final String PROFILE_URL_DOMAIN_KEY = "subsystem_profile_url_domain";

    /**
     * Requested without a token; the first element of the returned array carries the base profile
     * URL.
     */
    public static final String PROFILE_LIST_PATH = "/smart-life/v3/subsystem/profiles";

    /**
     * Names the asset file and is part of every download URL. Together with language, it keys the
     * stored profile.
     */
    public String profileType;

    public String language;

    /**
     * 回调
     */
    public BaseCallback<String> callback;

    /**
     * 构造器
     *
     * @param profileType profileType
     * @param language    language
     * @param callback    callback
     */
    public SubsystemProfileTask(String profileType, String language, BaseCallback<String> callback) {
        this.profileType = profileType;
        this.language = language;
        this.callback = callback;
    }

    /**
     * Reads assets/subsystem/<type>.json and caches it with the version taken from its own
     * "version" field. It returns code -1 with the content, so callers see a failure code even
     * when the asset was found; after an IOException the content stays empty.
     */
    private SyncResult<String> loadLocalProfile() {
        Log.info(true, TAG, "begin get local subsystem profile", profileType);
        String jsonStr = "";
        InputStream inputStream = null;
        try {
            inputStream = DeviceEnvironment.getAppContext().getAssets()
                    .open("subsystem" + File.separator + profileType + ".json");
            // The buffer is sized from available() and filled by a single read. A result of -1
            // means nothing was read, and then nothing is cached.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            int readSize = inputStream.read(buffer);
            if (readSize != -1) {
                jsonStr = new String(buffer, StandardCharsets.UTF_8);
                saveProfile(jsonStr, JsonUtil.getString(jsonStr, "version"));
            }
        } catch (IOException e) {
            Log.error(true, TAG, "load local subsystem profile exception");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.error(true, TAG, "inputStream close exception");
                }
            }
        }

        return new SyncResult<>(-1, "", jsonStr);
    }

    // 取名称为profile的条目的版本号
    private String findProfileVersion(List<VersionEntity> versions) {
        // Returns "0.0" for a null or empty list, or when no entry is named exactly "profile".
        // Null entries are skipped, and the first match wins.
        if (versions == null || versions.isEmpty()) {
            return "0.0";
        }

        for (VersionEntity item : versions) {
            if (item == null) {
                continue;
            }

            if (TextUtils.equals(item.getName(), "profile")) {
                return item.getVersion();
            }
        }

        return "0.0";
    }

    /**
     * Result code is 0 both for "no need update" (with empty data) and for a successful download.
     * It is -1 when the URL is missing or the download fails.
     */
    private SyncResult<String> fetchProfile() {
        Log.info(true, TAG, "begin get subsystem profile verion info", profileType);
        String localProfileUrl = SharedPreferencesUtil.getString(PROFILE_URL_KEY);
        String domain = SharedPreferencesUtil.getString(PROFILE_URL_DOMAIN_KEY);
        // The saved URL is reused only when it is non-empty and was saved under the current
        // country code. Otherwise fetchProfileUrl requests a new one and saves it.
        if (TextUtils.isEmpty(localProfileUrl) || !TextUtils.equals(DeviceEnvironment.getCountryCode(), domain)) {
            localProfileUrl = fetchProfileUrl();
            if (TextUtils.isEmpty(localProfileUrl)) {
                Log.warn(true, TAG, "downloadConfigFromCloud localProfileUrl is empty , ", profileType);
                return new SyncResult<>(-1, "profile url is empty", "");
            }
        }

        // The base URL is joined to the type with no separator added: base B and type T give
        // BT/V2/version.json.
        SyncResult<String> versionResult = CloudApi.getByUrl(StringBuilders.newBuilder(localProfileUrl)
                .append(profileType).append("/V2/").append("version.json").toString());
        // Stays empty when the version request or parsing fails, which skips the up-to-date check
        // below and forces a download.
        String serverProfileVersion = "";
        if (versionResult == null || versionResult.getCode() != 0
                || TextUtils.isEmpty(versionResult.getData())) {
            Log.warn(true, TAG, "get version fail:", versionResult == null ? "null" : versionResult.getMsg());
        } else {
            List<VersionEntity> versions = JsonUtil.parseArray(versionResult.getData(), VersionEntity.class);
            if (versions != null && !versions.isEmpty()) {
                serverProfileVersion = findProfileVersion(versions);
            } else {
                Log.warn(true, TAG, "version entity is empty");
            }
        }

        // If no local version is stored, isUpdateNeeded returns true and the download goes ahead.
        String localProfileVersion = SubsystemProfileDbManager.getSubsystemProfileVersion(profileType, language);
        // 已知服务器版本且无需更新时不下载
        if (!TextUtils.isEmpty(serverProfileVersion) && !isUpdateNeeded(serverProfileVersion, localProfileVersion)) {
            return new SyncResult<>(0, "no need update", "");
        }

        String urlContent = "";
        // For base B and type T this requests BT/V2/T_profile.json.
        SyncResult<String> profileResult = CloudApi.getByUrl(StringBuilders.newBuilder(localProfileUrl)
                .append(profileType).append("/V2/").append(profileType).append("_profile.json").toString());
        if (profileResult == null || profileResult.getCode() != 0
                || TextUtils.isEmpty(profileResult.getData())) {
            Log.warn(true, TAG, "get profile failed:", profileResult != null ? profileResult.getMsg() : "null");
        } else {
            urlContent = profileResult.getData();
            // Cached with the server version, which is empty if the version lookup failed.
            saveProfile(urlContent, serverProfileVersion);
            Log.info(true, TAG, "end download subsystem profile success");
            String finalUrlContent = urlContent;
            // Runs on the thread pool, so the message send happens off this task's thread.
            ThreadPoolUtil.execute(this::notifyProfileUpdated);
            return new SyncResult<>(0, "download profile success", finalUrlContent);
        }

        return new SyncResult<>(-1, "get profile fail", "");
    }

    /**
     * Takes subsystemProfileURL from the first element of the returned JSON array and saves it
     * with the current country code for fetchProfile to reuse. Every failure returns "" and leaves
     * the saved values untouched.
     */
    private String fetchProfileUrl() {
        SyncResult<String> getResult = CloudApi.getResourceWithoutToken(PROFILE_LIST_PATH);
        if (getResult == null || getResult.getCode() != 0
                || TextUtils.isEmpty(getResult.getData())) {
            Log.warn(true, TAG, "subsystem get url fail :",getResult == null ? "null" : getResult.getMsg());
            return "";
        }

        JSONArray jsonArray = JsonUtil.parseArray(getResult.getData());
        if (jsonArray == null || jsonArray.isEmpty()) {
            Log.warn(true, TAG, "url is empty");
            return "";
        }

        JSONObject jsonObject = jsonArray.getJSONObject(0);
        String localProfileUrl = JsonUtil.getString(jsonObject, "subsystemProfileURL");
        if (TextUtils.isEmpty(localProfileUrl)) {
            Log.warn(true, TAG, "profile url is empty");
            return "";
        }

        SharedPreferencesUtil.setString(PROFILE_URL_KEY, localProfileUrl);
        SharedPreferencesUtil.setString(PROFILE_URL_DOMAIN_KEY, DeviceEnvironment.getCountryCode());
        return localProfileUrl;
    }

    /**
     * An empty type returns -1 without any network or asset access. After fetchProfile runs, the
     * asset fallback replaces its result whenever the cache has no profile for the type, even
     * after a "no need update" result.
     */
    @Override
    public SyncResult<String> doInBackground() {
        if (TextUtils.isEmpty(profileType)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid type"},
                    -1, "invalid type");
        }

        SyncResult<String> result = fetchProfile();
        if (SubsystemProfileCache.getInstance().getLocalSubsystemProfile(profileType) == null) {
            result = loadLocalProfile();
        }

        return result;
    }

    /**
     * executeParallel
     */
    @Override
    public void executeParallel() {
        executeOnExecutor(TaskExecutors.EXECUTOR);
    }

    /**
     * deliverResult
     *
     * @param result result
     */
    public void deliverResult(SyncResult<String> result) {
        // With a null callback the result is dropped. A null result is reported as -1 with
        // "profile not exist" and empty data.
        if (callback == null) {
            return;
        }

        if (result == null) {
            this.callback.onResult(-1, "profile not exist", "");
            return;
        }

        this.callback.onResult(result.getCode(), result.getMsg(), result.getData());
    }

    /**
     * Empty content is ignored. Otherwise a table row is built with this task's type and language
     * and the given version, and handed to the cache.
     */
    public final void saveProfile(String result, String version) {
        if (TextUtils.isEmpty(result)) {
            Log.warn(true, TAG, "invalid profile content");
            return;
        }

        SubsystemProfileTable profile = new SubsystemProfileTable();
        profile.setType(profileType);
        profile.setLanguage(language);
        profile.setProfileContent(result);
        profile.setVersion(version);
        SubsystemProfileCache.getInstance().cacheSubsystemProfile(profile);
    }

    /**
     * Compares dotted versions part by part as integers through CompatUtil.getInteger. An empty
     * local version, or a different number of parts, means an update; an empty remote version
     * means none. Example: remote 1.10 against local 1.9 compares 10 with 9 and returns true, and
     * 2.0 against 2.0.1 returns true because the part counts differ.
     */
    public final boolean isUpdateNeeded(String remoteVersion, String localVersion) {
        if (TextUtils.isEmpty(localVersion)) {
            return true;
        }

        if (TextUtils.isEmpty(remoteVersion)) {
            return false;
        }

        String[] remoteVersions = remoteVersion.split("\\.");
        String[] localVersions = localVersion.split("\\.");

        // Reached only by strings made solely of dots, such as ".", which split into an empty
        // array.
        if (localVersions == null || localVersions.length <= 0) {
            return true;
        }

        if (remoteVersions == null || remoteVersions.length <= 0) {
            return false;
        }

        if (localVersions.length != remoteVersions.length) {
            return true;
        }

        // The first differing part decides. If every part is equal, no update is needed.
        for (int i = 0; i < localVersions.length; i++) {
            if (CompatUtil.getInteger(remoteVersions[i]) != CompatUtil.getInteger(localVersions[i])) {
                return CompatUtil.getInteger(remoteVersions[i]) > CompatUtil.getInteger(localVersions[i]);
            }
        }

        return false;
    }

    /**
     * Sends a "subsystemProfileUpdated" message through DeviceControlImpl with the type as both of
     * its arguments.
     */
    public final void notifyProfileUpdated() {
        DeviceControlImpl.getInstance().sendMqttMessage(
                "subsystemProfileUpdated", profileType, profileType);
    }

    /**
     * Receives the value returned by doInBackground and passes it to deliverResult.
     */
    @Override
    public void onPostExecute(SyncResult<String> result) {
        deliverResult(result);
    }
}
