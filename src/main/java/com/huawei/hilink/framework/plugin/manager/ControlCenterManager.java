/*
 * Manages the connection between the plugin and a remote device service reached over a bound AIDL
 * interface, and turns its callbacks into DataProcessManager refreshes. init must run first,
 * because binding and account checks use the contexts it stores. Binding, unbinding and retries
 * all run as posted tasks or messages on one private handler thread, which keeps them in order.
 * MSG_FETCH_DEVICES doubles as a retry timer for failed binds, and MSG_CLEANUP tears everything
 * down when no plugin has subscribed. Subscribers in subscriberPluginList keep the service bound,
 * and ServiceBoundListeners are told about every connect and disconnect.
 */
package com.huawei.hilink.framework.plugin.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.openapi.listener.ServiceBoundListener;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.log.LogInterface;
import com.huawei.hilink.framework.plugin.systemui.IIotService;
import com.huawei.hilink.framework.plugin.util.LoadImageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.HandlerThreads;
import androidx.annotation.NonNull;
import unnamed.TaskRunner;

/**
 * 控制中心代理管理器，负责绑定服务、解绑服务和刷新卡片数据
 */
public class ControlCenterManager {
    public static final String TAG = "ControlCenterManager";

    public static final int MSG_FETCH_DEVICES = 1;
    public static final int MSG_CLEANUP = 3;

    public static final int MAX_RETRY_COUNT = 5;

    /**
     * Delay after each bind request before the handler checks whether the service arrived and, if
     * not, binds again.
     */
    public static final long RETRY_DELAY_MS = 5000;
    /**
     * Delay after preparePluginData before the handler tears down the connection when no plugin
     * has subscribed.
     */
    public static final long CLEANUP_DELAY_MS = 30000;

    public static volatile ControlCenterManager instance;
    public static final Object INSTANCE_LOCK = new Object();
    public static final Object LIST_LOCK = new Object();

    // 是否绑定服务成功
    public volatile boolean boundSuccess = false;

    // 是否解绑定（unbind）服务
    public volatile boolean unboundFlag = false;

    // 是否登录
    public boolean accountLoggedIn = true;

    public IIotService iotService;

    // 维护的项目名称
    public String pluginTag;

    public Context systemUiContext;

    public Context pluginContext;
    /**
     * Plugin keys that need the service; while it is non-empty, doUnbindService and MSG_CLEANUP
     * leave the binding in place.
     */
    public volatile List<String> subscriberPluginList = new ArrayList<>();

    /**
     * Copy-on-write list, so the connection callbacks can iterate it while listeners are added or
     * removed on other threads.
     */
    public List<ServiceBoundListener> serviceListeners = new CopyOnWriteArrayList<>();

    /**
     * Counts MSG_FETCH_DEVICES messages since the last reset in refreshIotDevices;
     * reconnectIotService stops once it reaches MAX_RETRY_COUNT.
     */
    public int retryCount = 0;

    public volatile ICommCallback commCallback = new MyIcommCallback();

    public LargeClientCallback largeClientCallback = new MyLargeClientCallback();

    public Handler handler;

