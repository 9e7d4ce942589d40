/*
 * Function handler that passes each incoming Intent to FgcService.stopExecutingVirtualApps and
 * returns the Intent that call gives back.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

public final class StopVirtualAppsHandler implements FgcService.FunctionHandler {
    public StopVirtualAppsHandler() {}

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.stopExecutingVirtualApps(intent);
    }

    public StopVirtualAppsHandler(int unused) {}
}
