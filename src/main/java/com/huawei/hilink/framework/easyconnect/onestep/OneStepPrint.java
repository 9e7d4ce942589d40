/*
 * Runs the print step for a template device through the AI life core service.
 * handleSpecificBusiness binds the service; when it connects, the proxy is stored and processPrint
 * sends a HiLink message request with a callback. That callback opens a device page chosen by the
 * result code, then unbinds. The fields aiLifeCoreService and serviceBound are shared between the
 * connection callbacks, processPrint and unbind, so processPrint works only after a connection has
 * arrived.
 */
package com.huawei.hilink.framework.easyconnect.onestep;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.AiLifeCoreService;
import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.easyconnect.utils.OneStepUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * 模板设备打印设置
 */
public class OneStepPrint extends OneStepBusiness {
    public static final String LOG_TAG = "OneStepPrint";

    /**
     * Assigned only in onServiceConnected, so it stays null until the bind completes; processPrint
     * checks it before use.
     */
    public IAiLifeCoreService aiLifeCoreService;

    /**
     * 是否是绑定服务
     */
    public boolean serviceBound = false;

    public OneStepPrint(Context context, Bundle bundle, HiLinkDeviceEntity deviceEntity) {
        super(context, bundle, deviceEntity);
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder bindservice) {
            Log.info(true, LOG_TAG, "onServiceConnected");
            // Set before processPrint so that its early returns and its callback can actually
            // unbind.
            serviceBound = true;

            aiLifeCoreService = IAiLifeCoreService.Stub.asInterface(bindservice);
            try {
                processPrint();
            } catch (RemoteException e) {
                Log.error(true, LOG_TAG, "onServiceConnected: RemoteException");
                // Releases the binding when the request cannot be sent.
                unbindAiLifeCoreService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Log.info(true, LOG_TAG, "onServiceDisconnected");
            // Later unbind calls become no-ops.
            serviceBound = false;
        }
    };

    /**
     * bindAiLifeCoreService
     */
    public final void bindAiLifeCoreService() {
        Log.info(true, LOG_TAG, "bindAiLifeCoreService");
        Intent intent = new Intent(context, AiLifeCoreService.class);
        // BIND_AUTO_CREATE starts the service if needed; the result arrives later through
        // serviceConnection, not from this call.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 通过AI生活核心服务处理打印连接，并按结果跳转设备页面
     *
     * @throws RemoteException 异常
     */
    public final void processPrint() throws RemoteException {
        // Each early return unbinds so the connection is not held when no request will be made.
        if (deviceEntity == null) {
            Log.warn(true, LOG_TAG, "processOneStepPrint: entity is null");
            unbindAiLifeCoreService();
            return;
        }
        if (aiLifeCoreService == null) {
            Log.warn(true, LOG_TAG, "processOneStepPrint: mBinder is null");
            unbindAiLifeCoreService();
            return;
        }
        // The reply comes asynchronously through onResult, so unbinding waits until then.
        aiLifeCoreService.processHiLinkMessenger(4, new ICommCallback.Stub() {
            @Override
            public void onResult(String msgId, int code, String content, String type) throws RemoteException {
                if (code != OneStepConstants.CALLBACK_SUCCESS_CODE) {
                    Log.warn(true, LOG_TAG, "processOneStepPrint: failure ", code);
                }
                // On success, the page opens with the print extend parameter and the returned
                // type. A failure that has a HiLink operation opens the page with empty
                // parameters. A failure without one opens nothing, and other codes are only
                // logged.
                switch (code) {
                    case OneStepConstants.CALLBACK_SUCCESS_CODE:
                        OneStepUtils.jumpToAiLifeDevicePage(context, deviceEntity.getDeviceId(),
                            deviceEntity.getProdId(), OneStepConstants.EXTEND_PARAM_PRINT_PAGE, type);
                        break;
                    case OneStepConstants.CALLBACK_FAILURE_WITH_HILINK_OPERATION_CODE:
                        OneStepUtils.jumpToAiLifeDevicePage(context, deviceEntity.getDeviceId(),
                            deviceEntity.getProdId(), "", "");
                        break;
                    case OneStepConstants.CALLBACK_FAILURE_WITHOUT_HILINK_OPERATION_CODE:
                        break;
                    default:
                        Log.warn(true, LOG_TAG, "processOneStepPrint: code not adapted");
                        break;
                }
                // Reached by every code, so each request ends the binding.
                unbindAiLifeCoreService();
            }
        });
    }

    /**
     * unbindAiLifeCoreService
     */
    public final void unbindAiLifeCoreService() {
        Log.info(true, LOG_TAG, "unBindAiLifeCoreService");
        if (serviceBound) {
            context.unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public void handleSpecificBusiness() {
        Log.info(true, LOG_TAG, "handleSpecificBusiness: OneStepPrint");
        // Entry point; printing waits for the asynchronous bind.
        bindAiLifeCoreService();
    }
}