    /**
     * Keeps the binder, tells listeners about connect and disconnect, and starts the first device
     * fetch once connected.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.info(TAG, "iot service onServiceConnected");
            // unboundFlag is set by startIotService and cleared by doUnbindService. A connection
            // that arrives after an unbind request is therefore released again instead of being
            // used.
            if (!unboundFlag) {
                LogUtil.info(TAG, "mIsUnbound is false");
                unbindService();
                return;
            }
            iotService = IIotService.Stub.asInterface(service);
            for (ServiceBoundListener listener : serviceListeners) {
                if (listener != null) {
                    listener.onEvent(true);
                }
            }
            if (handler != null) {
                LogUtil.info(TAG, "sendMessage");
                // Fetches right away instead of waiting for the delayed retry message; the handler
                // removes that pending message before it runs.
                Message msg = handler.obtainMessage(MSG_FETCH_DEVICES);
                handler.sendMessage(msg);
            }

            // Set last, so bindIotService keeps skipping duplicate binds only after listeners and
            // the fetch have been triggered.
            boundSuccess = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.info(TAG, "iot service disconnect");
            // Clearing the binder makes the next MSG_FETCH_DEVICES take the reconnect path instead
            // of calling the dead service.
            iotService = null;
            boundSuccess = false;

            for (ServiceBoundListener listener : serviceListeners) {
                if (listener != null) {
                    listener.onEvent(false);
                }
            }
        }
    };

    public ControlCenterManager() {
        // Gives this instance its own looper thread, on which every handler message and posted
        // bind or unbind task runs in order.
        HandlerThread handlerThread = HandlerThreads.startHandlerThread("ControlCenterManager");
        handler = new MyHandler(handlerThread.getLooper());
    }

    /**
     * 获取单例
     *
     * @return ControlCenterManager ControlCenterManager
     */
    public static ControlCenterManager getInstance() {
        // Double-checked locking on the volatile field, so only one instance, and so one handler
        // thread, is created across threads.
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new ControlCenterManager();
                }
            }
        }
        return instance;
    }

    /**
     * 订阅服务断开bindService监听
     *
     * @param listener listener
     */
    public void addServiceListener(ServiceBoundListener listener) {
        LogUtil.info(TAG, "addDataChangeListener:", listener);
        // Skips duplicates, so each listener receives one event per connection change.
        if (!serviceListeners.contains(listener)) {
            serviceListeners.add(listener);
        }
    }

    /**
     * 返回aidl service
     *
     * @return IIotService aidl service
     */
    public IIotService getIotDeviceService() {
        return iotService;
    }

    /**
     * 获取插件上下文
     *
     * @return 插件的context
     */
    public Context getPluginContext() {
        return pluginContext;
    }

    /**
     * 获取systemUI的上下文context
     *
     * @return systemUI的context
     */
    public Context getSystemUiContext() {
        return systemUiContext;
    }

    /**
     * 初始化方法，必须先调用该方法
     *
     * @param pluginTag 插件tag
     * @param systemUiContext systemUI上下文
     * @param pluginContext 插件上下文
     */
    public void init(@NonNull String pluginTag, @NonNull Context systemUiContext, @NonNull Context pluginContext) {
        this.pluginTag = pluginTag;
        this.systemUiContext = systemUiContext;
        this.pluginContext = pluginContext;
        // Routes the kit's Log calls into LogUtil; both debug variants are dropped.
        Log.setLogImpl(new LogInterface() {
            @Override
            public void debug(boolean isDebug, String msg, Object... args) {}

            @Override
            public void info(boolean isDebug, String msg, Object... args) {
                LogUtil.info(msg, args);
            }

            @Override
            public void warn(boolean isDebug, String msg, Object... args) {
                LogUtil.warn(msg, args);
            }

            @Override
            public void error(boolean isDebug, String msg, Object... args) {
                LogUtil.error(msg, args);
            }

            @Override
            public void debug(String msg, Object... args) {}

            @Override
            public void info(String msg, Object... args) {
                LogUtil.info(msg, args);
            }

            @Override
            public void warn(String msg, Object... args) {
                LogUtil.warn(msg, args);
            }

            @Override
            public void error(String msg, Object... args) {
                LogUtil.error(msg, args);
            }
        });
    }

    /**
     * 是否登录hw账号
     *
     * @return boolean true表示登录
     */
    public boolean isAccountLogin() {
        return accountLoggedIn;
    }

    /**
     * The plugin tag chooses the bind call in bindIotService: the car and phone tags bind as the
     * current user.
     */
    public boolean isCarPlugin() {
        return TextUtils.equals(pluginTag, "x1_car");
    }

    /**
     * 华为ID登录状态
     *
     * @return boolean
     */
    public boolean isHwIdLogin() {
        Context userContext = LoadImageUtil.getContextAsUser(systemUiContext);
        // Refreshes the cached flag read by isAccountLogin, so this method is also what updates
        // that flag.
        accountLoggedIn = AccountHelper.getInstance().isHuaweiIdLogined(userContext, true);
        if (!accountLoggedIn) {
            Log.info(TAG, "huawei id is not login");
            DataProcessManager.getInstance().clearNextData();
            // Publishes an empty device list as JSON, so cards already shown are cleared when the
            // account is logged out.
            DataProcessManager.getInstance()
                    .refreshData(0, "refresh_show_devices",
                            JsonUtil.toJsonString(Collections.emptyList()));
            return false;
        }
        return true;
    }

    public boolean isPhonePlugin() {
        return TextUtils.equals(pluginTag, "harmony_phone");
    }

    public boolean isUnbound() {
        return unboundFlag;
    }

    /**
     * 校验plugin是否为watch
     *
     * @return 是否为watch插件
     */
    public boolean isWatchPlugin() {
        return TextUtils.equals(pluginTag, "watch");
    }

    /**
     * Checks login before the binder, so a logged-out account clears the cards even if the service
     * is connected. Results arrive asynchronously through the two callback objects, not through a
     * return value.
     */
    public final void fetchDeviceView() {
        // 未登录账号，禁止展示卡片
        if (!isHwIdLogin()) {
            LogUtil.warn(TAG, "fetchDeviceView hms not login");
            return;
        }
        // 获取卡片信息
        LogUtil.info(TAG, "fetchDeviceView get getIotDevices");
        if (iotService == null) {
            LogUtil.info(TAG, "fetchDeviceView service is null");
            return;
        }
        try {
            iotService.getIotDevices(commCallback, largeClientCallback);
        } catch (RemoteException e) {
            LogUtil.error(TAG, "fetchDeviceView get RemoteException");
        }
    }

    /**
     * Entry point for a full refresh. Resetting retryCount before binding gives the new bind
     * attempt the full retry budget: with MAX_RETRY_COUNT 5, the handler's fifth retry message
     * sees count 5 and stops, after five bind attempts in all.
     */
    public final void refreshIotDevices() { // 1.再次检测账号登录
        if (!isHwIdLogin()) {
            return;
        }

        // 2.检测绑定，如果没绑定，启动绑定
        if (iotService == null) {
            // 2.1重置重试次数后启动绑定
            retryCount = 0;
            startIotService();
        } else { // 3.如果已连接，更新卡片。
            fetchDeviceView();
        }
    }

    /**
     * 刷新数据，注册网络回调，并延时检查是否需要清理
     */
    public void preparePluginData() {
        // The fetch runs on a background task, while the network callback and delayed cleanup are
        // set up at once.
        refreshDataFromCloud();
        registerNetworkCallback();
        if (handler != null) {
            // If no plugin subscribes within the delay, MSG_CLEANUP unbinds and drops the data
            // listeners and network callback.
            handler.sendEmptyMessageDelayed(MSG_CLEANUP, CLEANUP_DELAY_MS);
        }
    }

    public final void bindIotService() {
        // 已绑定成功则不重复绑定
        if (boundSuccess) {
            LogUtil.info(TAG, "startIotService mIsBoundSuccess is true");
            return;
        }
        // 启动Connet Service
        Intent intent = new Intent();
        // Lets the bound service know which plugin is connecting.
        intent.putExtra("pluginTag", pluginTag);
        intent.setClassName("com.huawei.hilink.framework",
                "com.huawei.hilink.framework.controlcenter.SystemUiBridgeService");
        try {
            boolean isBind;
            // The car and phone tags bind to the current user; any other tag binds with the system
            // UI context's own user.
            if (isCarPlugin() || isPhonePlugin()) {
                isBind = ContextEx.bindServiceAsUser(systemUiContext, intent, serviceConnection, Context.BIND_AUTO_CREATE,
                                UserHandleEx.CURRENT);
            } else {
                isBind = systemUiContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
            LogUtil.info(TAG, "startIotService " + isBind);
            // Runs even when the bind call returns false, so a bind that never connects is retried
            // by the handler. A SecurityException skips this, and no retry is scheduled.
            handler.sendEmptyMessageDelayed(MSG_FETCH_DEVICES, RETRY_DELAY_MS);
        } catch (SecurityException e) {
            LogUtil.error(TAG, "startIotService SecurityException");
        }
    }

    public final void doUnbindService() {
        // Nothing is unbound while any plugin is still subscribed, and flags, pending fetches and
        // the binder are left unchanged.
        if (!subscriberPluginList.isEmpty()) {
            return;
        }
        // Cleared before unbinding, so a connection callback that arrives late is rejected in
        // onServiceConnected.
        unboundFlag = false;
        if (handler != null) {
            // Cancels the pending retry, so an unbind does not start a reconnect on its own.
            handler.removeMessages(MSG_FETCH_DEVICES);
        }
        if (systemUiContext == null) {
            LogUtil.warn(TAG, "mSystemUiContext is null");
            return;
        }

        LogUtil.info(TAG, "iot service unbindService");
        try {
            // The platform throws IllegalArgumentException when the connection is not currently
            // registered; it is logged and the state is cleared anyway.
            systemUiContext.unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "unbindService exception");
        }
        boundSuccess = false;
        iotService = null;
    }

    /**
     * Runs the login check and the bind or fetch off the calling thread.
     */
    public void refreshDataFromCloud() {
        // 从云侧获取新的状态
        TaskRunner.execute(this::refreshIotDevices);
    }

    public void registerNetworkCallback() {
        if (systemUiContext == null) {
            return;
        }
        // 注册网络通知接收器
        NetworkMgrInSysUi.registerNetworkCallback(systemUiContext);
    }

    /**
     * 取消订阅服务断开bindService监听
     *
     * @param listener listener
     */
    public void removeServiceListener(ServiceBoundListener listener) {
        LogUtil.info(TAG, "removeDataChangeListener:", listener);
        serviceListeners.remove(listener);
    }

    /**
     * Unbinding and rebinding are both posted to the same handler, so the unbind always finishes
     * before the new startIotService runs.
     */
    public final void reconnectIotService() {
        // 重连超过次数，不再重连
        if (retryCount >= MAX_RETRY_COUNT) {
            LogUtil.info(TAG, "retry time is over ", MAX_RETRY_COUNT);
            return;
        }

        unbindService();
        handler.post(this::startIotService);
    }

    /**
     * 启动绑定服务
     */
    public void startIotService() {
        LogUtil.info(TAG, "startIotService ");
        // 在启动绑定之前提前设置标志位
        unboundFlag = true;
        // The bind is posted rather than run directly, so it orders after any unbind already
        // queued on the handler thread.
        handler.post(this::bindIotService);
    }

    /**
     * 排序，卡片更新本地状态后，上传卡片顺序至后台
     *
     * @param ids 卡片列表
     * @param hiddenIds 不显示卡片列表
     * @param notifyChanged true通知卡片状态改变
     */
    public void storeSequence(List<String> ids, List<String> hiddenIds, boolean notifyChanged) {
        if (iotService == null) {
            return;
        }
        try {
            // Both lists are sent as JSON strings; the reply is passed to
            // notifyDataSequenceChanged with the caller's notifyChanged flag.
            iotService.storeSequence(JsonUtil.toJsonString(ids), JsonUtil.toJsonString(hiddenIds),
                    new ICommCallback.Stub() {
                        @Override
                        public void onResult(
                                String productId, int errCode, String apiName, String data) throws RemoteException {
                            notifyDataSequenceChanged(errCode, data, notifyChanged);
                        }
                    });
        } catch (RemoteException e) {
            LogUtil.error(TAG, "storeSequence RemoteException");
        }
    }

    /**
     * 订阅绑定服务
     *
     * @param pluginKey String 插件类名
     */
    public void subscribePluginService(String pluginKey) {
        // Contains-check under LIST_LOCK keeps each plugin key in the list at most once.
        synchronized (LIST_LOCK) {
            if (!subscriberPluginList.contains(pluginKey)) {
                subscriberPluginList.add(pluginKey);
            }
        }
    }

    public final void notifyDataSequenceChanged(int errCode, String data, boolean notifyChange) {
        // Order data is forwarded only when the call succeeded (errCode 0) and the caller asked
        // for notification.
        if (errCode != 0 || !notifyChange) {
            return;
        }
        DataProcessManager.getInstance().refreshData(0, "dataSequenceChanged", data);
    }

    /**
     * 取消绑定服务
     */
    public void unbindService() {
        LogUtil.info(TAG, "unbindService mSubscriberPluginList size = ", subscriberPluginList.size());

        // Posted to the handler thread; doUnbindService decides there, by the subscriber list,
        // whether to actually unbind.
        handler.post(this::doUnbindService);
    }

    public void unregisterNetworkCallback() {
        if (systemUiContext == null) {
            return;
        }
        // 反注册网络通知接收器
        NetworkMgrInSysUi.unregisterNetworkCallback(systemUiContext);
    }

    /**
     * 取消订阅，服务解绑时调用
     *
     * @param pluginKey pluginKey
     */
    public void unsubscribePluginService(String pluginKey) {
        synchronized (LIST_LOCK) {
            subscriberPluginList.remove(pluginKey);
        }
    }

    /**
     * Forwards non-empty results to DataProcessManager, using the callback method name as the data
     * type and keeping the error code.
     */
    public static class MyIcommCallback extends ICommCallback.Stub {
        @Override
        public void onResult(String productId, int errCode, String callbackMethod, String data)
                throws RemoteException {
            LogUtil.info(TAG, "mMqttCallback onResult errorCode: ", errCode);
            if (!TextUtils.isEmpty(data)) {
                LogUtil.info(TAG, "msg:", callbackMethod);
                DataProcessManager.getInstance().refreshData(errCode, callbackMethod, data);
            }
        }
    }

    public static class MyLargeClientCallback extends LargeClientCallback {
        @Override
        public void onResult(int errCode, String method, String data) {
            // 下载卡片对外接口
            LogUtil.info(TAG, "LargeCallback msg:", method);
            LogUtil.info(TAG, "msg:", method);
            // Every large-data result is reported as a device list refresh, whatever method name
            // the callback carries.
            DataProcessManager.getInstance().refreshData(errCode, "refresh_show_devices", data);
        }
    }

    /**
     * Runs on the manager's own looper; fetch and cleanup messages are processed one at a time
     * there.
     */
    public class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        /**
         * 消息处理handler
         *
         * @param msg Message
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                LogUtil.warn(TAG, "msg is null");
                return;
            }
            LogUtil.info(TAG, "handleMessage, msg.what=", msg.what);
            switch (msg.what) {
                case MSG_FETCH_DEVICES:
                    // Drops any other queued fetch, so the direct send from onServiceConnected and
                    // the delayed retry do not both run.
                    removeMessages(MSG_FETCH_DEVICES);
                    // Incremented on every fetch message, including ones that arrive after a
                    // successful connect.
                    retryCount++;
                    if (iotService == null) {
                        // 未连接时重新尝试连接
                        reconnectIotService();
                    } else {
                        fetchDeviceView();
                    }
                    break;
                case MSG_CLEANUP:
                    // Tears down only when no plugin has subscribed since preparePluginData.
                    // Otherwise the binding, listeners and network callback stay in place.
                    if (subscriberPluginList.isEmpty()) {
                        DataProcessManager.getInstance().clearDataChangeListener();
                        unregisterNetworkCallback();
                        unbindService();
                    }
                    break;
                default:
                    LogUtil.warn(TAG, "no match");
                    break;
            }
        }
    }
}
