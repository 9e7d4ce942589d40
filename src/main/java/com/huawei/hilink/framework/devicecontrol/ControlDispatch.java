/*
 * Hands out device control adapters and handles each start command of this service.
 * getBleControlAdapter looks up the main-help entry for the inherited productId and picks one of
 * two BLE adapter classes from its network configuration types. getControlAdapter builds a
 * DeviceControlImpl, and the visible and media adapters are null. Every onStartCommand first asks
 * a service in the app's own package to cancel notifications. It then initialises the device
 * template manager if the intent carries the demo flag, and finally defers to the superclass.
 */
package com.huawei.hilink.framework.devicecontrol;

import android.content.Context;
import android.content.Intent;

import com.huawei.hilink.framework.controlcenter.data.manager.MainHelpManager;
import com.huawei.hilink.framework.iotplatform.IotPlatformManager;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.hilink.framework.templateui.openapi.BaseBleControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseMediaControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.LiteControlDispatch;
import com.huawei.hilink.framework.templateui.openapi.TemplateAdapter;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import java.util.Arrays;
import java.util.List;

import unnamed.DeviceEnvironment;

/**
 * 设备控制分发类
 * 用于提供BLE控制适配器及设备控制适配器。
 */
public class ControlDispatch extends LiteControlDispatch {
    public static final String TAG = "ControlDispatch";
    // 启动异常处理的service
    public static final String DEVICE_EXCEPTION_SERVICE = "com.huawei.hilink.framework.fa.service.DeviceExceptionHandlerService";
    // 启动异常处理的service的action
    public static final String CANCEL_NOTIFICATION_ACTION = "com.huawei.hilink.framework.cancel_notification";
    // 网络配置方式可能包含多种，通过|隔开
    public static final String SPLIT_REGEX = "\\|";
    /**
     * Key of a boolean extra read by handleDslDemoIntent; when the extra is absent it counts as
     * false and the intent is ignored.
     */
    public static final String DSL_DEMO_FLAG_KEY = "key_dsl_demo_flag";

    /**
     * A missing entry or a null type falls back to the register implementation. For example,
     * "wifi|hiLinkBleOpenRegister" splits into [wifi, hiLinkBleOpenRegister] and gives
     * BleHiLinkBleRegisterDeviceControlImpl, while "wifi|ble" gives BleRegisterDeviceControlImpl.
     */
    @Override
    public BaseBleControlAdapter getBleControlAdapter() {
        // 获取配网类型,如果返回为空,默认使用BleHiLinkBleRegisterDeviceControl处理
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(productId);
        if (mainHelpEntity == null) {
            return new BleHiLinkBleRegisterDeviceControlImpl();
        }
        String ble = mainHelpEntity.getNetConfigType();
        Log.info(true, TAG, new Object[]{"netConfigType=", ble});
        if (ble == null) {
            return new BleHiLinkBleRegisterDeviceControlImpl();
        }
        // split takes a regex, so the pipe must be escaped; a bare "|" would match the empty
        // string and split the value into single characters. Tokens are compared exactly and
        // case-sensitively.
        List<String> netConfigTypes = Arrays.asList(ble.split(SPLIT_REGEX));
        if (netConfigTypes.contains("hiLinkBleRegister") || netConfigTypes.contains("hiLinkBleOpenRegister")) {
            return new BleHiLinkBleRegisterDeviceControlImpl();
        } else {
            return new BleRegisterDeviceControlImpl();
        }
    }

    @Override
    public BaseControlAdapter getControlAdapter() {
        // A new instance is built on every call, so listeners registered on one returned adapter
        // are not seen by another.
        return new DeviceControlImpl();
    }

    /**
     * Returning null means callers get no visible adapter from this dispatch; the same holds for
     * the media adapter below.
     */
    @Override
    public BaseVisibleAdapter getVisibleAdapter() {
        return null;
    }

    @Override
    public BaseMediaControlAdapter getMediaControlAdapter() {
        return null;
    }

    /**
     * 启动服务用于处理异常
     */
    public final void startCancelNotificationService() {
        Context context = DeviceEnvironment.getAppContext();
        // Without an application context nothing is started; the method only logs a warning and
        // returns.
        if (context == null) {
            Log.warn(true, TAG, new Object[]{"context is null"});
            return;
        }
        Intent intent = new Intent();
        // The explicit class name within this app's own package sends the intent to that one
        // component, with the action telling it what to do.
        intent.setClassName(context.getPackageName(), DEVICE_EXCEPTION_SERVICE);
        intent.setAction(CANCEL_NOTIFICATION_ACTION);
        // IllegalStateException (for example a start refused by background limits) and
        // SecurityException are logged and swallowed, so onStartCommand still goes on to the demo
        // handling and the superclass.
        try {
            context.startForegroundService(intent);
        } catch (IllegalStateException | SecurityException exception) {
            Log.error(true, TAG, new Object[]{"failed to start service"});
        }
    }

    /**
     * 处理dsl演示的intent
     *
     * @param intent onStartCommand传入的intent
     */
    public final void handleDslDemoIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        boolean isDslDemo = safeIntent.getBooleanExtra(DSL_DEMO_FLAG_KEY, false);
        if (!isDslDemo) {
            return;
        }
        Log.info(true, TAG, new Object[]{"isDslDemo true"});
        // The template manager gets this dispatch plus an adapter whose cloud URL is worked out
        // from hostContext on each call, not captured once here.
        DeviceTemplateMgr.init(this, new TemplateAdapter() {
            @Override
            public String getCloudServerUrl() {
                return IotPlatformManager.getCdnRootUrl(ControlDispatch.this.hostContext);
            }

            @Override
            public String getAppLanguage() {
                return "";
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.info(TAG, new Object[]{"ControlDispatch onCreate"});
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.info(TAG, new Object[]{"ControlDispatch onStartCommand"});
        // 启动服务处理通知异常
        startCancelNotificationService();
        handleDslDemoIntent(intent);
        // The superclass's return value is passed through unchanged, so it decides how the system
        // restarts this service.
        return super.onStartCommand(intent, flags, startId);
    }
}
