/*
 * Keeps a single process-wide manager that binds the framework's SystemUiBridgeService from the
 * system UI context and feeds device lists into DataProcessManager. The first initAdapter call
 * starts monitoring: it requests devices (binding first if needed), registers a network callback,
 * adds the adapter as a data listener and schedules a panel check. If neither panel is open 30
 * seconds later, the check tears all of that down. Bind retries, device list updates and the panel
 * check are all run as messages on one HandlerThread, so mCurrentData is only changed on that
 * thread. Device lists arrive as JSON strings and are parsed into ListDataItem objects. After the
 * current list is refreshed, candidate data is fetched from the service.
 */
package com.huawei.hilink.framework.systemui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ThreadPoolUtil;
import com.huawei.hilink.framework.watch.home.WatchPlugin;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import androidx.annotation.NonNull;

import unnamed.DeviceEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ControlCenterManager {
    public static final int MSG_BIND_SERVICE = 1;
    public static final int MSG_REFRESH_DEVICES = 2;
    public static final int MSG_CHECK_PANEL = 3;
    public static final int MSG_REFRESH_CACHE = 5;
    public static final String DEVICES_KEY = "devices";
    public static final int MAX_BIND_COUNT = 5;
    public static final long BIND_DELAY = 5000;
    public static final long PANEL_CHECK_DELAY = 30 * 1000;
    public static final String TAG = "ControlCenterManager";
    public static final Object LOCK = new Object();
    public static volatile ControlCenterManager sInstance;
    /**
     * Set true when monitoring starts and cleared by the first device list handled, which decides
     * whether a posted cache list is still applied.
     */
    public static volatile boolean sRefreshCache = false;

    public List<ListDataItem> mCurrentData = new ArrayList<>();

    public IIotService mIotService;

    public Context mPluginContext;

    public Context mSystemUiContext;

    /**
     * Replies with empty cloudMessage are dropped whatever returnCode says; others go straight to
     * DataProcessManager.refreshData.
     */
    public volatile ISystemUiCommCallback mSystemUiCallback = new ISystemUiCommCallback.Stub() {
        @Override
        public void onResult(String sessionId, int returnCode, String msg, String cloudMessage) {
            if (!TextUtils.isEmpty(cloudMessage)) {
                LogUtil.info(TAG, "msg:", msg);
                DataProcessManager.getInstance().refreshData(returnCode, msg, cloudMessage);
            }
        }
    };

    public volatile boolean mIsBoundSuccess = false;

    public volatile boolean mIsUnbound = false;

    /**
     * Counts bind checks since the last refreshDataFromCloud that found no service; it is reset
     * only there.
     */
    public int mCount = 0;

    public Handler mHandler;

    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.info(TAG, "iot service onServiceConnected");

            // mIsUnbound is set true by startIotService and false by unbindService, so a
            // connection that completes after unbinding, or without a bind request, is released at
            // once.
            if (!mIsUnbound) {
                LogUtil.info(TAG, "mIsUnbound is false");
                unbindService();
                return;
            }
            mIotService = IIotService.Stub.asInterface(service);
            if (mHandler != null) {
                LogUtil.info(TAG, "sendMessage");
                // Posted immediately so the handler requests devices as soon as the binder is
                // available, instead of waiting for the five-second retry check.
                Message message = mHandler.obtainMessage(MSG_BIND_SERVICE);
                mHandler.sendMessage(message);
            }
            mIsBoundSuccess = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.info(TAG, "iot service disconnect");
            mIotService = null;
            mIsBoundSuccess = false;
        }
    };

    public DataProcessManager.DataChangeListener mAdapter;

    /**
     * Keeps the exact listener that was registered, so the panel check removes that one even if
     * mAdapter was replaced or cleaned meanwhile.
     */
    private volatile DataProcessManager.DataChangeListener mMonitoredAdapter;

    public ControlCenterManager() {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new MyHandler(handlerThread.getLooper());
    }

    public static ControlCenterManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ControlCenterManager();
                }
            }
        }
        return sInstance;
    }

    public void cleanAdapter() {
        mAdapter = null;
    }

    public DataProcessManager.DataChangeListener getAdapter() {
        return mAdapter;
    }

    public IIotService getIotDeviceService() {
        return mIotService;
    }

    public Context getPluginContext() {
        return mPluginContext;
    }

    public Context getSystemUiContext() {
        return mSystemUiContext;
    }

    public void init(@NonNull Context systemUiContext, @NonNull Context pluginContext) {
        mSystemUiContext = systemUiContext;
        mPluginContext = pluginContext;
    }

    public void initAdapter(DataProcessManager.DataChangeListener adapter) {
        // Monitoring starts only when no adapter is held; a replacement adapter is stored but not
        // added as a listener.
        if (mAdapter == null) {
            LogUtil.info(TAG, "mAdapter is null");
            mAdapter = adapter;
            startMonitoring();
        } else {
            LogUtil.info(TAG, "mAdapter is not null");
            mAdapter = adapter;
        }
    }

    public void refreshAllDevices(List<String> cloudMessageList) {
        if (cloudMessageList == null) {
            return;
        }
        LogUtil.info(TAG, "refreshAllDevices:iot devices sizes is ", cloudMessageList.size());
        sendDevicesMessage(cloudMessageList);
    }

    public void refreshDataFromCloud() {
        ThreadPoolUtil.execute(() -> {
            // Reads the field once so the null test and the call use the same reference even if a
            // disconnect clears mIotService on another thread.
            IIotService iotService = mIotService;
            if (iotService == null) {
                mCount = 0;
                startIotService();
            } else {
                requestIotDevices(iotService, mSystemUiCallback);
            }
        });
    }

    public void refreshDevicesCache(List<String> cloudMessageList) {
        if (cloudMessageList == null) {
            return;
        }
        LogUtil.info(TAG, "refreshDevicesCache:iot devices sizes is ", cloudMessageList.size());
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(MSG_REFRESH_CACHE);
            Bundle bundle = new Bundle();
            // The list is copied into a new ArrayList, which putStringArrayList requires, and the
            // message then no longer depends on the caller's list.
            bundle.putStringArrayList(DEVICES_KEY, new ArrayList<>(cloudMessageList));
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    public void registerNetworkCallback() {
        if (mSystemUiContext == null) {
            return;
        }
        NetworkMgrInSysUi.registerNetworkCallback(mSystemUiContext);
    }

    public void unbindService() {
        // Clearing this flag makes any connection still in flight unbind itself in
        // onServiceConnected.
        mIsUnbound = false;
        if (mHandler != null) {
            // Pending bind retries and the panel check are cancelled so they cannot rebind or tear
            // down again after this call.
            mHandler.removeMessages(MSG_BIND_SERVICE);
            mHandler.removeMessages(MSG_CHECK_PANEL);
        }
        if (mSystemUiContext == null) {
            LogUtil.warn(TAG, "mSystemUiContext is null");
            return;
        }
        LogUtil.info(TAG, "iot service unbindService");
        try {
            mSystemUiContext.unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "unbindService exception, ", e.getMessage());
        }
        mIsBoundSuccess = false;
        mIotService = null;
    }

    public void unregisterNetworkCallback() {
        if (mSystemUiContext == null) {
            return;
        }
        NetworkMgrInSysUi.unregisterNetworkCallback(mSystemUiContext);
    }

    /**
     * Called only from the handler thread, so clearing and refilling mCurrentData does not race
     * with another refresh.
     */
    private void handleDevicesBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        ArrayList<String> cloudMessageList = bundle.getStringArrayList(DEVICES_KEY);
        if (cloudMessageList == null) {
            return;
        }
        updateCurrentData(cloudMessageList);
        DataProcessManager.getInstance().refreshLocalAllData(mCurrentData);
        DataProcessManager.getInstance().refreshAllData();
        // Uses the current binder, so candidate data is skipped while the service is not
        // connected.
        refreshCandidateData2(mIotService);
    }

    private void refreshCandidateData2(IIotService iotService) {
        if (iotService == null || DeviceEnvironment.isWatchDevice()) {
            return;
        }

        // If the remote call fails, this empty list is still passed on, so DataProcessManager gets
        // no candidates rather than stale ones.
        List<String> candidateCloudMsgList = Collections.emptyList();
        try {
            candidateCloudMsgList = iotService.getCandidateData();
        } catch (RemoteException e) {
            LogUtil.error(TAG, "refreshCandidateData get RemoteException");
        }
        List<ListDataItem> candidateDataList = new ArrayList<>();
        for (String cloudMessage : candidateCloudMsgList) {
            ListDataItem listDataItem = JsonUtil.parseObject(cloudMessage, ListDataItem.class);
            // Entries that do not parse are skipped, so the result can be shorter than the input.
            if (listDataItem == null) {
                continue;
            }
            if (listDataItem.getDeviceItem() != null) {
                LogUtil.info(TAG, "parseCandidateData iot device name:",
                    LogUtil.fuzzy(listDataItem.getDeviceItem().getDeviceName()));
            }
            candidateDataList.add(listDataItem);
        }

        DataProcessManager.getInstance().refreshCandidateData(candidateDataList);
    }

    private void requestIotDevices(IIotService iotService, ISystemUiCommCallback callback) {
        LogUtil.info(TAG, "fetchDeviceView get getIotDevices");
        try {
            iotService.getIotDevices(callback);
        } catch (RemoteException e) {
            LogUtil.error(TAG, "fetchDeviceView get RemoteException");
        }
    }

    private void sendDevicesMessage(List<String> cloudMessageList) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(MSG_REFRESH_DEVICES);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(DEVICES_KEY, new ArrayList<>(cloudMessageList));
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    private void updateCurrentData(List<String> cloudMessageList) {
        mCurrentData.clear();
        for (String cloudMessage : cloudMessageList) {
            ListDataItem listDataItem =  JsonUtil.parseObject(cloudMessage, ListDataItem.class);
            if (listDataItem == null) {
                continue;
            }
            if (listDataItem.getDeviceItem() != null) {
                LogUtil.info(TAG, "parseCurrentData iot device name:",
                    LogUtil.fuzzy(listDataItem.getDeviceItem().getDeviceName()));
            }
            mCurrentData.add(listDataItem);
        }
    }

    private void startIotService() {
        LogUtil.info(TAG, "startIotService ");
        mIsUnbound = true;
        ThreadPoolUtil.execute(() -> {
            // If a connection is already up, nothing is bound and no retry check is scheduled.
            if (mIsBoundSuccess) {
                LogUtil.info(TAG, "startIotService mIsBoundSuccess is true");
                return;
            }
            Intent intent = new Intent();
            intent.setClassName("com.huawei.hilink.framework",
                "com.huawei.hilink.framework.systemui.SystemUiBridgeService");
            try {
                boolean result = mSystemUiContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                LogUtil.info(TAG, "startIotService " + result);
                // Schedules the check that either requests devices or rebinds. Example: after
                // refreshDataFromCloud sets mCount to 0, checks 1 to 4 each rebind and check 5
                // gives up, so there are five bind attempts in all.
                mHandler.sendEmptyMessageDelayed(MSG_BIND_SERVICE, BIND_DELAY);
            } catch (SecurityException e) {
                LogUtil.error(TAG, "startIotService SecurityException,", e.getMessage());
            }
        });
    }

    private void startMonitoring() {
        // Arms the cache path so a cached list posted before fresh data still fills the panel.
        sRefreshCache = true;
        refreshDataFromCloud();
        registerNetworkCallback();
        // Reads the adapter back through the singleton; initAdapter has just stored it, so this is
        // the adapter passed in.
        mMonitoredAdapter = ControlCenterManager.getInstance().getAdapter();
        DataProcessManager.getInstance().addDataChangeListener(mMonitoredAdapter);
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_PANEL, PANEL_CHECK_DELAY);
        }
    }

    public class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                LogUtil.warn(TAG, "msg is null");
                return;
            }
            LogUtil.info(TAG, "handleMessage, msg.what=", msg.what);
            switch (msg.what) {
                case MSG_BIND_SERVICE:
                    // Drops a duplicate check, e.g. the delayed one from startIotService when
                    // onServiceConnected already posted an immediate one.
                    removeMessages(MSG_BIND_SERVICE);
                    mCount++;
                    if (mIotService == null) {
                        if (mCount >= MAX_BIND_COUNT) {
                            LogUtil.info(TAG, "mCount >= 5");
                            return;
                        }
                        // Unbinding first clears mIsBoundSuccess, otherwise startIotService would
                        // return without binding.
                        unbindService();
                        startIotService();
                        return;
                    }
                    requestIotDevices(mIotService, mSystemUiCallback);
                    break;

                case MSG_REFRESH_DEVICES:
                    // Fresh device data wins over any cache list still queued, which will now be
                    // ignored.
                    setRefreshCache(false);
                    handleDevicesCaches(msg);
                    break;

                case MSG_CHECK_PANEL:
                    // Teardown happens only when both the device panel and the watch panel are
                    // closed; otherwise nothing is rescheduled and monitoring stays active.
                    if (!DevPlugin.isPanelOpen() && !WatchPlugin.isPanelOpen()) {
                        DataProcessManager.getInstance().removeDataChangeListener(mMonitoredAdapter);
                        unregisterNetworkCallback();
                        unbindService();
                    }
                    break;

                case MSG_REFRESH_CACHE:
                    LogUtil.info(TAG, "refreshDevicesCaches IsRefreshCache = ", isRefreshCache());
                    // The cached device list is applied only once, before fresh data arrives
                    if (isRefreshCache()) {
                        setRefreshCache(false);
                        handleDevicesCaches(msg);
                    }
                    break;

                default:
                    LogUtil.warn(TAG, "no match");
                    break;
            }
        }
    }

    private void handleDevicesCaches(Message msg) {
        Bundle data = msg.getData();
        handleDevicesBundle(data);
    }

    public static boolean isRefreshCache() {
        return sRefreshCache;
    }

    /**
     * Returns the value just stored, i.e. always its argument.
     */
    public static boolean setRefreshCache(boolean refreshCache) {
        sRefreshCache = refreshCache;
        return sRefreshCache;
    }

}
