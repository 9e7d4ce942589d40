package unnamed;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Homes that the user authorized third-party apps to use (a home's thirdIds): sets them in the
 * cloud, keeps the last known authorized homes per app, and tells subscribed apps when they change.
 */
public class AuthHomeManager {
    private static final String TAG = "AuthHomeManager";

    private static final String KEY_THIRD_ID = "third_id";

    private static final String KEY_HOME_ID = "home_id";

    private static final String KEY_THIRD_IDS = "thirdIds";

    private static final AuthHomeManager INSTANCE = new AuthHomeManager();

    private final RemoteCallbackList<ICommCallback> authHomesCallbacks = new RemoteCallbackList<>();

    private final Map<String, List<String>> authHomeIds = new ConcurrentHashMap<>();

    public static AuthHomeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the third-party apps authorized for a home, then answers with the homes the calling app
     * is authorized for.
     *
     * @param param third_id, home_id and thirdIds (JSON array)
     * @param callback result
     */
    public void authHomes(Bundle param, BaseCallback<List<HomeInfoEntity>> callback) {
        if (callback == null) {
            return;
        }
        String homeId = param == null ? null : param.getString(KEY_HOME_ID);
        if (TextUtils.isEmpty(homeId)) {
            callback.onResult(-4, "homeId is empty", null);
            return;
        }
        String thirdId = param.getString(KEY_THIRD_ID);
        List<String> thirdIds = JsonUtil.parseArray(param.getString(KEY_THIRD_IDS), String.class);
        new AuthHomesTask(homeId, thirdIds == null ? new ArrayList<>() : thirdIds, (code, msg, data) -> {
            if (code != 0) {
                callback.onResult(code, msg, null);
                return;
            }
            DeviceMgrOpenApi.getHomes((errCode, errMsg, homes) -> {
                callback.onResult(errCode, errMsg, errCode == 0 ? filterAuthHomes(homes, thirdId) : null);
            }, "");
        }).executeParallel();
    }

    /**
     * After a successful authorization: reads the homes again and notifies the subscribers of the
     * app's authorized homes (unless they are the same as last known).
     *
     * @param param the authorization's parameters (third_id)
     */
    public void onAuthHomesSuccess(Bundle param) {
        if (param == null) {
            return;
        }
        DeviceMgrOpenApi.getHomes((errCode, errMsg, homes) -> {
            if (errCode == 0) {
                recordAuthHomes(param, homes, true);
            }
        }, "");
    }

    /**
     * Records the homes that the app of the param (third_id) is authorized for, and notifies the
     * subscribers when they differ from the last known ones.
     *
     * @param param third_id
     * @param homes all of the user's homes
     */
    public void updateAuthHomes(Bundle param, List<HomeInfoEntity> homes) {
        recordAuthHomes(param, homes, false);
    }

    private void recordAuthHomes(Bundle param, List<HomeInfoEntity> homes, boolean isAuthChanged) {
        String thirdId = param == null ? null : param.getString(KEY_THIRD_ID);
        if (TextUtils.isEmpty(thirdId) || homes == null) {
            return;
        }
        List<HomeInfoEntity> authHomes = filterAuthHomes(homes, thirdId);
        List<String> homeIds = new ArrayList<>();
        for (HomeInfoEntity home : authHomes) {
            homeIds.add(home.getHomeId());
        }
        List<String> old = authHomeIds.put(thirdId, homeIds);
        if (old == null ? isAuthChanged : !old.equals(homeIds)) {
            notifyAuthHomesChanged(authHomes);
        }
    }

    /**
     * @param callback told of each change of authorized homes
     */
    public void registerAuthHomesCallback(ICommCallback callback) {
        if (callback == null) {
            return;
        }
        authHomesCallbacks.register(callback);
    }

    private void notifyAuthHomesChanged(List<HomeInfoEntity> authHomes) {
        String data = JsonUtil.toJsonString(authHomes);
        synchronized (authHomesCallbacks) {
            int count = authHomesCallbacks.beginBroadcast();
            for (int i = 0; i < count; i++) {
                try {
                    authHomesCallbacks.getBroadcastItem(i).onResult(TAG, 0, "auth homes changed", data);
                } catch (RemoteException e) {
                    Log.error(true, TAG, "notifyAuthHomesChanged exception");
                }
            }
            authHomesCallbacks.finishBroadcast();
        }
    }

    private static List<HomeInfoEntity> filterAuthHomes(List<HomeInfoEntity> homes, String thirdId) {
        List<HomeInfoEntity> result = new ArrayList<>();
        if (homes == null || TextUtils.isEmpty(thirdId)) {
            return result;
        }
        for (HomeInfoEntity home : homes) {
            if (home != null && home.getThirdIds() != null && home.getThirdIds().contains(thirdId)) {
                result.add(home);
            }
        }
        return result;
    }

    /**
     * Writes a home's authorized third-party ids to the cloud.
     */
    private static class AuthHomesTask extends BaseTask<String> {
        private final String homeId;

        private final List<String> thirdIds;

        private final BaseCallback<String> callback;

        AuthHomesTask(String homeId, List<String> thirdIds, BaseCallback<String> callback) {
            this.homeId = homeId;
            this.thirdIds = thirdIds;
            this.callback = callback;
        }

        @Override
        public SyncResult<String> doInBackground() {
            HomeInfoEntity homeInfoEntity = new HomeInfoEntity();
            homeInfoEntity.setHomeId(homeId);
            homeInfoEntity.setThirdIds(thirdIds);
            SyncResult<String> result = CloudApiRequests.updateHome(homeId, homeInfoEntity);
            if (!result.isSuccess()) {
                return new SyncResult<>(result.getCode(), result.getMsg());
            }
            return new SyncResult<>(0, "auth homes success", result.getData());
        }

        @Override
        public void onPostExecute(SyncResult<String> result) {
            if (result == null) {
                callback.onResult(-1, "auth homes failed", null);
                return;
            }
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
