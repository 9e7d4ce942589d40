/*
 * Handles a scenario run request: it reads the scenario id from the intent, has the VirtualApp
 * singleton deploy and run it, writes result code "1" into the same intent and passes that intent
 * to the callback.
 */
package unnamed;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.virtual.VirtualApp;

public final class ScenarioExecuteStrategy extends BaseActionStrategy {
    private static final String TAG = "Scenario_HiLink_Srv_BaseActionStrategy";

    public ScenarioExecuteStrategy() {}

    @Override
    public final void execute(SafeIntent safeIntent, IHiscenarioServiceCallback callback) {
        FastLogger.iTag(TAG, "Execute scenario");
        String stringExtra = safeIntent.getStringExtra("hiScenarioService_scenarioId_key");
        VirtualApp.getInstance().deployAndExecuteScenario(stringExtra);
        // The result code is written before invokeCallback so the callback receives it inside the
        // intent.
        safeIntent.putExtra("hiScenarioService_result_code", "1");
        BaseActionStrategy.invokeCallback(safeIntent, callback);
    }

    public ScenarioExecuteStrategy(int i) {}
}
