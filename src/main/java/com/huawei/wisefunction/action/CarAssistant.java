/*
 * Exposes two flow actions that pass text to car voice components. speechCtlText sends a non-blank
 * control text together with a TTS flag, and ttsSpeak starts speech for a given text. Each one
 * turns a false return from its component into an FgcActionException, with code -701 or -702 so
 * callers can tell the failures apart.
 */
package com.huawei.wisefunction.action;

import com.huawei.wisefunction.car.CarVoiceTextController;
import com.huawei.wisefunction.car.CarVoiceTtsClient;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.StringUtils;

/**
 * car assistant plugin
 *
 */
public class CarAssistant extends AbstractAction {

    /**
     * speech control text
     *
     * @param event event
     * @param action action json
     * @throws FgcActionException fgc action exception
     */
    public void speechCtlText(Event event, JSObject action) throws FgcActionException {
        JSObject inputParams = AbstractAction.getInputParams(action);
        String rawText = inputParams.getString("rawText");
        // A blank rawText is rejected before the controller is contacted, so no request is sent
        // for empty input.
        if (StringUtils.isBlank(rawText)) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "illegal input param 'rawText'", "illegal input param 'rawText'");
        }
        // needTts is read from the same input parameters and passed through unchanged to decide
        // whether the controller should also speak.
        boolean needTts = inputParams.getBoolean("needTts");
        boolean sendResult = CarVoiceTextController.getInstance().sendSpeechCtlText(rawText, needTts);
        if (!sendResult) {
            throw new FgcActionException(-701, "speechCtlText failed");
        }
    }

    /**
     * tts speak
     *
     * @param event event
     * @param action action json
     */
    public void ttsSpeak(Event event, JSObject action) {
        JSObject inputParams = AbstractAction.getInputParams(action);
        // Unlike speechCtlText, text is not checked for blank here, so handling of empty text is
        // left to startTts.
        String text = inputParams.getString("text");
        boolean sendResult = CarVoiceTtsClient.getInstance().startTts(text, 0);
        if (!sendResult) {
            throw new FgcActionException(-702, "ttsSpeak failed");
        }
    }
}
