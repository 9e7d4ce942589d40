/*
 * Returns a BleDeviceManager for a null or empty request type and a DeviceInfoPresenter for any
 * other value.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.text.TextUtils;

public class ProviderFactory {
    @NonNull
    public static BleDeviceManager createProvider(String requestType) {
        if (TextUtils.isEmpty(requestType)) {
            return new BleDeviceManager();
        }

        return new DeviceInfoPresenter();
    }
}
