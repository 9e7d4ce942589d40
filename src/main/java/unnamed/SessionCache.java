/*
 * Keeps one data string and one token in static fields, with a 20-second freshness window.
 * isValid() measures only from the last updateTimestamp() call, not from setCachedData or
 * setCachedToken, so the stamp must be refreshed separately; before any stamp, lastUpdateTime is 0
 * and isValid() is false.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

public class SessionCache {
    public static final String TAG = "gva";
    public static final long VALID_DURATION_MS = 20 * 1000L; // 有效期20秒
    public static volatile SessionCache instance;
    public static final Object LOCK = new Object();

    public static String cachedData;
    public static long lastUpdateTime;
    public static String cachedToken;

    public static SessionCache getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance; volatile makes the finished instance visible to other
                // threads.
                if (instance == null) {
                    instance = new SessionCache();
                }
            }
        }
        return instance;
    }

    public static void setCachedData(String data) {
        // The stored value is what CloudEnvUtil.normalizeMac returns, not the raw input.
        cachedData = CloudEnvUtil.normalizeMac(data);
        CommonLibUtil.fuzzyData(data);
    }

    public static void updateTimestamp() {
        lastUpdateTime = System.currentTimeMillis();
    }

    public static void setCachedToken(String token) {
        cachedToken = token;
    }

    public static String getCachedData() {
        return cachedData;
    }

    public static String getCachedToken() {
        return cachedToken;
    }

    public boolean isValid() {
        long currentTime = System.currentTimeMillis();
        // Strictly less than: stamped at time t, the cache is valid at t + 19999 ms and expired at
        // t + 20000 ms.
        return (currentTime - lastUpdateTime) < VALID_DURATION_MS;
    }
}
