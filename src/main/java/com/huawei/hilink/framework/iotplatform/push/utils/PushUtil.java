/*
 * A single shared helper for push setup. setPushChannel builds a PushEntity from the package name,
 * device udid and switch, then hands it to CloudApi on the thread pool. The result reaches the
 * caller's callback. The class also holds one replaceable token consumer, maps the device kind to
 * a type code for the logout entity, and checks whether a day has passed since a stored time. The
 * instance is created lazily under LOCK.
 */
package com.huawei.hilink.framework.iotplatform.push.utils;

import android.content.Context;

import com.huawei.hilink.framework.iotplatform.push.CloudApi;
import com.huawei.hilink.framework.iotplatform.push.callback.CommonCallback;
import com.huawei.hilink.framework.iotplatform.push.entity.PushEntity;
import com.huawei.hilink.framework.iotplatform.utils.PhoneIdUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.device.LogoutDeviceInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.device.UserDeviceInfoEntity;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import unnamed.DeviceEnvironment;

/**
 * 推送相关工具类
 *
 */
public class PushUtil {
    public static final String TAG = "PushUtil";

    /**
     * 登录
     */
    public static final String LOGIN = "login";

    /**
     * 推送开关标志
     */
    public static final String PUSH_SWITCH_KEY = "pushSwitch";

    /**
     * 应用对应的appId
     */
    public static final int APP_ID = 102061653;

    /**
     * setPushToken 使用的 SharedPreferences 文件名称
     */
    public static final String PUSH_TOKEN_PREFS_NAME = "pushTokenSharedPreferences";

    /**
     * 上一次设置 PUSH_TOKEN 的记录时间
     */
    public static final String LAST_SET_PUSH_TOKEN_TIME_KEY = "lastSetPushTokenTime";

    /**
     * 上次获取 PUSH_TOKEN 的记录时间
     */
    public static final String LAST_GET_PUSH_TOKEN_TIME_KEY = "lastGetPushTokenTime";

    /**
     * The value is 24 × 60 × 60 × 1000 = 86,400,000 ms. The L suffix makes the whole product a
     * long.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static int status;

    /**
     * volatile is required for the double-checked locking in getInstance. Without it, another
     * thread could see a non-null reference to an instance that is not fully built.
     */
    public static volatile PushUtil INSTANCE;

    /**
     * 手表
     */
    public static final String TYPE_CODE_1 = "1";

    /**
     * 车机
     */
    public static final String TYPE_CODE_2 = "2";

    /**
     * 家居面板
     */
    public static final String TYPE_CODE_3 = "3";

    /**
     * 智慧屏
     */
    public static final String TYPE_CODE_4 = "4";

    /**
     * pad
     */
    public static final String TYPE_CODE_5 = "011";

    /**
     * 其他
     */
    public static final String TYPE_CODE_6 = "00E";
    /**
     * The monitor that serializes the first creation of INSTANCE.
     */
    public static final Object LOCK = new Object();

    /**
     * Holds at most one consumer; each addConsumer call replaces the previous one. The
     * AtomicReference lets the consumer be set and read from different threads.
     */
    public AtomicReference<Function<String, Boolean>> consumer = new AtomicReference<>();

    /**
     * 获取推送中心分配的应用id
     *
     * @return 应用id
     */
    public static int getAppId() {
        return APP_ID;
    }

    /**
     * 获取 PushUtil 单例
     *
     * @return PushUtil实例
     */
    public static PushUtil getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new PushUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 判断当前的pushToken是否需要更新，需要更新pushToken的设备有
     *     1. 手表
     *     2. 手机
     *     3. 部分平板
     *     4. 智慧屏
     *
     * @return 设备型号是否需要更新pushToken
     */
    public static boolean needUpdatePushToken() {
        // This differs from needUpdatePushTokenCommon only by also accepting isHomeVision devices.
        return DeviceEnvironment.isWatchDevice() || DeviceEnvironment.isPhoneDevice()
                || DeviceEnvironment.isTabletNoHome() || DeviceEnvironment.isHomeVision();
    }

    /**
     * 判断当前的pushToken是否需要更新，需要更新pushToken的设备有
     *     1. 手表
     *     2. 手机
     *     3. 部分平板
     *
     * @return 设备型号是否需要更新pushToken
     */
    public static boolean needUpdatePushTokenCommon() {
        return DeviceEnvironment.isWatchDevice() || DeviceEnvironment.isPhoneDevice()
                || DeviceEnvironment.isTabletNoHome();
    }

