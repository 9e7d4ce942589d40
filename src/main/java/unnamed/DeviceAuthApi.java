/*
 * Static entry points that run device authorization, configuration and kit-auth exchanges over an
 * advertised-BLE command sender and a cloud client. Each result is reported through a BaseCallback
 * as a code, a description and data: 0 for success, -4 for bad input, -1 for most failures. Auth
 * codes are cached per device in a DeviceLocalControlTable row. getAuthCode and sendAuthCode read
 * that row first and fall back to ApiClient.getDevicesAuthCode, and fetched codes are written back
 * through saveAuthCode. Device replies arrive as BaseEntityModel, are checked to be
 * AdvBleEntityModel, and the "errcode" in their JSON body usually decides success.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleCommandSender;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.db.store.DeviceLocalControlDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;

/**
 * Every member is static and the class keeps no fields of its own, so the only state shared
 * between calls is the per-device rows read and written through DeviceLocalControlDbManager.
 */
public class DeviceAuthApi
{
    /**
     * Evaluates to "DeviceAuthApi-advBle". It is used as the tag for every log line here and is
     * also returned by getTag.
     */
    public static final String TAG = DeviceAuthApi.class.getSimpleName() + "-advBle";
    /**
     * Key read from a device's JSON reply body; a value equal to SUCCESS_CODE marks success in
     * handleConfigMsgFinish and putKitAuthInfo.
     */
    public static final String ERR_CODE_KEY = "errcode";
    /**
     * Keys written by buildChallengeJson into the request body for the kit auth commands;
     * TOKEN_KEY is added only when a token is present.
     */
    public static final String CHALLENGE_KEY = "challenge";
    public static final String TOKEN_KEY = "tk";
    /**
     * Compared against the cloud result code, the sendAuthSetup result code and the errcode field
     * alike, so 0 means success at every layer.
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * getAuthCode, from the local table or else from the cloud
     *
     * @param deviceId     deviceId
     * @param baseCallback baseCallback
     */
    public static void getAuthCode(String deviceId, BaseCallback<String> baseCallback)
    {
        // Without a callback there is nowhere to report a result, so the call only logs and
        // returns.
        if (baseCallback == null)
        {
            Log.warn(true, TAG, "getAuthCode callback is null.");
            return;
        }

        if (TextUtils.isEmpty(deviceId))
        {
            Log.warn(true, TAG, "getAuthCode inputs is null.");
            baseCallback.onResult(-4, "invalid params", "");
            return;
        }

        // A missing row and a row with an empty auth code are treated the same way: both send the
        // request to the cloud.
        DeviceLocalControlTable deviceLocalControlTable = DeviceLocalControlDbManager
                .getDeviceLocalControlTable(deviceId);
        if (deviceLocalControlTable == null || TextUtils.isEmpty(deviceLocalControlTable.getAuthCode()))
        {
            // fetchDeviceAuthCode repeats the input checks already passed above, then caches the
            // fetched code through processDeviceAuthCode, so the next call for this device is
            // answered from the branch below.
            fetchDeviceAuthCode(deviceId, baseCallback);
        }
        else
        {
            // A cached code is returned directly with code 0 and no network request.
            baseCallback.onResult(0, "get success", deviceLocalControlTable.getAuthCode());
        }
    }

