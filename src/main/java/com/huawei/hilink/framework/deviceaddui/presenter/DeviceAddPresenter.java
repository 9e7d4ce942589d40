/*
 * Connects the device-add dialog activity to the platform's device binding and registration calls,
 * and turns their results into calls back on that activity. Binding goes through DeviceAddApi with
 * a JSON copy of the request and a client identity; its events come back as named strings to the
 * single DeviceBindCallback. Plain and speaker registration get an AiLifeProxy from
 * AiLifeCoreServiceManager and pass it a DeviceRegisterCallback that is rebuilt for every request.
 * One-key BLE registration hands the caller's own callback to the proxy, so only its input checks
 * report to the activity. Success, failure, the forbidden case and status updates all end up on
 * mActivity.
 */
package com.huawei.hilink.framework.deviceaddui.presenter;

import android.os.Process;
import android.text.TextUtils;

import com.huawei.hilink.framework.deviceaddui.activity.DeviceAddDialogActivity;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.deviceadd.DeviceRegisterCallback;
import com.huawei.hilink.framework.kit.entity.BleDeviceRegisterCallbackEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddBleDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.BleConfigInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceAddBleEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceBindEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceRegisterEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceRegisterResult;
import com.huawei.hilink.framework.kit.entity.deviceadd.GetVerifyCodeEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.SpeakerRegisterEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.api.DeviceAddApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;

import unnamed.JsonUtils;

/**
 * 设备添加Presenter
 *
 */
public class DeviceAddPresenter
{
    private static final String TAG = DeviceAddPresenter.class.getSimpleName();

    /**
     * Receives every outcome. It is set once in the constructor and is only null-checked in
     * startRegisterSpeakerDevice and DeviceBindCallback, so other paths assume a non-null
     * activity.
     */
    private DeviceAddDialogActivity mActivity;

    /**
     * One instance is created in the constructor and reused for every startDeviceBind call.
     */
    private DeviceBindCallback mBindCallback;

    /**
     * Replaced by initRegisterCallback right before each proxy registration call, so each request
     * gets its own anonymous callback.
     */
    private DeviceRegisterCallback mRegisterCallback;

    /**
     * 设备添加Presenter初始化
     *
     * @param deviceAddDialogActivity DeviceAddDialogActivity
     */
    public DeviceAddPresenter(DeviceAddDialogActivity deviceAddDialogActivity)
    {
        mActivity = deviceAddDialogActivity;
        mBindCallback = new DeviceBindCallback();
    }

    /**
     * Builds the caller identity from the given package name plus this process's pid and uid.
     * startDeviceBind and stopDeviceBind both use it, so passing the same pkgName to both gives
     * the same client identity.
     */
    private ClientInfoEntity createClientInfo(String pkgName)
    {
        ClientInfoEntity clientInfo = new ClientInfoEntity();
        clientInfo.setPackageName(pkgName);
        clientInfo.setPid(Process.myPid());
        clientInfo.setUid(Process.myUid());
        return clientInfo;
    }

