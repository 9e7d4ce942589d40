/*
 * Keeps an in-memory, per-serial-number record of whether a network configuration prompt was
 * shown, and wipes all of it when the screen turns off or the Bluetooth adapter turns off. init
 * registers a broadcast receiver on the application context for those two actions, and the
 * receiver hands each action to dispatchAction, which clears the map or checks the Bluetooth
 * state. Callers read and write records with isNetworkConfigPromptPopped and updatePoppedRecord.
 * destroy unregisters the receiver, and because the registered flag is only touched under
 * RECEIVER_LOCK, repeated init or destroy calls do nothing extra.
 */
package com.huawei.hilink.framework.fa.manager;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.DeviceEnvironment;
import unnamed.DeviceInfoUtil;

public class DevicePromptManager {
    public static final String TAG = DevicePromptManager.class.getSimpleName();

    /**
     * 单例锁
     */
    public static final Object INSTANCE_LOCK = new Object();

    /**
     * 接收器锁
     */
    public static final Object RECEIVER_LOCK = new Object();

    /**
     * 单例对象
     */
    public static volatile DevicePromptManager instance;

    /**
     * 记录弹框记录
     */
    public ConcurrentHashMap<String, Boolean> poppedRecords = new ConcurrentHashMap<>();

    /**
     * 是否已经注册
     */
    public boolean receiverRegistered;

    /**
     * Skips null intents and intents without an action; the raw Intent is wrapped in SafeIntent
     * before its action and extras are read.
     */
    public BroadcastReceiver screenStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Log.warn(TAG, "intent is null");
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            if (action == null) {
                Log.warn(TAG, "action is null");
                return;
            }

            dispatchAction(action, safeIntent);
        }
    };

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static DevicePromptManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads that both saw
        // null from creating two managers.
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new DevicePromptManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清空记录
     */
    public final void clearPoppedRecord() {
        Log.info(true, TAG, "clearPoppedRecord");
        poppedRecords.clear();
    }

    /**
     * 事件分发
     *
     * @param action 事件类型
     * @param safeIntent 安全的Intent
     */
    public final void dispatchAction(String action, SafeIntent safeIntent) {
        Log.info(TAG, "dispatchAction[", action, "]");
        // A screen-off broadcast empties every record, so each device can be prompted again; any
        // action other than these two is only logged.
        if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
            // 清空弹窗记录
            clearPoppedRecord();
            return;
        }

        if (TextUtils.equals(action, BluetoothAdapter.ACTION_STATE_CHANGED)) {
            handleBluetoothAdapterStateChanged(safeIntent);
        }
    }

    /**
     * 收尾
     */
    public void destroy() {
        unregisterScreenStatusReceiver();
    }

    /**
     * 处理蓝牙状态变更
     *
     * @param safeIntent 安全Intent
     */
    public final void handleBluetoothAdapterStateChanged(SafeIntent safeIntent) {
        // A missing EXTRA_STATE reads as 0, which is not STATE_OFF, so it only logs a warning;
        // only a change to STATE_OFF clears the records, while turning on and the in-between
        // states leave them.
        int state = safeIntent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
        Log.info(true, TAG, "handleBluetoothAdapterStateChanged ", state);

        if (state == BluetoothAdapter.STATE_OFF) {
            clearPoppedRecord();
        } else {
            Log.warn(true, TAG, "other bluetooth adapter state");
        }
    }

    /**
     * 注册屏幕状态监听器
     */
    public final void registerScreenStatusReceiver() {
        Log.info(TAG, "registerScreenStatusReceiver");
        synchronized (RECEIVER_LOCK) {
            if (receiverRegistered) {
                Log.warn(TAG, "Receiver is already register");
                return;
            }
            // When the application context is unavailable, registration is skipped and the flag
            // stays false, so a later init can try again.
            Context appContext = DeviceEnvironment.getAppContext();
            if (appContext == null) {
                Log.warn(TAG, "context is null");
                return;
            }

            if (screenStatusReceiver == null) {
                Log.warn(TAG, "receiver is null");
                return;
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // The flag is set only after registerReceiver returns, so if that call throws the flag
            // stays false.
            appContext.registerReceiver(screenStatusReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * 注销接收器
     */
    public final void unregisterScreenStatusReceiver() {
        Log.info(TAG, "unregisterScreenStatusReceiver");
        synchronized (RECEIVER_LOCK) {
            Context appContext = DeviceEnvironment.getAppContext();
            if (appContext == null) {
                Log.warn(TAG, "context is null");
                return;
            }
            if (screenStatusReceiver == null) {
                Log.warn(TAG, "receiver is null");
                return;
            }
            if (!receiverRegistered) {
                Log.warn(TAG, "Receiver don't register");
                return;
            }
            // Unregistering a receiver the context does not know throws IllegalArgumentException;
            // it is caught so the flag is still reset to false and a later register is not
            // blocked.
            try {
                appContext.unregisterReceiver(screenStatusReceiver);
            } catch (IllegalArgumentException e) {
                Log.error(TAG, "unregisterScreenStatusReceiver IllegalArgumentException");
            }
            receiverRegistered = false;
        }
    }

    /**
     * 初始化
     */
    public void init() {
        registerScreenStatusReceiver();
    }

    /**
     * 设备是否被弹过
     *
     * @param sn 设备序列号
     * @return 是否被弹过
     */
    public boolean isNetworkConfigPromptPopped(String sn) {
        if (TextUtils.isEmpty(sn)) {
            Log.warn(true, TAG, "isNetworkConfigPromptPopped sn is empty");
            return false;
        }
        boolean isPopped = false;
        // ConcurrentHashMap cannot store null, so get returns null here only if the entry was
        // removed between containsKey and get, for example by a screen-off clear; that case
        // reports not popped.
        if (poppedRecords.containsKey(sn)) {
            Boolean result = poppedRecords.get(sn);
            if (result == null) {
                Log.info(true, TAG, "isNetworkConfigPromptPopped exception ", DeviceInfoUtil.maskString(sn));
            } else {
                // A stored false still counts as a record: after updatePoppedRecord(sn, false)
                // this logs "has pop record" but returns false.
                isPopped = result;
                Log.info(true, TAG, "isNetworkConfigPromptPopped has pop record ", DeviceInfoUtil.maskString(sn));
            }
        } else {
            Log.info(true, TAG, "isNetworkConfigPromptPopped no pop record ", DeviceInfoUtil.maskString(sn));
        }
        Log.info(true, TAG, "isNetworkConfigPromptPopped time[", System.currentTimeMillis(), "], sn[",
            DeviceInfoUtil.maskString(sn), "]isPopped[", isPopped, "]");
        return isPopped;
    }

    /**
     * 更新弹框弹出记录
     *
     * @param sn 产品序列号
     * @param isPopped 是否弹出
     */
    public void updatePoppedRecord(String sn, boolean isPopped) {
        Log.warn(true, TAG, "updatePoppedRecord");
        if (TextUtils.isEmpty(sn)) {
            Log.warn(true, TAG, "setPoppedRecord sn is empty");
            return;
        }

        Log.info(true, TAG, "setPoppedRecord time[", System.currentTimeMillis(), "], sn[", DeviceInfoUtil.maskString(sn),
            "]isPopped[", isPopped, "]");
        // Overwrites any earlier flag for the same serial; empty serials are rejected above, so
        // they never become keys.
        poppedRecords.put(sn, isPopped);
    }
}
