package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ValueMap {
    /**
     * Shared by every ValueMap that is built from null.
     */
    public static final Map<String, Object> EMPTY_MAP = new HashMap<>(0);
    public final Map<String, Object> values;

    public ValueMap(final Map<String, Object> values) {
        if (values == null) {
            this.values = EMPTY_MAP;
        } else {
            // Copies the input so that later changes to the caller's map do not show through.
            this.values = new HashMap<>(values);
        }
    }

    /**
     * create empty value map
     * 
     * @return empty value map
     */
    public static ValueMap empty() {
        return new ValueMap(null);
    }

    /**
     * create value map
     * 
     * @param values value
     * @return value map
     */
    public static ValueMap of(final Map<String, Object> values) {
        return new ValueMap(values);
    }

    /**
     * get value by key
     * 
     * @param key key
     * @param type value type
     * @param <T> value type
     * @return value, or null if it is absent or not of the given type
     */
    public <T> T get(final String key, final Class<T> type) {
        final Object value = values.get(key);
        // isInstance is false for null, so a missing key and a null value both give null;
        // primitive classes such as int.class never match.
        if (type.isInstance(value)) {
            return type.cast(value);
        }
        return null;
    }
}
