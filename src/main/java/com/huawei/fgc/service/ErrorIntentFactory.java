package com.huawei.fgc.service;

import android.content.Intent;

import com.huawei.wisefunction.util.Logger;

/**
* Utility for logging and creating an empty intent on error paths.
*/
public final class ErrorIntentFactory {

    /**
     * Logs message at error level and hands the caller a new, empty Intent.
     */
    public static Intent errorIntent(String tag, String message) {
        Logger.error(tag, message);
        return new Intent();
    }
}
