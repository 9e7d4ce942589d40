/*
 * Resolves string keys to string values, either from system properties through IdentityResolver or
 * from a map through MapResolver, which turns each stored value into a string.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

@Deprecated
public abstract class Resolver<V> {
    public static final Resolver<String> IDENTITY_RESOLVER = new IdentityResolver();
    /**
     * Built over a null map, so every lookup returns null.
     */
    public static final Resolver<String> NULL_RESOLVER = new MapResolver<>(null);

    public abstract String resolve(String key);

    public static final class IdentityResolver extends Resolver<String> {
        @Override
        public String resolve(String property) {
            return SystemProperties.getProperty(property);
        }
    }

    public static class MapResolver<V> extends Resolver<V> {
        public final Map<String, V> map;

        public MapResolver(Map<String, V> map) {
            this.map = map;
        }

        @Override
        public String resolve(String key) {
            Map<String, V> source = this.map;
            // A null map or a missing key gives null; other values go through toString, e.g. an
            // Integer 5 becomes "5".
            return source == null ? null : Objects.toString(source.get(key), null);
        }
    }

    public static <V> Resolver<V> forMap(Map<String, V> map) {
        return new MapResolver<>(map);
    }

    public static Resolver<?> getNullResolver() {
        return NULL_RESOLVER;
    }

    public static Resolver<String> getIdentityResolver() {
        return IDENTITY_RESOLVER;
    }
}