    /**
     * sendAuthCode
     *
     * @param ownerId        ownerId
     * @param deviceId       deviceId
     * @param authType       authType
     * @param bleSendCallback bleSendCallback
     * @param baseCallback    baseCallback
     */
    public static void sendAuthCode(String ownerId, String deviceId, Byte authType,
                                    BleSendCallback bleSendCallback, BaseCallback<String> baseCallback)
    {
        if (baseCallback == null)
        {
            Log.warn(true, TAG, "sendAuthCode callback is null.");
            return;
        }

        // The header is created with 0 and then filled with ownerId, the auth code, the auth code
        // id, deviceId and the BLE callback before startAuthSetup consumes it.
        FileHeader fileHeader = new FileHeader(0);
        DeviceLocalControlTable deviceLocalControlTable = DeviceLocalControlDbManager.getDeviceLocalControlTable(deviceId);
        // Unlike getAuthCode, a missing row is a hard failure that reports -1 rather than a cloud
        // fallback. deviceId is not checked for emptiness before this lookup.
        if (deviceLocalControlTable != null)
        {
            Log.info(true, TAG, "getDeviceLocalControlTable authcode: ",
                    CommonLibUtil.fuzzyData(deviceLocalControlTable.getAuthCode()));
        }
        else
        {
            Log.warn(true, TAG, "sendAuthCode is empty");
            baseCallback.onResult(-1, "get device table in local is null.", "");
            return;
        }
        fileHeader.setName(ownerId);
        // Reached only when a row exists; a row whose auth code is empty fetches a fresh code from
        // the cloud.
        if (deviceLocalControlTable == null || TextUtils.isEmpty(deviceLocalControlTable.getAuthCode()))
        {
            fetchAuthCode(authType, bleSendCallback, deviceId, fileHeader, baseCallback);
        }
        else
        {
            // setType receives the auth code and setOwner the auth code id. fetchAuthCode uses the
            // same mapping, so both paths give startAuthSetup a header built the same way.
            fileHeader.setType(deviceLocalControlTable.getAuthCode());
            fileHeader.setOwner(deviceLocalControlTable.getAuthCodeId());
            fileHeader.setPath(deviceId);
            fileHeader.setKey(bleSendCallback);
            startAuthSetup(authType, baseCallback, fileHeader);
        }
    }

    /**
     * getRevokeInfo
     *
     * @param deviceId       deviceId
     * @param msg            msg
     * @param bleSendCallback bleSendCallback
     * @param baseCallback    baseCallback
     */
    public static void getRevokeInfo(String deviceId, String msg, BleSendCallback bleSendCallback,
                                     BaseCallback<String> baseCallback)
    {
        if (baseCallback == null)
        {
            Log.warn(true, TAG, "getRevokeInfo callback is null.");
            return;
        }

        // Here the BLE callback is required, whereas queryDeviceVersion and the kit auth methods
        // treat it as optional.
        if (TextUtils.isEmpty(deviceId) || bleSendCallback == null)
        {
            Log.warn(true, TAG, "getRevokeInfo inputs is null.");
            baseCallback.onResult(-4, "invalid params", "");
            return;
        }

        AdvBleCommandSender sender = new AdvBleCommandSender();
        // The cryptor is registered with mode 1 and an empty string before the command is sent.
        // getDeviceAccountSyncInfo and the kit auth methods keep the same order.
        AdvBleConnectionManager.setCryptor(deviceId, (byte) 1, "", bleSendCallback);
        sender.getRevokeInfo(deviceId, msg, new RevokeInfoCallback(baseCallback));
    }

    /**
     * queryDeviceVersion
     *
     * @param deviceId        deviceId
     * @param cryptoMode      cryptoMode
     * @param bleSendCallback  bleSendCallback
     * @param versionCallback versionCallback
     */
    public static void queryDeviceVersion(String deviceId, byte cryptoMode, BleSendCallback bleSendCallback,
                                          BaseCallback<String> versionCallback)
    {
        if (versionCallback == null)
        {
            Log.warn(true, TAG, "queryDeviceVersion callback is null.");
            return;
        }

        if (TextUtils.isEmpty(deviceId))
        {
            Log.warn(true, TAG, "queryDeviceVersion inputs is null.");
            versionCallback.onResult(-4, "invalid params", "");
            return;
        }

        AdvBleCommandSender sender = new AdvBleCommandSender();
        // With no BLE callback the cryptor step is skipped and the query is sent directly.
        // cryptoMode is passed to both setCryptor and queryDeviceInfo, whereas the other senders
        // here fix the mode at 1.
        if (bleSendCallback != null)
        {
            AdvBleConnectionManager.setCryptor(deviceId, cryptoMode, "", bleSendCallback);
        }
        sender.queryDeviceInfo(deviceId, "", cryptoMode, new AdvBleDeviceInfoCallback(versionCallback));
    }

