/*
 * Returns one shared KfsSession per key made by joining prefix and suffix, creating it and storing
 * it in a static map on first request.
 */
package unnamed;

import android.content.Context;

import com.huawei.wisesecurity.kfs.exception.KfsException;

import java.util.HashMap;
import java.util.Map;

public class KfsSessionCache {
    public static final Map<String, KfsSession> sessions = new HashMap<>();

    public static KfsSession getOrCreate(String prefix, String suffix, KfsConfig config, KfsParameters parameters, Context context)
            throws KfsException {
        KfsSession session;
        // One lock covers validation and the lookup-or-insert, so concurrent callers with the same
        // key share one session; a cached session ignores the config and context of later calls.
        synchronized (KfsSession.class) {
            ConfigValidator.validate(config);
            InfoLogUtil.check(parameters);
            String key = prefix + suffix;
            if (sessions.containsKey(key)) {
                session = sessions.get(key);
            } else {
                session = new KfsSession(prefix, suffix, context);
                sessions.put(key, session);
            }
        }
        return session;
    }
}
