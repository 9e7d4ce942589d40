/*
 * Keeps one BleConnectMaster per non-empty mac address in a shared static map and passes each
 * static call on to that master. Every master is built on the looper of one shared HandlerThread,
 * so all masters run their handler work on the same background thread. Most entry points reject a
 * null or empty mac with a warning and return early. getMaster itself instead returns a new master
 * that is not stored in the map. disconnect drops the mac's entry, so the next call for that mac
 * builds a fresh master.
 */
package unnamed;

import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdvBleConnectionManager {
    public static final String TAG = "x1b";
    /**
     * Keyed by mac address. Entries are added only in getMaster and removed only in disconnect.
     */
    public static final Map<String, BleConnectMaster> masters = new ConcurrentHashMap<String, BleConnectMaster>();
    /**
     * This thread is shared by every master. The static block starts it during class
     * initialization, so its looper exists before any method here runs.
     */
    public static final HandlerThread handlerThread = new HandlerThread(AdvBleConnectionManager.class.getSimpleName());

    public static BleConnectMaster getMaster(String mac) {
        // TextUtils.isEmpty is true for null as well as a zero-length string, so both cases take
        // this branch.
        if (TextUtils.isEmpty(mac)) {
            Log.warn(true, TAG, new Object[]{"getBleConnectMaster mac is empty"});
            // This master uses the constructor without a mac and is never put into the map, so
            // each call with an empty mac gets a separate instance.
            return new BleConnectMaster(handlerThread.getLooper());
        }
        BleConnectMaster master;
        // The lock is held across the check, put and get. Two concurrent getMaster calls for the
        // same mac therefore end up with the same master, and neither overwrites the other's
        // entry.
        synchronized (masters) {
            if (!masters.containsKey(mac)) {
                masters.put(mac, new BleConnectMaster(mac, handlerThread.getLooper()));
            }
            master = masters.get(mac);
        }
        return master;
    }

    public static void connect(String mac, Bundle sepekeParam, final BleDeviceEventListener deviceEventListener) {
        if (TextUtils.isEmpty(mac)) {
            Log.warn(true, TAG, new Object[]{"connect mac is empty"});
            return;
        }
        AdvBleConnectionManager.getMaster(mac).bindDevice(mac, sepekeParam, deviceEventListener);
    }

    public static void connectDevice(String mac, Bundle spekeParam, BleDeviceEventListener connectListener) {
        if (TextUtils.isEmpty(mac)) {
            Log.warn(true, TAG, new Object[]{"connect mac is empty"});
            return;
        }
        AdvBleConnectionManager.getMaster(mac).connectDevice(mac, spekeParam, connectListener);
    }

    public static void disconnect(String mac) {
        if (TextUtils.isEmpty(mac)) {
            Log.warn(true, TAG, new Object[]{"disconnect mac is empty"});
            return;
        }
        // Going through getMaster creates and stores a master if none was mapped. After the
        // removal on the next line, a later call for this mac builds a new one.
        AdvBleConnectionManager.getMaster(mac).connect();
        AdvBleConnectionManager.masters.remove(mac);
    }

    public static void cancelRequest(String requestId, String mac) {
        // There is no empty-mac check here. A null or empty mac reaches getMaster, which returns
        // an unmapped master.
        AdvBleConnectionManager.getMaster(mac).disconnect(requestId);
    }

    public static void removeCryptor(String mac, byte cipherMode, String requestId) {
        if (TextUtils.isEmpty(mac)) {
            Log.warn(true, TAG, new Object[]{"removeCryptor mac is empty"});
            return;
        }
        AdvBleConnectionManager.getMaster(mac).sendData(cipherMode, requestId);
    }

    public static void removeHmacor(String mac, byte mode, String remain) {
        if (TextUtils.isEmpty(mac)) {
            Log.warn(true, TAG, new Object[]{"removeHmacor mac is empty"});
            return;
        }
        AdvBleConnectionManager.getMaster(mac).sendRaw(mode, remain);
    }

    public static void sendBleMessage(String mac, Bundle params, BaseCallback<String> baseCallback) {
        if (TextUtils.isEmpty(mac) || params == null) {
            Log.warn(true, TAG, new Object[]{"sendBleMsg mac or sepeke para is empty"});
            // The failure is reported through the callback with code -1 and an empty result
            // string, instead of the silent return used by connect.
            baseCallback.onResult(-1, "sendBleMsg mac or sepeke para is empty", "");
            return;
        }
        AdvBleConnectionManager.getMaster(mac).sendRequest(params, baseCallback);
    }

    public static void negotiate(String mac, Bundle params, BaseCallback<String> baseCallback) {
        if (TextUtils.isEmpty(mac) || params == null) {
            Log.warn(true, TAG, new Object[]{"negotiation mac or param is empty"});
            baseCallback.onResult(-1, "negotiation mac or param para is empty", "");
            return;
        }
        AdvBleConnectionManager.getMaster(mac).startSpekeNegotiate(params, baseCallback);
    }

    public static void sendRequest(String mac, Utf8Writer utf8Writer, AdvBleRequestCallback callback) {
        if (TextUtils.isEmpty(mac)) {
            Log.warn(true, TAG, new Object[]{"sendRequest mac is empty"});
            return;
        }
        AdvBleConnectionManager.getMaster(mac).sendMessage(utf8Writer, callback);
    }

    public static void subscribe(String requestId, String mac, BleDataListener bleEventListener) {
        // Like cancelRequest, this passes the mac to getMaster without checking it first.
        AdvBleConnectionManager.getMaster(mac).subscribe(requestId, bleEventListener);
    }

    public static void writeCharacteristic(String macAddress, String serviceId, String characteristicId, byte[] value) {
        if (TextUtils.isEmpty(macAddress)) {
            Log.warn(true, TAG, new Object[]{"sendRequest mac is empty"});
            return;
        }
        AdvBleConnectionManager.getMaster(macAddress).reportData(serviceId, characteristicId, value);
    }

    public static void setCharacteristicNotification(String macAddress, String serviceId, String characteristicId, int deviceScanType, BleDeviceEventListener scanEvent) {
        if (TextUtils.isEmpty(macAddress)) {
            Log.warn(true, TAG, new Object[]{"setCharacteristicNotification mac is empty"});
            return;
        }
        AdvBleConnectionManager.getMaster(macAddress).requestData(serviceId, characteristicId, deviceScanType, scanEvent);
    }

    public static void setCryptor(String mac, byte requestId, String cipherSuite, BleSendCallback callback) {
        if (TextUtils.isEmpty(mac)) {
            Log.warn(true, TAG, new Object[]{"setCryptor mac is empty"});
            return;
        }
        AdvBleConnectionManager.getMaster(mac).sendDataWithCallback(requestId, cipherSuite, callback);
    }

    public static void setHmacor(String mac, byte requestId, String remain, BleReadCallback callback) {
        if (TextUtils.isEmpty(mac)) {
            Log.warn(true, TAG, new Object[]{"setHmacor mac is empty"});
            return;
        }
        AdvBleConnectionManager.getMaster(mac).sendDataWithReader(requestId, remain, callback);
    }

    static {
        // Runs once when the class is initialized, before any static method body executes.
        // HandlerThread.getLooper returns null for a thread that was never started.
        AdvBleConnectionManager.handlerThread.start();
    }
}