    /**
     * saveAuthCode
     *
     * @param deviceId   deviceId
     * @param authCode   authCode
     * @param authCodeId authCodeId
     */
    public static void saveAuthCode(String deviceId, String authCode, String authCodeId)
    {
        // Updates an existing row, or creates one keyed by deviceId, so that row's other columns
        // are kept. The values are not checked here; processDeviceAuthCode rejects empty ones
        // before calling, but fetchAuthCode does not.
        DeviceLocalControlTable deviceLocalControlTable = DeviceLocalControlDbManager
                .getDeviceLocalControlTable(deviceId);
        if (deviceLocalControlTable == null)
        {
            deviceLocalControlTable = new DeviceLocalControlTable();
            deviceLocalControlTable.setDeviceId(deviceId);
        }
        deviceLocalControlTable.setAuthCodeId(authCodeId);
        deviceLocalControlTable.setAuthCode(authCode);
        DeviceLocalControlDbManager.updateLocalControlInfo(deviceLocalControlTable);
    }

    /**
     * Reduces the sender's result to 0 or -1 and drops its description and data, so the callback
     * always gets an empty description and data. For example, resultCode 0 gives 0 and resultCode
     * 5 gives -1. baseCallback is not null-checked; within this class it is reached only after
     * sendAuthCode's check.
     */
    public static void startAuthSetup(Byte authType, BaseCallback<String> baseCallback, FileHeader fileHeader)
    {
        AdvBleCommandSender sender = new AdvBleCommandSender();
        sender.sendAuthSetup(fileHeader, authType, (resultCode, resultDesc, data) -> {
            Log.info(true, TAG, "sendAuthSetup rsp: ", resultCode);
            int result = -1;
            if (resultCode == SUCCESS_CODE)
            {
                Log.info(true, TAG, "sendAuthSetup success");
                result = 0;
            }

            baseCallback.onResult(result, "", "");
        });
    }

    /**
     * Asks the cloud for one device's code and reads only the first entry, which is a JSON object
     * with authCode and authCodeId. The setup is dispatched before saveAuthCode runs, so the code
     * is cached without waiting for the setup result.
     */
    public static void fetchAuthCode(Byte authType, BleSendCallback bleSendCallback, String deviceId,
                                      FileHeader fileHeader2, BaseCallback<String> baseCallback)
    {
        ApiClient.getDevicesAuthCode(SingletonListUtil.singletonArrayList(deviceId),
                (resultCode, resultDesc, data) -> {
                    if (resultCode == SUCCESS_CODE)
                    {
                        // A success code with no entries is still reported as -1.
                        if (data == null || data.isEmpty())
                        {
                            Log.warn(true, TAG, "getDeviceAuthCode empty");
                            baseCallback.onResult(-1, "send auth setup fail", "");
                            return;
                        }
                        Log.info(true, TAG, "getDeviceAuthCode success");
                        JSONObject jsonObject = JsonUtil.parseObject(data.get(0));
                        if (jsonObject == null)
                        {
                            Log.warn(true, TAG, "getDeviceAuthCode json error");
                            baseCallback.onResult(-1, "send auth setup fail", "");
                            return;
                        }
                        // These values are not tested for emptiness here, unlike
                        // processDeviceAuthCode, so whatever is read goes into the header and the
                        // cache.
                        String authCode = jsonObject.getString("authCode");
                        String authCodeId = jsonObject.getString("authCodeId");
                        Log.info(true, TAG, "auth code is  ", CommonLibUtil.fuzzyData(authCode),
                                "authCodeId is ", CommonLibUtil.fuzzyData(authCodeId));
                        fileHeader2.setType(authCode);
                        fileHeader2.setOwner(authCodeId);
                        fileHeader2.setPath(deviceId);
                        fileHeader2.setKey(bleSendCallback);
                        startAuthSetup(authType, baseCallback, fileHeader2);
                        saveAuthCode(deviceId, authCode, authCodeId);
                    }
                    else
                    {
                        Log.warn(true, TAG, "getDeviceAuthCode fail");
                        baseCallback.onResult(-1, "getDeviceAuthCode fail.",
                                "");
                    }
                });
    }

