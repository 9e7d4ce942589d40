/*
 * Answers an ability-query intent by passing it to FgcService's ability query and returning that
 * reply.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.queryAbility: passes the intent to FgcService.queryAbility.
 */
public final class AbilityQueryAdapter implements FgcService.FunctionHandler {
    public AbilityQueryAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        // The reply intent comes straight from FgcService, unchanged.
        return FgcService.queryAbility(intent);
    }

    public AbilityQueryAdapter(int i) {
    }
}