    /**
     * Reads the package name from the DeviceEnvironment app context and the id from PhoneIdUtil.
     * pushSwitch is copied into noPush unchanged.
     */
    public final PushEntity buildPushEntity(int pushSwitch) {
        PushEntity entity = new PushEntity();
        entity.setPkgName(DeviceEnvironment.getAppContext().getPackageName());
        entity.setDeviceId(PhoneIdUtil.getUdid());
        entity.setNoPush(pushSwitch);
        return entity;
    }

    /**
     * 设置消费者
     *
     * @param consumer 传入接口
     */
    public void addConsumer(Function<String, Boolean> consumer) {
        this.consumer.set(consumer);
    }

    /**
     * The checks run in order and the first match wins. A device for which both isHomeVision and
     * isPadDevice are true gets "4", not "011". If no check matches, the result is the empty
     * string.
     */
    public final String getDeviceTypeCode() {
        if (DeviceEnvironment.isWatchDevice()) {
            return TYPE_CODE_1;
        } else if (DeviceEnvironment.isCarDevice()) {
            return TYPE_CODE_2;
        } else if (DeviceEnvironment.isHomePanel()) {
            return TYPE_CODE_3;
        } else if (DeviceEnvironment.isHomeVision()) {
            return TYPE_CODE_4;
        } else if (DeviceEnvironment.isPadDevice()) {
            return TYPE_CODE_5;
        } else if (DeviceEnvironment.isDefaultDevice()) {
            return TYPE_CODE_6;
        } else {
            return "";
        }
    }

    /**
     * 创建登出对象实体
     *
     * @return 登出实体对象
     */
    public LogoutDeviceInfoEntity createLogoutEntity() {
        // The device type may be the empty string when getDeviceTypeCode matches no device kind.
        UserDeviceInfoEntity infoEntity = new UserDeviceInfoEntity();
        infoEntity.setDeviceId(PhoneIdUtil.getUdid());
        String deviceType = getDeviceTypeCode();
        infoEntity.setDeviceType(deviceType);
        Log.info(true, TAG, "type ", deviceType);
        // The alias, terminal type, OS and language are fixed literals, not read from the device.
        infoEntity.setDeviceAliasName("device_name");
        infoEntity.setTerminalType("device");

        LogoutDeviceInfoEntity logoutEntity = new LogoutDeviceInfoEntity();
        logoutEntity.setPhoneOs("harmony");
        logoutEntity.setLanguage("ZH");
        logoutEntity.setUserDeviceInfo(infoEntity);
        return logoutEntity;
    }

    /**
     * 判断是否可以进行上次获取 pushToken 的动作
     *
     * @param context 上下文
     * @return 时间是否满足
     */
    public boolean isPutPushToken(Context context) {
        if (context == null) {
            return false;
        }
        // The stored time for LAST_GET_PUSH_TOKEN_TIME_KEY is compared with the current time, and
        // the comparison is strict. With a stored value of 1,000, a current time of 86,401,001
        // gives true, but 86,401,000 gives false. The context is only checked for null.
        long curLastUpgradeTime = SharedPreferencesUtil.getLong(LAST_GET_PUSH_TOKEN_TIME_KEY);
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - curLastUpgradeTime > ONE_DAY_MILLIS) {
            Log.info(true, TAG, "Put pushToken time is satisfied!");
            return true;
        } else {
            Log.info(true, TAG, "Put pushToken time is not satisfied!");
            return false;
        }
    }

    /**
     * 调用已设置的消费者
     *
     * @param pushToken 推送token
     * @return 是否成功
     */
    public boolean onConsume(String pushToken) {
        // The consumer is read once, so the call uses a single snapshot even if addConsumer
        // replaces it at the same time. With no consumer set, the result is false.
        Function<String, Boolean> method = this.consumer.get();
        if (method != null) {
            return method.apply(pushToken);
        }
        return false;
    }

    /**
     * 设置发送推送的通道
     *
     * @param pushSwitch 推送消息开关
     * @param commonCallback 结果回调
     */
    public void setPushChannel(int pushSwitch, CommonCallback commonCallback) {
        // A null callback makes the call return silently, and no request is sent.
        if (commonCallback == null) {
            return;
        }
        PushEntity pushEntity = buildPushEntity(pushSwitch);
        if (pushEntity == null) {
            // The failure path reports code -1 with "Error", and passes PUSH_SWITCH_KEY as the
            // result object.
            commonCallback.onResult(-1, "Error", PUSH_SWITCH_KEY);
            return;
        }
        // The cloud request runs on the thread pool, so this method returns before it finishes.
        // The outcome reaches commonCallback only through CloudApi.setPushChannel.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                CloudApi.getInstance().setPushChannel(pushEntity, commonCallback);
            }
        });
    }
}
