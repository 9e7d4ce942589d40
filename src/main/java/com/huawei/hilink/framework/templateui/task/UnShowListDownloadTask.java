/*
 * Downloads a list of items not to show from the cloud server as a background task, fetching it
 * only when a remote version number exceeds the version reported by an UnShowCallback.
 * doInBackground calls updateList, which GETs the version file, compares its versionCode with the
 * callback's filter version, then GETs the list and passes version and JSON to that callback for
 * saving. The versionCode field carries the remote version between the comparison and the save, so
 * isVersionNeedUpdate must run before processList. The BaseCallback receives the final outcome in
 * onPostExecute.
 */
package com.huawei.hilink.framework.templateui.task;

import android.text.TextUtils;

import com.huawei.hilink.framework.templateui.callback.UnShowCallback;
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
 * 不显示的列表下载任务
 */
public class UnShowListDownloadTask extends BaseTask<Boolean> {
    private static final String logTag = UnShowListDownloadTask.class.getSimpleName();

    /**
     * Starts at 0, so the first decrementAndGet gives -1 and doInBackground makes one attempt.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    private BaseCallback<Boolean> callback;

    /**
     * Source of the local filter version and destination of the downloaded list; when null, the
     * local version counts as 0 and nothing is saved.
     */
    private UnShowCallback unShowCallback;

    /**
     * Remote version set by isVersionNeedUpdate and handed to unShowCallback by processList.
     */
    private int versionCode = 0;

    private static final String basePath = "/ailife_platform/multi_terminal/lcd/202203/";
    private static final String versionFileName = "unShowListVersion.json";
    private static final String listFileName = "unShowList.json";

    public UnShowListDownloadTask(BaseCallback<Boolean> callback, UnShowCallback unShowCallback) {
        this.callback = callback;
        this.unShowCallback = unShowCallback;
    }

    @Override
    public void onPostExecute(SyncResult<Boolean> result) {
        // Code and message reach the callback; its data argument is true only when the result data
        // is true.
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
        // Without a template adapter no URL can be built, so code -1 is returned and no request is
        // sent.
        if (templateInterface == null) {
            return new SyncResult<>(-1, "DeviceTemplateHelper == null");
        }
        // The cloud server URL is joined with basePath and the version file name.
        String url = templateInterface.getCloudServerUrl() + basePath + versionFileName;
        return RestfulUtil.syncRequest(Method.GET, url, null, false);
    }

    private boolean isVersionNeedUpdate(Object switchVersion) {
        // Anything other than a string, null included, is treated as no update.
        if (!(switchVersion instanceof String)) {
            Log.warn(true, logTag, "isVersionNeedUpdate response error");
            return false;
        }
        versionCode = JsonUtil.getInt((String) switchVersion, "versionCode");
        // Defaults to 0 without an unShowCallback, so a remote version of 1 or more still triggers
        // a download.
        int localVersion = 0;
        if (unShowCallback != null) {
            localVersion = unShowCallback.getFilterVersion();
        }
        // For example, remote 4 against local 4 gives false; remote 5 against local 4 gives true.
        return versionCode > localVersion;
    }

    public final boolean processList(String listJson) {
        // A null or empty list is reported as failure before the callback is touched.
        if (TextUtils.isEmpty(listJson)) {
            return false;
        }
        Log.info(true, logTag, "processList");
        // With no unShowCallback the list is dropped, yet the method still returns true.
        if (unShowCallback != null) {
            unShowCallback.setFilterVersion(versionCode);
            unShowCallback.saveFilterJson(listJson);
        }
        return true;
    }

    @Override
    public SyncResult<Boolean> doInBackground() {
        do {
            // Captured before the attempt so the log shows this try's counter value.
            int count = retryCount.intValue();
            SyncResult<Boolean> result = updateList();
            Log.info(true, logTag, "loadControlProfile, ", count,
                    ", result:", result.getCode(), ", ", result.getData());
            if (result.isSuccess()) {
                return result;
            }
        } while (retryCount.decrementAndGet() > 0);
        // Returned only after every attempt failed.
        return new SyncResult<>(-1, "get device control json failed, finally failed ");
    }

    /**
     * 更新不显示的list列表
     *
     * @return 列表更新提示
     */
    public final SyncResult<Boolean> updateList() {
        Log.info(true, logTag, "updateList");
        // Order is fixed: fetch version, compare, fetch list, save; a failed fetch returns code -1
        // and stops the chain.
        SyncResult<String> result = loadVersion();
        if (!result.isSuccess()) {
            Log.error(true, logTag, "updateList failed: ", result.getMsg());
            return new SyncResult<>(-1, "get version fail");
        }
        if (!isVersionNeedUpdate(result.getData())) {
            Log.info(true, logTag, "no need update list");
            // Code 0 with data false means no download happened, and the callback receives false.
            return new SyncResult<>(0, "already exist", false);
        }

        SyncResult<String> conditionResult = loadList();
        if (!conditionResult.isSuccess()) {
            Log.error(true, logTag, "updateList failed: ", conditionResult.getMsg());
            return new SyncResult<>(-1, "get updateList fail");
        }
        if (!processList(conditionResult.getData())) {
            return new SyncResult<>(-1, "updateList failed", true);
        }
        // Data true tells the callback that a newer list was saved.
        return new SyncResult<>(0, "get list successfully", true);
    }

    /**
     * 加载不显示的列表
     *
     * @return list
     */
    public SyncResult<String> loadList() {
        TemplateAdapter templateInterface = DeviceTemplateMgr.getTemplateInterface();
        if (templateInterface == null) {
            return new SyncResult<>(-1, "DeviceTemplateHelper == null");
        }
        // Uses the same server URL and basePath as loadVersion, but requests the list file.
        String url = templateInterface.getCloudServerUrl() + basePath + listFileName;
        return RestfulUtil.syncRequest(Method.GET, url, null, false);
    }
}
