package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Answers each intent with whatever FgcService.queryFaScene returns for it.
 */
public final class FaSceneQueryAdapter implements FgcService.FunctionHandler {

    public FaSceneQueryAdapter() {
    }

    @Override // com.huawei.fgc.service.FgcService.FunctionHandler
    public final Intent handle(Intent intent2) {
        return FgcService.queryFaScene(intent2);
    }

    /**
     * The argument is ignored.
     */
    public FaSceneQueryAdapter(int i) {
    }
}
