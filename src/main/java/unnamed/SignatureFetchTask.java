/*
 * Fetches a package's signature settings from the cloud and stores them both in the signature
 * database and in an in-memory cache. doInBackground reads the app's signing signature, POSTs it
 * with prepared headers to the open API URL, clears the package's query timestamp, then parses the
 * reply and hands it to saveSignatureToDatabase, which writes a row and then calls cacheSignature.
 * The callback stack and timestamp map are static, so they are shared by every task instance. Any
 * task's onPostExecute passes its result to notifyCallbacks, which drains every callback queued so
 * far, including ones added by other tasks.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AppSignatureInfoUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.ClientAppManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.SignatureDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.SignatureInfoTable;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.SignatureInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

/**
 * Signature Query Task
 *
 */
public class SignatureFetchTask extends BaseTask {
    public static final String TAG = "dla";

    /**
     * Appended to the cloud base URL to form the POST endpoint.
     */
    public static final String OPEN_API_PATH = "/open-cloud/v1/api";

    public static final int DEFAULT_LIMIT = 1000;

    /**
     * Ten-second window, 10 * 1000 = 10,000 ms, used by isRecentlyVerified.
     */
    public static final long CACHE_TIMEOUT_MS = 10 * 1000L;

    /**
     * Maps a package name to the time in epoch milliseconds of its last stamped query. It is a
     * plain HashMap, so the lock field is the only guard, and only around the removal in
     * doInBackground.
     */
    public static Map<String, Long> sPackageTimestamps = new HashMap<>();

    /**
     * Callbacks from all tasks pile up here until the next notifyCallbacks call empties the stack.
     */
    public static Stack<BaseCallback<Boolean>> sCallbacks = new Stack<>();

    /**
     * Optional. When it is non-null, doInBackground synchronizes on it while clearing the
     * timestamp.
     */
    public final Object lock;
    public final String packageName;

    /**
     * SignatureFetchTask
     *
     * @param packageName packageName
     * @param lock        locker
     * @param callback    callback to be notified with the result
     */
    public SignatureFetchTask(String packageName, Object lock, BaseCallback<Boolean> callback) {
        this.packageName = packageName;
        this.lock = lock;
        // The callback goes onto the shared static stack, not into this instance, and a null
        // callback is ignored.
        addCallback(callback);
    }

    private static String getOpenApiUrl() {
        return new StringBuilder(BaseDeviceEnvironment.getCloudBaseUrl()).append(OPEN_API_PATH).toString();
    }

    public static void addCallback(BaseCallback<Boolean> callback) {
        if (callback != null) {
            sCallbacks.push(callback);
        }
    }

