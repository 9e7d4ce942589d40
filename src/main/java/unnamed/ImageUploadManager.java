/*
 * Keeps one shared manager that accepts image uploads, cloud-data deletion and teardown only after
 * a successful init, and runs the real work later as tasks on an UploadTaskExecutor. init checks
 * the context, the config and its auth and string fields, stores them, sets the volatile
 * initialized flag and starts the executor. Each public entry point reads that flag: when it is
 * false, the entry point reports an error code through the stored callback and drops the callback,
 * otherwise it queues one of the do* methods. Those tasks read the shared context, uploadConfig
 * and callback fields. destroy clears the flag at once, and doDestroy tears everything down under
 * the instance lock unless init has run again in the meantime.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hiai.pdk.dataupload.DataUploadResultCode;
import com.huawei.hiai.pdk.dataupload.bean.DataUploadConfig;
import com.huawei.hiai.pdk.dataupload.image.ImageMainData;

/**
 * ImageUploadManager class is used to deal with image upload business.
 *
 */
public class ImageUploadManager implements DataUploadService<DataUploadConfig, ImageMainData, DataUploadCallback> {
    public static final String TAG = "ImageUploadManager";

    /** Pending task count above which an upload is marked as exceeded */
    public static final int MAX_CONCURRENT_TASKS = 10;

    public Context context;

    public DataUploadConfig uploadConfig;

    public DataUploadCallback callback;

    /**
     * Written by init and destroy and read by the entry points without a lock, so volatile makes a
     * change on one thread visible to the others.
     */
    public volatile boolean initialized = false;

    public UploadTaskExecutor taskExecutor;

    /**
     * ImageUploadManager constructor
     */
    public ImageUploadManager() {
        taskExecutor = new UploadTaskExecutor();
    }

    /**
     * Gets the instance of this class
     *
     * @return {@link ImageUploadManager}
     */
    public static ImageUploadManager getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void deleteCloudData() {
        AiDataLog.info(TAG, "deleteCloudData");
        // The error goes to whatever callback the last init stored, even one whose config failed
        // validation; clearing it afterwards silences further notices until init runs again.
        if (!this.initialized) {
            AiDataLog.error(TAG, "initialization failed when deleteCloudData was invoked");
            notifyResult(DataUploadResultCode.ERROR_INVALID_DELETE_PARAMETER);
            this.callback = null;
            return;
        }

        // Clearing before submitting keeps the delete task itself from being removed from the
        // queue.
        taskExecutor.clearTasks();
        taskExecutor.submit(this::doDeleteCloudData);
    }

    @Override
    public void destroy() {
        AiDataLog.info(TAG, "destroy");
        if (!this.initialized) {
            AiDataLog.error(TAG, "initialization failed when destroy was invoked");
            notifyResult(DataUploadResultCode.ERROR_INVALID_DESTROY_PARAMETER);
            this.callback = null;
            return;
        }

        // The flag is cleared here rather than in the task, so uploads and deletes requested while
        // doDestroy is still queued are already rejected; doDestroy checks the flag again to
        // detect a new init.
        this.initialized = false;
        taskExecutor.submit(this::doDestroy);
    }

    /**
     * Release DataCache and DataUploadAuth resources
     */
    public final void releaseResources() {
        // Used by doDeleteCloudData and by doDestroy to clear both singletons' data.
        DataCacheManager.SingletonHolder.getInstance().clearCacheData();
        DataUploadAuthManager.SingletonHolder.getInstance().clearAuthData();
    }

    @Override
    public void dataUpload(ImageMainData imageMainData) {
        AiDataLog.info(TAG, "dataUpload");
        if (!this.initialized) {
            AiDataLog.error(TAG, "initialization failed when dataUpload was invoked");
            notifyResult(DataUploadResultCode.ERROR_INVALID_UPLOAD_PARAMETER);
            this.callback = null;
            return;
        }

        // The lambda captures imageMainData; the upload runs later and reads context, uploadConfig
        // and callback as they are at that moment.
        taskExecutor.submit(() -> doUpload(imageMainData));
    }

