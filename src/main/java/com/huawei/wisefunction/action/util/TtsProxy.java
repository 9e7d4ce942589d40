/*
 * Static entry point for speech. The text is checked first. Car devices are then routed to
 * TtsEventManager, and other devices go to TtsManager after an API level check.
 */
package com.huawei.wisefunction.action.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.wisefunction.action.ActionExceptionFactory;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.exception.TipIllegalArgumentException;
import com.huawei.wisefunction.util.ApiParamValidator;
import com.huawei.wisefunction.util.BuildUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.SystemPropertiesUtil;

/**
 * ttsProxy
 *
 */
public final class TtsProxy {
    /**
     * DEFAULT_MODE
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * API levels up to 20 are rejected. For example, 20 fails and 21 passes.
     */
    public static final int MAX_UNSUPPORTED_API_LEVEL = 20;

    /**
     * Constructing this class always throws; only the static methods are meant for use.
     */
    public TtsProxy() {
        throw new UnsupportedOperationException("Util");
    }

    @Keep
    public static void speak(String ttsText) {
        speak(ttsText, DEFAULT_MODE);
    }

    @Keep
    public static void speak(String ttsText, int mode) {
        speak(ttsText, mode, false);
    }

    @Keep
    public static void speak(String ttsText, int mode, boolean isCar) {
        // A null or empty text fails with -47101.
        if (TextUtils.isEmpty(ttsText)) {
            Logger.error("FGC_Action", "tts text is empty");
            throw new FgcActionArgsException(-47101, "tts text is empty");
        }

        try {
            // Text over the validator's size limit fails with -47102.
            ApiParamValidator.checkStringSize(ttsText);
        } catch (TipIllegalArgumentException e) {
            throw new FgcActionArgsException(-47102, "tts text over limit");
        }
        Logger.info("FGC_Action", "tts text size#" + ttsText.length());

        // On car devices mode is not used, and isCar only decides whether audio focus is
        // requested.
        if (SystemPropertiesUtil.isCarDevice()) {
            TtsEventManager.getInstance().speak(ttsText, isCar);
        } else {
            speakWithApiCheck(ttsText, mode);
        }
    }

    public static void speakWithApiCheck(String ttsText, int mode) {
        int api = BuildUtil.getApiLevel();
        // A reported API level of 0 fails with -109 before the level check.
        if (api == 0) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "API VERSION ERROR!", -109, "API VERSION ERROR!");
        }

        if (api <= MAX_UNSUPPORTED_API_LEVEL) {
            Logger.info("FGC_Action", "not support tts");
            throw new FgcActionException(-47108, "not support tts");
        }
        TtsManager.getInstance().speak(ttsText, mode);
        Logger.info("FGC_Action", "speak finish");
    }
}
