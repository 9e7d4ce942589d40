/*
 * Background service that rejects a null Intent or an empty action with an error log. Otherwise it
 * passes the action as the function name, together with the original Intent, to FgcService's
 * callFunction and discards the result.
 */
package com.huawei.fgc.service;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.service.BackgroundService;
import com.huawei.wisefunction.util.Logger;

import androidx.annotation.Nullable;

public class VirtualAppServiceIn extends BackgroundService {
    public VirtualAppServiceIn() {
        super("VirtualAppServiceIn");
    }

    @Override
    public void handleIntent(@Nullable Intent intent) {
        if (intent == null) {
            Logger.error("FGC_TAG", "illegal intent");
            return;
        }

        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        if (TextUtils.isEmpty(action)) {
            Logger.error("FGC_TAG", "illegal action");
            return;
        }

        Logger.info("FGC_Event", "by ongoing#" + action);
        FgcService.InstanceHolder.getInstance()
            .callFunction(action, intent);
    }
}