    /**
     * sendConfigMsg
     *
     * @param deviceId       deviceId
     * @param msg            connectMsg
     * @param bleSendCallback bleSendCallback
     * @param baseCallback    baseCallback
     */
    public static void sendConfigMsg(String deviceId, String msg, BleSendCallback bleSendCallback, BaseCallback<String> baseCallback)
    {
        if (baseCallback == null)
        {
            Log.warn(true, TAG, "sendConfigMsg callback is null.");
            return;
        }
        // The message is logged through fuzzyData rather than in raw form.
        Log.info(true, TAG, "send config msg, data: ", CommonLibUtil.fuzzyData(msg));

        // On bad input this reports -4 with "invalid params" and returns.
        if (TextUtils.isEmpty(deviceId) || bleSendCallback == null)
        {
            Log.warn(true, TAG, "get speke manager fail.");
            baseCallback.onResult(-4, "invalid params", "");
            return;
        }

        AdvBleCommandSender sender = new AdvBleCommandSender();
        // The reply goes to handleNetConfigRsp, which delegates to handleConfigMsgFinish, where
        // the errcode rule decides the result.
        sender.sendNetConfigDataRaw(deviceId, msg, baseEntityModel -> handleNetConfigRsp(baseCallback, baseEntityModel));
    }

    /**
     * Success is decided only by errcode in the response body. entityModel.getErrorCode() is
     * logged but never tested. For example, a body {"errcode":0} gives 0 with "send success",
     * while errcode 3 or a body that does not parse gives -1 with "send fail". The data is always
     * "".
     */
    public static void handleConfigMsgFinish(AdvBleEntityModel entityModel, BaseCallback<String> baseCallback)
    {
        int resultCode = entityModel.getErrorCode();
        String service = entityModel.getService();
        String rsp = entityModel.getResponseBody();

        Log.info(true, TAG, "send config msg finish, code: ", resultCode, " service: ", service, " data: ",
                CommonLibUtil.fuzzyHalfData(rsp));

        // If the body is not JSON, the result keeps its failure defaults set just below.
        JSONObject jsonObject = JsonUtil.parseObject(rsp);
        int result = -1;
        String desc = "send fail";
        if (jsonObject != null)
        {
            int temp = JsonUtil.getInteger(jsonObject, ERR_CODE_KEY);
            if (temp == SUCCESS_CODE)
            {
                result = 0;
                desc = "send success";
            }
        }
        baseCallback.onResult(result, desc, "");
    }

    /**
     * getDeviceAccountSyncInfo
     *
     * @param deviceId        deviceId
     * @param msg             msg
     * @param bleSendCallback  bleSendCallback
     * @param deviceInfoCallback deviceInfoCallback
     */
    public static void getDeviceAccountSyncInfo(String deviceId, String msg, BleSendCallback bleSendCallback,
                                                BaseCallback<String> deviceInfoCallback)
    {
        if (deviceInfoCallback == null)
        {
            Log.warn(true, TAG, "getDeviceAccountSyncInfo callback is null.");
            return;
        }

        // Like getRevokeInfo, this needs a BLE callback, and the cryptor is registered with mode 1
        // before the request.
        if (TextUtils.isEmpty(deviceId) || bleSendCallback == null)
        {
            Log.warn(true, TAG, "getDeviceAccountSyncInfo inputs is null.");
            deviceInfoCallback.onResult(-4, "invalid params", "");
            return;
        }

        AdvBleCommandSender sender = new AdvBleCommandSender();
        AdvBleConnectionManager.setCryptor(deviceId, (byte) 1, "", bleSendCallback);
        // AccountSyncInfoCallback turns the device reply into the call to deviceInfoCallback.
        sender.getDeviceHmsAuthInfo(deviceId, msg, new AccountSyncInfoCallback(deviceInfoCallback));
    }

