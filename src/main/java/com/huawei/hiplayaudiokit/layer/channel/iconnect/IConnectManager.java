/*
 * Keeps one process-wide connection to the iConnect SDK through SdkHelper. init starts the service
 * bind, and mInterfaceListener answers the bind result by registering the device channel listener,
 * which is the only point where initState becomes true. A bind failure, disconnect, dead binding
 * or failed registration clears that state and posts mReInitRunnable on the main-thread Handler,
 * which retries every two seconds until SdkHelper.init returns true or destroy is called. State
 * changes reach the single stored IInitStateCallback only when the value actually changes. Device
 * requests go out as Bundles through commonOperation or as raw bytes through sendCommonData, and
 * incoming bytes are routed by device id to the DataReceiver held by DeviceChannelManager.
 */
package com.huawei.hiplayaudiokit.layer.channel.iconnect;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hiplayaudiokit.layer.channel.iconnect.bean.IConnectDeviceInfo;
import com.huawei.hiplayaudiokit.layer.device.DataReceiver;
import com.huawei.hiplayaudiokit.layer.device.DeviceChannelManager;
import com.huawei.hiplayaudiokit.layer.device.listener.IRspListener;
import com.huawei.hiplayaudiokit.utils.AppLogger;
import com.huawei.hiplayaudiokit.utils.ByteUtils;
import com.huawei.hiplayaudiokit.utils.DeviceIdUtils;
import com.huawei.iconnect.wearable.IDeviceChannelListener;
import com.huawei.iconnect.wearable.InterfaceListener;
import com.huawei.iconnect.wearable.SdkHelper;

/**
 * iConnect sdk 管理类.
 *
 */
public class IConnectManager {

    /**
     * The same value goes to both SdkHelper.registerListener and unRegisterListener, so
     * unregistering addresses the registration made in registerListener.
     */
    public static final int INDEX_LISTENER = 3548;

    public static final String TAG = IConnectManager.class.getSimpleName();

    /**
     * Only one callback is kept: registering another replaces it, and setInitState notifies
     * whichever one is current.
     */
    public IInitStateCallback mInitStateCallback;

    /**
     * Set to true only after registerListener succeeds, not when init returns; init reads it to
     * skip a second SDK init.
     */
    public boolean initState = false;

    /**
     * Tied to the main looper, so retries run on the main thread whichever thread triggered them.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Application context captured by init; unregisterListener and the retry path need init to
     * have run first.
     */
    public Context mContext;

    /**
     * Volatile because destroy may set it on one thread while mReInitRunnable reads it on the main
     * thread; once true it blocks further retries until init clears it.
     */
    private volatile boolean mIsDestroyed = false;

    public InterfaceListener mInterfaceListener = new InterfaceListener() {
        @Override
        public void onServiceBind(int status) {
            // Status 0 is the only success path and goes on to register the data channel listener;
            // every other status clears the state and schedules a retry.
            switch (status) {
                case 0:
                    AppLogger.info(TAG, "Bind service successful");
                    registerListener();
                    break;
                case 1:
                    AppLogger.info(TAG, "Bind service failed");
                    setInitState(false);
                    reInit();
                    break;
                default:
                    AppLogger.warn(TAG, "Unknown binding status: " + status);
                    setInitState(false);
                    reInit();
                    break;
            }
        }

        @Override
        public void onServiceDisConnect() {
            AppLogger.info(TAG, "IConnect service disconnected");
            // A disconnect and a dead binding take the same recovery as a failed bind: mark not
            // ready, then retry after the delay.
            setInitState(false);
            reInit();
        }

        @Override
        public void onBindDied() {
            AppLogger.info(TAG, "Unexpected binding");
            setInitState(false);
            reInit();
        }
    };

    public MyIDeviceChannelListener mDeviceChannelListener = new MyIDeviceChannelListener();

    /**
     * 单例获取IConnectManager.
     *
     * @return IConnectManager
     */
    public static IConnectManager getInstance() {
        return Singleton.SINGLETON.getSingleTon();
    }

    /**
     * iconnectsdk 状态变化回调接口.
     */
    public interface IInitStateCallback {
        /**
         * state 是否连接成功.
         *
         * @param state 连接状态标识
         */
        void onState(boolean state);
    }

