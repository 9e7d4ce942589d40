/*
 * Exposes a bound service whose binder serves transactions only for callers whose package name is
 * this app's own or on a fixed allow-list. A subscribe request is checked for a callback, a device
 * id and a signed privacy statement, and then waits for the HMS subscription. If that succeeds,
 * loginAndSync decides whether a cloud login is needed and stores the push device id. It then
 * blocks a pool thread on a latch until the credential sync, plus the login when needed, report
 * back, and only then tells the callback. Unsubscribing clears the stored push device id and the
 * profile on a pool thread, then reports success.
 */
package com.huawei.hilink.framework.credential.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.credential.CredentialManager;
import com.huawei.hilink.framework.credential.ICredentialCallback;
import com.huawei.hilink.framework.credential.ICredentialService;
import com.huawei.hilink.framework.credential.manager.DeviceProfileManager;
import com.huawei.hilink.framework.credential.util.CredentialUtil;
import com.huawei.hilink.framework.iotplatform.push.PushApi;
import com.huawei.hilink.framework.iotplatform.push.utils.PushUtil;
import com.huawei.iotplatform.appcommon.base.openapi.HwIotSdk;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.DeviceEnvironment;
import androidx.annotation.Nullable;

/**
 * Credential service
 *
 */
public class CredentialService extends Service {
    public static final String TAG = CredentialService.class.getSimpleName();

    /**
     * Package names accepted by onTransact in addition to this app's own package.
     */
    public static final List<String> ALLOWED_CALLERS = Collections.singletonList("com.huawei.homevision.hilinkmgr");

    /**
     * One binder instance is returned to every client that binds.
     */
    public IBinder binder = new CredentialServiceBinder();

    /**
     * Upper bound on how long awaitSubscribeTasks blocks before giving up without calling back.
     */
    public static final int SUBSCRIBE_TIMEOUT_SECONDS = 4;

    public static final int SUCCESS_CODE = 0;

    public static final int ONE_LATCH_COUNT = 1;

    public static final int SYNC_LATCH_COUNT = 2;

    /**
     * Latch sizes for awaitSubscribeTasks: one count-down comes from the login result and one from
     * the sync, so a login round needs two and a sync-only round needs one.
     */
    public static final int LOGIN_LATCH_COUNT = 2;