    /**
     * Always queries the cloud and skips the local cache; getAuthCode calls it only after a cache
     * miss. A failed request and an empty list are reported with different descriptions, "get
     * fail" and "get data empty".
     */
    public static void fetchDeviceAuthCode(String deviceId, BaseCallback<String> baseCallback)
    {
        if (baseCallback == null)
        {
            Log.warn(true, TAG, "getDeviceAuthCode callback is null.");
            return;
        }

        if (TextUtils.isEmpty(deviceId))
        {
            Log.warn(true, TAG, "getDeviceAuthCode inputs is null.");
            baseCallback.onResult(-4, "invalid params", "");
            return;
        }

        ApiClient.getDevicesAuthCode(SingletonListUtil.singletonArrayList(deviceId),
                (resultCode, resultDesc, data) -> {
                    if (resultCode != SUCCESS_CODE)
                    {
                        Log.warn(true, TAG, "getDeviceAuthCode fail");
                        baseCallback.onResult(-1, "get fail", "");
                        return;
                    }

                    if (data == null || data.isEmpty())
                    {
                        Log.warn(true, TAG, "getDeviceAuthCode empty");
                        baseCallback.onResult(-1, "get data empty", "");
                        return;
                    }

                    Log.info(true, TAG, "getDeviceAuthCode success");
                    // processDeviceAuthCode both validates the entry and caches it, so on success
                    // the row is already updated before the callback runs.
                    String authCode = processDeviceAuthCode(deviceId, data.get(0));
                    Log.info(true, TAG, "getDeviceAuthCode authCode: ", CommonLibUtil.fuzzyData(authCode));
                    // An empty string from processDeviceAuthCode means the entry did not parse or
                    // lacked one of its two fields.
                    if (!TextUtils.isEmpty(authCode))
                    {
                        baseCallback.onResult(0, "get success", authCode);
                    }
                    else
                    {
                        baseCallback.onResult(-1, "get fail", "");
                    }
                });
    }

    /**
     * putKitAuthInfo
     *
     * @param deviceId       deviceId
     * @param msg            msg
     * @param info           info
     * @param bleSendCallback bleSendCallback
     * @param baseCallback    baseCallback
     */
    public static void putKitAuthInfo(String deviceId, String msg, DeviceKitAuthInfo info, BleSendCallback bleSendCallback,
                                      BaseCallback<DeviceKitAuthInfo> baseCallback)
    {
        // The request body is built from the challenge in msg and the token from info. The reply
        // then passes three gates in order: its type, the transport error code (forwarded
        // unchanged), and the errcode in the body. For example, errorCode 7 gives onResult(7,
        // ...), while errorCode 0 with a body {"errcode":0, ...} is converted into
        // DeviceKitAuthInfo.
        if (baseCallback == null)
        {
            Log.warn(true, TAG, "putKitAuthInfo callback is null.");
            return;
        }

        if (TextUtils.isEmpty(deviceId))
        {
            Log.warn(true, TAG, "putKitAuthInfo address is null.");
            // The data type here is DeviceKitAuthInfo, so failures pass null instead of "".
            baseCallback.onResult(-4, "invalid params", null);
            return;
        }

        AdvBleCommandSender sender = new AdvBleCommandSender();
        // An optional BLE callback, as in queryDeviceVersion; when it is present the cryptor is
        // registered with mode 1 first.
        if (bleSendCallback != null)
        {
            AdvBleConnectionManager.setCryptor(deviceId, (byte) 1, "", bleSendCallback);
        }
        JSONObject json = buildChallengeJson(msg, info);
        sender.putKitAuthInfo(deviceId, json.toJSONString(), entityModel -> {
            if (!(entityModel instanceof AdvBleEntityModel))
            {
                Log.warn(true, TAG, "putKitAuthInfo fail, get rsp error.");
                baseCallback.onResult(-1, "rsp is null", null);
                return;
            }

            AdvBleEntityModel advBleEntityModel = (AdvBleEntityModel) entityModel;
            Log.info(true, TAG, "putKitAuthInfo code:", advBleEntityModel.getErrorCode(), ", ser:",
                    advBleEntityModel.getService());

            // A nonzero transport code is forwarded as is, so callers may see codes other than 0,
            // -1 and -4.
            if (advBleEntityModel.getErrorCode() != 0)
            {
                baseCallback.onResult(advBleEntityModel.getErrorCode(), "putKitAuthInfo result", null);
                return;
            }

            DeviceKitAuthInfo deviceKitAuthInfo = null;
            JSONObject jsonObject = JsonUtil.parseObject(advBleEntityModel.getResponseBody());
            if (jsonObject == null)
            {
                baseCallback.onResult(-1, "putKitAuthInfo result is null", null);
                return;
            }

            int errorCode = JsonUtil.getInteger(jsonObject, ERR_CODE_KEY).intValue();
            if (errorCode == SUCCESS_CODE)
            {
                // The whole reply object, errcode included, is mapped onto DeviceKitAuthInfo.
                deviceKitAuthInfo = JsonUtil.toJavaObject(jsonObject, DeviceKitAuthInfo.class);
            }

            // Covers both a nonzero errcode, where no conversion happens, and a conversion that
            // produced nothing.
            if (deviceKitAuthInfo == null)
            {
                baseCallback.onResult(-1, "putKitAuthInfo info is null", null);
                return;
            }
            baseCallback.onResult(0, "putKitAuthInfo result", deviceKitAuthInfo);
        });
    }

