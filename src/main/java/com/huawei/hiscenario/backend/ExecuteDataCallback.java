/*
 * Binder callback passed along with each state event sent to the bound service; all it does when
 * called is write an info log.
 */
package com.huawei.hiscenario.backend;

import android.content.Intent;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;

public final class ExecuteDataCallback extends IHiscenarioServiceCallback.Stub {

    @Override
    public void callback(Intent data) {
        FastLogger.iTag("Hiscenario_Backend", "iHiscenarioService send execute data to ui successfully");
    }
}
