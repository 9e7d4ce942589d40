/*
 * Implements FgcService's function handler by returning what FgcService.isPrivacySigned yields for
 * the incoming intent; both constructors do nothing.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

public final class ServiceIntentAdapter2 implements FgcService.FunctionHandler {
    public ServiceIntentAdapter2() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.isPrivacySigned(intent);
    }

    public ServiceIntentAdapter2(int flag) {
    }
}
