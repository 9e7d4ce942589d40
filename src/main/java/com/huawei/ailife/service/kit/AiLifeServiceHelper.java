/*
 * Static entry point to the kit: it connects to and disconnects from the remote service through
 * the shared HiLinkServiceClient singleton, installs the kit logger, builds intents for the
 * framework's open activity and hands out feature managers by name. getService checks the supplied
 * bundle with ServiceValidator before any lookup, so a failed check returns null whatever name is
 * asked for. Both connect overloads and disconnect work on the same client instance, so disconnect
 * closes whatever either connect overload bound.
 */
package com.huawei.ailife.service.kit;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.kit.log.LogInterface;
import com.huawei.ailife.service.kit.manager.DeviceAddManager;
import com.huawei.ailife.service.kit.manager.DeviceAlarmManager;
import com.huawei.ailife.service.kit.manager.DeviceManager;
import com.huawei.ailife.service.kit.manager.HomeLocationWeatherManager;
import com.huawei.ailife.service.kit.manager.ThirdOpenManager;

import unnamed.AidlCallHelper;
import unnamed.HiLinkServiceClient;
import com.huawei.ailife.service.aidl.IAiLifeOpenService;
import unnamed.AiLifeKitLog;
import unnamed.QueryRequest;
import unnamed.ServiceValidator;

public class AiLifeServiceHelper {

    public static final String DEVICE_MANAGER_SERVICE = "device_manager";

    public static final String THIRD_OPEN_SERVICE = "third_open_service";

    public static final String DEVICE_ALARM_SERVICE = "device_alarm";

    public static final String DEVICE_ADD_SERVICE = "device_add";

    public static final String HOME_LOCATION_SERVICE = "home_location";

    public static void initApplication(Application application) {

    }

    /**
     * 连接灵犀服务
     *
     * @param context 应用上下文
     * @return 连接结果码
     */
    public static int connect(Context context) {
        // Delegates to the client singleton's bind and passes its int result code back unchanged.
        return HiLinkServiceClient.getInstance().bind(context);
    }

    /**
     * 连接灵犀服务
     *
     * @param context 应用上下文
     * @param canFallback 连接选项
     * @return 连接结果码
     */
    public static int connect(Context context, boolean canFallback) {
        // Uses the same client singleton as connect(Context), but through bindService with the
        // canFallback option; disconnect closes this binding too.
        return HiLinkServiceClient.getInstance().bindService(context, canFallback);
    }

    public static void setLogger(LogInterface logger) {
        // Assigns a static field, so one logger is shared by the whole process and the last call
        // wins.
        AiLifeKitLog.logger = logger;
    }

    /**
     * 返回授权页面界面
     *
     * @return 返回授权页面的Intent
     */
    public static Intent getAuthorizeIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.hilink.framework",
            "com.huawei.hilink.framework.app.activity.HiLinkOpenActivity"));
        // Both intents target the same activity; only the type extra differs, 1 here and 2 in
        // getPrivacyIntent.
        intent.putExtra("type", 1);
        return intent;
    }

    /**
     * 返回隐私页面界面
     *
     * @return 返回隐私页面的Intent
     */
    public static Intent getPrivacyIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.hilink.framework",
                "com.huawei.hilink.framework.app.activity.HiLinkOpenActivity"));
        intent.putExtra("type", 2);
        return intent;
    }

    /**
     * 当前应用是否被用户授权
     *
     * @return true 已经授权<br>false 未经授权
     */
    public static boolean isAuthorized() {
        QueryRequest queryRequest = new QueryRequest(0);
        // Boolean.FALSE is handed to the helper as the default value for this query.
        return AidlCallHelper.callAidlWithDefault(queryRequest, Boolean.FALSE);
    }

    /**
     * 获取各种功能服务
     *
     * @param serviceName 指定的服务名
     * @param bundle      构造服务的信息，用于校验
     * @return 获取到的服务
     */
    public static Object getService(String serviceName, Bundle bundle) {
        // Validation runs before the name check, so an invalid bundle yields null even for a known
        // name; any nonzero result from validate counts as failure.
        if (ServiceValidator.getInstance().validate(bundle) != 0) {
            return null;
        }
        // Guards the String switch below, which would throw NullPointerException on a null name;
        // empty and unknown names both end in null.
        if (TextUtils.isEmpty(serviceName)) {
            return null;
        }
        switch (serviceName) {
            case DEVICE_MANAGER_SERVICE:
                // Only the device manager receives the bundle; the other managers come from
                // argument-free getInstance calls.
                return DeviceManager.getInstance(bundle);
            case THIRD_OPEN_SERVICE:
                return ThirdOpenManager.getInstance();
            case DEVICE_ALARM_SERVICE:
                return DeviceAlarmManager.getInstance();
            case DEVICE_ADD_SERVICE:
                return DeviceAddManager.getInstance();
            case HOME_LOCATION_SERVICE:
                return HomeLocationWeatherManager.getInstance();
            default:
                return null;

        }
    }

    /**
     * 停止连接
     */
    public static void disconnect() {
        HiLinkServiceClient.getInstance().close();
    }

    /**
     * 向服务发起布尔查询
     */
    public static Boolean invokeBooleanQuery(IAiLifeOpenService service) throws RemoteException {
        // Calls the service directly with a null argument; a RemoteException propagates to the
        // caller instead of being replaced by a default as in isAuthorized.
        return service.isAuthorized(null);
    }
}