    /**
     * getKitAuthInfo
     *
     * @param deviceId       deviceId
     * @param msg            msg
     * @param bleSendCallback bleSendCallback
     * @param baseCallback    baseCallback
     */
    public static void getKitAuthInfo(String deviceId, String msg, BleSendCallback bleSendCallback,
                                      BaseCallback<DeviceKitAuthInfo> baseCallback)
    {
        // The challenge is sent without a token. The reply skips the errcode test used by
        // putKitAuthInfo: the transport code is forwarded as the result together with whatever
        // parseObject returned, with no null check.
        if (baseCallback == null)
        {
            Log.warn(true, TAG, "getKitAuthInfo callback is null.");
            return;
        }

        if (TextUtils.isEmpty(deviceId))
        {
            Log.warn(true, TAG, "getKitAuthInfo address is null.");
            baseCallback.onResult(-4, "invalid params", null);
            return;
        }

        AdvBleCommandSender sender = new AdvBleCommandSender();
        if (bleSendCallback != null)
        {
            AdvBleConnectionManager.setCryptor(deviceId, (byte) 1, "", bleSendCallback);
        }
        // Passing null info means the body holds only the challenge key.
        JSONObject json = buildChallengeJson(msg, null);
        sender.getKitAuthInfo(deviceId, json.toJSONString(), entityModel -> {
            if (!(entityModel instanceof AdvBleEntityModel))
            {
                Log.warn(true, TAG, "getKitAuthInfo fail, get rsp error.");
                baseCallback.onResult(-1, "rsp is null", null);
                return;
            }

            AdvBleEntityModel advBleEntityModel = (AdvBleEntityModel) entityModel;
            Log.info(true, TAG, "getKitAuthInfo code:", advBleEntityModel.getErrorCode(), ", ser:",
                    advBleEntityModel.getService());
            DeviceKitAuthInfo deviceKitAuthInfo = JsonUtil.parseObject(advBleEntityModel.getResponseBody(),
                    DeviceKitAuthInfo.class);
            baseCallback.onResult(advBleEntityModel.getErrorCode(), "getKitAuthInfo result", deviceKitAuthInfo);
        });
    }

    /**
     * For example, challenge "c1" with info holding token t gives {"challenge":"c1","tk":t}. With
     * info null, or with no token, the body holds only the challenge entry.
     */
    public static JSONObject buildChallengeJson(String challenge, DeviceKitAuthInfo info)
    {
        JSONObject json = new JSONObject();
        json.put(CHALLENGE_KEY, challenge);
        if (info != null && info.getTokenInfo() != null)
        {
            json.put(TOKEN_KEY, info.getTokenInfo());
        }
        return json;
    }

