/*
 * Keeps no state, so either constructor gives an equivalent handler, and each call hands the
 * intent to a static FgcService method and returns its result.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.isLearnedLabel: passes the intent to FgcService.isLearnedLabel.
 */
public final class LearnedLabelAdapter implements FgcService.FunctionHandler {
    public LearnedLabelAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.isLearnedLabel(intent);
    }

    /**
     * The int argument is ignored.
     */
    public LearnedLabelAdapter(int i) {
    }
}
