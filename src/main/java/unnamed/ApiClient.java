/*
 * Validates arguments and then starts cloud requests for device adding, device tokens, challenges,
 * user assets, homes, NFC bindings and verify codes, returning before any result arrives. Each
 * request runs in one of two ways: a task object started with executeParallel(), or a lambda on
 * the shared ThreadPoolUtil executor that calls a synchronous CloudApiRequests method and maps its
 * SyncResult onto the callback. Most entry points return silently when the callback is null; some
 * report -1, -3 or -4 for bad input and others drop it without calling back. Asset updates form a
 * chain: one delete per entry, each started from the previous delete's callback, and then one post
 * of the full list with a retry budget. The nested adapter callbacks parse JSON payloads into
 * entities, send statistics and hand the caller a normalized code, message and payload, while
 * BaseDeviceEnvironment holds the access token, user id and home id read and written here.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceAddBleEntity;
import com.huawei.iotplatform.appcommon.deviceadd.entity.BleDeviceRegisterCallbackEntity;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetDeviceActiveStatusEntity;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetVerifyCodeEntity;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.db.store.OhsDeviceControlStrategyDbManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.OhsDeviceControlStrategy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Cloud requests for device adding, assets, homes and device tokens.
 */
public class ApiClient {
    /**
     * Log tag passed to every Log call and every StatisticsReporter call in this class.
     */
    public static final String TAG = "yr4";
    /**
     * Replaces the cloud's message in the failure results that the adapter callbacks below
     * forward.
     */
    public static final String ERROR_MSG = "Error";
    /**
     * Message sent with a successfully parsed entity by DeviceRegStatusCallback,
     * BleRegisterCallback, VerifyCodeCallback and AgentActiveCallback.
     */
    public static final String OK_MSG = "OK";
    /**
     * Payload of every failure result on the verify-code path, in place of an entity.
     */
    public static final String VERIFY_CODE_ACTION = "getVerifyCode";
    /**
     * Payload of failure results from getDeviceRegStatus, getHealthDeviceRegStatus and
     * DeviceRegStatusCallback.
     */
    public static final String DEVICE_REG_STATUS_ACTION = "getDeviceRegStatus";
    /**
     * Retry budget that updateAssetsRecursively gives to addAssetsToCloud once every delete in the
     * chain is done.
     */
    public static final int MAX_RETRY_COUNT = 3;
    public static final int SERVICE_ERROR_CODE = 100310043;

