/*
 * Keeps a process-wide map from string keys to CommonStrategy handlers; callers register a handler
 * under a key and later fetch it by that key.
 */
package com.huawei.hiscenario.common.audio.strategy;

import java.util.HashMap;
import java.util.Map;

public class CommonServiceFactory {
    public static Map<String, CommonStrategy> factory = new HashMap<>();

    public static CommonStrategy getService(String key) {
        // Returns null when nothing was registered under the key.
        return factory.get(key);
    }

    public static void register(String key, CommonStrategy commonStrategy) {
        // Registering an existing key replaces its handler.
        factory.put(key, commonStrategy);
    }
}
