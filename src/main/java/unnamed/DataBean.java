/*
 * Collects key-value pairs into two separate stores, an Android Bundle and an org.json JSONObject,
 * through chainable setters that return this. The set*Content methods write only the JSON and the
 * putBundle* methods write only the Bundle. getContent, getJsonString and getJsonLength read the
 * JSON, while getBundle, toHeaderJson and getBundleSize read the Bundle.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class DataBean {
    public static final String TAG = "DataBean";
    public Bundle bundle;
    public JSONObject json;

    public DataBean() {
        bundle = new Bundle();
        json = new JSONObject();
    }

    public DataBean setDoubleContent(String hardCodeKey, double value) {
        try {
            // JSONObject.put rejects NaN or infinite doubles with JSONException; that is only
            // logged, and the chain continues.
            json.put(hardCodeKey, value);
        } catch (JSONException e) {
            Logger8.error(TAG, "set double content exception");
        }
        return this;
    }


    public DataBean putBundleDouble(String key, double value) {
        bundle.putDouble(key, value);
        return this;
    }

    public DataBean setIntContent(String hardCodeKey, int value) {
        try {
            json.put(hardCodeKey, value);
        } catch (JSONException e) {
            Logger8.error(TAG, "set int content exception");
        }
        return this;
    }

    public DataBean putBundleInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public DataBean setLongContent(String hardCodeKey, long value) {
        try {
            json.put(hardCodeKey, value);
        } catch (JSONException e) {
            Logger8.error(TAG, "set long content exception");
        }
        return this;
    }

    public DataBean putBundleLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public DataBean setStringContent(String hardCodeKey, String value) {
        try {
            // With org.json, putting a null value removes the key instead of storing it.
            json.put(hardCodeKey, value);
        } catch (JSONException e) {
            Logger8.error(TAG, "set String content exception");
        }
        return this;
    }

    public DataBean putBundleString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    /**
     * Returns the value only when it is stored as a String; a missing key (get throws) or a
     * non-String value, such as one set by setIntContent, gives an empty string.
     */
    public String getContent(String key) {
        try {
            Object obj = json.get(key);
            if (obj instanceof String) {
                return (String) obj;
            }
        } catch (JSONException e) {
            Logger8.error(TAG, "getContent exception");
        }
        return "";
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getJsonString() {
        return json.toString();
    }

    /**
     * 从bundle中获取jsonObject，只保留String类型的值
     * @return JsonObject
     */
    public JSONObject toHeaderJson() {
        JSONObject jsonObject = new JSONObject();

        // Non-String values are skipped with a warning; for example a Bundle holding "a"="x" and
        // "b"=5 yields {"a":"x"}.
        bundle.keySet().forEach(key -> {
            if (!(bundle.get(key) instanceof String)) {
                Logger8.warn(TAG, "getHeaderJsonFromBundle, the type of this value is not the instance of String. key: " + key);
                // This return leaves only the current lambda call, so iteration moves on to the
                // next key.
                return;
            }

            try {
                jsonObject.put(key, bundle.getString(key));
            } catch (JSONException e) {
                Logger8.error(TAG, "getHeaderJsonFromBundle, JSONException occurs.");
            }
        });
        return jsonObject;
    }

    public int getBundleSize() {
        return bundle.size();
    }

    public int getJsonLength() {
        return json.length();
    }
}