    /**
     * processDeviceAuthCode
     *
     * @param deviceId deviceId
     * @param msg      msg
     * @return String
     */
    public static String processDeviceAuthCode(String deviceId, String msg)
    {
        // Both fields must be non-empty before the pair is cached. Otherwise "" is returned and
        // nothing is saved, so callers detect failure with isEmpty. On success the method writes
        // to the database.
        JSONObject jsonObject = JsonUtil.parseObject(msg);
        if (jsonObject == null)
        {
            Log.warn(true, TAG, "getDeviceAuthCode json error");
            return "";
        }

        String authCode = jsonObject.getString("authCode");
        String authCodeId = jsonObject.getString("authCodeId");
        if (TextUtils.isEmpty(authCode) || TextUtils.isEmpty(authCodeId))
        {
            Log.warn(true, TAG, "getDeviceAuthCode authCode is empty");
            return "";
        }
        saveAuthCode(deviceId, authCode, authCodeId);
        Log.info(true, TAG, "processDeviceAuthCode  setAuthCode");
        return authCode;
    }

    /**
     * If the reply is not an AdvBleEntityModel, it is only logged and baseCallback is not called
     * for that reply.
     */
    public static void handleNetConfigRsp(BaseCallback<String> baseCallback, BaseEntityModel baseEntityModel)
    {
        if (!(baseEntityModel instanceof AdvBleEntityModel))
        {
            Log.warn(true, TAG, "sendNetConfigData, get rsp error.");
            return;
        }

        AdvBleEntityModel advBleEntityModel = (AdvBleEntityModel) baseEntityModel;
        handleConfigMsgFinish(advBleEntityModel, baseCallback);
    }

    /**
     * Same shape as handleNetConfigRsp, so an activation reply follows the same errcode rule; only
     * the log text differs.
     */
    public static void handleActiveDeviceRsp(BaseCallback<String> baseCallback, BaseEntityModel baseEntityModel)
    {
        if (!(baseEntityModel instanceof AdvBleEntityModel))
        {
            Log.warn(true, TAG, "sendActiveDeviceMsg, get rsp error.");
            return;
        }

        AdvBleEntityModel advBleEntityModel = (AdvBleEntityModel) baseEntityModel;
        handleConfigMsgFinish(advBleEntityModel, baseCallback);
    }

    /**
     * sendActiveDeviceMsg
     *
     * @param deviceId       deviceId
     * @param msg            connectMsg
     * @param bleSendCallback bleSendCallback
     * @param baseCallback    baseCallback
     */
    public static void sendActiveDeviceMsg(String deviceId, String msg, BleSendCallback bleSendCallback,
                                           BaseCallback<String> baseCallback)
    {
        if (baseCallback == null)
        {
            Log.warn(true, TAG, "sendActiveDeviceMsg callback is null.");
            return;
        }
        Log.info(true, TAG, "sendActiveDeviceMsg, data: ", CommonLibUtil.fuzzyData(msg));

        // As in sendConfigMsg, bad input reports -4 with "invalid params".
        if (TextUtils.isEmpty(deviceId) || bleSendCallback == null)
        {
            Log.warn(true, TAG, "get speke manager fail.");
            baseCallback.onResult(-4, "invalid params", "");
            return;
        }

        AdvBleCommandSender sender = new AdvBleCommandSender();
        // Uses sendNetConfigRequest rather than sendNetConfigDataRaw, but the reply goes through
        // handleActiveDeviceRsp into handleConfigMsgFinish, so the result codes match
        // sendConfigMsg.
        sender.sendNetConfigRequest(deviceId, msg, baseEntityModel -> handleActiveDeviceRsp(baseCallback, baseEntityModel));
    }

    /**
     * Returns the same TAG used by every log line in this class.
     */
    public static String getTag()
    {
        return TAG;
    }
}
