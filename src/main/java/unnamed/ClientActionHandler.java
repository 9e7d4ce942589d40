/*
 * Dispatches numbered client actions that arrive over Binder IPC to handlers. The handlers
 * register or unregister a client, verify the caller, or widen the caller's scope flags, and each
 * returns an int status where 0 means success. The calling uid and pid are read from Binder inside
 * the handlers, so these methods must run within the incoming binder transaction. Permission
 * checks pass system or local services at once and otherwise rely on the caller's signature state.
 * For state -1 they start an asynchronous update check and block up to TIMEOUT_MS for its
 * callback. One shared instance is created in the static initializer.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.ClientAppManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientRequest;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.ClientManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.CollectManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ClientActionHandler {
    public static final String TAG;

    /**
     * Upper bound, in milliseconds, that checkPermission waits for the update-check callback
     * before it reads the allow flag.
     */
    public static final long TIMEOUT_MS = 3000L;

    public static final ClientActionHandler INSTANCE;

    public static ClientActionHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 执行不同的动作
     *
     * @param action 调用类型：1表示注册，2表示注销
     * @param data 业务数据
     * @return 处理结果，0表示处理成功
     */
    public int executeAction(int action, Bundle data) {
        Log.info(true, TAG, new Object[]{"executeAction, action : ", Integer.valueOf(action)});
        // Codes 1 and 2 share processClient, which switches on the action again, and any code
        // outside 0 to 4 yields -1.
        switch (action) {
            case 0:
                return 14;

            case 1: // 注册
            case 2: // 注销

                return processClient(action, data);

            case 3: // 校验调用方是否有权限
                return verifyCaller();

            case 4: /// 更新权限列表
                // The caller's identity comes from the current Binder transaction, not from the
                // bundle.
                return updateClientScope(Binder.getCallingUid(), Binder.getCallingPid(), data);

            default:
                return -1;
        }
    }

    /**
     * Runs the signature check first and returns any nonzero code from it unchanged, so -2 appears
     * only when the signature passes but checkPermission refuses the caller.
     */
    public final int verifyCaller() {
        // 签名校验未通过，直接返回错误码
        int signCode = PrivacySignManager.getInstance().checkSignCode(
                Binder.getCallingUid(), Binder.getCallingPid());
        if (signCode != 0) {
            Log.info(true, TAG, new Object[] {"check sign not pass:", Integer.valueOf(signCode)});
            return signCode;
        }
        if (!checkPermission(Binder.getCallingUid(), Binder.getCallingPid())) {
            Log.info(true, TAG, new Object[] {"client no permission"});
            return -2;
        }
        return 0;
    }

    public final int processClient(int action, Bundle data) {
        if (data == null) {
            return -1;
        }
        ClientRequest request = new ClientRequest();
        IBinder binder = data.getBinder("clientBinder");
        // A missing binder is only logged, and processing continues.
        if (binder == null) {
            Log.warn(true, TAG, new Object[] {"processClient binder is null"});
        }
        int clientVersion = data.getInt("clientVersion", -1);
        // Only positive versions are copied into the request, so the default -1 or a zero leaves
        // the request's own version untouched.
        if (clientVersion > 0) {
            request.setOpenKitVersion(clientVersion);
        }
        switch (action) {
            case 1:
                ClientManager.getInstance().registerClient(request, ICommCallback.Stub.asInterface(binder));
                break;
            case 2:
                ClientManager.getInstance().unregisterClient();
                break;
            default:
                return -1;
        }
        return 0;
    }

    /**
     * Returns true at the first step that passes: system uid, local service package, then
     * signature state 0. State -1 defers to an update check, and every other state is refused.
     */
    public final boolean checkPermission(int uid, int processId) {
        if (PackageUtil.isSystemService(uid)
                || PackageUtil.isLocalService(ClientManager.getInstance().getPackageListByPid(uid, processId))) {
            return true;
        }
        int signatureState = CallerVerifier.getInstance().checkCallerSignature(uid, processId, false);
        Log.info(true, TAG, new Object[] {"checkPermission signatureState:", Integer.valueOf(signatureState)});
        if (signatureState == 0) {
            return true;
        }
        if (signatureState == -1) {
            AtomicBoolean allow = new AtomicBoolean(false);
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // The callback may run on another thread, so the result travels through an
            // AtomicBoolean and the latch releases the waiting caller.
            ClientAppManager.getInstance()
                    .checkUpdate(
                            ClientManager.getInstance().getPackageListByPid(uid, processId),
                            (code, msg, result) -> onUpdateChecked(
                                    countDownLatch, uid, processId, allow, code, msg, result));
            try {
                // On timeout the allow flag is read as it stands, so a callback that arrives later
                // no longer changes the returned value.
                countDownLatch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Log.error(true, TAG, new Object[] {"check permission awit exception"});
            }
            boolean allowed = allow.get();
            Log.info(true, TAG, new Object[] {"checkPermission :", Boolean.valueOf(allowed)});
            return allowed;
        }
        return false;
    }

    /**
     * Counts the latch down on both paths so the waiter in checkPermission is released before the
     * timeout. Allow is set only when the update check returns code 0 and the signature recheck
     * then returns 0.
     */
    public static void onUpdateChecked(
            CountDownLatch countDownLatch, int uid, int pid, AtomicBoolean allow, int code, String msg,
            Boolean result) {
        if (code != 0) {
            countDownLatch.countDown();
            return;
        }
        if (CallerVerifier.getInstance().checkCallerSignature(uid, pid, false) == 0) {
            allow.set(true);
        }
        countDownLatch.countDown();
    }

    public final int updateClientScope(int uid, int processId, Bundle bundle) {
        if (bundle == null) {
            Log.warn(true, TAG, new Object[] {"parameters is null"});
            return -1;
        }
        // System and local services are accepted without touching any flags.
        if (PackageUtil.isSystemService(uid)
                || PackageUtil.isLocalService(ClientManager.getInstance().getPackageListByPid(uid, processId))) {
            return 0;
        }
        List<String> packList = ClientManager.getInstance().getPackageListByPid(uid, processId);
        if (packList == null || packList.isEmpty()) {
            Log.warn(true, TAG, new Object[] {"package is empty"});
            return -1;
        }

        String scopeStr = bundle.getString("scope", "");
        List<String> scopeList = JsonUtil.parseArray(scopeStr, String.class);
        // The event is reported before the scope check, so rejected requests are also recorded.
        reportOpenServiceEvent(packList, scopeStr);
        if (!ClientAppManager.getInstance().checkExistValidScope(packList, scopeList)) {
            Log.warn(true, TAG, new Object[] {"no scope match"});
            return -9;
        }
        ClientInfoEntity clientInfoEntity = ClientManager.getInstance().getClientInfo(
                Binder.getCallingPid());
        // -1 marks a client that has no stored entry.
        int curFlag = clientInfoEntity != null ? clientInfoEntity.getFlag() : -1;
        int flag = ScopeChecker.getInstance().getPackageFlags(packList, scopeList);
        ClientRequest request = new ClientRequest();
        // New scope bits are ORed into the existing ones, so scopes only accumulate. A stored 0b01
        // with a new 0b10 gives 0b11, while without an entry the new flag 0b10 is used alone.
        request.setFlag(curFlag != -1 ? curFlag | flag : flag);
        ClientManager.getInstance().updateClient(request);
        return 0;
    }

    public final void reportOpenServiceEvent(List<String> packList, String scopeStr) {
        // Builds the event payload from a one-entry map, then adds the package list serialized as
        // JSON and the raw scope string.
        HashMap param = MapUtils.singletonMap("service", "OpenService");
        param.put("packageName", JsonUtil.toJsonString(packList));
        param.put("scope", scopeStr);
        CollectManager.getInstance().hiEvent(992500601, param);
    }

    static {
        TAG = "u1c";
        INSTANCE = new ClientActionHandler();
    }
}
