/*
 * Tracks running UDP scanners in a shared static map keyed by task id, behind a lazily created
 * singleton. startScan looks up a ControlAdaptor by type id, lets it build a scanner and registers
 * it; stopScan and stopScanSilently stop and unregister one scanner by id, with or without
 * reporting through a callback; stopAllScanners sweeps out scanners that are no longer alive. Each
 * change to the map happens while holding the static LOCK, which also guards creation of the
 * singleton.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalDeviceScanManager {
    public static final int MAX_SCANNERS = 10;
    public static final Object LOCK = new Object();
    public static final String TAG = "LocalControl-LocalDeviceScanManager";
    public static Map<String, UdpScanner> scanners = new ConcurrentHashMap();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public static volatile LocalDeviceScanManager INSTANCE = null;
    /**
     * Used with String.matches, which requires the whole id to match, so only ids of exactly 13
     * digits pass, e.g. "1234567890123" but not "123" or a 14-digit string.
     */
    public static final String DEVICE_ID_PATTERN = "^[0-9]{13}";

    public LocalDeviceScanManager() {
    }

    public static LocalDeviceScanManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new LocalDeviceScanManager(0);
                }
            }
        }

        return INSTANCE;
    }

    public UdpScanner startScan(String typeId, Map<String, Object> params, BaseCallback<List<String>> callback) {
        UdpScanner scanner = null;
        ControlAdaptor adaptor = ScannerRegistry.getAdaptor(typeId);
        // A null callback aborts before anything is created, since every outcome is reported
        // through it; the adaptor lookup has already run by then.
        if (callback == null) {
            return null;
        } else if (adaptor == null) {
            callback.onResult(9100, "type id error", null);
            return null;
        } else {
            synchronized(LOCK) {
                // The literal 10 is compared, not MAX_SCANNERS, and while the map holds at most 10
                // entries another scanner may still be added. A scanner the adaptor fails to
                // create (null) is not registered, and null is returned.
                if (scanners.size() <= 10) {
                    scanner = adaptor.createScanner(params, callback);
                    if (scanner != null) {
                        scanners.put(scanner.getTaskId(), scanner);
                    }
                } else {
                    Log.info(true, "LocalControl-LocalDeviceScanManager", new Object[]{"scanner is busy"});
                    // LOCK is already held here; stopAllScanners re-enters it, which Java monitors
                    // allow. Only scanners that are no longer alive get removed, and this call
                    // still returns null after reporting code 9103.
                    this.stopAllScanners();
                    callback.onResult(9103, "busy", null);
                }

                Log.info(true, "LocalControl-LocalDeviceScanManager", new Object[]{"scanner size", scanners.size()});
                return scanner;
            }
        }
    }

    public void stopScanSilently(String scannerId) {
        Log.info(true, "LocalControl-LocalDeviceScanManager", new Object[]{"begin stop scan without callback"});
        if (!TextUtils.isEmpty(scannerId) && scannerId.matches(DEVICE_ID_PATTERN)) {
            synchronized (LOCK) {
                UdpScanner scanner = scanners.get(scannerId);
                if (scanner == null) {
                    Log.info(true, "LocalControl-LocalDeviceScanManager", new Object[]{"end stop scan, no deviceDiscovers"});
                    return;
                }

                Log.info(true, "LocalControl-LocalDeviceScanManager", new Object[]{"stop scanner id\uff1a", scanner.getTaskId()});
                scanner.stop();
                // Removal uses the scanner's own task id, which is the key it was stored under in
                // startScan.
                scanners.remove(scanner.getTaskId());
            }

            Log.info(true, "LocalControl-LocalDeviceScanManager", new Object[]{"end stop scan"});
        } else {
            Log.info(true, "LocalControl-LocalDeviceScanManager", new Object[]{"scannerId invaild"});
        }

    }

    public void stopScan(String scannerId, BaseCallback<Object> callback) {
        Log.info(true, "LocalControl-LocalDeviceScanManager", new Object[]{"begin stop scan"});
        if (!TextUtils.isEmpty(scannerId) && scannerId.matches(DEVICE_ID_PATTERN)) {
            synchronized (LOCK) {
                UdpScanner scanner = scanners.get(scannerId);
                if (scanner == null) {
                    Log.info(true, "LocalControl-LocalDeviceScanManager", new Object[]{"end stop scan, no deviceDiscovers"});
                    if (callback != null) {
                        // An unknown id reports code 0 rather than an error, so a second stop of
                        // the same id also reports success.
                        callback.onResult(0, "already stop", (Object)null);
                    }
                    return;
                }

                Log.info(true, "LocalControl-LocalDeviceScanManager", new Object[]{"stop scanner id\uff1a", scanner.getTaskId()});
                scanner.stop();
                scanners.remove(scanner.getTaskId());
                if (callback != null) {
                    callback.onResult(0, (String)null, (Object)null);
                }
            }

            Log.info(true, "LocalControl-LocalDeviceScanManager", new Object[]{"end stop scan"});
        } else {
            Log.info(true, "LocalControl-LocalDeviceScanManager", new Object[]{"scannerId invaild"});
            if (callback != null) {
                callback.onResult(9100, "param error", (Object)null);
            }
        }

    }

    public void stopAllScanners() {
        Log.info(true, "LocalControl-LocalDeviceScanManager", new Object[]{"removeStopScanner"});
        synchronized (LOCK) {
            Set<Entry<String, UdpScanner>> entries = scanners.entrySet();
            if (entries != null && !entries.isEmpty()) {
                ArrayList stoppedIds = new ArrayList(entries.size());
                Iterator iterator = entries.iterator();

                UdpScanner scanner;
                while(iterator.hasNext()) {
                    Entry entry = (Entry)iterator.next();
                    if (entry != null) {
                        scanner = (UdpScanner)entry.getValue();
                        // Only scanners whose isAlive returns false are stopped and dropped; live
                        // ones are left running.
                        if (scanner != null && !scanner.isAlive()) {
                            Log.info(true, "LocalControl-LocalDeviceScanManager", new Object[]{"stop scanner", scanner.getTaskId()});
                            scanner.stop();
                            stoppedIds.add(scanner.getTaskId());
                        }
                    }
                }

                // Ids are collected first and removed after the sweep, so the entry set is not
                // changed while it is being iterated.
                iterator = stoppedIds.iterator();

                while(iterator.hasNext()) {
                    scanners.remove((String)iterator.next());
                }
            }

        }
    }

    /**
     * Constructor used by getInstance; its argument is not read.
     */
    public LocalDeviceScanManager(int ignored) {
    }
}