    /**
     * 初始化.
     *
     * @param context           上下文
     * @param statusCallback callback, 可以为null(如果为null须调用registerInitStateCallback方法)
     * @return 初始化状态
     */
    public synchronized boolean init(Context context, IInitStateCallback statusCallback) {
        // A null callback is allowed here and leaves any earlier registration in place.
        if (statusCallback != null) {
            registerInitStateCallback(statusCallback);
        }
        // When already ready the SDK is not touched and true is returned; otherwise the result
        // only tells whether SdkHelper.init accepted the request, and readiness arrives later
        // through mInterfaceListener.
        if (!initState) {
            mContext = context.getApplicationContext();
            // Clearing the flag re-enables automatic retries after an earlier destroy.
            mIsDestroyed = false;
            try {
                return SdkHelper.init(mContext, mInterfaceListener);
            } catch (SecurityException e) {
                // The SecurityException becomes a false result instead of reaching the caller.
                AppLogger.error(TAG, "SDK init fail SecurityException e, please check if iConnect.apk exist");
                return false;
            }
        }
        AppLogger.warn(TAG, "SDK has initiated, no need to re-init");
        return true;
    }

    /**
     * 注册回调，接收状态变化.
     *
     * @param initStateCallback callback, 不为null
     */
    public synchronized void registerInitStateCallback(IInitStateCallback initStateCallback) {
        mInitStateCallback = initStateCallback;
        // The new callback hears the current state at once, so a late registrant need not wait for
        // the next change; the argument must not be null.
        mInitStateCallback.onState(initState);
    }

    /**
     * 公共操作.
     *
     * @param deviceId 设备id
     * @param data     数据
     * @return bundle
     */
    public Bundle commonOperation(String deviceId, Bundle data) {
        return SdkHelper.commonOperation(deviceId, data);
    }

    /**
     * 获取已配对或连接的设备信息.
     *
     * @param deviceId 设备id
     * @param listener 设备信息回应监听器
     */
    public void getDeviceInfo(String deviceId, IRspListener<IConnectDeviceInfo> listener) {
        // A null reply and a false result flag both end in onFailed(2001), and absent string
        // fields become empty strings.
        Bundle reqBundle = new Bundle();
        reqBundle.putString("operation", "getDeviceInfo");
        Bundle resultBundle = commonOperation(deviceId, reqBundle);
        if (resultBundle != null) {
            if (resultBundle.getBoolean("result", false)) {
                IConnectDeviceInfo info = new IConnectDeviceInfo();
                info.setSn(resultBundle.getString("sn", ""));
                info.setHardwareVersion(resultBundle.getString("hardware_version", ""));
                info.setSoftwareVersion(resultBundle.getString("software_version", ""));
                info.setDeviceOtaPackageName(resultBundle.getString("device_ota_packagename", ""));
                listener.onSuccess(info);
                return;
            }
        }
        listener.onFailed(2001);
    }

    /**
     * 获取已配对或连接设备的型号(同步阻塞方式).
     *
     * @param deviceId 设备id
     * @return 设备型号
     */
    public String getModelId(String deviceId) {
        // Synchronous; an empty string covers a null reply, a false flag and a missing model field
        // alike, so callers cannot tell those cases apart.
        Bundle reqBundle = new Bundle();
        reqBundle.putString("operation", "getModelId");
        Bundle resultBundle = commonOperation(deviceId, reqBundle);
        if (resultBundle == null) {
            return "";
        }
        if (resultBundle.getBoolean("result", false)) {
            return resultBundle.getString("device_model_id", "");
        }
        return "";
    }

    /**
     * 获取已配对或连接设备的型号(回调方式).
     *
     * @param deviceId 设备id
     * @param listener 设备型号回应监听器
     */
    public void getModelId(final String deviceId, final IRspListener<String> listener) {
        // commonOperation returns its Bundle directly, so the listener runs on the caller's thread
        // before this method returns.
        Bundle reqBundle = new Bundle();
        reqBundle.putString("operation", "getModelId");
        Bundle resultBundle = commonOperation(deviceId, reqBundle);
        if (resultBundle != null && resultBundle.getBoolean("result", false)) {
            listener.onSuccess(resultBundle.getString("device_model_id", ""));
            return;
        }
        listener.onFailed(2001);
    }

    /**
     * 向指定设备发送数据.
     *
     * @param deviceId 设备id
     * @param bytes    数据
     * @return 发送结果
     */
    public boolean sendCommonData(String deviceId, byte[] bytes) {
        // The whole payload is logged as hex before the bytes go to the SDK, whose boolean is
        // returned unchanged.
        AppLogger.info(TAG, "[" + DeviceIdUtils.getDeviceId(deviceId) + "] send data: " + ByteUtils.toHexString(bytes));
        return SdkHelper.sendCommonData(deviceId, bytes);
    }