    @Override
    public synchronized boolean init(Context context, DataUploadConfig config, DataUploadCallback callback) {
        AiDataLog.info(TAG, "init");

        // The callback is kept even when validation fails, so a later rejected call still reports
        // its error code to it.
        this.callback = callback;

        if (!isConfigValid(context, config)) {
            // A failed init also disables an earlier successful setup, while the old context and
            // uploadConfig stay in place.
            this.initialized = false;
            return false;
        }

        AiDataLog.info(TAG, "upload model is:" + config.l());

        this.context = context;
        this.uploadConfig = config;
        this.initialized = true;
        taskExecutor.start();

        return true;
    }

    /**
     * Stops at the first failing check and logs which group failed; TextUtils.isEmpty treats both
     * null and "" as empty, so each of the seven strings must hold at least one character.
     */
    public final boolean isConfigValid(Context context, DataUploadConfig config) {
        if (context == null) {
            AiDataLog.error(TAG, "context is invalid");
            return false;
        }

        if (config == null) {
            AiDataLog.error(TAG, "dataUploadConfig is invalid");
            return false;
        }

        AuthInfo authInfo = config.e();
        if (authInfo == null || TextUtils.isEmpty(authInfo.getDeviceId()) || TextUtils.isEmpty(authInfo.getClientId())
            || TextUtils.isEmpty(authInfo.getAccessToken())) {
            AiDataLog.error(TAG, "authInfo is invalid");
            return false;
        }

        if (TextUtils.isEmpty(config.c()) || TextUtils.isEmpty(config.d())
            || TextUtils.isEmpty(config.a()) || TextUtils.isEmpty(config.b())) {
            AiDataLog.error(TAG, "app or algorithm information is invalid");
            return false;
        }

        return true;
    }

    public final void doUpload(ImageMainData imageMainData) {
        AiDataLog.info(TAG, "do deleteCloudData task");
        // Strictly greater than: at 10 counted tasks isExceeded is false, at 11 it is true.
        boolean isExceeded = taskExecutor.getTaskCount() > MAX_CONCURRENT_TASKS;
        com.huawei.hiai.pdk.dataupload.image.a.b.a()
            .n(context, imageMainData, isExceeded, uploadConfig, callback);
    }

    public final void doDeleteCloudData() {
        AiDataLog.info(TAG, "do deleteCloudData task");
        // Resources are released before the network check, so they are cleared even when the
        // delete then ends with a network error.
        releaseResources();

        if (!NetworkUtil.isNetworkAvailable(context)) {
            AiDataLog.warn(TAG, "it's network problem when deleteCloudData was invoked");
            notifyResult(DataUploadResultCode.ERROR_DELETE_NETWORK_EXCEPTION);
            return;
        }

        com.huawei.hiai.pdk.dataupload.image.a.b.a().e(context, uploadConfig, callback);
    }

    public final void doDestroy() {
        AiDataLog.info(TAG, "do destroy task");

        DataUploadConfig.UploadMode mode = DataUploadConfig.UploadMode.EFFICIENCY;
        // Calls f with EFFICIENCY mode repeatedly and logs after each true result; the loop exits
        // only when f returns false.
        while (com.huawei.hiai.pdk.dataupload.image.a.b.a()
            .f(context, uploadConfig, mode, false, callback)) {
            AiDataLog.debug(TAG, "upload successfully when destroy was invoked");
        }

        synchronized (this) {
            // If init set the flag again after destroy, the new context, config, callback and
            // running executor are left untouched.
            if (this.initialized) {
                // init was called again while this task was queued; the new state is kept.
                return;
            }
            taskExecutor.clearTasks();
            taskExecutor.shutdown();
            releaseResources();
            notifyResult(DataUploadResultCode.SUCCESS_DESTROY_SERVICE);
            // The fields are nulled only after notifyResult, so the success code still reaches the
            // callback.
            this.context = null;
            this.uploadConfig = null;
            this.callback = null;
        }
    }

    public final void notifyResult(DataUploadResultCode resultCode) {
        // A local copy means the null check and the call use the same reference, even if another
        // thread clears the field in between.
        DataUploadCallback currentCallback = this.callback;
        if (currentCallback == null) {
            AiDataLog.warn(TAG, "mDataUploadCallback is null");
            return;
        }

        currentCallback.onResult(resultCode, null);
    }

    public static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which happens on the first
         * getInstance call.
         */
        public static final ImageUploadManager INSTANCE = new ImageUploadManager();

        public static ImageUploadManager getInstance() {
            return INSTANCE;
        }
    }
}
