/*
 * Runs an action request by handing the intent to FgcService's action-code submission and
 * returning the intent it gives back.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.executeAction: passes the intent to FgcService.submitActionCode.
 */
public final class ActionExecutionAdapter implements FgcService.FunctionHandler {
    public ActionExecutionAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        // Returns FgcService's reply as is.
        return FgcService.submitActionCode(intent);
    }

    public ActionExecutionAdapter(int i) {
    }
}
