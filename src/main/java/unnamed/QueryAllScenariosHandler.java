/*
 * A function handler that passes the intent straight to FgcService.queryAllScenarios and returns
 * that method's result intent.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

public final class QueryAllScenariosHandler implements FgcService.FunctionHandler {
    public QueryAllScenariosHandler() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.queryAllScenarios(intent);
    }

    /**
     * The int argument is ignored; this builds the same handler as the no-argument constructor.
     */
    public QueryAllScenariosHandler(int i) {
    }
}
