/*
 * Keeps one process-wide link to the iConnect SDK and its data channel 0xddc. init binds the SDK
 * with mConnectListener; a successful bind registers DeviceChannelListener, which forwards device
 * connects, disconnects and received data to ConnectedAudioDeviceManager. Bind failures, service
 * loss and failed registration post mReInitRunnable after 2 seconds on the main looper, and it
 * repeats until init succeeds or destroy is called. The connected flag changes only in
 * setConnected, which reports each transition to the StateListener. Device queries are
 * SdkHelper.commonOperation calls whose Bundle names the operation in its "operation" key.
 */
package com.huawei.hiaudiodevicekit.audiobluetooth.channel.iconnect;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hiaudiodevicekit.utils.exception.DeviceKitException;
import com.huawei.iconnect.wearable.IDeviceChannelListener;
import com.huawei.iconnect.wearable.InterfaceListener;
import com.huawei.iconnect.wearable.SdkHelper;

import unnamed.AudioLogger;
import unnamed.ChannelDataHandler;
import unnamed.DeviceAddressUtils;
import unnamed.AudioDeviceInfo;
import unnamed.ConnectedAudioDeviceManager;
import unnamed.HexUtils;
import unnamed.ModelIdUtils;
import unnamed.StringFormatter;
import unnamed.SuccessFailureCallback;

public class IConnectManager {
    private static final String TAG = "IConnectManager";

    /**
     * Registration and unregistration both pass this id together with the package name, so the two
     * calls must use the same value.
     */
    private static final int CHANNEL_ID = 0xddc;

    private StateListener mStateListener;

    private Context mContext;

    /**
     * Becomes true only once the channel listener is registered, not when the service binds; init
     * skips rebinding while it is true.
     */
    private volatile boolean mIsConnected = false;

    /**
     * Set by destroy and cleared by init; while set, scheduleReinit and mReInitRunnable do
     * nothing, which ends the retry loop.
     */
    private volatile boolean mIsDestroyed = false;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private InterfaceListener mConnectListener = new InterfaceListener() {

        public void onBindDied() {
            AudioLogger.c(TAG, "Unexpected binding");
            setConnected(false);
            scheduleReinit();
        }

        public void onServiceDisConnect() {
            AudioLogger.c(TAG, "IConnect service disconnected");
            setConnected(false);
            scheduleReinit();
        }

        // Status 0 moves on to listener registration; status 1 and any unknown status count as
        // failure and schedule a retry.
        public void onServiceBind(int status) {
            switch (status) {
                case 0:
                    AudioLogger.c(TAG, "Bind service successful");
                    registerListener();
                    break;
                case 1:
                    AudioLogger.c(TAG, "Bind service failed");
                    setConnected(false);
                    scheduleReinit();
                    break;
                default:
                    AudioLogger.f(TAG, StringFormatter.format("Unknown binding status: ", status));
                    setConnected(false);
                    scheduleReinit();
                    break;
            }
        }
    };
    private DeviceChannelListener mDeviceChannelListener = new DeviceChannelListener();

    /**
     * Runs on the main looper. A failed attempt posts another retry through scheduleReinit, as a
     * listener callback or a failed registration does.
     */
    private Runnable mReInitRunnable = new Runnable() {
        public void run() {
            if (mIsDestroyed) {
                return;
            }
            if (mContext == null) {
                AudioLogger.f(TAG, "IConnect SDK reInit FAILED mContext == null");
            } else if (SdkHelper.init(mContext, mConnectListener)) {
                AudioLogger.f(TAG, "IConnect SDK reInit SUCCESSFUL");
                // Drops any retry still queued, for example one posted by a listener callback in
                // the meantime, so a successful init is not followed by another.
                mHandler.removeCallbacks(mReInitRunnable);
            } else {
                AudioLogger.f(TAG, "IConnect SDK reInit FAILED init return false");
                scheduleReinit();
            }
        }
    };

    /**
     * Forwards iConnect data channel events to the device manager.
     */
    static class DeviceChannelListener implements IDeviceChannelListener {

