/*
 * Connects the phone to an already bonded Bluetooth device chosen by name, and queries a server
 * for car Bluetooth data. bluetoothConnectDevice drives the connect path in this order: it checks
 * the name, waits for the adapter to be on, and waits for any connect or disconnect in progress to
 * settle. It then looks the device up among bonded devices and returns at once if the device is
 * already connected. Phone-class devices are reached by opening and closing an RFCOMM socket.
 * Other devices get an A2DP connect request while a BluetoothConnectReceiver waits for the
 * matching ACL-connected broadcast. Success returns RESULT_OK and failure throws an
 * FgcActionException with a negative code.
 */
package com.huawei.wisefunction.action;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fgc.service.FgcSafeBroadcastReceiver;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.action.bean.ActionMsg;
import com.huawei.wisefunction.action.service.ScenarioService;
import com.huawei.wisefunction.action.util.A2dpManager;
import com.huawei.wisefunction.action.util.InputParameterParser;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.network.NetworkManager;
import com.huawei.wisefunction.util.ApiParamValidator;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.PowerUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Bluetooth extends AbstractAction {
    /**
     * Poll limit shared by both wait loops. With a 500 ms sleep per poll, each loop gives up after
     * about 10 × 500 = 5000 ms.
     */
    public static final int MAX_RETRIES = 10;

    /**
     * Service UUID used to create the RFCOMM socket for phone-class devices in
     * connectInsecureSocket.
     */
    public static final String SPP_UUID = "00001105-0000-1000-8000-00805f9B34FB";

    /**
     * Code returned by every successful connect path; failures are thrown, not returned.
     */
    public static final int RESULT_OK = 0;

    /**
     * bluetoothConnect
     *
     * @param event Event body
     * @param inputObject action param
     * @return JSObject Action return object
     * @throws FgcActionArgsException if input object contains no device
     */
    public JSObject bluetoothConnect(Event event, JSObject inputObject) throws FgcActionException {
        // The device name must sit under the "device" key of the parsed input; without it the call
        // fails with -303 before any Bluetooth work.
        JSONObject jsObject = InputParameterParser.parseInputObject(inputObject);
        if (jsObject.containsKey("device")) {
            int resultCode = bluetoothConnectDevice(jsObject.getString("device"));
            // resultCode can only be RESULT_OK here, since bluetoothConnectDevice throws on every
            // failure.
            return new JSObject(resultCode);
        } else {
            throw new FgcActionArgsException(-303, "illegal input param");
        }
    }

    /**
     * bluetoothConnect
     *
     * @param deviceName BT name
     * @return Action exec ret
     */
    public int bluetoothConnect(
        @ActionMsg.ParametersMatch(key = "device") String deviceName) throws FgcActionException {
        // Same path as the JSObject overload; the annotation binds the "device" input key to
        // deviceName.
        return bluetoothConnectDevice(deviceName);
    }

    /**
     * wait until the BT adapter is on
     *
     * @param bluetoothAdapter paired device adapter
     * @throws FgcActionException if the adapter is off or does not turn on in time
     */
    public final void waitForBluetoothOn(BluetoothAdapter bluetoothAdapter)
            throws FgcActionException {
        int btState = bluetoothAdapter.getState();
        if (btState == BluetoothAdapter.STATE_ON) {
            return;
        }
        // OFF and TURNING_OFF are not waited for and fail at once with -301.
        if (btState == BluetoothAdapter.STATE_OFF
                || btState == BluetoothAdapter.STATE_TURNING_OFF) {
            throw ActionExceptionFactory.logAndCreateActionException(
                    "FGC_Action",
                    "bt state is off or off ing",
                    -301,
                    "bt state not on");
        }
        // Only TURNING_ON is polled. Any state other than the four handled ones skips the loop and
        // returns without an error.
        int retry = 0;
        while (btState == BluetoothAdapter.STATE_TURNING_ON) {
            // The limit is checked before sleeping, so at most 10 sleeps run. If the state is
            // still TURNING_ON after the tenth re-read, the next pass throws -301.
            if (retry == MAX_RETRIES) {
                throw ActionExceptionFactory.logAndCreateActionException(
                        "FGC_Action",
                        "bt state not on",
                        -301,
                        "bt state not on");
            }
            AndroidUtil.sleep(500);
            btState = bluetoothAdapter.getState();
            retry++;
        }
    }

    /**
     * wait until the BT adapter is neither connecting nor disconnecting
     *
     * @param bluetoothAdapter paired device adapter
     * @throws FgcActionException if the state is invalid or does not settle in time
     */
    public final void waitForIdleState(BluetoothAdapter bluetoothAdapter)
            throws FgcActionException {
        // getConnectionState itself throws -302 when the state cannot be read, so this method can
        // fail before the loop starts.
        int connectionState = getConnectionState(bluetoothAdapter);
        int retry = 0;
        // Waits only while a connect or disconnect is in progress; any other state returns at
        // once. It uses the same 10 × 500 ms limit as waitForBluetoothOn but fails with -302.
        while (connectionState == BluetoothAdapter.STATE_CONNECTING
                || connectionState == BluetoothAdapter.STATE_DISCONNECTING) {
            if (retry == MAX_RETRIES) {
                throw ActionExceptionFactory.logAndCreateActionException(
                        "FGC_Action",
                        "bt state not on",
                        -302,
                        "bt state not on");
            }
            AndroidUtil.sleep(500);
            connectionState = getConnectionState(bluetoothAdapter);
            retry++;
        }
    }

    /**
     * connect BT device
     *
     * @param deviceName device name
     * @return ret result
     * @throws FgcActionException FgcActionException
     */
    public int bluetoothConnectDevice(String deviceName) throws FgcActionException {
        // The resource request is made before the name is checked, so it happens even for inputs
        // that are then rejected.
        PowerUtil.getInstance().applyResourceForSelf(8);
        // Empty, null or over-limit names fail with -303 before the adapter is touched.
        if (TextUtils.isEmpty(deviceName) || !ApiParamValidator.isWithinSizeLimit(deviceName)) {
            Logger.error("FGC_Action", "bt illegal device");
            throw new FgcActionArgsException(-303, "bt illegal device");
        }
        BluetoothAdapter instance = BluetoothAdapter.getDefaultAdapter();
        // The waits run in this order: first for power, then for an in-progress connect or
        // disconnect to finish. Either can throw.
        waitForBluetoothOn(instance);
        waitForIdleState(instance);
        // Throws -300 if no bonded device has exactly this name, so the steps below always work on
        // a real bonded device.
        BluetoothDevice bluetoothDevice = findBondedDevice(instance, deviceName);
        // An existing connection counts as success, and no new connection is started.
        if (isDeviceConnected(bluetoothDevice)) {
            return RESULT_OK;
        }
        int majorClass = bluetoothDevice.getBluetoothClass().getMajorDeviceClass();
        InfoLogger.logInfoWithNumber("bt device major#", majorClass, "FGC_Action");
        // Phone-class devices take the socket path and never use the receiver below.
        if (majorClass == BluetoothClass.Device.Major.PHONE) {
            return connectInsecureSocket(bluetoothDevice);
        }

        // The receiver is registered before the A2DP request, so an ACL-connected broadcast sent
        // right after the request is not missed.
        final BluetoothConnectReceiver receiver = new BluetoothConnectReceiver(bluetoothDevice);
        receiver.register(AndroidUtil.getApplication());
        // If the first A2DP request is refused, the receiver is removed here. If it is accepted,
        // handleIntent removes it on success and awaitConnectionOrA2dp removes it on every other
        // exit.
        if (A2dpManager.getInstance().connectDevice(bluetoothDevice)) {
            if (receiver.awaitConnectionOrA2dp()) {
                return RESULT_OK;
            }
        } else {
            receiver.unregister(AndroidUtil.getApplication());
        }
        // Reached when the first A2DP request is refused or when neither wait in
        // awaitConnectionOrA2dp sees the device connect.
        throw new FgcActionException(-304, "bt connected fail");
    }

    /**
     * connect insecure socket
     * @param bluetoothDevice Bluetooth device
     * @return ret Exec result
     * @throws FgcActionException FgcActionException
     */
    public final int connectInsecureSocket(BluetoothDevice bluetoothDevice)
            throws FgcActionException {
        // Try-with-resources closes the socket right after connect() returns, so success means a
        // connection could be made, not that one is kept open.
        try (BluetoothSocket bluetoothSocket =
                     bluetoothDevice.createInsecureRfcommSocketToServiceRecord(
                             UUID.fromString(SPP_UUID))) {
            // Any running discovery is cancelled before connect() blocks on the RFCOMM link.
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            Logger.info("FGC_Action", "phone bt connect");
            // connect() blocks until the link is up or throws. An IOException from creating or
            // connecting the socket becomes -304.
            bluetoothSocket.connect();
            Logger.info("FGC_Action", "phone bt connect success");
            return RESULT_OK;
        } catch (IOException exp) {
            throw new FgcActionException(-304, "phone bt connect IOException");
        }
    }

    /**
     * get device connection status
     * @param adapter Bluetooth adapter
     * @return ret connection status
     * @throws FgcActionException FgcActionException
     */
    public final int getConnectionState(BluetoothAdapter adapter) throws FgcActionException {
        try {
            // getConnectionState is looked up by name on the runtime adapter class and called
            // reflectively.
            Method method = adapter.getClass().getMethod("getConnectionState");
            Object value = method.invoke(adapter);
            Logger.info("FGC_Action", "bt adapter state#" + value);
            // A non-Integer result, like any reflection failure, falls through to the -302 throw
            // below.
            if (value instanceof Integer) {
                return (int) value;
            }
        } catch (NoSuchMethodException
                 | IllegalAccessException
                 | InvocationTargetException exp) {
            Logger.error("FGC_Action", "bt device is connected#Exception");
        }
        throw new FgcActionException(-302, "bt state invalid");
    }

    /**
     * device is connected
     * @param bluetoothDevice Bluetooth dev
     * @return ret Is device connected or not
     */
    public final boolean isDeviceConnected(BluetoothDevice bluetoothDevice) {
        try {
            // isConnected is looked up reflectively among the methods BluetoothDevice itself
            // declares.
            Method method = BluetoothDevice.class.getDeclaredMethod("isConnected");
            Object value = method.invoke(bluetoothDevice);
            Logger.info("FGC_Action", "bt device is connected#" + value);
            if (value instanceof Boolean) {
                return (boolean) value;
            }
        } catch (NoSuchMethodException
                 | IllegalAccessException
                 | InvocationTargetException exp) {
            Logger.error("FGC_Action", "bt device is connected#Exception");
        }
        // Any reflection failure or non-Boolean result reads as not connected, so the caller goes
        // on to attempt a connection rather than failing.
        return false;
    }

    /**
     * find bonded device
     * @param bluetoothAdapter Bluetooth adapter
     * @param deviceName name of the bonded device
     * @return the bonded device with this name
     * @throws FgcActionException if no bonded device has this name
     */
    public final BluetoothDevice findBondedDevice(
            BluetoothAdapter bluetoothAdapter, String deviceName) throws FgcActionException {
        // The first bonded device whose name equals deviceName exactly (case-sensitive) wins.
        // Devices with a null name never match, and duplicate names resolve by set iteration
        // order.
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice bluetoothDevice : bondedDevices) {
            if (deviceName.equals(bluetoothDevice.getName())) {
                return bluetoothDevice;
            }
        }
        Logger.error("FGC_Action", "bt device not match");
        // An empty bonded set also ends here with -300.
        throw new FgcActionArgsException(-300, "bt device not match");
    }

    /**
     * A bluetooth connect broadcast receiver
     */
    public static class BluetoothConnectReceiver extends FgcSafeBroadcastReceiver {
        /**
         * Length of each of the up to two latch waits in awaitConnectionOrA2dp, so one connect
         * attempt can wait about 2 × 3000 = 6000 ms.
         */
        public static final long TIMEOUT_MS = 3000;

        /**
         * Only ACL-connected broadcasts for a device equal to this one release the latch.
         */
        public final BluetoothDevice device;

        /**
         * Single count, opened either by handleIntent on a match or by awaitConnectionOrA2dp on
         * failure. After that, every await returns at once.
         */
        public final CountDownLatch connectLatch = new CountDownLatch(1);

        public BluetoothConnectReceiver(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void handleIntent(Context context, Intent intent) {
            String errorMsg;
            // The do/while(false) acts as a breakable block. Each break leaves an error message
            // for the log call after the loop, while the normal path returns from inside it.
            do {
                if (intent == null) {
                    errorMsg = "illegal intent";
                    break;
                }

                SafeIntent safeIntent = new SafeIntent(intent);
                Object deviceParcelableExtra =
                        safeIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (!(deviceParcelableExtra instanceof BluetoothDevice)) {
                    errorMsg = "illegal BluetoothDevice";
                    break;
                }
                BluetoothDevice eventDevice = (BluetoothDevice) deviceParcelableExtra;
                // Broadcasts for other devices are ignored without logging, and the receiver stays
                // registered for later events.
                if (eventDevice.equals(device)) {
                    Logger.info("FGC_Action", "bt connect success receive");
                    // The receiver is unregistered before the count-down, so the waiting thread
                    // does not need to remove it on the success path.
                    unregister(context);
                    connectLatch.countDown();
                }
                return;
            } while (false);

            Logger.error("FGC_Action", errorMsg);
        }

        public final void register(Context context) {
            // Listens only for ACL-connected events. Disconnects and connect failures never reach
            // handleIntent, so a failure shows up only as a timeout.
            final IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
            Logger.info("FGC_Action", "bt connect register");
            context.registerReceiver(
                    BluetoothConnectReceiver.this, filter);
        }

        public final void unregister(Context context) {
            // Android throws IllegalArgumentException when a receiver that is not registered is
            // unregistered. It is caught so unregister can run again after handleIntent has
            // already removed the receiver.
            try {
                Logger.info("FGC_Action", "bt connect unregister");
                context.unregisterReceiver(BluetoothConnectReceiver.this);
            } catch (IllegalArgumentException exp) {
                Logger.error("FGC_Action", "bt connect unregister IllegalArgumentException");
            }
        }

        public final boolean awaitConnectionOrA2dp() {
            Application application = AndroidUtil.getApplication();
            try {
                // The first wait gives the A2DP request sent by bluetoothConnectDevice 3000 ms to
                // produce a matching broadcast.
                boolean ret = connectLatch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
                if (ret) {
                    Logger.info("FGC_Action", "bt connect a2dp success");
                    return true;
                }
            } catch (InterruptedException exp) {
                Logger.error("FGC_Action", "InterruptedException");
                // After an interrupt, the second A2DP attempt is skipped.
                unregister(application);
                return false;
            }

            Logger.warn("FGC_Action", "bt timeout, use a2dp");
            // On timeout, the A2DP connect is requested a second time while the receiver is still
            // registered.
            if (!A2dpManager.getInstance().connectDevice(device)) {
                Logger.error("FGC_Action", "bt connect a2dp fail");
                unregister(application);
                // The latch is opened on failure as well, so any later await on it returns at
                // once.
                connectLatch.countDown();
                return false;
            }

            try {
                // Second 3000 ms wait. If a matching broadcast arrived between the two waits, the
                // latch is already open and this returns true at once.
                boolean ret = connectLatch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
                if (ret) {
                    Logger.info("FGC_Action", "bt connect a2dp success");
                    return true;
                } else {
                    unregister(application);
                    connectLatch.countDown();
                    return false;
                }
            } catch (InterruptedException exp) {
                Logger.error("FGC_Action", "awaitAndUnregister#InterruptedException");
                unregister(application);
            }
            // Reached only after an interrupt during the second wait.
            return false;
        }
    }

    /**
     * query car bluetooth
     * @param event Event
     * @param inputObject InputObject
     * @return parsed query result
     */
    public Object checkBluetoothDeviceForCar(Event event, JSObject inputObject) {
        // The parsed input is sent as the request body of ScenarioService.queryCarBluetooth
        // through the shared RestClient, and execute() runs the call on the calling thread.
        JSON inParam = InputParameterParser.parseInputObject(inputObject);
        inParam.toJSONString();
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        try {
            Response<String> response =
                    restClient.create(ScenarioService.class).queryCarBluetooth(inParam).execute();
            final String methodName = "queryCarBluetooth";
            String reqBody = NetworkManager.getResponseBodyString(response, methodName);
            // The body must parse as a JSON object. A parse failure becomes -266, and an I/O
            // failure of the call becomes -203.
            JSON resObj = JSON.parseObject(reqBody);
            resObj.toJSONString();
            return resObj;
        } catch (JSONException e) {
            throw new FgcActionException(-266, "fail to parse body");
        } catch (IOException exp) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "queryCarBluetooth IOException",
                    -203,
                    "queryCarBluetooth IOException");
        }
    }
}