    public static final int NO_LOGIN_LATCH_COUNT = 1;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.info(true, TAG, "onBind");
        return binder;
    }

    public static final class CredentialServiceBinder extends ICredentialService.Stub {
        @Override
        public int getSvcPid() {
            return Process.myPid();
        }

        @Override
        public void subscribePushEvent(String deviceId, ICredentialCallback iCredentialCallback)
            throws RemoteException {
            Log.info(true, TAG, "subscribePushEvent deviceId = ", CommonLibUtil.fuzzyData(deviceId));
            if (iCredentialCallback == null) {
                Log.warn(true, TAG, "subscribePushEvent, callback is null");
                return;
            }
            // A missing callback is only logged, since there is nothing to report to, but bad
            // input or an unsigned privacy statement is reported to the caller as -1.
            if (TextUtils.isEmpty(deviceId) || !CredentialUtil.isPrivacySigned()) {
                Log.warn(true, TAG, "subscribePushEvent, deviceId is empty or privacy unsigned");

                // 无效参数
                setCallbackResult(iCredentialCallback, -1, "invalid parameter");
                return;
            }

            // The subscribe result arrives asynchronously and continues in onSubscribeHmsResult.
            CredentialManager.getInstance().subscribeHms((errCode, msg, data) -> {
                onSubscribeHmsResult(deviceId, iCredentialCallback, errCode, msg, data);
            });
        }

        public final void loginAndSync(String deviceId, ICredentialCallback iCredentialCallback) {
            // Refreshes the SDK push token first, so the local push token read next reflects it.
            HwIotSdk.setPushToken(PushUtil.needUpdatePushToken());
            String localTokens = DeviceMgrOpenApi.getLocalPushToken();
            // Login is needed only on a public device, and only when there is no local push token
            // or the stored push device id differs from the requested one. For example, stored id
            // "A" and request "B" gives isNeedLogin true and a latch count of 2.
            boolean isNeedLogin = CredentialUtil.isPublicDevice() && (TextUtils.isEmpty(localTokens)
                || !TextUtils.equals(DeviceMgrOpenApi.getPushDeviceId(), deviceId));

            // 正常情况，同步一次。如果需要登云，则需要等待两次接口返回
            int latchCount = isNeedLogin ? LOGIN_LATCH_COUNT : NO_LOGIN_LATCH_COUNT;
            Log.info(true, TAG, "loginAndSync isNeedLogin : ", isNeedLogin);
            // The id is saved before the async work starts, so a later call with the same id and a
            // present token skips the login.
            DeviceMgrOpenApi.savePushDeviceId(deviceId);
            // The latch wait can block for up to four seconds, so it runs on a pool thread instead
            // of the current one.
            ThreadPoolUtil.execute(() -> awaitSubscribeTasks(latchCount, isNeedLogin, deviceId, iCredentialCallback));
        }

        public final void awaitSubscribeTasks(int latchCount, boolean isNeedLogin, String deviceId,
            ICredentialCallback iCredentialCallback) {
            // The latch is created before either task starts, so a callback that fires immediately
            // still counts it down.
            CountDownLatch countDownLatch = new CountDownLatch(latchCount);
            if (isNeedLogin) {
                loginCloud(countDownLatch);
            }
            syncCredential(deviceId, countDownLatch);
            try {
                // If the wait times out or is interrupted, the method returns without calling the
                // callback at all.
                boolean awaitResult = countDownLatch.await(SUBSCRIBE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                if (!awaitResult) {
                    return;
                }
            } catch (InterruptedException e) {
                Log.error(TAG, "overtime error.");
                return;
            }
            setCallbackResult(iCredentialCallback, SUCCESS_CODE, "subscribe success");
        }

        public final void syncCredential(String deviceId, CountDownLatch countDownLatch) {
            Log.info(true, TAG, "syncCredential deviceId = ", CommonLibUtil.fuzzyData(deviceId));
            // When the switch is off, no sync is started, so the latch is counted down here and
            // the wait does not run to the timeout.
            if (CredentialManager.getInstance().getSwitchStatus()) {
                CredentialManager.getInstance()
                    .syncCredentialPublic(deviceId, (errorCode, errorMsg, data) -> countDownLatch.countDown());
            } else {
                countDownLatch.countDown();
            }
        }

        public final void loginCloud(CountDownLatch countDownLatch) {
            Log.info(true, TAG, "loginCloud");
            // The login is a chain: push token result, then onCloudPushTokenResult, then login,
            // then onLoginResult. Only the final step counts the latch down.
            PushApi.putPushToken(DeviceEnvironment.getAppContext(),
                (errorCode, errorMsg, pushToken) -> onCloudPushTokenResult(countDownLatch, errorCode, errorMsg,
                    pushToken));
        }

        public final void onSubscribeHmsResult(String deviceId, ICredentialCallback iCredentialCallback, int errCode,
            String msg, Object data) {
            Log.info(true, TAG, "subscribePushEvent subscribeHms result = ", errCode);
            // Any non-zero code ends the flow without calling the client's callback.
            if (errCode == SUCCESS_CODE) {
                loginAndSync(deviceId, iCredentialCallback);
            }
        }

        public static void onCloudPushTokenResult(CountDownLatch countDownLatch, int errorCode, String errorMsg,
            String pushToken) {
            Log.info(true, TAG, "loginCloud pushToken = ", CommonLibUtil.fuzzyData(pushToken), "errorCode = ",
                errorCode);
            // The token is stored and login proceeds whatever errorCode reports.
            HwIotSdk.setPushToken(pushToken);
            DeviceMgrOpenApi.login((err, msg, data) -> onLoginResult(countDownLatch, err, msg, data));
        }

        public static void onLoginResult(CountDownLatch countDownLatch, int errCode, String errMsg, Object data) {
            Log.info(true, TAG, "login, errCode= ", errCode);
            // Counts down on both success and failure, so a failed login still lets
            // awaitSubscribeTasks report success.
            countDownLatch.countDown();
        }

        @Override
        public void unSubscribePushEvent(int flag, ICredentialCallback iCredentialCallback) {
            Log.info(true, TAG, "unSubscribePushEvent, flag=", flag);
            if (iCredentialCallback == null) {
                Log.warn(true, TAG, "unSubscribePushEvent, callback is null");
                return;
            }
            // The flag is only logged and does not change what is cleared.
            unSubscribeAsync(iCredentialCallback);
        }

        public final void unSubscribeAsync(ICredentialCallback iCredentialCallback) {
            ThreadPoolUtil.execute(() -> clearDeviceProfile(iCredentialCallback));
        }

        public final void clearDeviceProfile(ICredentialCallback iCredentialCallback) {
            // The stored push device id is cleared before the profile, so the next subscribe
            // compares against a cleared id.
            DeviceMgrOpenApi.clearPushDeviceId();
            DeviceProfileManager.getInstance().clearProfileInfo((errCode, errorMsg, data) -> {
                onClearProfileResult(iCredentialCallback, errCode, errorMsg, data);
            });
        }

        public final void onClearProfileResult(ICredentialCallback iCredentialCallback, int errCode, String errMsg,
            Object data) {
            Log.info(true, TAG, "clearProfileInfo error code:", errCode);
            // Reports SUCCESS_CODE whatever the clear returned, and errCode is only logged.
            setCallbackResult(iCredentialCallback, SUCCESS_CODE, "unSubscribe success");
        }

        /**
         * Used by every result path. A RemoteException, for example when the client process is
         * gone, is logged and not rethrown.
         */
        public final void setCallbackResult(ICredentialCallback iCredentialCallback, int errCode, String errMsg) {
            try {
                iCredentialCallback.onResult(errCode, errMsg);
            } catch (RemoteException e) {
                Log.error(true, TAG, "setCallbackResult, RemoteException");
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            // Resolves the caller's package name from the calling uid before dispatching anything.
            PackageManager pm = DeviceEnvironment.getAppContext().getPackageManager();
            int uid = Binder.getCallingUid();
            String packageNameForUid = pm.getNameForUid(uid);
            // When no name resolves, the transaction is refused by returning false.
            if (TextUtils.isEmpty(packageNameForUid)) {
                return false;
            }
            // Only this app's own package or an allow-listed package reaches the generated stub
            // dispatch, and any other caller gets false.
            if (!(packageNameForUid.equals(DeviceEnvironment.getAppContext().getPackageName())
                || ALLOWED_CALLERS.contains(packageNameForUid))) {
                return false;
            }
            return super.onTransact(code, data, reply, flags);

        }
    }
}
