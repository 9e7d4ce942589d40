/*
 * Keeps persistent per-key call counts in one preference store named "callStatistic".
 * EventKeyStore saves the list of known keys as a JSON object under a single entry, and
 * CallCounter keeps an in-memory map from each key to its count, also written as an int entry
 * stored under that key. The constructor loads the keys first so the counter can read back each
 * stored count. record updates the count and then adds the key, while getStatistics and
 * exceedsThreshold read only the in-memory map.
 */
package unnamed;

import android.content.Context;

import com.huawei.wisesecurity.kfs.exception.KfsException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallStatistics {

    public static final String TAG = "EventStorage";
    public static final String STORAGE_NAME = "callStatistic";
    public final EventKeyStore keyStore;
    public final CallCounter countStore;

    /**
     * Compared with >= in exceedsThreshold, so with the default of 10 a key counted exactly 10
     * already trips it.
     */
    public int threshold = 10;

    public CallStatistics(Context context) throws KfsException {
        PreferenceStore storage = new PreferenceStore(context, STORAGE_NAME);
        this.keyStore = new EventKeyStore(storage);
        // Order matters: the counter only restores counts for keys already loaded from storage, so
        // a key absent from the saved list starts from zero.
        this.countStore = new CallCounter(storage, keyStore.getKeys());
    }

    public void record(CallRecord callRecord) throws KfsException {
        // The count is stored before the key is added to the saved list.
        countStore.add(callRecord);
        keyStore.addKey(callRecord.toKeyString());
    }

    public void reset() {
        // Sets every known count to zero but keeps the keys, so getStatistics then returns an
        // empty list.
        countStore.reset();
    }

    public List<CallRecord> getStatistics() throws KfsException {
        Map<String, Integer> callCounters = countStore.getCounts();
        List<CallRecord> callCounts = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : callCounters.entrySet()) {
            // Keys with a zero count, such as those just reset, are left out.
            if (entry.getValue() > 0) {
                CallRecord count = new CallRecord(entry.getKey(), entry.getValue());
                callCounts.add(count);
            }
        }
        return callCounts;
    }

    public boolean exceedsThreshold() {
        Map<String, Integer> callCounters = countStore.getCounts();
        for (Map.Entry<String, Integer> entry : callCounters.entrySet()) {
            if (entry.getValue() >= this.threshold) {
                return true;
            }
        }
        return false;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public static final class EventKeyStore {
        public static final String KEYS_STORAGE_KEY = "eventCallTimesKeys";
        public static final String KEYS_FIELD = "keys";

        public final List<String> keys = new ArrayList<>();
        public final PreferenceStore storage;

        public EventKeyStore(PreferenceStore storage) throws KfsException {
            this.storage = storage;
            loadKeys();
        }

        public void addKey(String key) throws KfsException {
            try {
                // Existing keys return early, so the list keeps no duplicates and storage is not
                // rewritten.
                if (keys.contains(key)) {
                    return;
                }
                keys.add(key);

                // The whole list is rewritten on each new key, e.g. {"keys":["a","b"]} after
                // adding "b" to ["a"].
                JSONObject keysJsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (String myKey : keys) {
                    jsonArray.put(myKey);
                }
                keysJsonObject.put(KEYS_FIELD, jsonArray);
                String keysJsonString = keysJsonObject.toString();
                storage.putString(KEYS_STORAGE_KEY, keysJsonString);

            } catch (JSONException e) {
                String msg = "addEventCallTimesKey get JSONException ：" + e.getMessage();
                InfoLogUtil.error(TAG, msg);
                throw new KfsException(100001, msg);
            }
        }

        public List<String> getKeys() {
            return keys;
        }

        public final void loadKeys() throws KfsException {
            try {
                // The "{}" default means a missing entry has no "keys" field, so isNull holds and
                // the list stays empty.
                String keysJsonString = storage.getString(KEYS_STORAGE_KEY, "{}");
                JSONObject keysJsonObject = new JSONObject(keysJsonString);

                if (keysJsonObject.isNull(KEYS_FIELD)) {
                    return;
                }
                JSONArray jsonArray = keysJsonObject.getJSONArray(KEYS_FIELD);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Entries are appended to whatever the list already holds.
                    keys.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                String msg = "loadEventCallTimesKeys get JSONException ：" + e.getMessage();
                InfoLogUtil.error(TAG, msg);
                throw new KfsException(100001, msg);
            }
        }
    }

    public static final class CallCounter {
        public final Map<String, Integer> counts = new HashMap<>();
        public final PreferenceStore storage;

        public CallCounter(PreferenceStore storage, List<String> keys) {
            this.storage = storage;
            for (String key : keys) {
                // Each count is read from an int entry whose name is the key itself, defaulting to
                // 0.
                int count = storage.getInt(key, 0);
                counts.put(key, count);
            }
        }

        public void add(CallRecord callRecord) {
            String key = callRecord.toKeyString();
            int newCount;
            if (counts.containsKey(key)) {
                int count = counts.get(key);
                // Adds the record's getVersion() value rather than one, e.g. a stored 3 plus 2
                // gives 5.
                newCount = count + callRecord.getVersion();
            } else {
                newCount = callRecord.getVersion();
            }
            counts.put(key, newCount);
            // The map and the store are kept in step on each add.
            storage.putInt(key, newCount);
        }

        public void reset() {
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                // Overwriting values of existing keys does not change the map's structure, so this
                // put is allowed during the loop.
                counts.put(entry.getKey(), 0);
                storage.putInt(entry.getKey(), 0);
            }
        }

        public Map<String, Integer> getCounts() {
            // Returns the live map, so callers see later changes to it.
            return counts;
        }
    }
}