    /**
     * Holds no state; every member of the class is static.
     */
    public ApiClient() {
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * 新增asset到云侧，带剩余重试次数
     *
     * @param updateList 需要新增的内容
     * @param callback 结果回调
     * @param retryCount 剩余重试次数
     */
    public static void addUserAssetToCloud(final List updateList,
        final BaseCallback callback,
        int retryCount) {
        // Forwards its arguments unchanged, so addAssetsToCloud's rules apply: a retryCount of 0
        // or less fails with -1, and an empty list returns without a callback.
        addAssetsToCloud(updateList, callback, retryCount);
    }

    /**
     * Scans homes in list order and returns the id of the first home whose role is "owner" and
     * whose id is not empty, skipping owner entries with an empty id. Example: [member/h1,
     * owner/"", owner/h3] yields "h3". It returns "" when no home qualifies, and homeList must not
     * be null because its iterator is used directly.
     */
    public static String getOwnerHomeId(List<HomeInfoEntity> homeList) {
        Iterator<HomeInfoEntity> iterator = homeList.iterator();
        while (iterator.hasNext()) {
            HomeInfoEntity homeInfo = iterator.next();
            if (TextUtils.equals(homeInfo.getRole(), "owner")) {
                String ownerHomeId = homeInfo.getHomeId();
                if (!TextUtils.isEmpty(ownerHomeId)) {
                    return ownerHomeId;
                }
            }
        }
        return "";
    }

    /**
     * authDevicePolicy, 向云侧发起token认证
     *
     * @param authReq KitAuthRequest
     * @param callback 为NULL时不发起请求
     */
    public static void authenticateToCloud(final KitAuthRequest authReq,
        final BaseCallback<KitAuthResult> callback) {
        // With a null callback there is nobody to notify, so no request is sent and nothing is
        // reported.
        if (callback == null || authReq == null) {
            Log.warn(true, TAG, "authenticateToCloud req or callback is null");
            return;
        }
        Log.info(true, TAG, "authenticateToCloud, uuid=", CommonLibUtil.fuzzyData(authReq.getUniqueId()));

        // The callback is invoked from the executor thread that runs handleAuthenticateToCloud,
        // not from the thread that called this method.
        ThreadPoolUtil.getExecutor().execute(() -> handleAuthenticateToCloud(authReq, callback));
    }

    /**
     * resetDevicePolicy, 向云侧发起token重置
     *
     * @param devReq KitAuthRequest
     * @param callback 为NULL时不发起请求
     */
    public static void resetToken(final KitAuthRequest devReq, final BaseCallback<KitAuthResult> callback) {
        if (callback == null || devReq == null) {
            Log.warn(true, TAG, "resetToken req or callback is null");
            return;
        }
        Log.info(true, TAG, "resetToken, unique id =", CommonLibUtil.fuzzyData(devReq.getUniqueId()));
        // Runs handleResetToken on the shared executor, so the callback fires on a pool thread.
        ThreadPoolUtil.getExecutor().execute(() -> handleResetToken(devReq, callback));
    }

    /**
     * activateToken, 向云侧发起token激活
     *
     * @param authReq TokenActivationInfo
     * @param callback 为NULL时不发起请求
     */
    public static void activateToken(final TokenActivationInfo authReq,
        final BaseCallback<KitAuthResult> callback) {
        if (callback == null || authReq == null) {
            Log.warn(true, TAG, "activateToken req or callback is null");
            return;
        }
        // The ticket is passed through CommonLibUtil.fuzzyData before it is logged, as the unique
        // ids are in the sibling methods.
        Log.info(true, TAG, "activateToken, ticket=", CommonLibUtil.fuzzyData(authReq.getTicket()));

        // Runs handleActivateToken on the shared executor; the callback fires on that thread.
        ThreadPoolUtil.getExecutor().execute(() -> handleActivateToken(authReq, callback));
    }

    /**
     * Blocking call that checks the response in a fixed order and reports the first failure it
     * finds. A transport failure keeps the SyncResult code with a null payload; a failed parse
     * gives -1 and null; a non-zero retCode gives -1 with the parsed result; then come the device
     * auth code, an empty new token (-1) and the software auth code.
     */
    public static void handleAuthenticateToCloud(KitAuthRequest authReq, BaseCallback callback) {
        SyncResult rsp = CloudApiRequests.authDevicePolicy(authReq);
        Log.info(true, TAG, "authenticate to cloud retCode=", rsp.getCode());

        // A transport-level failure keeps the SyncResult code and message, and nothing is parsed.
        if (!rsp.isSuccess()) {
            callback.onResult(rsp.getCode(), rsp.getMsg(), null);
            return;
        }

        // The response data is cast to String and read as JSON, so a non-String payload would
        // throw here.
        final KitAuthResult result = JsonUtil.parseObject((String) rsp.getData(), KitAuthResult.class);
        if (result == null) {
            callback.onResult(-1, rsp.getMsg(), null);
            return;
        }

        int errCode = result.getRetCode();
        // A non-zero retCode is collapsed to -1; the real code is still in the result object
        // passed along.
        if (errCode != 0) {
            callback.onResult(-1, rsp.getMsg(), result);
            return;
        }

        TokenAuthInfo authInfo = result.getTokenAuthInfo();
        errCode = authInfo.getDeviceAuthCode();
        // Unlike retCode, a non-zero device auth code is forwarded as the callback code itself.
        if (errCode != 0) {
            Log.info(true, TAG, "device token auth error ", errCode);
            callback.onResult(authInfo.getDeviceAuthCode(), rsp.getMsg(), result);
            return;
        }

        // The token check comes after the device auth check, so a device auth error wins even when
        // the token is empty.
        if (TextUtils.isEmpty(result.getNewToken())) {
            Log.info(true, TAG, "new token is empty");
            callback.onResult(-1, rsp.getMsg(), result);
            return;
        }

        // A software auth error is only logged and still reported as 0 with the result. Example:
        // retCode 0, deviceAuthCode 0, new token "t", softwareAuthCode 5 gives onResult(0, msg,
        // result), and callers see the 5 only inside the result.
        errCode = authInfo.getSoftwareAuthCode();
        if (errCode != 0) {
            Log.info(true, TAG, "software auth error ", errCode);
            callback.onResult(0, rsp.getMsg(), result);
            return;
        }

        callback.onResult(0, rsp.getMsg(), result);
    }

    /**
     * Blocking handler for a token reset. It forwards the cloud's retCode as is, instead of
     * mapping it to -1 as handleAuthenticateToCloud does.
     */
    public static void handleResetToken(KitAuthRequest devReq, BaseCallback callback) {
        SyncResult rsp = CloudApiRequests.resetDevicePolicy(devReq);
        Log.info(true, TAG, "resetToken retCode=", rsp.getCode());

        if (!rsp.isSuccess()) {
            callback.onResult(rsp.getCode(), rsp.getMsg(), null);
            return;
        }

        final KitAuthResult result = JsonUtil.parseObject((String) rsp.getData(), KitAuthResult.class);
        // Starts at -1 so that a payload that cannot be parsed reports -1 with a null result.
        int errCode = -1;
        if (result != null) {
            errCode = result.getRetCode();
        }

        if (errCode != 0) {
            Log.info(true, TAG, "reset token error code ", errCode);
            callback.onResult(errCode, rsp.getMsg(), result);
            return;
        }

        callback.onResult(0, rsp.getMsg(), result);
    }

    /**
     * Same mapping as handleResetToken, applied to the response of CloudApiRequests.activateToken.
     */
    public static void handleActivateToken(TokenActivationInfo authReq, BaseCallback callback) {
        SyncResult rsp = CloudApiRequests.activateToken(authReq);
        Log.info(true, TAG, "activateToken retCode=", rsp.getCode());

        if (!rsp.isSuccess()) {
            callback.onResult(rsp.getCode(), rsp.getMsg(), null);
            return;
        }

        final KitAuthResult result = JsonUtil.parseObject((String) rsp.getData(), KitAuthResult.class);
        // -1 is what remains when parsing yields null; otherwise the parsed retCode replaces it.
        int errCode = -1;
        if (result != null) {
            errCode = result.getRetCode();
        }

        if (errCode != 0) {
            Log.info(true, TAG, "active token error code ", errCode);
            callback.onResult(errCode, rsp.getMsg(), result);
            return;
        }

        callback.onResult(0, rsp.getMsg(), result);
    }

    /**
     * 向云侧请求是否需要owner授权
     *
     * @param deviceId deviceId
     * @param deviceType deviceType
     * @param prodId prodId
     * @param productKey productKey
     * @param callback callback
     */
    public static void requestOwnerAuthorizationWithType(String deviceId, String deviceType, String prodId,
            String productKey, BaseCallback<Object> callback) {
        // A null callback drops the request silently, while bad parameters are reported through
        // the callback.
        if (callback == null) {
            Log.warn(true, TAG, "requestOwnerAuthorization callback is null");
            return;
        }
        // productKey is not checked and may be empty or null when it reaches OwnerAuthTask.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(prodId)) {
            Log.warn(true, TAG, "requestOwnerAuthorization failed, uniqueId or type or prodId is null");
            callback.onResult(-1, "invalid param", "");
            return;
        }
        Log.info(true, TAG, "requestOwnerAuthorization");

        // 向云侧请求是否需要授权
        new OwnerAuthTask(deviceId, deviceType, prodId, productKey, callback).executeParallel();
    }

