/*
 * Handles an intent by returning FgcService.deleteVirtualApps applied to it; the int constructor
 * does nothing, like the no-argument one.
 */
package unnamed;

import android.content.Intent;
import com.huawei.fgc.service.FgcService;

public final class IntentConverter implements FgcService.FunctionHandler {
    public IntentConverter() {}

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.deleteVirtualApps(intent);
    }

    public IntentConverter(int i) {}
}
