/*
 * Lets a third-party app open the home app's registration and authorization pages through hilink
 * deep links, and query, authorize and run authorized homes and scenes through the
 * IAiLifeOpenService AIDL interface. Callers share one instance obtained from getInstance. Each
 * public request method first checks its callback and arguments, then
 * HiLinkServiceClient.isVersionAtMost(9). It then packs the arguments into a Bundle and hands a
 * lambda to AidlCallHelper.callAidlVoid. The matching private *Remote method makes the binder call
 * with an ICommCallback stub whose onResult turns errorCode and dataJson into onFailure or
 * onSuccess. The two page-opening methods return an int code instead of using a callback.
 */
package com.huawei.ailife.service.kit.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.ailife.service.kit.callback.AuthHomesListener;
import com.huawei.ailife.service.kit.callback.DataCallback;
import com.huawei.ailife.service.kit.model.HomeInfo;
import com.huawei.ailife.service.kit.model.SceneInfo;
import com.huawei.ailife.service.kit.model.ThirdInfo;

import java.util.List;

import unnamed.AidlCallHelper;
import com.huawei.hilink.framework.aidl.ICommCallback;
import unnamed.DeviceRepository;
import unnamed.HiLinkServiceClient;
import com.huawei.ailife.service.aidl.IAiLifeOpenService;
import unnamed.AiLifeKitJsonUtil;
import unnamed.AiLifeKitLog;
import unnamed.InstalledPackageUtil;

/**
 * Third open manager
 *
 */

public class ThirdOpenManager {

    /**
     * Shared prefix of every deep link built here. registerAiLifeHome appends
     * DEEP_LINK_ACTION_PREFIX and DEEP_LINK_ACTION_REGISTER, and authAiLifeHomes appends
     * DEEP_LINK_ACTION_PREFIX, DEEP_LINK_ACTION_AUTH and a third_id query pair.
     */
    public static final String DEEP_LINK_COMMON_PREFIX = "hilink://smarthome.example?";

    public static final String DEEP_LINK_ACTION_PREFIX = "action=";

    public static final String DEEP_LINK_ACTION_AUTH = "auth";

    public static final String DEEP_LINK_ACTION_REGISTER = "register";

    public static final String TAG = ThirdOpenManager.class.getSimpleName();

    /**
     * Monitor used only around the second null check in getInstance, so it guards just the
     * creation of sInstance.
     */
    public static final Object LOCK = new Object();

    /**
     * Declared volatile so that a thread which skips the synchronized block in getInstance still
     * sees a fully constructed object once the reference is non-null.
     */
    public static volatile ThirdOpenManager sInstance;