        @Override
        public void onDeviceConnected(String address) {
            AudioLogger.c(TAG, DeviceAddressUtils.mask(address) + " data channel connected");
            // The model id is fetched synchronously through getModelId(String), which yields ""
            // when the query fails; only a valid address with a model that ModelIdUtils accepts is
            // added.
            if (DeviceAddressUtils.isValid(address)
                    && ModelIdUtils.isSupportedModel(IConnectManager.getInstance().getModelId(address))) {
                ConnectedAudioDeviceManager.Holder.INSTANCE.addDevice(address);
            }
        }

        @Override
        public void onDeviceDisconnect(String address) {
            AudioLogger.c(TAG, DeviceAddressUtils.mask(address) + " data channel disconnected");
            // Removal happens only for devices the manager actually holds, so a disconnect for an
            // address that was never added is just logged.
            if (DeviceAddressUtils.isValid(address)
                    && ConnectedAudioDeviceManager.Holder.INSTANCE.getDevice(address) != null) {
                ConnectedAudioDeviceManager.Holder.INSTANCE.removeDevice(address);
            }
        }

        @Override
        public void onReceiveData(String address, byte[] data) {
            AudioLogger.c(TAG, "[" + DeviceAddressUtils.mask(address)
                    + "] received data: " + HexUtils.toHexString(data, false));
            // Data for an address with no registered handler is dropped after logging; a
            // DeviceKitException from the handler is logged and not rethrown into the SDK
            // callback.
            ChannelDataHandler channelDataHandler = ConnectedAudioDeviceManager.Holder.INSTANCE.getDevice(address);
            if (channelDataHandler != null) {
                try {
                    channelDataHandler.handleData(data);
                } catch (DeviceKitException ex) {
                    AudioLogger.c(TAG, "onReceiveData Processing failed.");
                }
            }
        }
    }

    /**
     * Enum-based singleton: the JVM creates the IConnectManager once, on the first call to
     * getInstance.
     */
    private enum Singleton {
        SINGLETON;

        private final IConnectManager singleton;

        Singleton() {
            this.singleton = new IConnectManager();
        }

        public IConnectManager getSingleTon() {
            return singleton;
        }
    }

    /**
     * getInstance
     *
     * @return IConnectManager
     */
    public static IConnectManager getInstance() {
        return Singleton.SINGLETON.getSingleTon();
    }

    public interface StateListener {
        /**
         * called when the iConnect connection state changes
         *
         * @param isConnected true if iConnect usable. otherwise false
         */
        void onStateChanged(boolean isConnected);
    }

    /**
     * Initializes iConnect data channel.
     *
     * @param context  context
     * @param listener listener notified of iConnect state changes
     * @return true if initializing iConnect framework successfully. otherwise false.
     */
    public synchronized boolean init(Context context, StateListener listener) {
        // A null listener keeps the previously set one; a non-null one is told the current state
        // at once.
        if (listener != null) {
            setStateListener(listener);
        }
        // Already registered: returns true without rebinding, and the listener has just been told
        // true by setStateListener.
        if (mIsConnected) {
            AudioLogger.f(TAG, "SDK has initiated, no need to re-init");
            return true;
        } else {
            // Storing the application context means the long-lived singleton holds no activity; a
            // null context throws here.
            mContext = context.getApplicationContext();
            mIsDestroyed = false;
            try {
                boolean result = SdkHelper.init(mContext, mConnectListener);
                // Only the false-return path informs the listener; the SecurityException path just
                // returns false, and neither path schedules a retry from here.
                if (!result && mStateListener != null) {
                    mStateListener.onStateChanged(false);
                }
                return result;
            } catch (SecurityException e) {
                AudioLogger.d(TAG, "SDK init fail SecurityException e, please check if iConnect.apk exist");
                return false;
            }
        }
    }

    private void scheduleReinit() {
        if (mIsDestroyed) {
            return;
        }
        // Every failure posts another run 2000 ms later on the main looper, so retries continue at
        // that interval.
        mHandler.postDelayed(mReInitRunnable, 2000L);
    }

    /**
     * setStateListener
     *
     * @param listener listener
     */
    public synchronized void setStateListener(StateListener listener) {
        // The listener must be non-null, since it is called immediately with the current state.
        mStateListener = listener;
        mStateListener.onStateChanged(mIsConnected);
    }

    /**
     * Unregister data channel.
     */
    public void unregisterListener() {
        // Uses mContext, so init must have run first, or this throws.
        SdkHelper.unRegisterListener(mContext.getPackageName(), CHANNEL_ID);
    }

