/*
 * Checks whether a locally stored device can be controlled and reports the outcome once through
 * the callback as (0, "OK"), (-1, "Error") or (9303, "device not find") with the device id.
 * doInBackground looks the device up and picks one of two paths by its hichain version. From
 * version 3 on, processHiChain either answers at once from an existing session or chains
 * syncCredentials into beginDeviceAuth through nested callbacks. Older devices go through
 * updateDeviceStatus, which starts a credential task and a session task on an executor. Those
 * tasks' callbacks write the shared done flags and results through the static setters, and
 * finishIfReady calls notifyIfFinished to report.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;

public class DeviceControlSyncTask extends BaseTask<Object> {

    public static final String TAG = "LocalControl-" + DeviceControlSyncTask.class.getSimpleName();

    public String deviceId;

    public boolean authDone;
    public boolean credentialDone;

    public BaseCallback<Object> callback;

    public boolean useNewFlow;

    /**
     * An empty id leaves every field at its default, so doInBackground later returns without
     * calling any callback.
     */
    public DeviceControlSyncTask(String deviceId, boolean useNewFlow, BaseCallback<Object> callback) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        this.deviceId = deviceId;
        this.callback = callback;
        this.useNewFlow = useNewFlow;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // Returns result code 0 even though no check ran and nothing is reported.
        if (TextUtils.isEmpty(this.deviceId)) {
            return new SyncResult<>(0, "");
        }
        if (this.callback == null) {
            return SyncResultFactory.logAndCreate(true, TAG, new Object[]{"callback is null"}, 0, "");
        }
        // The lookup is repeated in updateDeviceStatus, so the older path can also end in the 9303
        // report.
        DeviceLocalControlTable existDevice = LocalControlManager.getInstance().getLocalDevice(this.deviceId);
        if (existDevice == null) {
            // device not found
            this.callback.onResult(-1, "Error", this.deviceId);
            return new SyncResult<>(0, "");
        }
        Log.info(true, TAG, "device version:", existDevice.getHichainVersion());
        // A version of 3 takes the hichain path; 2 or below falls through to the two-task flow.
        if (existDevice.getHichainVersion() >= 3) {
            // process hichain
            processHiChain(existDevice, this.deviceId);
        } else {
            updateDeviceStatus();
        }

        return new SyncResult<>(0, "");
    }

    public final void processHiChain(DeviceLocalControlTable existDevice, String id) {
        if (this.callback == null) {
            Log.info(true, TAG, "processDeviceHiChain callback is null");
            return;
        }
        // A handshake flag of -2 forces a new credential sync even when a session is ready.
        if (existDevice.getHandShakeFlag() != -2
                && LocalControlManager.getInstance().isSessionReady(id)) {
            Log.info(true, TAG, CommonLibUtil.fuzzyData(id), "control is available");
            this.callback.onResult(0, "OK", id);
            return;
        }
        DeviceAuthManager deviceAuthManager = new DeviceAuthManager();
        // The lambda captures this manager so that the same instance later runs beginDeviceAuth.
        deviceAuthManager.syncCredentials(id,
                (stateCode, stateMessage, stateArgs) -> onSyncCredentialsResult(id, deviceAuthManager, stateCode,
                        stateMessage, stateArgs));
    }

    public final void onSyncCredentialsResult(String deviceId, DeviceAuthManager deviceAuthManager, int stateCode,
            String stateMsg, Object result) {
        Log.info(true, TAG, "syncCredentials code:", stateCode);
        // Any non-zero sync code stops the chain, so device authentication is attempted only after
        // a successful sync.
        if (stateCode != 0) {
            this.callback.onResult(-1, "Error", deviceId);
            return;
        }
        deviceAuthManager.beginDeviceAuth(deviceId, (stateCodeResult, stateMessage, resultObject) -> {
            onHiChainAuthResult(deviceId, stateCodeResult, stateMessage, resultObject);
        });
    }

    public final void onHiChainAuthResult(String deviceId, int stateCode, String stateMsg, Object result) {
        Log.info(true, TAG, "hichain auth result:", stateCode);
        if (stateCode == 0) {
            // success
            this.callback.onResult(0, "OK", deviceId);
        } else {
            this.callback.onResult(-1, "Error", deviceId);
        }
    }

    /**
     * Both results start at -1, so a step that never runs or never reports counts as failed in
     * notifyIfFinished.
     */
    private static final int USE_AUTHCODE_ERROR_DEFAULT_VALUE = -1;

    public int credentialResult = USE_AUTHCODE_ERROR_DEFAULT_VALUE;

    public int authResult = USE_AUTHCODE_ERROR_DEFAULT_VALUE;

    // 真正去获取授权码
    private void runCredentialSync() {
        // AuthCodeCallback gets this task so it can set fields through the static setters once the
        // asynchronous work finishes.
        CredentialSyncTask syncTask = new CredentialSyncTask(this.deviceId, new AuthCodeCallback(this));
        syncTask.executeOnExecutor(TaskExecutors.EXECUTOR);
        
    }

    private void runAuthCheck() {
        CreateSessionTask checkSignalTask = new CreateSessionTask(this.deviceId, new SessionRecreateCallback(this));
        checkSignalTask.executeOnExecutor(TaskExecutors.EXECUTOR);
    }

    private void updateDeviceStatus() {
        Log.info(true, TAG, "update device");
        DeviceLocalControlTable existDevice = LocalControlManager.getInstance().getLocalDevice(this.deviceId);
        if (existDevice == null) {
            // device not saved: report it and skip
            if (this.callback != null) {
                this.callback.onResult(9303, "device not find", this.deviceId);
            }
            Log.warn(true, TAG, "device not save, skip");
            return;
        }

        // Starts both tasks unconditionally and returns without calling notifyIfFinished, so the
        // report depends entirely on the two task callbacks.
        if (this.useNewFlow) {
            runCredentialSync();
            runAuthCheck();
            return;
        }

        // With an auth code already present, the credential side is marked done and successful
        // without starting a task.
        if (!LocalControlManager.getInstance().hasAuthCode(this.deviceId)) {
            // 启动获取authcode
            runCredentialSync();
        } else {
            // 授权码已经绑定
            this.authDone = true;
            this.authResult = 0;
        }

        // A ready session marks the other side done, so if both checks pass, notifyIfFinished
        // below reports success immediately.
        if (!LocalControlManager.getInstance().isSessionReady(deviceId)) {
            // 执行验签
            runAuthCheck();
        } else {
            // 加密通道已经创建，验签无需检测
            this.credentialDone = true;
            this.credentialResult = 0;
        }

        // 如果已经执行完
        notifyIfFinished();

    }

    /**
     * Reports only after both flags are true, so a call made while either step is pending does
     * nothing.
     */
    public final void notifyIfFinished() {
        if (this.callback == null) {
            return;
        }
        if (this.credentialDone && this.authDone) {
            Log.info(true, TAG, "all finish");
            // Both results must be 0, so for example authResult 0 with credentialResult -1 yields
            // -1, "Error".
            if (this.credentialResult == 0
                    && this.authResult == 0) {
                // success
                this.callback.onResult(0, "OK", this.deviceId);
            } else {
                this.callback.onResult(-1, "Error", this.deviceId);
            }
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Each setter returns the value it stored, so a caller can assign and use the value in one
     * expression.
     */
    public static boolean setCredentialDone(DeviceControlSyncTask task, boolean setter) {
        task.credentialDone = setter;
        return setter;
    }

    public static int setCredentialResult(DeviceControlSyncTask task, int setter) {
        task.credentialResult = setter;
        return setter;
    }

    public static void finishIfReady(DeviceControlSyncTask task) {
        task.notifyIfFinished();
    }

    public static boolean setAuthDone(DeviceControlSyncTask task, boolean setter) {
        task.authDone = setter;
        return setter;
    }

    public static int setAuthResult(DeviceControlSyncTask task, int setter) {
        task.authResult = setter;
        return setter;
    }
}
