/*
 * A single static ConcurrentHashMap from string keys to byte arrays; it rejects null keys and
 * values.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ByteArrayCache {
    public static Map<String, byte[]> entries = new ConcurrentHashMap<>();
}
