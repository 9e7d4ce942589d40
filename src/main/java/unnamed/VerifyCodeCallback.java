/*
 * Bound by its constructor to exactly one of two managers. onResult treats a code-0
 * GetVerifyCodeEntity response as the entity and anything else as a failure. It then forwards to
 * the branch for whichever manager is set, which either passes the entity on or takes that
 * manager's retry or abort path.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetVerifyCodeEntity;

/**
 * Result of asking the cloud for a device verify code, for the device add that asked: the code is
 * kept and the add goes on, a failure is asked again with one attempt fewer.
 */
public class VerifyCodeCallback implements BaseCallback<Object> {
    private static final String TAG = "VerifyCodeCallback";

    private final AddDeviceManager addDeviceManager;

    private final DeviceNoRouterManager noRouterManager;

    private final int retry;

    public VerifyCodeCallback(AddDeviceManager manager, int retry) {
        this.addDeviceManager = manager;
        this.noRouterManager = null;
        this.retry = retry;
    }

    public VerifyCodeCallback(DeviceNoRouterManager manager, int retry) {
        this.addDeviceManager = null;
        this.noRouterManager = manager;
        this.retry = retry;
    }

    @Override
    public void onResult(int errorCode, String msg, Object response) {
        GetVerifyCodeEntity entity = null;
        // A code of 0 with a null response or a response of another type also counts as a failure.
        if (errorCode == 0 && response instanceof GetVerifyCodeEntity) {
            entity = (GetVerifyCodeEntity) response;
        } else {
            Log.warn(true, TAG, "get verify code fail ", errorCode, ", retry ", retry);
        }
        if (addDeviceManager != null) {
            onAddDeviceResult(entity, errorCode);
        } else if (noRouterManager != null) {
            onNoRouterResult(entity, errorCode);
        }
    }

    private void onAddDeviceResult(GetVerifyCodeEntity entity, int errorCode) {
        if (entity == null) {
            // This branch passes retry unchanged together with the error code, while the no-router
            // branch passes retry - 1.
            addDeviceManager.retryVerifyCodeDelay(retry, errorCode);
            return;
        }
        // If no register callback is set, a received code is dropped.
        if (addDeviceManager.registerCallback != null) {
            addDeviceManager.registerCallback.onVerifyCode(entity);
        }
    }

    private void onNoRouterResult(GetVerifyCodeEntity entity, int errorCode) {
        if (entity == null) {
            // Codes 15069 and 15070 end the add at once instead of retrying.
            if (errorCode == 15069 || errorCode == 15070) {
                noRouterManager.abortAddDevice();
            } else {
                noRouterManager.retryGetDeviceVerifyCode(retry - 1);
            }
            return;
        }
        // The entity is stored before the message is sent, so it is already set when
        // MSG_AGENT_DEVICE_ACTIVE is handled. That next step starts from RETRY_COUNT_DEFAULT
        // rather than from this callback's count.
        noRouterManager.verifyCodeEntity = entity;
        noRouterManager.sendImmediateMessage(DeviceNoRouterManager.MSG_AGENT_DEVICE_ACTIVE,
                DeviceNoRouterManager.RETRY_COUNT_DEFAULT);
    }
}