    /**
     * 向云侧请求owner授权
     *
     * @param uniqueId uniqueId
     * @param type type
     * @param callback callback
     */
    public static void requestOwnerAuthorization(String uniqueId, String type, BaseCallback<Object> callback) {
        // Logs before the callback check, so the log line appears even when the request is
        // dropped.
        Log.info(true, TAG, "requestOwnerAuthorization");
        if (callback == null) {
            Log.warn(true, TAG, "requestOwnerAuthorization fail, callback is null.");
            return;
        }
        // Only uniqueId and type are required here; bad values give -1, "invalid param" and an
        // empty payload.
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(type)) {
            Log.warn(true, TAG, "requestOwnerAuthorization failed, uniqueId or type or prodId is null");
            callback.onResult(-1, "invalid param", "");
            return;
        }
        new PersonalInfoTask(uniqueId, type, callback).executeParallel();
    }

    /**
     * 向云侧发起challenge获取
     *
     * @param device device
     * @param callback 为NULL时不发起请求
     */
    public static void getChallengeFromCloud(final ChallengeRequest device,
        final BaseCallback<JsonChallengeResponse> callback) {
        // Both early returns are silent: with a null callback or a missing unique id the caller
        // gets no result at all.
        if (callback == null) {
            Log.warn(true, TAG, "getChallengeFromCloud callback is null");
            return;
        }
        if (device == null || TextUtils.isEmpty(device.getUniqueId())) {
            Log.warn(true, TAG, "getChallengeFromCloud unique id is empty");
            return;
        }

        Log.info(true, TAG, "getChallengeFromCloud, uuid=", CommonLibUtil.fuzzyData(device.getUniqueId()));
        ThreadPoolUtil.getExecutor().execute(() -> handleGetDeviceChallenge(device, callback));
    }

    /**
     * Blocking handler that uses the response's errorCode, not a retCode, as the success test.
     */
    public static void handleGetDeviceChallenge(ChallengeRequest device,
        BaseCallback callback) {
        SyncResult rsp = CloudApiRequests.requestDeviceChallenge(device);
        Log.info(true, TAG, "get device challenge retCode=", rsp.getCode());

        if (!rsp.isSuccess()) {
            callback.onResult(rsp.getCode(), rsp.getMsg(), null);
            return;
        }

        final JsonChallengeResponse response =
            JsonUtil.parseObject((String) rsp.getData(), JsonChallengeResponse.class);
        // Starts at -1 so that a payload that cannot be parsed is reported as -1 with a null
        // response.
        int errCode = -1;
        if (response != null) {
            errCode = response.getErrorCode();
        }

        // A non-zero errorCode is forwarded as is, together with the parsed response.
        if (errCode != 0) {
            Log.info(true, TAG, "getChallengeFromCloud error code ", errCode);
            callback.onResult(errCode, rsp.getMsg(), response);
            return;
        }
        callback.onResult(0, rsp.getMsg(), response);
    }

    /**
     * 向云侧发起challenge获取, 不绑定业务含义
     *
     * @param deviceId deviceId
     * @param callback callback
     */
    public static void getDeviceChallenge(final String deviceId,
        final BaseCallback<String> callback) {
        // Unlike getChallengeFromCloud this path starts SetValueTask; both early returns here are
        // silent.
        if (callback == null) {
            Log.warn(true, TAG, "getDeviceChallenge callback is null");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "getDeviceChallenge deviceId is empty");
            return;
        }
        Log.info(true, TAG, "getDeviceChallenge");

        new SetValueTask(deviceId, callback).executeParallel();
    }

    /**
     * 并行查询
     *
     * @param assetsType 资产类型
     * @param assetKey 资产id
     * @param callback 查询结果回调
     */
    public static void getAssetsFromCloud(final String assetsType, final String assetKey,
        final BaseCallback<Object> callback) {
        // Only the empty type and the null callback stop the request. An empty assetKey is logged
        // and the query still goes out.
        if (TextUtils.isEmpty(assetsType)) {
            Log.warn(true, TAG, "getAssetsFromCloud error, nfcTagId is null.");
            return;
        }
        if (TextUtils.isEmpty(assetKey)) {
            Log.warn(true, TAG, "getAssetsFromCloud error, productId is null.");
        }
        if (callback == null) {
            Log.warn(true, TAG, "getAssetsFromCloud callback is null");
            return;
        }
        Log.info(true, TAG, "getAssetsFromCloud assetsType: ", CommonLibUtil.fuzzyData(assetsType), "assetKey",
            CommonLibUtil.fuzzyData(assetKey));

        new AssetsFetchTask(assetsType, assetKey, callback).executeParallel();
    }

    /**
     * 并行删除
     *
     * @param assetsType 资产类型
     * @param assetKey 资产id
     * @param callback 查询结果回调
     */
    public static void deleteAssetsFromCloud(final String assetsType, final String assetKey,
        final BaseCallback<Object> callback) {
        // Each failed check returns without calling back. A chained caller such as
        // updateAssetsRecursively therefore gets no next step for an entry with an empty type or
        // key.
        if (TextUtils.isEmpty(assetsType)) {
            Log.warn(true, TAG, "deleteAssetsFromCloud error, nfcTagId is null.");
            return;
        }
        if (TextUtils.isEmpty(assetKey)) {
            Log.warn(true, TAG, "deleteAssetsFromCloud error, productId is null.");
            return;
        }
        if (callback == null) {
            Log.warn(true, TAG, "deleteAssetsFromCloud callback is null");
            return;
        }
        Log.info(true, TAG, "deleteAssetsFromCloud assetsType: ", CommonLibUtil.fuzzyData(assetsType),
            "assetKey", CommonLibUtil.fuzzyData(assetKey));
        new DeleteAssetsTask(assetsType, assetKey, callback).executeParallel();
    }

    /**
     * 并行新增
     *
     * @param updateList List Key_Value 需要新增的内容
     * @param callback 查询结果回调
     */
    public static void postAssetsToCloud(final List<KeyValueEntry> updateList,
        final BaseCallback<Object> callback) {
        // Only null is rejected here; an empty list passes through to PostAssetsTask, and
        // addAssetsToCloud filters empty lists before it gets here.
        if (updateList == null) {
            Log.warn(true, TAG, "postAssetsToCloud error, nfcTagId is null.");
            return;
        }
        if (callback == null) {
            Log.warn(true, TAG, "postAssetsToCloud callback is null");
            return;
        }
        new PostAssetsTask(updateList, callback).executeParallel();
    }

    /**
     * 并行更新
     *
     * @param updateList List Key_Value 需要更新的内容
     * @param callback 结果回调
     */
    public static void updateToCloud(List<KeyValueEntry> updateList,
                                     BaseCallback<Object> callback) {
        // The list must not be null, and an empty list returns without calling back.
        if (updateList.isEmpty()) {
            // 不需要更新，直接返回
            Log.warn(true, TAG, "updateToCloud updateList is empty");
            return;
        }

        Log.info(true, TAG, "updateToCloud size:", updateList.size());

        // updateAssetsRecursively removes entries from its first argument, so the copy is used up
        // by the deletes while the original stays whole and is re-added as the full list
        // afterwards. Example: [a, b] deletes a, then b, then posts [a, b].
        List<KeyValueEntry> cloneList = new ArrayList<>(updateList);
        // 删除updateList里所有的asset
        updateAssetsRecursively(cloneList, updateList, callback);
    }

    /**
     * 并行更新
     *
     * @param updateList List Key_Value 需要删除的内容
     * @param fullList List Key_Value 全量内容
     * @param callback 结果回调
     */
    public static void updateAssetsToCloud(List updateList, List fullList,
        final BaseCallback callback) {
        // The first list is changed in place, with one entry removed per delete, so callers must
        // pass a modifiable list they no longer need, or a copy.
        updateAssetsRecursively(updateList, fullList, callback);
    }

    /**
     * updateAssetsRecursively：递归删除asset直到updateList为空，再新增全量asset
     *
     * @param updateList List Key_Value 需要删除的内容
     * @param fullList List Key_Value 全量内容
     * @param callback 结果回调
     */
    public static void updateAssetsRecursively(List<KeyValueEntry> updateList, List<KeyValueEntry> fullList,
        final BaseCallback<Object> callback) {
        // The stopping point of the chain: once every delete has been started and the list is
        // empty, the full list is posted with a fresh retry budget of MAX_RETRY_COUNT.
        if (updateList.isEmpty()) {
            addAssetsToCloud(fullList, callback, MAX_RETRY_COUNT);
            return;
        }
        // Removing the head before the request means the callback only carries the entries still
        // left. An unmodifiable list would throw here.
        KeyValueEntry keyValueEntry = updateList.remove(0);
        final String assetsType = keyValueEntry.getType();
        final String assetKey = keyValueEntry.getKey();

        // 删除updateList中第一个元素对应的asset，回调中继续处理剩余元素
        deleteAssetsFromCloud(assetsType, assetKey, new DeleteAssetCallback(updateList, fullList, callback));
    }

    /**
     * addAssetsToCloud：新增asset到云侧
     *
     * @param updateList List Key_Value 需要新增的内容
     * @param callback 结果回调
     * @param retryCount 剩余重试次数
     */
    public static void addAssetsToCloud(List<KeyValueEntry> updateList, final BaseCallback<Object> callback,
        int retryCount) {
        // The retry count is checked before emptiness. Example: an empty list with retryCount 0
        // still fails with -1, while an empty list with retryCount 3 returns silently.
        if (retryCount <= 0) {
            Log.warn(true, TAG, "addUserAssetToCloud retryCount is ", retryCount);
            callback.onResult(-1, "addUserAssetToCloud fail.", "");
            return;
        }
        if (updateList.isEmpty()) {
            // 不需要更新，直接返回
            Log.warn(true, TAG, "addUserAssetToCloud updateList is empty");
            return;
        }
        Log.info(true, TAG, "addToCloud size:", updateList.size(), " retryCount ", retryCount);

        // AddAssetsCallback gets the caller's callback, the same list and the current retryCount;
        // this method never decrements the count itself.
        postAssetsToCloud(updateList, new AddAssetsCallback(callback, updateList, retryCount));
    }

    /**
     * 查询设备授权码
     *
     * @param deviceIds 设备Id列表
     * @param callback 结果回调
     */
    public static void getDevicesAuthCode(List<String> deviceIds, BaseCallback<List<String>> callback) {
        // A null callback, a null id list or an empty id list each return without a request or a
        // callback.
        if (callback == null) {
            Log.warn(true, TAG, "getDevicesAuthCode callback is null");
            return;
        }
        if (deviceIds == null || deviceIds.isEmpty()) {
            Log.warn(true, TAG, "getDevicesAuthCode deviceId is null");
            return;
        }
        Log.info(true, TAG, "getDevicesFromCloud");
        new DevicesAuthCodeTask(deviceIds, callback).executeParallel();
    }

    /**
     * 查询家庭下的设备列表
     *
     * @param homeId 家庭Id
     * @param callback 结果回调
     */
    public static void getDevicesFromCloud(String homeId, BaseCallback<Object> callback) {
        // homeId is not checked; a null or empty id is passed on to FetchDevicesTask as given.
        if (callback == null) {
            Log.warn(true, TAG, "getHealthDeviceRegStatus callback is null");
            return;
        }
        Log.info(true, TAG, "getDevicesFromCloud");
        new FetchDevicesTask(homeId, callback).executeParallel();
    }

    /**
     * 更新家庭下的设备列表，不需要回调
     *
     * @param homeId 家庭Id
     */
    public static void updateDevicesFromCloud(String homeId) {
        Log.info(true, TAG, "updateDevicesFromCloud homeId =", CommonLibUtil.fuzzyData(homeId));
        // The null callback means no result from this refresh ever reaches a caller.
        new FetchDevicesTask(homeId, null).executeParallel();
    }

    /**
     * 查询vendor数据
     *
     * @param productId String
     * @param callback callback
     */
    public static void getVendorData(final String productId, final BaseCallback<Object> callback) {
        // productId is not checked and goes to GetVendorDataTask as given.
        if (callback == null) {
            Log.warn(true, TAG, "getVendorData failed, callback is null");
            return;
        }
        new GetVendorDataTask(productId, callback).executeParallel();
    }

    /**
     * 上报设备撤销状态
     *
     * @param revokeRequest RevokeRequest
     * @param callback callback
     */
    public static void setDeviceRevoke(RevokeRequest revokeRequest, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "setDeviceRevoke callback is null");
            return;
        }
        // A null request returns silently, without a callback.
        if (revokeRequest == null) {
            Log.warn(true, TAG, "setDeviceRevoke revoke info entity is empty");
            return;
        }
        Log.info(true, TAG, "setDeviceRevoke");
        new SetDeviceInfoTask(revokeRequest, callback).executeParallel();
    }

    /**
     * 绑定NFC与三方设备Id
     */
    public static void setNfcRelationWithThirdDevId(NfcRelationEntity deviceInfo,
                                                    BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "setNfcRelationWithThirdDevId callback is null");
            return;
        }
        // A null entity is reported as -1 with the Integer -4 as payload, not a String, so payload
        // consumers must not assume a String.
        if (deviceInfo == null) {
            Log.warn(true, TAG, "ohsDeviceNfcRelationEntity is null");
            callback.onResult(-1, "ohsDeviceNfcRelationEntity info is error.", -4);
            return;
        }
        new NfcRelationTask(deviceInfo, callback).executeParallel();
    }

    /**
     * 设置nfc 状态。
     *
     * @param nfcTagId nfcTagId
     * @param deviceId deviceId
     * @param callback callback
     */
    public static void setNfcStatus(String nfcTagId, String deviceId, BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "setNfcStatus callback is null");
            return;
        }
        // Either id being empty fails the same way as in setNfcRelationWithThirdDevId: -1 with the
        // Integer payload -4.
        if (TextUtils.isEmpty(nfcTagId) || TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "setNfcStatus error, nfcTagId or deviceId is null.");
            callback.onResult(-1, "status info is error.", -4);
            return;
        }
        Log.info(true, TAG, "setNfcStatus nfcTagId: ", CommonLibUtil.fuzzyData(nfcTagId),
                " devId: ", CommonLibUtil.fuzzyData(deviceId));
        new SetNfcStatusTask(nfcTagId, deviceId, callback).executeParallel();
    }

    /**
     * 查询设备激活状态的服务接口
     *
     * @param uniqueId uniqueId
     * @param prodId prodId
     * @param callback callback
     */
    public static void getDeviceRegStatus(String uniqueId, String prodId, final BaseCallback<Object> callback) {
        // Returns without logging or calling back on a null callback. Missing ids are reported as
        // -1 with the action name as payload.
        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(prodId)) {
            callback.onResult(-1, ERROR_MSG, DEVICE_REG_STATUS_ACTION);
            return;
        }
        Log.info(true, TAG, "getDeviceRegStatus");
        // Wrapping the callback in DeviceRegStatusCallback means that on success the caller gets a
        // parsed GetDeviceActiveStatusEntity rather than raw JSON.
        new GetDeviceRegisterStatusTask(uniqueId, prodId,
            new DeviceRegStatusCallback(callback)).executeParallel();
    }

    /**
     * Health设备激活状态查询
     *
     * @param action 未使用
     * @param deviceId deviceId
     * @param callback callback
     */
    public static void getHealthDeviceRegStatus(final String action,
        final String deviceId,
        final BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getHealthDeviceRegStatus callback is null");
            return;
        }

        // The token check comes before the deviceId check, so a call with neither reports -3, not
        // -1.
        if (TextUtils.isEmpty(BaseDeviceEnvironment.getAccessToken())) {
            Log.warn(true, TAG, "getHealthDeviceRegStatus accessToken is empty");
            callback.onResult(-3, ERROR_MSG, DEVICE_REG_STATUS_ACTION);
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "getHealthDeviceRegStatus deviceId is null");
            callback.onResult(-1, ERROR_MSG, DEVICE_REG_STATUS_ACTION);
            return;
        }
        Log.info(true, TAG, "getHealthDeviceRegStatus");

        // Shares DeviceRegStatusCallback with getDeviceRegStatus, so both queries deliver results
        // and statistics the same way.
        new ParamTask(deviceId, new DeviceRegStatusCallback(callback)).executeParallel();
    }

    /**
     * 三方设备状态查询
     */
    public static void queryThirdDeviceStatus(String thirdPartyId, String status, String clientType, String appId,
        BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "queryThirdDeviceStatus failed, callback is null");
            return;
        }
        // Apart from the callback nothing is checked; every id and status string goes to
        // ThirdDeviceStatusTask as given.
        new ThirdDeviceStatusTask(thirdPartyId, status, clientType, appId, callback).executeParallel();
    }

    /**
     * 三方设备激活
     */
    public static void activateThirdDevice(String clientType, String appId, String activeDeviceId, String virtualDevId,
        BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "activateThirdDevice failed, callback is null");
            return;
        }
        // No argument checks beyond the callback; all four ids are passed on as given.
        new ActivateThirdDeviceTask(clientType, appId, activeDeviceId, virtualDevId, callback).executeParallel();
    }

    /**
     * agent 设备激活
     */
    public static void agentDeviceActive(ActiveParams params, BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "agentDeviceActive callback is null");
            return;
        }
        // params is not checked. AgentActiveCallback turns a JSON String payload into an
        // AgentActiveResult before the caller sees it.
        new AgentDeviceActiveTask(params, new AgentActiveCallback(callback)).executeParallel();
    }

    /**
     * 获取设备访客策略
     */
    public static void getDeviceGuestStrategy(String uniqueId, String type, String prodId,
        final BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "get device guest strategy callback is null");
            return;
        }
        // All three values are required; a missing one gives -1, "invalid param" and an empty
        // payload.
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(type) || TextUtils.isEmpty(prodId)) {
            Log.warn(true, TAG, "getDeviceGuestStrategy failed, uniqueId or type or prodId is null");
            callback.onResult(-1, "invalid param", "");
            return;
        }
        Log.info(true, TAG, "getDeviceGuestStrategy");
        new GuestStrategyTask(uniqueId, type, prodId, callback).executeParallel();
    }

    /**
     * 创建家庭
     *
     * @param homeId 家庭Id
     * @param homeName 家庭名
     * @param callback rsp
     */
    public static void createHome(String homeId, String homeName, final BaseCallback<Object> callback) {
        // The name is checked before the callback, so an empty name returns silently whether or
        // not a callback was given. homeId is not checked.
        if (TextUtils.isEmpty(homeName)) {
            Log.warn(true, TAG, "homeName is null");
            return;
        }
        if (callback == null) {
            Log.warn(true, TAG, "createHome callback is null");
            return;
        }
        new CreateRoomTask(homeId, homeName, callback).executeParallel();
    }

    /**
     * 更新家庭位置
     *
     * @param homeId 家庭Id
     * @param address 家庭地址文本
     * @param addressPoint 家庭地址点
     * @param callback rsp
     */
    public static void updateHomeLocation(String homeId, String address, String addressPoint,
        final BaseCallback<Object> callback) {
        // All four arguments are required, and each failed check returns without calling back.
        if (TextUtils.isEmpty(homeId)) {
            Log.warn(true, TAG, "homeId is null");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            Log.warn(true, TAG, "address is null");
            return;
        }
        if (TextUtils.isEmpty(addressPoint)) {
            Log.warn(true, TAG, "addressPoint is null");
            return;
        }
        if (callback == null) {
            Log.warn(true, TAG, "updateHomeLocation callback is null");
            return;
        }
        new UpdateRoomsTask(homeId, address, addressPoint, callback).executeParallel();
    }

    /**
     * 查询家庭列表，获取并保存owner家庭Id
     *
     * @param callback 自定义 请求回调
     */
    public static void getHomeId(final BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getHomeId callback is null");
            return;
        }

        // The lambda sends the raw home-list result through handleOwnerHomeIdResult, so the caller
        // only ever sees the owner home id or -1.
        BaseCallback<Object> requestCallback = (retCode, msg, model) ->
            handleOwnerHomeIdResult(callback, retCode, msg, model);
        new HomeListTask(requestCallback).executeParallel();
    }

    /**
     * Success needs retCode 0 and a String model holding a JSON array of homes. The owner id is
     * returned in the message argument, and the payload is always null. Example:
     * '[{"role":"owner","homeId":"h1"}]' stores "h1" and calls onResult(0, "h1", null).
     */
    public static void handleOwnerHomeIdResult(BaseCallback callback, int retCode,
                                                String msg, Object model) {
        String ownerHomeId = "";
        // Whenever parsing succeeds, setHomeId is called with the result of getOwnerHomeId, which
        // is "" when no owner home qualifies. Failed requests leave the stored home id unchanged.
        if (0 == retCode && model instanceof String) {
            List<HomeInfoEntity> homeList = JsonUtil.parseArray((String) model, HomeInfoEntity.class);
            if (homeList == null) {
                // If the home list cannot be parsed, this reports -1.
                callback.onResult(-1, "", null);
                return;
            }
            ownerHomeId = getOwnerHomeId(homeList);

            Log.warn(true, TAG, "getOwnerHomeId:", CommonLibUtil.fuzzyData(ownerHomeId));
            // 保存家庭ID
            BaseDeviceEnvironment.setHomeId(ownerHomeId);
        }

        // Any path that ends without an owner id gives -1 with an empty message, whether the
        // request failed, the model was not a String or no owner home was found.
        if (!TextUtils.isEmpty(ownerHomeId)) {
            callback.onResult(0, ownerHomeId, null);
        } else {
            callback.onResult(-1, "", null);
        }
    }

    /**
     * 上报kit认证值
     */
    public static void updateKitAuthValue(String uniqueId,
            String prodId,
            DeviceStateEntity stateEntity,
            BaseCallback<String> callback) {
        // Invalid input returns without a request and without a callback; callback itself is not
        // checked before the task is queued.
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(prodId) || stateEntity == null) {
            Log.warn(true, TAG, "updateKitAuthValue input params invalid, deviceId=",
                    TextUtils.isEmpty(uniqueId), ", homeId=", CommonLibUtil.fuzzyData(prodId));
            return;
        }
        Log.info(true, TAG, "updateKitAuthValue, deviceId=", CommonLibUtil.fuzzyData(uniqueId),
                ", homeId=", CommonLibUtil.fuzzyData(prodId));

        // The arguments are captured by the lambda, and the blocking upload runs on the shared
        // executor.
        ThreadPoolUtil.getExecutor().execute(() ->
            handleUpdateKitAuthValue(uniqueId, prodId, stateEntity, callback));
    }

    public static void handleUpdateKitAuthValue(String uniqueId,
        String prodId, DeviceStateEntity stateEntity, BaseCallback callback) {
        // Blocking upload whose result code and message are forwarded unchanged, always with an
        // empty-string payload.
        SyncResult<String> result = CloudApiRequests.uploadDeviceData(uniqueId, prodId, stateEntity);
        Log.info(true, TAG, "updateKitAuthValue retCode=", result.getCode());

        callback.onResult(result.getCode(), result.getMsg(), "");
    }

    /**
     * 查询Nfc状态
     */
    public static void queryNfcStatus(String nfcTagId, String sn, BaseCallback<Object> callback) {
        // Has no logic of its own: it passes nfcTagId in the homeId position and sn in the
        // deviceId position of deleteDevice.
        deleteDevice(nfcTagId, sn, callback);
    }

    /**
     * 删除设备
     */
    public static void deleteDevice(String homeId, String deviceId, BaseCallback<Object> callback) {
        // No argument or callback checks here; everything goes to DeviceDeleteTask as given.
        new DeviceDeleteTask(homeId, deviceId, callback).executeParallel();
    }

    /**
     * 尝试更新mainHelp
     */
    public static void tryUpdateMainHelp() {
        Log.info(true, TAG, "device add try update mainHelp");
        // Passes a null callback to justExist, so no result is returned to this caller.
        MainHelpStore.getInstance().justExist(null);
    }

    /**
     * 更新ssid规则，不需要回调
     */
    public static void updateSsidRules() {
        Log.info(true, TAG, "updateSsidRules: in");
        // The null callback makes this a fire-and-forget refresh through requestSsidRules.
        requestSsidRules(null);
    }

    public static void requestSsidRules(BaseCallback<Boolean> callback) {
        // 任务进行中时追加回调，否则新建任务
        if (SsidRulesUpdateTask.isRecentlyUpdated()) {
            SsidRulesUpdateTask.addRequest(callback);
        } else {
            new SsidRulesUpdateTask(callback).executeParallel();
        }
    }

    /**
     * 查询NFC策略，优先从本地数据库获取
     */
    public static void getNfcStrategy(String nfcTagId, String deviceSn, String prodId,
        String thirdPartyId, BaseCallback<Object> callback) {
        // Needs at least one of nfcTagId and deviceSn, plus prodId, thirdPartyId and a callback;
        // every failed check returns without calling back.
        if (TextUtils.isEmpty(nfcTagId) && TextUtils.isEmpty(deviceSn)) {
            Log.warn(true, TAG, "nfcTagId and sn is null.");
            return;
        }
        if (TextUtils.isEmpty(prodId)) {
            Log.warn(true, TAG, "getNfcStrategy error, productId is null.");
            return;
        }
        if (TextUtils.isEmpty(thirdPartyId)) {
            Log.warn(true, TAG, "thirdPartyId is null.");
            return;
        }
        if (callback == null) {
            Log.warn(true, TAG, "getNfcStrategy callback is null");
            return;
        }

        // The database key is built from both the tag id and the serial number, so a cached
        // strategy is found only when the same pair was used to store it.
        String tagId = CloudEnvUtil.buildTagId(nfcTagId, deviceSn);
        OhsDeviceControlStrategy ohsDeviceStrategyEntity = OhsDeviceControlStrategyDbManager.get(tagId);
        // On a cache hit the callback fires at once on the caller's thread with code 0 and the
        // entity as a JSON string, and no network task starts.
        if (ohsDeviceStrategyEntity != null) {
            callback.onResult(0, "get nfc strategy success from db",
                JsonUtil.toJsonString(ohsDeviceStrategyEntity));
            return;
        }
        Log.info(true, TAG, "getNfcStrategy nfcTagId: ", CommonLibUtil.fuzzyData(nfcTagId),
            "sn ", CommonLibUtil.fuzzyData(deviceSn), "productId",
            CommonLibUtil.fuzzyData(prodId), " thirdPartyId ", thirdPartyId);
        new NfcStrategyRequestTask(nfcTagId, deviceSn, prodId, thirdPartyId, callback).executeParallel();
    }

    /**
     * 获取设备添加验证码
     *
     * @param homeId 家庭Id
     * @param entity 请求参数
     * @param callback callback
     */
    public static void getVerifyCode(String homeId, GetVerifyCodeRequestEntity entity,
        final BaseCallback<Object> callback) {
        // Logs the token and home id through fuzzyHalfData before the callback check, so this line
        // appears even for dropped calls.
        Log.info(true, TAG, "getVerifyCode enter, At = ",
                CommonLibUtil.fuzzyHalfData(BaseDeviceEnvironment.getAccessToken()),
                ", userId isEmpty ", TextUtils.isEmpty(BaseDeviceEnvironment.userId),
                ", homeId = ", CommonLibUtil.fuzzyHalfData(homeId));
        if (callback == null) {
            Log.info(true, TAG, "getVerifyCode error, callback == null!");
            return;
        }
        // homeId and entity are not checked here. VerifyCodeCallback turns the raw result into a
        // GetVerifyCodeEntity and reports statistics.
        GetVerifyCodeTask task = new GetVerifyCodeTask(homeId, entity,
            new VerifyCodeCallback(callback));
        task.executeParallel();
    }

    /**
     * 获取speke使用的验证码
     *
     * @param gatewayId gatewayId
     * @param uniqueId ppid or uuid
     * @param prodId pdid
     * @param callback callback
     */
    public static void getVerifyCodeForSpeke(String gatewayId, String uniqueId, String prodId,
                                             final BaseCallback<Object> callback) {
        Log.info(true, TAG, "getVerifyCode for speke, At = ",
                CommonLibUtil.fuzzyHalfData(BaseDeviceEnvironment.getAccessToken()),
                ", userId isEmpty ", TextUtils.isEmpty(BaseDeviceEnvironment.userId),
                ", homeId = ", CommonLibUtil.fuzzyHalfData(gatewayId));
        if (callback == null) {
            Log.warn(true, TAG, "getVerifyCode for speke error, callback == null!");
            return;
        }
        // gatewayId is optional; a missing uniqueId or prodId gives -1 with an empty message and
        // payload.
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(prodId)) {
            Log.warn(true, TAG, "getVerifyCode for speke error, sn is empty");
            callback.onResult(-1, "", "");
            return;
        }
        new VerifyCodeForSpekeTask(gatewayId, uniqueId, prodId, callback).executeParallel();
    }

    /**
     * Adapter between a registration-status task and the caller. It parses the JSON payload into
     * GetDeviceActiveStatusEntity and sends a statistics event, tagged with message code 5016, for
     * each outcome.
     */
    public static class DeviceRegStatusCallback implements BaseCallback<Object> {
        public BaseCallback<Object> callback;

        public DeviceRegStatusCallback(@NonNull BaseCallback<Object> callback) {
            this.callback = callback;
        }

        /**
         * Drops the task's errMsg: the caller gets the original code with ERROR_MSG and the action
         * name. The same code is sent twice to statistics, once with text and once as a long pair.
         */
        public final void handleRegStatusFailure(int errCode, String errMsg) {
            callback.onResult(errCode, ERROR_MSG, DEVICE_REG_STATUS_ACTION);
            StatisticsReporter.reportObjectsSecondary(false, TAG, errCode, "messageCode = ",
                    5016L,
                    "| request = failed , get DeviceRegStatus failed.");
            StatisticsReporter.reportLongPair(5016L, (long) errCode);
        }

        @Override
        public void onResult(int errCode, String errMsg, Object payload) {
            // Non-zero codes go to handleRegStatusFailure and skip the code report at the end of
            // this method, since that method sends its own pair.
            if (0 != errCode) {
                handleRegStatusFailure(errCode, errMsg);
                return;
            }
            // Becomes 0 on success and -1 when parsing fails. In the non-String branch errCode is
            // already 0, because non-zero codes returned earlier.
            long code = 0L;
            if (payload instanceof String) {
                GetDeviceActiveStatusEntity entity = JsonUtil.parseObject((String) payload,
                    GetDeviceActiveStatusEntity.class);
                if (entity == null) {
                    code = -1L;
                    // When parsing fails, the raw String payload is forwarded with -1 so the
                    // caller still has the text.
                    callback.onResult(-1, ERROR_MSG, payload);
                    StatisticsReporter.reportObjectsSecondary(false, TAG, errCode, "messageCode = ",
                            5016L,
                            "| request | statusCode | data = ok | success | null"
                            + " , get DeviceRegStatus failed");
                } else {
                    // On success the payload is the parsed entity, not the original JSON string.
                    callback.onResult(0, OK_MSG, entity);
                    StatisticsReporter.reportObjects(false, TAG, "messageCode = ",
                            5016L,
                            "| get DeviceRegStatus success ");
                }
            } else {
                code = errCode;
                callback.onResult(-1, ERROR_MSG, DEVICE_REG_STATUS_ACTION);
                StatisticsReporter.reportObjectsSecondary(false, TAG, errCode, "messageCode = ",
                        5016L,
                        "| request | statusCode = ok | failed ,get DeviceRegStatus failed");
            }
            StatisticsReporter.reportLongPair(5016L, code);
        }
    }

    /**
     * 一键配网回调
     */
    public static class BleRegisterCallback implements BaseCallback<Object> {
        /**
         * The caller's callback, called on every path without a null check.
         */
        public BaseCallback<Object> callback;

        public BleRegisterCallback(@NonNull BaseCallback<Object> callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(int errCode, String errMsg, Object payload) {
            // A non-zero code is kept, but the message becomes ERROR_MSG and the payload a fixed
            // failure text.
            if (0 != errCode) {
                callback.onResult(errCode, ERROR_MSG, "oneKeyBleRegisterDevice fail");
                return;
            }
            // Parsing only validates the JSON: on success the original String, not the parsed
            // entity, is forwarded with OK_MSG.
            if (payload instanceof String) {
                BleDeviceRegisterCallbackEntity response = JsonUtil.parseObject((String) payload,
                        BleDeviceRegisterCallbackEntity.class);
                if (response == null) {
                    callback.onResult(-1, ERROR_MSG, payload);
                } else {
                    callback.onResult(0, OK_MSG, payload);
                }
            } else {
                // A non-String payload on a 0 code is reported as -1, with the same literal text
                // as DEVICE_REG_STATUS_ACTION.
                callback.onResult(-1, ERROR_MSG, "getDeviceRegStatus");
            }
        }
    }

    /**
     * 一键配网
     *
     * @param bleBean DeviceAddBleEntity
     * @param callback 为NULL时不发起请求
     */
    public static void oneKeyBleRegisterDevice(final DeviceAddBleEntity bleBean,
        final BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "oneKeyBleRegisterDevice callback is null");
            return;
        }
        // A null entity and an empty home id are both reported as -4 with an empty message and
        // payload.
        if (bleBean == null) {
            Log.warn(true, TAG, "oneKeyBleRegisterDevice bleBean is null");
            callback.onResult(-4, "", "");
            return;
        }
        if (TextUtils.isEmpty(bleBean.getHomeId())) {
            Log.warn(true, TAG, "oneKeyBleRegisterDevice homeId is empty");
            callback.onResult(-4, "", "");
            return;
        }
        Log.info(true, TAG, "oneKeyBleRegisterDevice");
        new BleDeviceRegisterTask(bleBean, new BleRegisterCallback(callback)).executeParallel();
    }

    /**
     * Adapter for the verify-code task. It parses the JSON payload into GetVerifyCodeEntity,
     * stamps it with a cloud host and sends statistics tagged with message code 5014.
     */
    public static class VerifyCodeCallback implements BaseCallback<Object> {
        public BaseCallback<Object> callback;

        public VerifyCodeCallback(@NonNull BaseCallback<Object> callback) {
            this.callback = callback;
        }

        /**
         * Only the statistics text depends on the code: -2 gets a timeout text, and any other code
         * gets text formatted with that code. The caller then gets the original code and message
         * with the action name as payload.
         */
        private void handleVerifyCodeFailure(int errCode, String errMsg) {
            if (errCode == -2) {
                StatisticsReporter.reportObjectsSecondary(
                        false, TAG, errCode, "messageCode = ",
                        5014L,
                        "| request = failed , get VerifyCode timeout");
                StatisticsReporter.reportLongPair(
                        5014L, (long) errCode);
            } else {
                StatisticsReporter.reportObjectsSecondary(
                        false, TAG, errCode, "messageCode = ",
                        5014L,
                        StringFormatter.formatWithCode(
                                "| request= failed , get VerifyCode failed: ", errCode));
                StatisticsReporter.reportLongPair(
                        5014L, (long) errCode);
            }
            callback.onResult(errCode, errMsg, VERIFY_CODE_ACTION);
        }

        @Override
        public void onResult(int errCode, String errMsg, Object payload) {
            // Failures leave through handleVerifyCodeFailure and skip the code report at the end
            // of this method.
            if (0 != errCode) {
                handleVerifyCodeFailure(errCode, errMsg);
                return;
            }

            // Reported at the end: 0 on success, -1 on a parse failure, and errCode, which is 0
            // here, for a non-String payload.
            long code = 0L;
            if (payload instanceof String) {
                GetVerifyCodeEntity entity = JsonUtil.parseObject((String) payload,
                        GetVerifyCodeEntity.class);
                if (entity == null) {
                    code = -1L;
                    callback.onResult(-1, ERROR_MSG, payload);
                    StatisticsReporter.reportObjectsSecondary(false, TAG, errCode, "messageCode = ",
                            5014L,
                            "| request | statusCode | data = ok | success | null"
                                    + " , get VerifyCode failed");
                } else {
                    // The parsed entity is given the host from
                    // DomainHostResolver.getAddDeviceCloudHost before the caller sees it.
                    entity.setCloudUrl(DomainHostResolver.getAddDeviceCloudHost(""));
                    callback.onResult(0, OK_MSG, entity);
                    StatisticsReporter.reportObjects(false, TAG, "messageCode = ",
                            5014L,
                            "| get VerifyCode success");
                }
            } else {
                code = errCode;
                // A non-String payload on a 0 code is turned into -1 with the action name as
                // payload.
                callback.onResult(-1, ERROR_MSG, VERIFY_CODE_ACTION);
                StatisticsReporter.reportObjectsSecondary(false, TAG, errCode, "messageCode = ",
                        5014L,
                        "| request | statusCode = ok | failed , get VerifyCode failed");
            }
            StatisticsReporter.reportLongPair(5014L, code);
        }
    }

    /**
     * Adapter for the agent activation task that turns a JSON String payload into an
     * AgentActiveResult.
     */
    public static class AgentActiveCallback implements BaseCallback<Object> {
        public BaseCallback<Object> callback;

        public AgentActiveCallback(@NonNull BaseCallback<Object> callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(int errCode, String errMsg, Object payload) {
            // Logs every incoming code, including 0, before any branching.
            Log.info(true, TAG, "AgentDeviceActiveCallback onResult errCode=", errCode);
            if (0 != errCode) {
                // A non-zero code is kept, but the message becomes ERROR_MSG and the payload a
                // fixed failure text.
                callback.onResult(errCode, ERROR_MSG, "agentDeviceActive fail");
                return;
            }

            if (payload instanceof String) {
                // On success the parsed result, not the JSON string, is forwarded; when parsing
                // fails, the raw string is forwarded with -1.
                AgentActiveResult response = JsonUtil.parseObject((String) payload, AgentActiveResult.class);
                if (response == null) {
                    callback.onResult(-1, ERROR_MSG, payload);
                } else {
                    callback.onResult(0, OK_MSG, response);
                }
            } else {
                // A non-String payload on a 0 code is reported as -1 with the same fixed failure
                // text.
                callback.onResult(-1, ERROR_MSG, "agentDeviceActive fail");
            }
        }
    }
}
