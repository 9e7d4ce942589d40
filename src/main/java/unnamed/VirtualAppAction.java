/*
 * Handles a scenario action by reading a virtual app id, a reason, an event type and an extension
 * from the intent and passing them to the VirtualApp singleton to deploy and run.
 */
package unnamed;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.virtual.VirtualApp;

public final class VirtualAppAction extends BaseActionStrategy {
    public VirtualAppAction() {
    }

    @Override
    public final void execute(SafeIntent safeIntent, IHiscenarioServiceCallback callback) {
        FastLogger.iTag("Scenario_HiLink_Srv_BaseActionStrategy", "Execute va");
        String vaId = safeIntent.getStringExtra("hiScenarioService_vaId_key");
        // A missing reason extra becomes 0.
        int reason = safeIntent.getIntExtra("hiScenarioService_reason_key", 0);
        String type = safeIntent.getStringExtra("hiScenarioService_eventType_key");
        String extension = safeIntent.getStringExtra("hiScenarioService_extension_key");
        VirtualApp.getInstance().deployAndExecuteVA(vaId, reason, type, extension);
        // The result code is written into the same intent after the call returns, and that intent
        // is then passed to the callback, so the callback gets code "1" unless deployAndExecuteVA
        // throws.
        safeIntent.putExtra("hiScenarioService_result_code", "1");
        BaseActionStrategy.invokeCallback(safeIntent, callback);
    }

    public VirtualAppAction(int i) {
    }
}