    /**
     * With skip true the current time is stamped for the package. With skip false the entry is
     * removed, so isRecentlyVerified returns false afterwards. A null or empty name changes
     * nothing.
     */
    public static void updatePackageTimestamp(String packageName, boolean skip) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (skip) {
            sPackageTimestamps.put(packageName, System.currentTimeMillis());
        } else {
            sPackageTimestamps.remove(packageName);
        }
    }

    /**
     * Check if fetching was recently executed
     *
     * @param packageName package name
     * @return status
     */
    public static boolean isRecentlyVerified(String packageName) {
        if (sPackageTimestamps != null) {
            // A missing entry, including any lookup for a package that was never stamped, falls
            // through to false.
            if (sPackageTimestamps.get(packageName) != null && !TextUtils.isEmpty(packageName)) {
                long lastSigQueryTime = sPackageTimestamps.get(packageName);
                // For example, a package stamped at t = 50,000 ms is recent at 59,999 (difference
                // 9,999) but not at 60,000 (difference 10,000).
                if (System.currentTimeMillis() - lastSigQueryTime < CACHE_TIMEOUT_MS) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public SyncResult<Boolean> doInBackground() {
        // Each early exit returns code -1 with data false and skips the network call.
        if (TextUtils.isEmpty(packageName)) {
            Log.warn(true, TAG, "mPackageName is null");
            return new SyncResult<Boolean>(-1, "mPackageName is null", false);
        }
        String TAG = SignatureFetchTask.TAG;
        Context appContext = BaseDeviceEnvironment.getAppContext();
        if (appContext == null) {
            Log.warn(true, TAG, "appContext is null");
            return new SyncResult<Boolean>(-1, "appContext is null", false);
        }
        String signature = AppSignatureInfoUtil.getSignature(appContext, packageName);

        if (TextUtils.isEmpty(signature)) {
            Log.warn(true, TAG, "signature is empty");
            return new SyncResult<Boolean>(-1, "signature is empty", false);
        }
        Map<String, String> headers = SignatureRequestHelper.buildHeaders();
        String requestBody =
                JsonUtil.toJsonString(SignatureRequestHelper.buildRequestBody(packageName, signature));
        // Sends a synchronous POST with a 10,000 ms timeout.
        SyncResult httpResult =
                RestfulUtil.syncRequest(Method.POST, getOpenApiUrl(), requestBody, headers, 10000);

        // The timestamp is removed whether or not the request succeeded, because this runs before
        // the success check.
        if (lock != null) {
            synchronized (lock) {
                updatePackageTimestamp(packageName, false);
            }
        } else {
            updatePackageTimestamp(packageName, false);
        }
        // request failed
        if (!httpResult.isSuccess()) {
            // The response message is masked by fuzzyData before it is logged.
            Log.info(true, TAG, "response msg : ", CommonLibUtil.fuzzyData(httpResult.getMsg()));
            return new SyncResult<Boolean>(-1, "invalid response data format", false);
        }

        // The response body is cast to String before it is parsed into the entity.
        String data = (String) httpResult.getData();
        SignatureInfoEntity response = JsonUtil.parseObject(data, SignatureInfoEntity.class);
        // The signature is upper-cased with the English locale so the stored value does not depend
        // on the device locale. If parsing yields null, saving only logs an error, yet code 0 is
        // still returned.
        saveSignatureToDatabase(response, packageName, signature.toUpperCase(Locale.ENGLISH));
        return new SyncResult<>(0, " success", true);
    }

    /**
     * notifyCallbacks
     *
     * @param result result
     */
    public void notifyCallbacks(SyncResult<Boolean> result) {
        // Copying before clearing lets the loop run on a snapshot in push order, oldest first.
        // Callbacks pushed during onResult wait for the next call.
        ArrayList<BaseCallback<Boolean>> callbacks = new ArrayList<>(sCallbacks);
        sCallbacks.clear();
        if (result == null) {
            // A null result is replaced by a -1 failure, so every queued callback is still
            // answered.
            result = new SyncResult<>(-1, "get signature no result", false);
        }
        for (BaseCallback<Boolean> callback : callbacks) {
            if (callback == null) {
                continue;
            }
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    /**
     * save(insert/update) signature to db
     *
     * @param response         response
     * @param mPackageName     package name
     * @param mSignatureSha256 signature
     */
    public final void saveSignatureToDatabase(SignatureInfoEntity response, String mPackageName,
                                              String mSignatureSha256) {
        // On a bad argument nothing is written to the database or the cache.
        if (response == null || TextUtils.isEmpty(mPackageName) || TextUtils.isEmpty(mSignatureSha256)) {
            Log.error(true, TAG, "saveDataToDataBase parameter null");
            return;
        }
        List<ContentValues> contentValues = new ArrayList<>();
        SignatureInfoEntity.SignaturePayloadEntity payload = response.getPayload();
        // A reply without a payload also leaves both the database and the cache untouched.
        if (payload == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("packageName", mPackageName);
        values.put("appSignature", mSignatureSha256.toUpperCase(Locale.ENGLISH));
        // Null scopes are serialized from an empty list, so the column still receives JSON text.
        List<String> scope =
                payload.getScopes() == null ? CompatUtil.emptyList() : payload.getScopes();
        values.put("scopes", JsonUtil.toJsonString(scope));
        values.put("supportAttach", Integer.valueOf(payload.getSupportAttach()));
        // The ttl is in seconds and is converted to milliseconds, so a ttl of 3600 gives an
        // expiration of now + 3,600,000 ms.
        long timeOut = payload.getTtl() * 1000;
        long expirationTime = System.currentTimeMillis() + timeOut;
        values.put("expirationTime", Long.valueOf(expirationTime));
        values.put("match", Integer.valueOf(payload.getMatch()));
        List<?> devices =
                payload.getDevices() == null ? CompatUtil.emptyList() : payload.getDevices();
        values.put("devices", JsonUtil.toJsonString(devices));
        contentValues.add(values);

        // The filter selects this package's existing rows for the delete-then-insert helper, which
        // replaces them with the single new row.
        String whereFilter = "packageName = ? ";
        String[] whereArgs = {mPackageName};
        DatabaseUtil.deleteAndInsert(SignatureDbManager.getDatabase(),
                "SignatureConfig", contentValues, whereFilter, whereArgs);
        StringBuilder info = new StringBuilder();
        info.append("packageName:").append(mPackageName);
        info.append("appSignature:").append(CommonLibUtil.fuzzyData(mSignatureSha256));
        info.append("match:").append(payload.getMatch());
        info.append("scope:").append(scope);
        // The memory cache is filled only after the database write has been called.
        cacheSignature(mPackageName, mSignatureSha256, payload);
    }

    /**
     * cache Signature to memory
     *
     * @param packageName      package name
     * @param mSignatureSha256 signature
     * @param payload          payload
     */
    public final void cacheSignature(String packageName, String mSignatureSha256,
                                     SignatureInfoEntity.SignaturePayloadEntity payload) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(mSignatureSha256) ||
                payload == null) {
            Log.error(true, TAG, "setSignatureCache parameter null");
            return;
        }
        SignatureInfoTable triadInfoTable = new SignatureInfoTable();
        triadInfoTable.setPackageName(packageName);
        triadInfoTable.setAppSignature(mSignatureSha256);
        triadInfoTable.setDevices(payload.getDevices());
        triadInfoTable.setScopes(payload.getScopes());
        long timeOut = payload.getTtl() * 1000;
        // The expiration is computed again here, so it can differ by a few milliseconds from the
        // value stored in the database.
        long expirationTime = System.currentTimeMillis() + timeOut;
        triadInfoTable.setExpirationTime(expirationTime);
        triadInfoTable.setSupportAttach(payload.getSupportAttach());
        triadInfoTable.setMatch(payload.getMatch());

        // The cache entry is keyed by both the package name and the signature.
        ClientAppManager.getInstance().setSignatureCache(packageName, mSignatureSha256,
                triadInfoTable);
    }

    @Override
    public void onPostExecute(Object object) {
        // The object is cast to SyncResult<Boolean>, the type doInBackground returns, before it is
        // passed on.
        notifyCallbacks(((SyncResult<Boolean>) object));
    }
}