    /**
     * Disposes iConnect data channel
     */
    public void destroy() {
        // The flag is set first so callbacks fired while the SDK shuts down cannot queue new
        // retries; then any queued retry is cleared, and the listener gets a final false if the
        // manager was connected.
        mIsDestroyed = true;
        mHandler.removeCallbacks(mReInitRunnable);
        SdkHelper.destroy();
        setConnected(false);
    }

    private void registerListener() {
        // Success marks the manager connected; failure retries the whole SDK init after 2 seconds,
        // not just the registration.
        if (SdkHelper.registerListener(mContext.getPackageName(), CHANNEL_ID, mDeviceChannelListener)) {
            AudioLogger.c(TAG, "Register iConnect listener success");
            setConnected(true);
        } else {
            scheduleReinit();
        }
    }


    /**
     * commonOperation
     *
     * @param address address
     * @param param   operation parameters
     * @return operation result, or null
     */
    public Bundle commonOperation(String address, Bundle param) {
        // Returns the SDK Bundle as is; it may be null, which each query method below handles.
        return SdkHelper.commonOperation(address, param);
    }

    /**
     * get device model_id for iConnect
     *
     * @param address address
     * @param callback callback
     */
    public void getModelId(String address, SuccessFailureCallback<String> callback) {
        Bundle param = new Bundle();
        param.putString("operation", "getModelId");
        Bundle ret = commonOperation(address, param);
        // A null result reports 2001, as getDeviceInfo does in the same case.
        if (ret == null) {
            callback.onFailed(2001);
            return;
        }
        // A missing "result" key counts as failure.
        boolean result = ret.getBoolean("result", false);
        if (result) {
            String modelId = ret.getString("device_model_id", "");
            callback.onSuccess(modelId);
        } else {
            callback.onFailed(2001);
        }
    }

    /**
     * get device model_id for iConnect
     *
     * @param address address
     * @return String
     */
    public String getModelId(String address) {
        Bundle param = new Bundle();
        param.putString("operation", "getModelId");
        Bundle ret = commonOperation(address, param);
        if (ret == null) {
            // The synchronous variant reports both a null Bundle and a failed query as "", not as
            // an error code.
            return "";
        }
        boolean result = ret.getBoolean("result", false);
        return result ? ret.getString("device_model_id", "") : "";
    }

    /**
     * get device info for iConnect
     *
     * @param address  address
     * @param callback callback
     */
    public void getDeviceInfo(String address, SuccessFailureCallback<AudioDeviceInfo> callback) {
        Bundle param = new Bundle();
        param.putString("operation", "getDeviceInfo");
        Bundle ret = commonOperation(address, param);
        if (ret == null) {
            callback.onFailed(2001);
            return;
        }
        boolean result = ret.getBoolean("result", false);
        if (result) {
            // Fields absent from the Bundle are set to "" rather than left null.
            AudioDeviceInfo deviceInfo = new AudioDeviceInfo(0);
            ret.getString("sn", "");

            deviceInfo.hardwareVersion = ret.getString("hardware_version", "");
            deviceInfo.softwareVersion = ret.getString("software_version", "");
            deviceInfo.otaPackageName = ret.getString("device_ota_packagename", "");
            callback.onSuccess(deviceInfo);
        } else {
            callback.onFailed(2001);
        }
    }

    /**
     * sendData
     *
     * @param address address
     * @param data    data
     * @return true if the data was sent
     */
    public boolean sendData(String address, byte[] data) {
        AudioLogger.c(TAG, "[" + DeviceAddressUtils.mask(address)
                + "] send data: " + HexUtils.toHexString(data, false));
        // The full payload is logged in hex before sending, and the SDK's boolean is returned
        // unchanged.
        return SdkHelper.sendCommonData(address, data);
    }

    private void setConnected(boolean isConnected) {
        // Only real transitions are logged and reported; repeated failures while already
        // disconnected notify nothing.
        if (isConnected != mIsConnected) {
            AudioLogger.e(TAG, "iConnect SDK state " + mIsConnected + " -> " + isConnected);
            mIsConnected = isConnected;
            if (mStateListener != null) {
                mStateListener.onStateChanged(mIsConnected);
            }
        }
    }
}