    /**
     * get Instance
     *
     * @return ThirdOpenManager instance
     */
    public static ThirdOpenManager getInstance() {
        // Double-checked locking: the outer check avoids locking after creation, and the inner
        // check stops two threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ThirdOpenManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Maps the launch outcome to a code: -1 for a null context or intent, -1 when no activity
     * handles the intent, and 0 otherwise. Only ActivityNotFoundException is caught, so any other
     * exception from startActivity reaches the caller.
     */
    private int safeStartActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            AiLifeKitLog.warn(true, TAG, "safeStartActivity param null!");
            return -1;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AiLifeKitLog.error(true, TAG, " activity not found!");
            return -1;
        }
        return 0;
    }

    /**
     * register AiLife home
     * <p>
     *     Open the registration page
     *     @param context app context
     *     @return open register result, 0 success, other failed
     * </p>
     */
    public int registerAiLifeHome(Context context) {
        // Codes are checked in this order: -11 when InstalledPackageUtil reports the package
        // missing, -5 when isVersionAtMost(9) is false, and then 0 or -1 from safeStartActivity.
        if (!InstalledPackageUtil.isPackageInstalled(context, "com.huawei.smarthome")) {
            return -11;
        }
        if (!HiLinkServiceClient.getInstance().isVersionAtMost(9)) {
            return -5;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(DEEP_LINK_COMMON_PREFIX + DEEP_LINK_ACTION_PREFIX
            + DEEP_LINK_ACTION_REGISTER));
        return safeStartActivity(context, intent);
    }

    /**
     * open AiLife authorize interface
     *
     * @param context app context
     * @return open authorize result, 0 success, other failed
     */
    public int authAiLifeHomes(Context context) {
        if (!InstalledPackageUtil.isPackageInstalled(context, "com.huawei.smarthome")) {
            return -11;
        }
        if (!HiLinkServiceClient.getInstance().isVersionAtMost(9)) {
            return -5;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(DEEP_LINK_COMMON_PREFIX + DEEP_LINK_ACTION_PREFIX
            + DEEP_LINK_ACTION_AUTH + "&" + "third_id=" + context.getPackageName()));
        return safeStartActivity(context, intent);
    }

    /**
     * The third-party App queries the list of authorized home scenes
     *
     * @param homeId home ID
     * @param callback get homeScene result
     */
    public void getAuthHomeScenes(String homeId, DataCallback<List<SceneInfo>> callback) {
        AiLifeKitLog.info(true, TAG, "getAuthHomeScenes start");
        // Without a callback there is nowhere to report an error, so the request ends after a
        // warning log. Later failures use -4 for bad input and -1 for the version check, unlike
        // the -5 returned by the page-opening methods.
        if (callback == null) {
            AiLifeKitLog.warn(true, TAG, "getAuthHomeScenes callback is null");
            return;
        }
        if (TextUtils.isEmpty(homeId)) {
            callback.onFailure(-4, "homeId is empty");
            return;
        }
        if (!HiLinkServiceClient.getInstance().isVersionAtMost(9)) {
            callback.onFailure(-1, "version is not match");
            return;
        }
        Bundle params = new Bundle();
        params.putString("home_id", homeId);
        // The lambda captures the Bundle and the callback. AidlCallHelper.callAidlVoid supplies
        // the service, and the result arrives later through the stub built in
        // queryAuthHomeScenesRemote.
        AidlCallHelper.callAidlVoid(service -> queryAuthHomeScenesRemote(params, callback, service));
    }

    /**
     * Execute HomeScene
     *
     * @param sceneInfo authorize HomeScene
     * @param callback  execute authorize homescene result
     */
    public void executeAuthHomeScene(SceneInfo sceneInfo, DataCallback<String> callback) {
        AiLifeKitLog.info(true, TAG, "executeAuthHomeScene start");
        if (callback == null) {
            AiLifeKitLog.warn(true, TAG, "executeAuthHomeScene callback is null");
            return;
        }
        if (sceneInfo == null) {
            callback.onFailure(-4, "sceneInfo is null");
            return;
        }
        if (!HiLinkServiceClient.getInstance().isVersionAtMost(9)) {
            callback.onFailure(-1, "version is not match");
            return;
        }
        Bundle params = new Bundle();
        // Only the scenario ID is taken from sceneInfo; no other SceneInfo field reaches the
        // service.
        params.putString("scene_id", sceneInfo.getScenarioId());
        AidlCallHelper.callAidlVoid(service -> executeAuthHomeSceneRemote(params, callback, service));
    }

    /**
     * Third-party application queries its authorized homes
     *
     * @param callback get authorize home resule
     * @param thirdId  third-party App id
     */
    public void getAuthHomes(String thirdId, DataCallback<List<HomeInfo>> callback) {
        AiLifeKitLog.info(true, TAG, "getAuthHomes start");
        if (callback == null) {
            AiLifeKitLog.warn(true, TAG, "getAuthHomes callback is null");
            return;
        }
        if (TextUtils.isEmpty(thirdId)) {
            callback.onFailure(-4, "thirdId is empty");
            return;
        }
        if (!HiLinkServiceClient.getInstance().isVersionAtMost(9)) {
            callback.onFailure(-1, "version is not match");
            return;
        }
        Bundle params = new Bundle();
        // The caller-given ID goes under the same third_id key that authHomes fills from
        // ThirdInfo.getAppId.
        params.putString("third_id", thirdId);
        AidlCallHelper.callAidlVoid(service -> queryAuthHomesByThirdRemote(params, callback, service));
    }

    /**
     * The third-party App inquires about the authorized home
     *
     * @param thirdInfo third-party App info
     * @param homeInfo  authorize home info
     * @param callback  get authorize home result
     */
    public void authHomes(ThirdInfo thirdInfo, HomeInfo homeInfo, DataCallback<List<HomeInfo>> callback) {
        AiLifeKitLog.info(true, TAG, "authHomes start");
        if (callback == null) {
            AiLifeKitLog.warn(true, TAG, "authHomes callback is null");
            return;
        }
        if (thirdInfo == null) {
            callback.onFailure(-4, "thirdInfo is null");
            return;
        }
        if (homeInfo == null) {
            callback.onFailure(-4, "homeInfo is null");
            return;
        }
        if (!HiLinkServiceClient.getInstance().isVersionAtMost(9)) {
            callback.onFailure(-1, "version is not match");
            return;
        }
        Bundle params = new Bundle();
        params.putString("third_id", thirdInfo.getAppId());
        params.putString("home_id", homeInfo.getHomeId());
        // The home's third-party ID list is sent as a fastjson string under thirdIds, next to
        // third_id and home_id. For example, two IDs a and b become ["a","b"].
        params.putString("thirdIds", JSON.toJSONString(homeInfo.getThirdIds()));
        AidlCallHelper.callAidlVoid(service -> queryAuthHomesRemote(params, callback, service));
    }

    private void queryAuthHomeScenesRemote(Bundle params, DataCallback<List<SceneInfo>> callback, IAiLifeOpenService service) throws RemoteException {
        service.getAuthHomeScenes(params, new ICommCallback.Stub() {
            @Override
            public void onResult(String traceId, int errorCode, String message, String dataJson) {
                AiLifeKitLog.info(true, TAG, "getAuthHomeScenes onResult errorCode = ", errorCode, " msg = ", message);
                // A non-zero errorCode and the service message go to the caller unchanged, and
                // dataJson is not parsed on failure.
                if (errorCode != 0) {
                    callback.onFailure(errorCode, message);
                    return;
                }
                List<SceneInfo> sceneInfoList = AiLifeKitJsonUtil.parseList(dataJson, SceneInfo.class);
                // When AiLifeKitJsonUtil.parseList returns null, DeviceRepository.emptyList() is
                // used instead, so size() can be logged and onSuccess gets a list object.
                if (sceneInfoList == null) {
                    sceneInfoList = DeviceRepository.emptyList();
                }
                AiLifeKitLog.info(true, TAG, "getAuthHomeScenes onResult size = ", sceneInfoList.size());
                callback.onSuccess(sceneInfoList);
            }
        });
    }

    private void executeAuthHomeSceneRemote(Bundle params, DataCallback<String> callback, IAiLifeOpenService service) throws RemoteException {
        service.executeAuthHomeScene(params, new ICommCallback.Stub() {
            @Override
            public void onResult(String traceId, int errorCode, String message, String dataJson) {
                AiLifeKitLog.info(true, TAG, "executeAuthHomeScene onResult errorCode = ", errorCode, " msg = ", message);
                if (errorCode != 0) {
                    callback.onFailure(errorCode, message);
                    return;
                }
                // Success is reported with the service's message string, and dataJson is ignored
                // for scene execution.
                callback.onSuccess(message);
            }
        });
    }

    private void queryAuthHomesByThirdRemote(Bundle params, DataCallback<List<HomeInfo>> callback, IAiLifeOpenService service) throws RemoteException {
        // Uses the same error and parse handling as queryAuthHomeScenesRemote, but calls
        // getAuthHomes and parses HomeInfo entries.
        service.getAuthHomes(params, new ICommCallback.Stub() {
            @Override
            public void onResult(String traceId, int errorCode, String message, String dataJson) {
                AiLifeKitLog.info(true, TAG, "getAuthHomes onResult errorCode = ", errorCode, " msg = ", message);
                if (errorCode != 0) {
                    callback.onFailure(errorCode, message);
                    return;
                }
                List<HomeInfo> authHomeInfo = AiLifeKitJsonUtil.parseList(dataJson, HomeInfo.class);
                if (authHomeInfo == null) {
                    authHomeInfo = DeviceRepository.emptyList();
                }
                AiLifeKitLog.info(true, TAG, "getAuthHomes onResult size = ", authHomeInfo.size());
                callback.onSuccess(authHomeInfo);
            }
        });
    }

    private void queryAuthHomesRemote(Bundle params, DataCallback<List<HomeInfo>> callback, IAiLifeOpenService service) throws RemoteException {
        // Calls authHomes on the service, not getAuthHomes, and parses the reply the same way as
        // queryAuthHomesByThirdRemote.
        service.authHomes(params, new ICommCallback.Stub() {
            @Override
            public void onResult(String traceId, int errorCode, String message, String dataJson) {
                AiLifeKitLog.info(true, TAG, "authHomes onResult errorCode = ", errorCode, " msg = ", message);
                if (errorCode != 0) {
                    callback.onFailure(errorCode, message);
                    return;
                }
                List<HomeInfo> authHomeInfo = AiLifeKitJsonUtil.parseList(dataJson, HomeInfo.class);
                if (authHomeInfo == null) {
                    authHomeInfo = DeviceRepository.emptyList();
                }
                AiLifeKitLog.info(true, TAG, "authHomes onResult size = ", authHomeInfo.size());
                callback.onSuccess(authHomeInfo);
            }
        });
    }

    /**
     * Third-party application subscription authorization home event
     *
     * @param listener Authorized home event detection
     */
    public void subscribeAuthHomesEvent(AuthHomesListener listener) {
        AiLifeKitLog.info(true, TAG, "subscribeAuthHomesEvent start");
        // There is no callback to report to, so a null listener or a failed version check ends
        // with only a log entry.
        if (listener == null) {
            AiLifeKitLog.warn(true, TAG, "subscribeAuthHomesEvent listener is null");
            return;
        }
        if (!HiLinkServiceClient.getInstance().isVersionAtMost(9)) {
            AiLifeKitLog.info(true, TAG, "subscribeAuthHomesEvent version is not match");
            return;
        }
        AidlCallHelper.callAidlVoid(service -> subscribeAuthHomesRemote(listener, service));
    }

    private void subscribeAuthHomesRemote(AuthHomesListener listener, IAiLifeOpenService service) throws RemoteException {
        // No Bundle is sent for this subscription. The stub is not kept by this class, and each
        // call of subscribeAuthHomesEvent creates a new one.
        service.subscribeAuthHomesEvent(null, new ICommCallback.Stub() {
            @Override
            public void onResult(String traceId, int errorCode, String message, String dataJson) {
                AiLifeKitLog.info(true, TAG, "subscribeAuthHomesEvent onResult errorCode = ", errorCode, " msg = ", message);
                // Non-zero results are dropped after logging, so AuthHomesListener only ever
                // receives parsed lists from successful results.
                if (errorCode != 0) {
                    return;
                }
                List<HomeInfo> authHomeInfo = AiLifeKitJsonUtil.parseList(dataJson, HomeInfo.class);
                if (authHomeInfo == null) {
                    authHomeInfo = DeviceRepository.emptyList();
                }
                AiLifeKitLog.info(true, TAG, "subscribeAuthHomesEvent onResult size = ", authHomeInfo.size());
                listener.onAuthHomesChanged(authHomeInfo);
            }
        });
    }
}
