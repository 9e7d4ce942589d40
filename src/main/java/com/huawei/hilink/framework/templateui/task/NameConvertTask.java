/*
 * Downloads a name-conversion table from the cloud server as a background task, but only when a
 * remote version number is higher than the version NameConvertManager holds. doInBackground calls
 * updateNameConvert, which GETs the version file, compares its versionCode with the local version,
 * then GETs the table and hands it to NameConvertManager. The versionCode field carries the remote
 * version from the comparison step to the store step, so isVersionNeedUpdate must run before
 * processNameConvert. onPostExecute passes the outcome to the optional callback.
 */
package com.huawei.hilink.framework.templateui.task;

import android.text.TextUtils;

import com.huawei.hilink.framework.templateui.database.NameConvertManager;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.TemplateAdapter;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 名字转换表下载任务
 */
public class NameConvertTask extends BaseTask<Boolean> {
    private static final String logTag = NameConvertTask.class.getSimpleName();

    /**
     * Read for logging and decremented after each failed attempt; because it starts at 0, the
     * first decrementAndGet yields -1 and doInBackground makes a single attempt.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    private BaseCallback<Boolean> callback;

    /**
     * Remote version parsed by isVersionNeedUpdate and later stored by processNameConvert; it
     * stays 0 until a version check has run.
     */
    private int versionCode = 0;
    private static final String versionKey = "version";

    private static final String basePath = "/deviceTemplate/";
    private static final String versionFileName = "templateEngineVersion.json";
    private static final String engineFileName = "templateEngine.json";

    public NameConvertTask(BaseCallback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void onPostExecute(SyncResult<Boolean> result) {
        // The callback gets the result's code and message; its data argument is true only when the
        // result data is true.
        if (callback != null) {
            callback.onResult(result.getCode(), result.getMsg(), Boolean.TRUE.equals(result.getData()));
        }
    }

    /**
     * 加载版本
     *
     * @return 版本信息
     */
    public SyncResult<String> loadVersion() {
        TemplateAdapter templateInterface = DeviceTemplateMgr.getTemplateInterface();
        // With no registered template adapter there is no server URL, so no request is made and
        // code -1 is returned.
        if (templateInterface == null) {
            return new SyncResult<>(-1, "DeviceTemplateHelper == null");
        }
        // The URL is the adapter's cloud server URL followed by basePath and the version file
        // name.
        String url = templateInterface.getCloudServerUrl() + basePath + versionFileName;
        return RestfulUtil.syncRequest(Method.GET, url, null, false);
    }

    public final boolean isVersionNeedUpdate(Object switchVersion) {
        // Non-string data, null included, counts as no update, so updateNameConvert reports
        // "already exist" rather than an error.
        if (!(switchVersion instanceof String)) {
            Log.warn(true, logTag, "isVersionNeedUpdate response error");
            return false;
        }
        // Kept in the field for processNameConvert; for example, remote 5 against local 3 gives
        // true, while equal versions give false.
        versionCode = JsonUtil.getInt((String) switchVersion, "versionCode");
        int localVersion = NameConvertManager.getInstance().getVersion();
        return versionCode > localVersion;
    }

    public final boolean processNameConvert(String nameConvertJson) {
        // A null or empty body is rejected before anything is stored, leaving the saved version
        // and table unchanged.
        if (TextUtils.isEmpty(nameConvertJson)) {
            return false;
        }
        Log.info(true, logTag, "processNameConvert");
        // The version recorded is the one set by the preceding isVersionNeedUpdate call, so it
        // matches the table being saved.
        NameConvertManager.getInstance().setVersion(versionCode);
        NameConvertManager.getInstance().setNameConvertJson(nameConvertJson);
        return true;
    }

    @Override
    public SyncResult<Boolean> doInBackground() {
        do {
            // Taken before the attempt so the log shows the counter value for this try.
            int count = retryCount.intValue();
            SyncResult<Boolean> result = updateNameConvert();
            Log.info(true, logTag, "loadControlProfile, ", count,
                    ", result:", result.getCode(), ", ", result.getData());
            if (result.isSuccess()) {
                return result;
            }
        } while (retryCount.decrementAndGet() > 0);
        // Reached only after every attempt returned an unsuccessful result.
        return new SyncResult<>(-1, "get device control json failed, finally failed ");
    }

    /**
     * 更新名字转换表
     *
     * @return 更新提示
     */
    public final SyncResult<Boolean> updateNameConvert() {
        Log.info(true, logTag, "updateNameConvert");
        // Steps run in a fixed order: fetch version, compare, fetch table, store; a failed fetch
        // returns code -1 and stops the chain.
        SyncResult<String> result = loadVersion();
        if (!result.isSuccess()) {
            Log.error(true, logTag, "updateNameConvert failed: ", result.getMsg());
            return new SyncResult<>(-1, "get version fail");
        }
        if (!isVersionNeedUpdate(result.getData())) {
            Log.info(true, logTag, "no need update NameConvert");
            // Code 0 with data false means nothing was downloaded, and onPostExecute passes false
            // to the callback.
            return new SyncResult<>(0, "already exist", false);
        }

        SyncResult<String> nameConvertResult = loadNameConvert();
        if (!nameConvertResult.isSuccess()) {
            Log.error(true, logTag, "updateNameConvert failed: ", nameConvertResult.getMsg());
            return new SyncResult<>(-1, "get NameConvert fail");
        }
        if (!processNameConvert(nameConvertResult.getData())) {
            return new SyncResult<>(-1, "updateNameConvert failed", true);
        }
        // Data true tells the callback that a new table was stored.
        return new SyncResult<>(0, "get NameConvert successfully", true);
    }

    /**
     * 加载名字转换表
     *
     * @return NameConvert
     */
    public SyncResult<String> loadNameConvert() {
        TemplateAdapter templateInterface = DeviceTemplateMgr.getTemplateInterface();
        if (templateInterface == null) {
            return new SyncResult<>(-1, "DeviceTemplateHelper == null");
        }
        // Same server URL and basePath as loadVersion, but targets the table file instead.
        String url = templateInterface.getCloudServerUrl() + basePath + engineFileName;
        return RestfulUtil.syncRequest(Method.GET, url, null, false);
    }
}