    /**
     * Maps proxy registration events onto the activity. Only success, failure, status and the two
     * verify-code events change the UI. Data and session-created events are logged only.
     */
    private void initRegisterCallback()
    {
        mRegisterCallback = new DeviceRegisterCallback()
        {
            @Override
            public void onSuccess(DeviceRegisterResult deviceRegisterResult)
            {
                Log.info(true, TAG, "register success");
                mActivity.doSuccess(deviceRegisterResult);
            }

            @Override
            public void onFailure(int errorCode)
            {
                Log.info(true, TAG, "DeviceRegisterCallback onFailure ", errorCode);
                // Error code 1023 shows the forbidden view instead of the generic failure.
                // DeviceBindCallback applies the same rule to bind failures.
                if (errorCode == 1023)
                {
                    Log.warn(true, TAG, "add device forbidden");
                    mActivity.showForbiddenView();
                }
                else
                {
                    mActivity.doFailure();
                }
            }

            @Override
            public void onStatus(int status)
            {
                Log.info(true, TAG, "DeviceRegisterCallback onStatus ", status);
                mActivity.doUpdateStatus(status);
            }

            @Override
            public void onData(String data)
            {
                Log.info(true, TAG, "DeviceRegisterCallback onData");
            }

            @Override
            public void onCreateSessionSuccess()
            {
                Log.info(true, TAG, "DeviceRegisterCallback onCreateSessionSuccess");
            }

            @Override
            public void onGetVerifyCodeSuccess(GetVerifyCodeEntity verifyCode)
            {
                Log.info(true, TAG, "DeviceRegisterCallback onGetVerifyCodeSuccess");
                // Getting the verify code is reported as the fixed status 229, through the same
                // doUpdateStatus path as onStatus.
                mActivity.doUpdateStatus(229);
            }

            @Override
            public void onWriteVerifyCodeSuccess()
            {
                Log.info(true, TAG, "DeviceRegisterCallback onWriteVerifyCodeSuccess");
                // Writing the verify code is reported as the fixed status 227.
                mActivity.doUpdateStatus(227);
            }
        };
    }

    /**
     * 添加设备
     *
     * @param deviceBindEntity 绑定设备请求参数
     * @param pkgName 包名
     */
    public void startDeviceBind(DeviceBindEntity deviceBindEntity, String pkgName)
    {
        Log.info(true, TAG, "start device bind");
        // The whole bind entity is serialized to a JSON string, and that string goes in as the
        // first argument of DeviceAddApi.startDeviceBind. Results arrive later as events on
        // mBindCallback.
        String sessionId = JsonUtils.toJsonString(deviceBindEntity);
        DeviceAddApi.startDeviceBind(sessionId, createClientInfo(pkgName), mBindCallback);
    }

