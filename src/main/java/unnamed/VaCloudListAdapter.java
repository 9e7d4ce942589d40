/*
 * Adapts FgcService.queryAllVirtualAppsFromCloud to the FunctionHandler interface: handle returns
 * that call's reply intent as it is. Neither constructor stores anything.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.queryAllVAsFromCloud: passes the intent to FgcService.queryAllVirtualAppsFromCloud.
 */
public final class VaCloudListAdapter implements FgcService.FunctionHandler {
    public VaCloudListAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.queryAllVirtualAppsFromCloud(intent);
    }

    public VaCloudListAdapter(int i) {
    }
}
