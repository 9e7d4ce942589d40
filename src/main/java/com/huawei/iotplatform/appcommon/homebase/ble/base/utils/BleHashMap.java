/*
 * Size-bounded LinkedHashMap kept in access order: each read moves an entry to the tail. Once a
 * put pushes the size past the limit, the least recently used entry is dropped, and its
 * BleGattHandler value is stopped first.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.base.utils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BleGattHandler;

public class BleHashMap<K, V> extends LinkedHashMap<K, V> {

    private static final String TAG = BleHashMap.class.getSimpleName();

    private static final long serialVersionUID = -3392139994198980924L;

    private static final double DEVICER_DOUBLE = 0.75d;

    private static final float DEVICER_FLOAT = 0.75f;

    private final int mMaxSize;

    /**
     * Construct an empty BleHashMap instance.
     *
     * @param maxCapacity max count -&gt; capacity
     */
    public BleHashMap(int maxCapacity) {
        // The capacity holds maxCapacity entries at load factor 0.75 without resizing: for 10,
        // ceil(10/0.75)+1 = 15. The true argument selects access order.
        super((int) Math.ceil(maxCapacity / DEVICER_DOUBLE) + 1, DEVICER_FLOAT, true);
        mMaxSize = maxCapacity;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        if (eldest == null) {
            Log.error(TAG, "eldest is null");
            return false;
        }
        // LinkedHashMap calls this after each insertion. Stopping the handler before returning
        // true shuts it down before the map discards the entry.
        if (size() > mMaxSize) {
            V value = eldest.getValue();
            if (value instanceof BleGattHandler) {
                BleGattHandler mGattHandler = (BleGattHandler) value;
                mGattHandler.stop();
            }
        }
        return size() > mMaxSize;
    }
}
