/*
 * Wraps a static FgcService lookup as a FunctionHandler that takes a request intent and returns
 * the reply intent.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.getCAVersionCode: passes the intent to FgcService.getCAVersionCode.
 */
public final class CaVersionCodeAdapter implements FgcService.FunctionHandler {
    public CaVersionCodeAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.getCAVersionCode(intent);
    }

    /**
     * The int is ignored; this builds the same handler as the no-argument constructor.
     */
    public CaVersionCodeAdapter(int i) {
    }
}
