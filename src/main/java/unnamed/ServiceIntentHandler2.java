package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Answers each intent with whatever FgcService.queryFaScene returns for it.
 */
public final class ServiceIntentHandler2 implements FgcService.FunctionHandler {

    public ServiceIntentHandler2() {
    }

    @Override // com.huawei.fgc.service.FgcService.FunctionHandler
    public final Intent handle(Intent intent2) {
        return FgcService.queryFaScene(intent2);
    }

    /**
     * The argument is ignored.
     */
    public ServiceIntentHandler2(int i) {
    }
}