    /**
     * 注册设备
     *
     * @param registerInfo 设备信息
     */
    public void startDeviceRegister(DeviceRegisterEntity registerInfo)
    {
        // A null request is reported as a failure without asking for the proxy.
        if (registerInfo == null)
        {
            Log.warn(true, TAG, "startDeviceRegister registerInfo is null");
            mActivity.doFailure();
            return;
        }
        // The proxy lookup can return null. In that case the request ends as a failure and no
        // callback is built.
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null)
        {
            Log.warn(true, TAG, "startDeviceRegister proxy is null");
            mActivity.doFailure();
            return;
        }
        // The callback is rebuilt just before the call, so it always points at the current
        // mActivity.
        initRegisterCallback();
        aiLifeProxy.startDeviceRegister(registerInfo, mRegisterCallback);
    }

    /**
     * 注册音箱设备
     *
     * @param bleConfigInfo BleConfigInfo
     * @param addBleDeviceInfo AddBleDeviceInfo
     */
    public void startRegisterSpeakerDevice(BleConfigInfo bleConfigInfo, AddBleDeviceInfo addBleDeviceInfo)
    {
        // Unlike the later checks, these null cases return without telling the activity, because
        // mActivity itself may be the null value.
        if (bleConfigInfo == null || addBleDeviceInfo == null || mActivity == null)
        {
            Log.warn(true, TAG, "parameter is null");
            return;
        }
        // An empty IoT URL in the config counts as a failure before the proxy is contacted.
        if (TextUtils.isEmpty(bleConfigInfo.getIotUrl()))
        {
            Log.warn(true, TAG, "url is empty");
            mActivity.doFailure();
            return;
        }
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null)
        {
            Log.warn(true, TAG, "startRegisterSpeakerDevice aiLifeProxy is null");
            mActivity.doFailure();
            return;
        }
        Log.info(true, TAG, "startRegisterSpeakerDevice reserved ", addBleDeviceInfo.getReserved());
        // Status 1 is sent to the activity before the registration request is issued.
        mActivity.doUpdateStatus(1);
        // The device info and the BLE config are wrapped in one SpeakerRegisterEntity for the
        // proxy's speaker-specific call.
        SpeakerRegisterEntity speakerRegisterEntity = new SpeakerRegisterEntity();
        speakerRegisterEntity.setAddDeviceInfo(addBleDeviceInfo);
        speakerRegisterEntity.setBleConfigInfo(bleConfigInfo);
        initRegisterCallback();
        aiLifeProxy.startSpeakerBleDeviceRegister(speakerRegisterEntity, mRegisterCallback);
    }

    /**
     * 停止设备绑定
     *
     * @param pkgName 包名
     */
    public void stopDeviceBind(String pkgName)
    {
        Log.info(true, TAG, "stop device bind");
        // Stops the bind session for the client identity built from pkgName, the same way
        // startDeviceBind built it.
        DeviceAddApi.stopDeviceBind(createClientInfo(pkgName));
    }

    /**
     * 一键注册BLE设备
     *
     * @param deviceRegisterEntity 注册设备请求参数
     * @param homeId 家庭ID
     * @param callback 注册结果回调
     */
    public void oneKeyRegisterBleDevice(DeviceAddBleEntity deviceRegisterEntity, String homeId,
        BaseCallback<BleDeviceRegisterCallbackEntity> callback)
    {
        // Every early exit here reports through doNfcRegisterFail rather than doFailure. Once the
        // proxy call is made, results go only to the caller's callback and never to the activity.
        if (callback == null)
        {
            Log.warn(true, TAG, "oneKeyRegisterBleDevice callback is null");
            mActivity.doNfcRegisterFail();
            return;
        }

        if (deviceRegisterEntity == null || TextUtils.isEmpty(homeId))
        {
            Log.warn(true, TAG, "oneKeyRegisterBleDevice registerInfo or homeId is null");
            mActivity.doNfcRegisterFail();
            return;
        }

        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null)
        {
            Log.warn(true, TAG, "oneKeyRegisterBleDevice proxy is null");
            mActivity.doNfcRegisterFail();
            return;
        }
        aiLifeProxy.oneKeyRegisterDevice(deviceRegisterEntity, callback);
    }

    /**
     * 设备绑定回调类
     *
     */
    public class DeviceBindCallback
        implements com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback<String>
    {
        /**
         * The private constructor means only the presenter creates instances.
         */
        private DeviceBindCallback()
        {
        }

        @Override
        public void onResult(int code, String result, String msg)
        {
            // result holds the event name and msg its payload. An empty event name, or a missing
            // activity, drops the event silently.
            if (TextUtils.isEmpty(result))
            {
                return;
            }
            if (mActivity == null)
            {
                return;
            }
            Log.info(true, TAG, "DeviceBindCallback msg: ", result);
            switch (result)
            {
                case "onSuccess":
                    // The raw msg string is passed straight to doSuccess.
                    mActivity.doSuccess(msg);
                    break;
                case "onFailure":
                    // The failure payload is parsed as a JSON integer. A null parse result falls
                    // through to doFailure, and only 1023 leads to the forbidden view.
                    Integer errorCode = JsonUtils.parseJsonObjectAs(msg, Integer.class);
                    Log.info(true, TAG, "errorCode is ", errorCode);

                    if (errorCode != null && errorCode == 1023)
                    {
                        Log.warn(true, TAG, "add device forbidden");
                        mActivity.showForbiddenView();
                    }
                    else
                    {
                        mActivity.doFailure();
                    }
                    break;

                case "onStatus":
                    // The status payload is parsed as a JSON integer. If that fails, the event is
                    // dropped without notifying the activity.
                    Integer status = JsonUtils.parseJsonObjectAs(msg, Integer.class);
                    if (status == null)
                    {
                        Log.warn(true, TAG, "startDeviceBind status is null");
                        return;
                    }
                    mActivity.doUpdateStatus(status);
                    break;

                // Event names other than onSuccess, onFailure and onStatus are ignored.
                default:
                    break;
            }
        }
    }

}
