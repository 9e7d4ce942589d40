/*
 * Keeps cipher objects keyed by a device flag in one static map shared by every instance, so the
 * per-instance handle does not separate them. Removal releases the cipher through CipherUtil
 * before dropping its entry.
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

    public void putCipher(String deviceFlag, Object cipher) {
        // Null flags or ciphers are ignored without notice, and a new cipher for an existing flag
        // replaces the earlier one.
        if (deviceFlag != null && cipher != null) {
            ciphers.put(deviceFlag, cipher);
        }
    }

    public boolean hasCipher(String deviceFlag) {
        if (deviceFlag == null) {
            return false;
        }
        return ciphers.containsKey(deviceFlag);
    }

    public Object getCipher(String deviceFlag) {
        if (TextUtils.isEmpty(deviceFlag)) {
            return null;
        }
        return ciphers.get(deviceFlag);
    }

    public boolean removeCipher(String deviceFlag) {
        Log.info(true, TAG, "removeCipher");
        if (TextUtils.isEmpty(deviceFlag)) {
            Log.info(true, TAG, "deviceFlag is empty");
            return false;
        }
        Object cipher = ciphers.get(deviceFlag);
        // Because putCipher never stores null, a null here means the flag is unknown, so nothing
        // is released and false is returned.
        if (cipher == null) {
            Log.error(true, TAG, "cipher is null");
            return false;
        }
        CipherUtil.release(cipher);
        return ciphers.remove(deviceFlag) != null;
    }
}
