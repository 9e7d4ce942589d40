/*
 * Keeps cipher objects in a map keyed by string, which lets callers store, look up and release
 * them. The map is static, so every CipherStore shares the same entries, whatever handle each
 * instance was built with.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.HashMap;

public class CipherStore {
    public static final String TAG = "kka";
    public static HashMap<String, Object> ciphers = new HashMap<>();
    public int handle;

    public CipherStore(int handle) {
        this.handle = handle;
    }

    public int getHandle() {
        return this.handle;
    }

    /**
     * A null key or null value is ignored silently, so the map never holds null entries.
     */
    public void putCipher(String str, Object obj) {
        if (str != null && obj != null) {
            ciphers.put(str, obj);
        }
    }

    /**
     * An empty string is still looked up here, but getCipher and removeCipher reject it.
     */
    public boolean hasCipher(String str) {
        if (str == null) {
            return false;
        }
        return ciphers.containsKey(str);
    }

    public Object getCipher(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return ciphers.get(str);
    }

    /**
     * The cipher is released through CipherUtil before its entry is removed. The method returns
     * false without changing anything when the key is empty or has no entry.
     */
    public boolean removeCipher(String str) {
        Log.info(true, TAG, "removeCipher");
        if (TextUtils.isEmpty(str)) {
            Log.info(true, TAG, "deviceFlag is empty");
            return false;
        }
        Object obj = ciphers.get(str);
        if (obj == null) {
            Log.error(true, TAG, "cipher is null");
            return false;
        }
        CipherUtil.release(obj);
        return ciphers.remove(str) != null;
    }
}
