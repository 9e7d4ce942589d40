/*
 * Defines a handler that turns a command, its args and a callback into an Intent, plus a wrapper
 * that keeps handler exceptions from reaching callers.
 */
package com.huawei.hiscenario.common.audio.strategy;

import android.content.Intent;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;

public interface CommonStrategy {
    Intent doService(String command, String args, IHiscenarioServiceCallback callback);

    default Intent startAction(String command, String args, IHiscenarioServiceCallback callback) {
        try {
            return doService(command, args, callback);
        } catch (Exception e) {
            // Any Exception from doService is logged and replaced by an empty Intent, so a failing
            // handler still yields an Intent.
            FastLogger.eTag("CommonStrategy", "doService error");
            return new Intent();
        }
    }
}
