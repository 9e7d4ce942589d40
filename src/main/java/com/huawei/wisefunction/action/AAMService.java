package com.huawei.wisefunction.action;

import android.text.TextUtils;

import com.huawei.wisefunction.action.util.HiAudioSpeaker;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;

/**
 * The AAM service-based action.
 *
 */
public class AAMService extends AbstractAction {
    /**
     * Execute the AAM service with the input text.
     *
     * @param event the event to trigger action.
     * @param actionParamJSObject the action param in JSObject format.
     * @throws FgcActionException if the text is empty.
     */
    public void execute(Event event, JSObject actionParamJSObject) throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(actionParamJSObject, "illegal action param");

        // inputParameter must hold a JSObject, or the cast throws ClassCastException.
        JSObject inputParamJSObject = (JSObject) actionParamJSObject.get("inputParameter");

        String text = inputParamJSObject.getString("text");
        // Null and empty text are both rejected with -461 before anything is spoken.
        if (TextUtils.isEmpty(text)) {
            throw new FgcActionException(-461, "text is empty");
        }

        String virtualAppId = event.getVirtualAppId();
        // speak receives the text together with the virtual app id of the triggering event.
        HiAudioSpeaker.InstanceHolder.getInstance().speak(text, virtualAppId);
    }
}
