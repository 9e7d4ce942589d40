/*
 * Builds HiChain account credential lists from push messages or from device lists and hands them
 * to AccountAuthManager. Both entry points go through syncCredentialsToHiChain. If
 * HiChainFramework is unavailable, that method first initializes the security SDK and goes on from
 * its callback. dispatchSync then either clears invalid credentials on ThreadPoolUtil or sends a
 * sync to the single-thread scheduler after the given number of seconds. The instance is a lazily
 * created singleton guarded by LOCK.
 */
package com.huawei.hilink.framework.credential.manager;

import static com.huawei.hilink.framework.credential.constant.Constants.TRUE;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hichain.openapi.auth.AccountAuthManager;
import com.huawei.hichain.openapi.fwk.HiChainFramework;
import com.huawei.hilink.framework.credential.entity.ShareToHiChainDeviceEntity;
import com.huawei.hilink.framework.credential.entity.ShareToHiChainMessageEntity;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.utils.HomeBaseUtils;
import com.huawei.iotplatform.appcommon.openapi.UserManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DeviceEnvironment;
import unnamed.JsonUtils;

/**
 * 同步凭据
 */
public class CredentialSyncManager {
    public static final String TAG = "CredentialSyncManager";

    /**
     * Has one worker thread, so scheduled syncs run one at a time in the order of their delays.
     */
    public final ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1);

    public static volatile CredentialSyncManager instance;

    public static final int DEFAULT_DELAY = 0;

    public static final Object LOCK = new Object();

    /**
     * 单例
     *
     * @return CredentialSyncManager
     */
    public static CredentialSyncManager getInstance() {
        // Double-checked locking: the field is volatile, so a thread that sees it non-null also
        // sees it fully built, and LOCK allows only one construction.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CredentialSyncManager();
                }
            }
        }
        return instance;
    }

    /**
     * clear invalid account credentials
     */
    public static void clearInvalidCredentials() {
        removeInvalidAccountCredentials();
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void removeInvalidAccountCredentials() {
        AccountAuthManager.getInstance().clearInvalidAccountCredentials();
    }

    /**
     * HiChain清除凭据
     */
    public void clearAccountCredentials() {
        // A null list is enough here: with clearCredentials true, dispatchSync never reads the
        // credential array.
        syncCredentialsToHiChain(null, DEFAULT_DELAY, true);
    }

    /**
     * Callback for initSecuritySdk. A non-zero errCode stops here, so nothing is synced or
     * cleared. The flag is cleared after the first successful pass, so later callbacks with the
     * same flag return early.
     */
    public final void onSecuritySdkInitialized(AtomicBoolean securityFlag, AccountAuthManager.AccountCredInfo[] info,
                                          int delay, boolean clearCredentials, int errCode, String errMsg, String data) {
        Log.info(true, getLogTag(), "initSecuritySdk errCode:", errCode);
        if (errCode != 0 || !securityFlag.get()) {
            return;
        }
        securityFlag.set(false);
        dispatchSync(info, delay, clearCredentials);
    }

    public final void syncDeviceCredentials(int delay, AccountAuthManager.AccountCredInfo[] accountAuthInfos) {
        // The result only goes to the log; callers learn nothing of success or failure.
        AccountAuthManager.getInstance().syncAccountAccountCredentials(accountAuthInfos,
            new AccountAuthManager.ResultCallback<AccountAuthManager.AccountCredInfo[]>() {
                @Override
                public void onSuccess(AccountAuthManager.AccountCredInfo[] accountCredInfo) {
                    Log.info(true, getLogTag(), "sync device credentials is success");
                }

                @Override
                public void onError(int reason) {
                    Log.error(true, getLogTag(), "sync device credentials reason: ", reason);
                }
            });
    }

    public final void syncCredentialsToHiChain(AccountAuthManager.AccountCredInfo[] accountAuthInfos, int delay,
        boolean clearCredentials) {
        Log.info(true, TAG, "zyzy start syncCredentialsToHiChain");
        Context context = DeviceEnvironment.getAppContext();
        boolean bHiChainShareAvailable = HiChainFramework.getInstance(context).isAvailable();
        if (!bHiChainShareAvailable) {
            Log.info(true, TAG, "HiChainFramework is not available");
            // Created for each initialization call and captured by the lambda, so it limits
            // dispatches from this one call only.
            AtomicBoolean securityFlag = new AtomicBoolean(true);
            HomeBaseUtils.initSecuritySdk(UserManager.getInstance().getUid(), HmsLoginManager.getPhoneAccountId(),
                3,
                (errCode, errMsg, data) -> onSecuritySdkInitialized(securityFlag, accountAuthInfos, delay,
                    clearCredentials, errCode, errMsg, data));
        } else {
            dispatchSync(accountAuthInfos, delay, clearCredentials);
        }
    }

    public final void scheduleSync(AccountAuthManager.AccountCredInfo[] accountAuthInfos, int delay) {
        try {
            // The delay is in seconds; 0 runs as soon as the worker is free. After the executor
            // shuts down, schedule throws RejectedExecutionException, and the catch turns that
            // into a log line.
            scheduler.schedule(() -> syncDeviceCredentials(delay, accountAuthInfos), delay, TimeUnit.SECONDS);
        } catch (RejectedExecutionException ex) {
            Log.error(true, TAG, "syncCredentialsToHiChain: failed to schedule");
        }
    }

    public final void dispatchSync(AccountAuthManager.AccountCredInfo[] accountAuthInfos, int delay,
                              boolean clearCredentials) {
        if (clearCredentials) {
            Log.info(true, TAG, "deleteCredentialsToHiChain");
            // Clearing runs on the shared thread pool at once, without the scheduler's delay.
            ThreadPoolUtil.execute(CredentialSyncManager::clearInvalidCredentials);
        } else {
            scheduleSync(accountAuthInfos, delay);
        }
    }

    /**
     * 处理Push推送的共享凭据消息
     * {
     * "devInfo": [{
     * "deviceId": "...",
     * "authCode": "...",
     * "signature": "..."
     * }]
     * }
     *
     * @param message 解析message
     */
    public void processShareToHiChainMessage(String message) {
        // Null covers a message that fastjson could not turn into the entity.
        ShareToHiChainMessageEntity messageEntity = JsonUtils.parseJsonObjectAs(message,
            ShareToHiChainMessageEntity.class);
        if (messageEntity == null) {
            Log.warn(true, TAG, "Push message is null.");
            return;
        }
        List<ShareToHiChainDeviceEntity> deviceInfos = messageEntity.getDevInfo();
        if (deviceInfos == null || deviceInfos.isEmpty()) {
            Log.warn(true, TAG, "Device entities are null.");
            return;
        }
        AccountAuthManager.AccountCredInfo[] accountCredInfos =
            new AccountAuthManager.AccountCredInfo[deviceInfos.size()];
        for (int i = 0; i < deviceInfos.size(); i++) {
            ShareToHiChainDeviceEntity shareDevice = deviceInfos.get(i);
            // One bad entry drops the whole message: the method returns before any credential is
            // synced, not just skipping that entry.
            if (shareDevice == null || TextUtils.isEmpty(shareDevice.getDeviceId())) {
                Log.warn(true, TAG, "Device info invalid.");
                return;
            }
            accountCredInfos[i] = new AccountAuthManager.AccountCredInfo(shareDevice.getDeviceId());
            if (!TextUtils.isEmpty(shareDevice.getAuthCode())) {
                accountCredInfos[i].setAuthCodeId(shareDevice.getAuthCode().getBytes(StandardCharsets.UTF_8));
            }
            if (!TextUtils.isEmpty(shareDevice.getSignature())) {
                accountCredInfos[i].setSignature(shareDevice.getSignature().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Not a clearing run; scheduleSync hands the credentials to AccountAuthManager after 3
        // seconds.
        syncCredentialsToHiChain(accountCredInfos, 3, false);
    }

    /**
     * 同步hichain的凭据
     *
     * @param deviceEntities 设备列表
     */
    public void syncHichainCredentials(List<HiLinkDeviceEntity> deviceEntities) {
        // Null or empty input returns without any sync or security SDK call.
        if (deviceEntities == null || deviceEntities.isEmpty()) {
            Log.warn(true, TAG, "Device entities are null.");
            return;
        }
        List<AccountAuthManager.AccountCredInfo> hicharinEnableDevices = new ArrayList<>();
        for (HiLinkDeviceEntity deviceEntity : deviceEntities) {
            // Unlike the push handler, an invalid entry here is only logged and skipped; the rest
            // are still collected.
            if (deviceEntity == null || TextUtils.isEmpty(deviceEntity.getDeviceId())) {
                Log.warn(true, TAG, "deviceEntity invalid.");
            } else {
                // Only devices whose hichain flag equals "true" exactly get a credential, built
                // from the device id alone, with no auth code or signature.
                if (TextUtils.equals(deviceEntity.getHichainEnable(), TRUE)) {
                    hicharinEnableDevices.add(new AccountAuthManager.AccountCredInfo(deviceEntity.getDeviceId()));
                }
            }
        }
        // If no device qualifies, the method stops before the HiChain availability check.
        if (hicharinEnableDevices.isEmpty()) {
            Log.warn(true, TAG, "hicharinEnableDevices is empty.");
            return;
        }
        AccountAuthManager.AccountCredInfo[] accountCredInfos =
            new AccountAuthManager.AccountCredInfo[hicharinEnableDevices.size()];
        hicharinEnableDevices.toArray(accountCredInfos);
        // Delay 0 puts the sync on the scheduler with no wait.
        syncCredentialsToHiChain(accountCredInfos, DEFAULT_DELAY, false);
    }
}
