/*
 * Function handler that answers each intent with whatever FgcService.getActionResults returns for
 * it. The int constructor ignores its argument.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

public final class FgcIntentAdapter implements FgcService.FunctionHandler {
    public FgcIntentAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.getActionResults(intent);
    }

    public FgcIntentAdapter(int i) {
    }
}
