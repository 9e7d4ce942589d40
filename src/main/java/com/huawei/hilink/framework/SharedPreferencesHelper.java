/*
 * Persists a per-device list in the preferences file HilinkCoapBlackList, keyed by device serial
 * number; each value is a type digit followed by a millisecond timestamp. A single shared instance
 * loads all records into a LinkedHashMap sorted oldest first, and every write updates both that
 * map and the file. Records whose digit is not 0 always count as present, while records with digit
 * 0 count only for 24 hours and are deleted when found expired. The map holds at most 1000
 * records, and a write that goes over drops the first one in map order.
 */
package com.huawei.hilink.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SharedPreferencesHelper {
    public static final String PREFS_NAME = "HilinkCoapBlackList";
    public static final String LOG_TAG = SharedPreferencesHelper.class.getSimpleName();
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    public static final long ENTRY_TTL_MS = 24 * 60 * 60 * 1000L;
    public static final int MAX_ENTRIES = 1000;
    public static final int INVALID_TYPE = -1;
    public static final int INVALID_VALUE = -1;
    public static SharedPreferencesHelper instance = null;
    public static final int STATE_ALLOW = 0;
    public static final int STATE_DENY = 1;
    public static final int TYPE_ALLOW = 0;
    public static final int TYPE_DENY = 1;
    public SharedPreferences prefs;
    public Map<String, String> blockedDevices;

    public static int compareByTimestamp(Map.Entry<String, String> object1, Map.Entry<String, String> object2) {
        return compareEntryTimes(object1, object2);
    }

    /**
     * Returns -1 for null, or for any value whose remainder after the first character is not a
     * long. For example, 1123 gives 123, while the string null (from concatenating a null value)
     * becomes ull and gives -1.
     */
    public static long parseTimestamp(String entry) {
        if (entry == null) {
            return INVALID_VALUE;
        }
        // Drop the leading block type digit; the rest is the timestamp.
        StringBuffer sb = new StringBuffer(entry);
        sb.delete(0, 1);
        try {
            return Long.parseLong(sb.toString());
        } catch (NumberFormatException e) {
            Log.error(LOG_TAG, "get time failed");
            return INVALID_VALUE;
        }

    }

    public static int compareEntryTimes(Map.Entry<String, String> object1, Map.Entry<String, String> object2) {
        long time1 = parseTimestamp("" + object1.getValue());
        long time2 = parseTimestamp("" + object2.getValue());
        return Long.compare(time1, time2);
    }

    /**
     * Sorts records by ascending timestamp, so unparsable ones (-1) come first. The sort is
     * stable, and the values are stored as strings in a LinkedHashMap that keeps this order.
     */
    public static Map<String, String> sortByTimestamp(Map<String, ?> inputMap) {
        if (inputMap == null) {
            return Collections.emptyMap();
        }
        List<Map.Entry<String, String>> list = new LinkedList<Map.Entry<String, String>>((Collection) inputMap.entrySet());
        Collections.sort(list, SharedPreferencesHelper::compareByTimestamp);
        Map<String, String> resultMap = new LinkedHashMap<String, String>(list.size());
        for (Map.Entry<String, String> entry : list) {
            resultMap.put(entry.getKey(), "" + entry.getValue());
        }
        return resultMap;
    }

    /**
     * With a null context, both prefs and blockedDevices stay null; updateOrCheckDevice then
     * returns false at the prefs check, before blockedDevices is touched.
     */
    public SharedPreferencesHelper(Context context) {
        Log.info(LOG_TAG, "init SharedPerHelper");
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs == null) {
            Log.error(LOG_TAG, "init spf is null");
            return;
        }
        blockedDevices = sortByTimestamp(prefs.getAll());
    }

    /**
     * The context is used only when the instance is first created; later calls return the same
     * object whatever context they pass.
     */
    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        if (instance == null) {
            Log.error(LOG_TAG, "helper is null");
            instance = new SharedPreferencesHelper(context);
        }
        return instance;
    }

    public void addDeviceToDb(ArrayList<String> sns, int type) {
        if (sns == null || sns.isEmpty()) {
            Log.warn(LOG_TAG, "sns is null or empty");
            return;
        }
        if (type != TYPE_ALLOW && type != TYPE_DENY) {
            Log.warn(LOG_TAG, "bad blocklist type!");
            return;
        }
        // A record is the block type digit followed by the current timestamp.
        long currentTimestamp = new Date().getTime();
        String blockType = "" + type;
        String deviceRec = blockType + currentTimestamp;
        for (String sn : sns) {
            // Each sn is written separately, so each one costs its own synchronous commit and can
            // trigger an eviction.
            updateOrCheckDevice(sn, deviceRec, true);
        }
    }

    /**
     * Only a first character of 0 yields TYPE_ALLOW; any other character, not just 1, yields
     * TYPE_DENY.
     */
    public final int parseBlockType(String entry) {
        if (entry == null) {
            return INVALID_TYPE;
        }
        char firstChar = entry.charAt(STATE_ALLOW);
        char typeAllow = '0' + TYPE_ALLOW;
        if (firstChar != typeAllow) {
            return TYPE_DENY;
        }
        return TYPE_ALLOW;
    }

    /**
     * With shouldAddRecord true, this writes deviceRec. With it false, it reports whether sn has a
     * live record; with no records at all that is false.
     */
    public final synchronized boolean updateOrCheckDevice(String sn, String deviceRec, boolean shouldAddRecord) {
        if (prefs == null) {
            Log.warn(LOG_TAG, "spf is null");
            return false;
        }
        if (!shouldAddRecord && blockedDevices.isEmpty()) {
            Log.warn(LOG_TAG, "sortedMap is empty.");
            return false;
        }
        SharedPreferences.Editor editorPrefs = prefs.edit();
        if (shouldAddRecord) {
            putDeviceEntry(sn, deviceRec, editorPrefs);
            return true;
        }
        String val = blockedDevices.get(sn);
        if (val == null) {
            return false;
        }
        // Records of TYPE_DENY are reported as present whatever their age.
        if (parseBlockType(val) == TYPE_DENY) {
            return true;
        }
        long time = parseTimestamp(val);
        if (time == INVALID_VALUE) {
            return false;
        }
        long currentTimestamp = new Date().getTime();
        // An expired record is removed from both the map and the file, so the next check finds no
        // record.
        if (currentTimestamp - time >= ENTRY_TTL_MS) {
            blockedDevices.remove(sn);
            boolean removeState = editorPrefs.remove(sn).commit();
            if (!removeState) {
                Log.error(LOG_TAG, "commit remove failed3");
            }
            return false;
        }
        return true;
    }

    public final void putDeviceEntry(String sn, String deviceRec, SharedPreferences.Editor editorPrefs) {
        // Removing an existing key first moves the device to the end of the map's insertion order.
        // A plain put would keep its old position, and the record could be evicted as if it were
        // old.
        if (blockedDevices.get(sn) != null) {
            blockedDevices.remove(sn);
            boolean removeState = editorPrefs.remove(sn).commit();
            if (!removeState) {
                Log.error(LOG_TAG, "commit remove failed1");
            }
        }
        blockedDevices.put(sn, deviceRec);
        boolean putState = editorPrefs.putString(sn, deviceRec).commit();
        if (!putState) {
            Log.error(LOG_TAG, "commit put failed");
        }
        // At most one record is evicted per write, which keeps the size at 1000 because each write
        // adds at most one. For example, the 1001st distinct device pushes out the first entry in
        // map order.
        if (blockedDevices.size() > MAX_ENTRIES) {
            String oldestEntrySn = null;
            Iterator<Map.Entry<String, String>> firstEntryIterator = blockedDevices.entrySet().iterator();
            if (firstEntryIterator.hasNext()) {
                oldestEntrySn = firstEntryIterator.next().getKey();
            }
            blockedDevices.remove(oldestEntrySn);
            boolean removeState = editorPrefs.remove(oldestEntrySn).commit();
            if (!removeState) {
                Log.error(LOG_TAG, "commit remove failed2");
            }
        }
    }

    public boolean isDeviceInDb(String sn) {
        return updateOrCheckDevice(sn, null, false);
    }
}
