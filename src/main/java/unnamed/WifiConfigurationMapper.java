/*
 * Function that converts a WifiConfiguration through WifiHelper.convertConfiguration. The int
 * constructor ignores its argument and builds the same mapper.
 */
package unnamed;

import android.net.wifi.WifiConfiguration;

import java.util.function.Function;

public final class WifiConfigurationMapper implements Function {
    public WifiConfigurationMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return WifiHelper.convertConfiguration((WifiConfiguration) obj);
    }

    public WifiConfigurationMapper(int i) {
    }
}
