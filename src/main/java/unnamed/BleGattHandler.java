/*
 * Manages one BLE GATT session. start() resets the shared flags and connects through a
 * BleScanConnector. Connection-state changes post delayed messages to a main-looper Handler.
 * Service discovery finds a write and a notify characteristic by UUID, and sendMsg writes
 * Base64-decoded payloads to the write characteristic. The running flag gates the state and
 * service handlers, and stop() clears it, disconnects and empties the message queue, so events
 * after stop are ignored. Subclasses supply the lifecycle hooks, such as onConnectTimeout.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleNetConfig;

import java.util.List;

public abstract class BleGattHandler
{
    public static final String TAG = "i8a";
    
    public static final int RETRY_DELAY_MS = 500;
    
    public static final int CONNECT_TIMEOUT_MS = 10000;
    
    /**
     * Built on the main looper, so every delayed message posted below is handled on the main
     * thread by BleGattMessageCallback; stop() and handleConnectOvertime empty its whole queue.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), new BleGattMessageCallback(this));
    
    public Context context;
    
    public BleNetConfig connectConfig;
    
    public BleDevice deviceInfo;
    
    /**
     * Handed to BleScanConnector, together with gattCallback, when start() first creates it.
     */
    public BleCallback gattListener = new BleGattEventCallback(this);
    
    /**
     * Created lazily by the first start() and reused across later starts; until then it is null,
     * which sendMsg and stop check for.
     */
    public BleScanConnector gattManager;
    
    public AdapterProvider gattCallback;
    
    /**
     * Set by initServices on a UUID match; both flags true makes handleServices treat a repeated
     * discovery as a wrong state, so handleConnectRetry clears them before reconnecting.
     */
    public boolean writeCharFound;
    
    public boolean notifyCharFound;
    
    /**
     * Set on a connected state and cleared on a disconnect that does not take the 1005 path; it
     * decides which delayed message a disconnect posts.
     */
    public boolean isConnected;
    
    /**
     * Cleared by start and otherwise written only through accessSetSuccess; while false, a connect
     * arms 1002 and 1003, and while true, a disconnect arms 1012.
     */
    public boolean isSuccess;
    
    /**
     * Volatile, so a stop() on one thread is seen by readers on another thread;
     * handleConnectionState and handleServices return at once while it is false.
     */
    public volatile boolean running;
    
    public BluetoothGattCharacteristic writeCharacteristic;
    
    public BluetoothGattCharacteristic notifyCharacteristic;
    
    /**
     * A null context leaves the field unset, and it is still passed to BleScanConnector in
     * start().
     */
    public BleGattHandler(Context context_)
    {
        if (context_ == null)
        {
            return;
        }
        context = context_;
    }

    // static entry points used by the message and gatt callbacks
    public static void accessHandleConnectOvertime(BleGattHandler gattHandler)
    {
        gattHandler.handleConnectOvertime();
    }

    public static void accessHandleSetMtu(BleGattHandler gattHandler, int attempt)
    {
        gattHandler.handleSetMtu(attempt);
    }

    public static void accessHandleConnectionState(BleGattHandler gattHandler, int status, int newState)
    {
        gattHandler.handleConnectionState(status, newState);
    }

    public static void accessHandleCharacteristicWrite(BleGattHandler gattHandler, BluetoothGattCharacteristic characteristicObj, int status)
    {
        gattHandler.handleCharacteristicWrite(characteristicObj, status);
    }

    public static void accessHandleServices(BleGattHandler gattHandler, List list)
    {
        gattHandler.handleServices(list);
    }

    /**
     * Returns the value it stores, so a caller can set the flag and test it in one expression.
     */
    public static boolean accessSetSuccess(BleGattHandler gattHandler, boolean success)
    {
        gattHandler.isSuccess = success;
        return success;
    }

    public static void accessHandleReconnect(BleGattHandler gattHandler)
    {
        gattHandler.handleReconnect();
    }

    public static void accessHandleDiscoverService(BleGattHandler gattHandler)
    {
        gattHandler.handleDiscoverService();
    }

    public static void accessHandleConnectRetry(BleGattHandler gattHandler)
    {
        gattHandler.handleConnectRetry();
    }

    public static String getTag()
    {
        return TAG;
    }

    public static boolean accessIsConnected(BleGattHandler gattHandler)
    {
        return gattHandler.isConnected;
    }

    public abstract void onCharacteristicChanged(BluetoothGattCharacteristic characteristicObj);

    public abstract void onConnectStart();

    /**
     * Called by handleConnectOvertime after the message queue is emptied and before stop().
     */
    public abstract void onConnectTimeout();

    public abstract void onDisconnect();

    public abstract void onInitBle(boolean connected);

    public abstract void onMtuChanged(int mtu);

    /**
     * Pending messages are removed first, so no queued reconnect or retry runs after the timeout;
     * stop() then disconnects and clears the queue again.
     */
    public final void handleConnectOvertime()
    {
        Log.warn(true, TAG, new Object[]{"handleConnectOvertime"});
        handler.removeCallbacksAndMessages(null);
        onConnectTimeout();
        stop();
    }

    public final void handleReconnect()
    {
        Log.info(true, TAG, new Object[]{"handleReconnect "});
        gattManager.reconnect();
    }

    public final void handleConnectionState(int status, int newState)
    {
        Log.info(true, TAG, new Object[]{" handleConnectionState: ", Integer.valueOf(newState), "mIsConnected : ", Boolean.valueOf(isConnected), "isSuccess : ", Boolean.valueOf(isSuccess)});
        if (!running)
        {
            return;
        }
        // newState uses BluetoothProfile numbering: 0 is disconnected and 2 is connected. Other
        // states are ignored.
        switch (newState)
        {
            case 0:
                if (isSuccess)
                {
                    // Once the session has succeeded, a disconnect arms 1012 with the
                    // connect-overtime delay, and a later connected state removes it.
                    handler.sendEmptyMessageDelayed(1012, connectConfig.getConnectOvertime());
                }
                // Losing an established link posts 1005 unless status is 133. Otherwise the link
                // is marked down and any pending 1011 is replaced, so repeated disconnects leave a
                // single 1011 queued.
                if (isConnected && status != 133)
                {
                    handler.sendEmptyMessageDelayed(1005, connectConfig.getReconnectInterval());
                } else
                {
                    isConnected = false;
                    handler.removeMessages(1011);
                    handler.sendEmptyMessageDelayed(1011, connectConfig.getReconnectInterval());
                }
                break;
            
            case 2:
                if (!isConnected)
                {
                    isConnected = true;
                }
                // Before success, each new connection restarts the 1002/1003/1004 chain: 1002 is
                // re-armed for 10 s and 1003 fires after 500 ms. Removing them first avoids
                // duplicate queued copies after reconnects.
                if (!isSuccess)
                {
                    handler.removeMessages(1003);
                    handler.removeMessages(1004);
                    handler.removeMessages(1002);
                    handler.sendEmptyMessageDelayed(1002, 10000L);
                    handler.sendEmptyMessageDelayed(1003, 500L);
                }
                // Any connection cancels the pending disconnect follow-ups 1005, 1011 and 1012.
                handler.removeMessages(1005);
                handler.removeMessages(1011);
                handler.removeMessages(1012);
                break;
            
            default:
                break;
        }
        return;
    }

    public final void handleConnectRetry()
    {
        Log.info(true, TAG, new Object[]{"handleConnectRetry"});
        // Clearing the flags lets the next handleServices run initServices again; the old link is
        // torn down before connecting to the same MAC address.
        writeCharFound = false;
        notifyCharFound = false;
        gattManager.disconnect();
        gattManager.destroy();
        gattManager.connect(deviceInfo.getMacAddress(), deviceInfo.isNeedBond());
        return;
    }

    public final void handleDiscoverService()
    {
        Log.info(true, TAG, new Object[]{"handleDiscoverService"});
        gattManager.discoverServices();
        return;
    }

    private void handleServices(List<BluetoothGattService> list)
    {
        if (!running)
        {
            return;
        }
        Log.info(TAG, new Object[]{" handleServices"});
        // If both characteristics are already found, discovery was handled earlier, and this
        // returns without touching the queue.
        if (writeCharFound && notifyCharFound)
        {
            Log.warn(TAG, new Object[]{" handleServices state is wrong"});
            return;
        }
        if (list == null)
        {
            Log.warn(TAG, new Object[]{" handleServices gattServices is null"});
            return;
        }
        BleDevice bleDevice = deviceInfo;
        // Both UUIDs must be non-empty; after stop() deviceInfo is null, so this check also fails.
        if (bleDevice == null || TextUtils.isEmpty(bleDevice.getWriteUuid()) || TextUtils.isEmpty(deviceInfo.getNotifyUuid()))
        {
            Log.warn(true, TAG, new Object[]{"handleServices fail, ble device info is error."});
            return;
        }
        initServices(list, deviceInfo.getWriteUuid(), deviceInfo.getNotifyUuid());
        // Pending 1003 and 1004 are removed so exactly one follow-up is queued. When both
        // characteristics are found, that is 1004, the message handleSetMtu reposts, after 500 ms;
        // otherwise it is 1003 after 500 ms to try again.
        handler.removeMessages(1003);
        handler.removeMessages(1004);
        if (writeCharFound && notifyCharFound)
        {
            handler.sendEmptyMessageDelayed(1004, 500L);
            return;
        }
        Log.info(true, TAG, new Object[]{"init service failed, retry"});
        handler.sendEmptyMessageDelayed(1003, 500L);
        return;
    }

    public final void handleSetMtu(int attempt)
    {
        Log.info(true, TAG, new Object[]{"handleSetMtu scene 1"});
        // Each message carries attempt + 1 in arg1, and 3 or more ends the chain. Starting from 0 that
        // is three requestMtu calls, 1.5 s apart.
        if (attempt >= 3)
        {
            Log.warn(true, TAG, new Object[]{"set mtu fail."});
            return;
        }
        gattManager.requestMtu();
        Message message = handler.obtainMessage(1004);
        message.arg1 = attempt + 1;
        handler.sendMessageDelayed(message, 1500L);
    }

    public final void handleCharacteristicWrite(BluetoothGattCharacteristic characteristicObj, int status)
    {
        Log.info(true, TAG, new Object[]{"handleCharacteristicWrite status: ", Integer.valueOf(status)});
        // The callback comes from the latest sendMsg and is kept after reporting, so it answers
        // every later write until it is replaced or cleared by stop().
        if (mWriteDataResultCallback == null)
        {
            Log.warn(true, TAG, new Object[]{"mWriteDataResultCallback is null."});
            return;
        }
        MessageResultCallback _lcb1;
        // GATT status 0 is success and is passed on as 0. Any other status becomes -1, with empty
        // strings for the other two arguments.
        if (status == 0)
        {
            status = 0;
        }
        else
        {
            status = -1;
        }
        _lcb1 = mWriteDataResultCallback;
        _lcb1.onResult(status, "", "");
        return;
    }

    public void start(BleDevice bleDevice, BleConfigInfo startParams, BleNetConfig connectConfig)
    {
        if (bleDevice == null || connectConfig == null)
        {
            Log.error(TAG, new Object[]{"param is null"});
            return;
        }
        // Every session flag and both characteristics are reset, so nothing from a previous device
        // carries over.
        this.connectConfig = connectConfig;
        deviceInfo = bleDevice;
        isConnected = false;
        writeCharFound = false;
        notifyCharFound = false;
        writeCharacteristic = null;
        notifyCharacteristic = null;
        running = true;
        isSuccess = false;
        if (gattManager == null)
        {
            gattManager = new BleScanConnector(context, gattListener, gattCallback);
        }
        // Any earlier link on the reused connector is disconnected and destroyed before the new
        // connect.
        gattManager.disconnect();
        gattManager.destroy();

        int indexNum = bleDevice.getDeviceIndexNum();
        // Index 0 arms message 1002 with the configured connect overtime and calls connect. Any
        // other index calls connectDevice, with no 1002 armed here.
        if (indexNum == 0)
        {
            Log.info(true, TAG, new Object[]{
                "start scan ble device, deviceIndexNum: ",
                Integer.valueOf(indexNum)
            });
            handler.sendEmptyMessageDelayed(1002, connectConfig.getConnectOvertime());
            gattManager.connect(bleDevice.getMacAddress(), bleDevice.isNeedBond());
        } else
        {
            Log.info(true, TAG, new Object[]{
                "start GATT connection, deviceIndexNum: ",
                Integer.valueOf(indexNum)
            });
            gattManager.connectDevice(bleDevice.getMacAddress(), bleDevice.isNeedBond());
        }
        return;
    }

    public void stop()
    {
        Log.info(true, TAG, new Object[]{" stop"});
        // Clearing running turns later state and service events into no-ops, and a null deviceInfo
        // makes handleServices fail its device check.
        deviceInfo = null;
        running = false;
        if (gattManager != null)
        {
            gattManager.disconnect();
            gattManager.destroy();
        }
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        // Write results that arrive after stop are logged and dropped by
        // handleCharacteristicWrite.
        mWriteDataResultCallback = null;
    }

    /**
     * Scans every characteristic of every non-null service, storing the matches and setting the
     * found flags; notification is enabled on each notify match.
     */
    public final void initServices(List<BluetoothGattService> list, String writeUuid, String notifyUuid)
    {
        for (BluetoothGattService bluetoothGattService : list)
        {
            if (bluetoothGattService == null)
            {
                continue;
            }
            List<BluetoothGattCharacteristic> characteristics = bluetoothGattService.getCharacteristics();
            if (characteristics == null)
            {
                continue;
            }
            for (BluetoothGattCharacteristic bluetoothgattcharacteristic : characteristics)
            {
                if (bluetoothgattcharacteristic == null)
                {
                    continue;
                }
                // UUID.toString yields lowercase hex with dashes, and equals is case-sensitive, so
                // the configured UUIDs must be in that form to match.
                String uuid = bluetoothgattcharacteristic.getUuid().toString();
                if (writeUuid.equals(uuid))
                {
                    writeCharacteristic = bluetoothgattcharacteristic;
                    writeCharFound = true;
                }
                // If the two UUIDs are equal, one characteristic fills both roles.
                if (notifyUuid.equals(uuid))
                {
                    notifyCharacteristic = bluetoothgattcharacteristic;
                    gattManager.setNotification(bluetoothgattcharacteristic, true);
                    notifyCharFound = true;
                }
                // The break leaves only the inner loop. Each remaining service still has its first
                // characteristic checked, and a later match replaces the stored one.
                if (writeCharFound && notifyCharFound)
                {
                    Log.info(true, TAG, new Object[]{"service init success"});
                    break;
                }
            }
        }
    }

    public void sendMsg(String message, MessageResultCallback resultCallback6)
    {
        if (TextUtils.isEmpty(message) || resultCallback6 == null)
        {
            return;
        }
        // The callback is stored before the characteristic check, so it is kept even when no write
        // is issued.
        mWriteDataResultCallback = resultCallback6;
        if (writeCharacteristic == null || gattManager == null)
        {
            Log.warn(true, TAG, new Object[]{"mWifiCharacteristic or gatt operation is null"});
            return;
        }
        // Write type 1 is WRITE_TYPE_NO_RESPONSE. The message is decoded as default Base64, and
        // malformed input throws IllegalArgumentException, which ends the send.
        writeCharacteristic.setWriteType(1);
        try
        {
            writeCharacteristic.setValue(Base64.decode(message, 0));
        }
        catch (IllegalArgumentException illegalargumentexception)
        {
            Log.error(true, TAG, new Object[]{"sendMsg setValue fail"});
            return;
        }
        BluetoothGatt bluetoothGatt = gattManager.getGatt();
        if (bluetoothGatt == null)
        {
            Log.warn(true, TAG, new Object[]{"get bluetoothGatt null"});
            return;
        }
        // Only the write is started here; its outcome reaches the stored callback through
        // handleCharacteristicWrite.
        bluetoothGatt.writeCharacteristic(writeCharacteristic);
        Log.info(true, TAG, new Object[]{"send data finish."});
        return;
    }

    /**
     * Set by sendMsg, read by handleCharacteristicWrite and cleared by stop().
     */
    public MessageResultCallback mWriteDataResultCallback;
}
