/*
 * Declares a config entry as a key paired with string values.
 */
package unnamed;

import java.util.List;

public abstract class AppConfigBase {
    public abstract String getKey();

    public abstract List<String> getValues();
}
