/*
 * Single-method callback that receives configuration values keyed by string.
 */
package unnamed;

import java.util.Map;

public interface ConfigChangeListener {

    void onChange(Map<String, ConfigValue> configMap);
}