    /**
     * destroy.
     */
    public void destroy() {
        // The flag is set first so any reInit reached during teardown posts nothing;
        // setInitState(false) notifies only if the state was true.
        mIsDestroyed = true;
        mHandler.removeCallbacks(mReInitRunnable);
        SdkHelper.destroy();
        setInitState(false);
    }

    /**
     * 数据通道监听器，接收设备连接通知、数据.
     */
    public static class MyIDeviceChannelListener implements IDeviceChannelListener {
        private MyIDeviceChannelListener() {
        }

        @Override
        public void onDeviceConnected(String deviceId) {
            AppLogger.info(TAG, DeviceIdUtils.getDeviceId(deviceId) + " data channel connected");
        }

        @Override
        public void onDeviceDisconnect(String deviceId) {
            AppLogger.info(TAG, DeviceIdUtils.getDeviceId(deviceId) + " data channel disconnected");
        }

        @Override
        public void onReceiveData(String deviceId, byte[] bytes) {
            AppLogger.info(TAG, "[" + DeviceIdUtils.getDeviceId(deviceId) + "] received data: " + ByteUtils.toHexString(bytes));
            // Data for a device with no registered receiver is dropped after logging, and receiver
            // exceptions are caught so they do not escape this SDK callback.
            DataReceiver receiver = DeviceChannelManager.getInstance().getReceiver(deviceId);
            if (receiver != null) {
                try {
                    receiver.onReceive(bytes);
                } catch (Exception e) {
                    AppLogger.info(TAG, "onReceiveData Processing failed.");
                }
            }

        }
    }

    /**
     * 注册iconnect 数据通道监听.
     */
    private void registerListener() {
        // Success here is where initState becomes true; a failed registration schedules a new
        // SdkHelper.init attempt rather than retrying registration alone.
        if (SdkHelper.registerListener(mContext.getPackageName(), INDEX_LISTENER,
                mDeviceChannelListener)) {
            AppLogger.info(TAG, "Register iConnect listener success");
            setInitState(true);
        } else {
            reInit();
        }
    }

    /**
     * 解注册iconnect 数据通道监听.
     */
    public void unregisterListener() {
        SdkHelper.unRegisterListener(mContext.getPackageName(), INDEX_LISTENER);
    }

    public Runnable mReInitRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again at run time because destroy may come after a retry was posted.
            if (mIsDestroyed) {
                return;
            }
            if (mContext != null) {
                if (SdkHelper.init(mContext, mInterfaceListener)) {
                    AppLogger.warn(TAG, "IConnect SDK reInit SUCCESSFUL");
                    // Removes any retry still queued; a later bind failure schedules a new one
                    // through mInterfaceListener.
                    mHandler.removeCallbacks(mReInitRunnable);
                } else {
                    // A false result posts another delayed retry.
                    AppLogger.warn(TAG, "IConnect SDK reInit FAILED init return false");
                    reInit();
                }
            } else {
                // No retry is posted on this path, so retries stop until init is called.
                AppLogger.warn(TAG, "IConnect SDK reInit FAILED mContext == null");
            }

        }
    };

    private void reInit() {
        if (mIsDestroyed) {
            return;
        }
        // For example, a failed bind leads to the next SdkHelper.init call about 2000 ms later on
        // the main thread.
        mHandler.postDelayed(mReInitRunnable, 2 * 1000);
    }

    /**
     * 改变iconnetsdk当前状态.
     *
     * @param newState 新状态
     */
    private synchronized void setInitState(boolean newState) {
        // Only a real change is logged and forwarded, so repeated failures while already false
        // produce no callback; the callback runs while the instance lock is held.
        if (newState != initState) {
            AppLogger.debug(TAG, "iConnect SDK state " + initState + " -> " + newState);
            initState = newState;
            if (mInitStateCallback != null) {
                mInitStateCallback.onState(newState);
            }
        }
    }

    /**
     * 单例.
     */
    public enum Singleton {
        /**
         * The instance is created once when the enum is first initialised, which class
         * initialisation makes thread-safe.
         */
        SINGLETON;
        public IConnectManager singleton;

        Singleton() {
            singleton = new IConnectManager();
        }

        public IConnectManager getSingleTon() {
            return singleton;
        }
    }
}
