/*
 * Exposes voice-assistant actions to scripts: starting an assistant skill from an utterance and
 * its options, and triggering a spoken brief report. callVAssistant validates the action's
 * inputParameter.option object and builds one of two parameter objects, depending on whether the
 * device is a car. It then passes that object to the matching skill manager. triggerBriefReport
 * reads inputParameter.content through getContent and passes the text to VAssistantSkillManager.
 * Both calls to that manager are made while holding its monitor.
 */
package com.huawei.wisefunction.action;

import com.huawei.wisefunction.action.util.CarAssistantSkillManager;
import com.huawei.wisefunction.action.util.VAssistantSkillManager;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.SystemPropertiesUtil;

/**
 * 语音小助手技能库
 */
public class VAssistant extends AbstractAction {
    public static final String TAG = "VAssistant";

    /**
     * 呼起VA
     *
     * @param event 传递进来的event，但目前并无实际作用
     * @param param Action参数
     * @throws FgcActionException 异常抛出
     */
    public void callVAssistant(Event event, JSObject param) throws FgcActionException {
        // Car devices take the car-UI params without locking. Other devices lock on the manager
        // while triggering the skill.
        if (SystemPropertiesUtil.isCarDevice()) {
            // A validation failure in the builder leaves the method before any skill is triggered.
            com.huawei.vassistant.carui.service.params.b carVaParams = buildCarUiParams(event, param);
            CarAssistantSkillManager.getInstance().triggerSkill(carVaParams);
        } else {
            com.huawei.vassistant.wisefunction.params.a params = buildWisefunctionParams(event, param);
            VAssistantSkillManager manager = VAssistantSkillManager.getInstance();
            // Calls on the manager are serialized with any other code that also synchronizes on
            // this manager instance.
            synchronized (manager) {
                manager.triggerSkill(params);
            }
        }
    }

    /**
     * 触发播报
     *
     * @param event  传递进来的event，但目前并无实际作用
     * @param action Action参数
     * @throws FgcActionException 异常抛出
     */
    public void triggerBriefReport(Event event, JSObject action) throws FgcActionException {
        // Both arguments are checked before the content is read; the event is not used beyond this
        // check.
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(action, "illegal action param");
        String content = getContent(action);
        VAssistantSkillManager manager = VAssistantSkillManager.getInstance();
        // Locks the same object as the non-car branch of callVAssistant, namely the instance that
        // getInstance returns, so calls from these two methods are serialized.
        synchronized (manager) {
            manager.triggerBriefReport(content);
        }
    }

    /**
     * Returns inputParameter.content, so {"inputParameter":{"content":"Good morning"}} gives "Good
     * morning". A missing or non-object inputParameter, or a non-String content, is logged under
     * FGC_Action with a message that starts with the VAssistant tag, then thrown as
     * FgcActionArgsException.
     */
    public final String getContent(JSObject action) throws FgcActionException {
        Object inputParam = action.get("inputParameter");
        if (!(inputParam instanceof JSObject)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(new StringBuilder(), TAG,
                " invoke vassistant failed: error input parameter!", "FGC_Action", "illegal input param");
        }
        Object content = ((JSObject) inputParam).get("content");
        if (!(content instanceof String)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(new StringBuilder(), TAG,
                " invoke vassistant failed: error content parameter!", "FGC_Action", "illegal option parameter");
        }
        return (String) content;
    }

    /**
     * Builds the object passed to CarAssistantSkillManager from inputParameter.option. That object
     * needs utterance as a String and isTts, isCardDisplay and isSecondConfirm as Booleans. They
     * are passed in that order, with an empty string as the fifth argument.
     */
    public final com.huawei.vassistant.carui.service.params.b buildCarUiParams(Event event, JSObject param)
        throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(param, "illegal action param");
        Object inputParameter = param.get("inputParameter");
        // Each type check comes before the cast that depends on it, so the casts in the
        // constructor call assume these checks have passed.
        checkIllegalArgument(JSObject.class, inputParameter, "invoke vassistant skill failed: error input parameter!");
        Object option = ((JSObject) inputParameter).get("option");
        checkIllegalArgument(JSObject.class, option, " error option parameter");
        JSObject optionJs = (JSObject) option;
        Object utterance = optionJs.get("utterance");
        checkIllegalArgument(String.class, utterance, "error utterance");
        Object isTts = optionJs.get("isTts");
        checkIllegalArgument(Boolean.class, isTts, "error isTts!");
        Object isCardDisplay = optionJs.get("isCardDisplay");
        checkIllegalArgument(Boolean.class, isCardDisplay, "error isCardDisplay!");
        Object isSecondConfirm = optionJs.get("isSecondConfirm");
        checkIllegalArgument(Boolean.class, isSecondConfirm, "error isSecondConfirm");
        return new com.huawei.vassistant.carui.service.params.b((String) utterance, (Boolean) isTts,
            (Boolean) isCardDisplay, (Boolean) isSecondConfirm, "");
    }

    /**
     * Validates the same option fields as buildCarUiParams to build the object passed to
     * VAssistantSkillManager, then reads the optional promptId. An absent or empty promptId
     * selects the four-argument constructor; any other String is added as a fifth argument.
     */
    public final com.huawei.vassistant.wisefunction.params.a buildWisefunctionParams(Event event, JSObject param)
        throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(param, "illegal action param");
        Object inputParameter = param.get("inputParameter");
        checkIllegalArgument(JSObject.class, inputParameter, "invoke vassistant skill failed: error input parameter!");
        Object option = ((JSObject) inputParameter).get("option");
        checkIllegalArgument(JSObject.class, option, " error option parameter");
        JSObject optionJs = (JSObject) option;
        Object utterance = optionJs.get("utterance");
        checkIllegalArgument(String.class, utterance, "error utterance");
        Object isTts = optionJs.get("isTts");
        checkIllegalArgument(Boolean.class, isTts, "error isTts!");
        Object isCardDisplay = optionJs.get("isCardDisplay");
        checkIllegalArgument(Boolean.class, isCardDisplay, "error isCardDisplay!");
        Object isSecondConfirm = optionJs.get("isSecondConfirm");
        checkIllegalArgument(Boolean.class, isSecondConfirm, "error isSecondConfirm");
        Object promptId = optionJs.get("promptId");
        String promptIdStr = "";
        // A promptId that is present must be a String; a null one is handled the same as an empty
        // one.
        if (promptId != null) {
            checkIllegalArgument(String.class, promptId, "error promptId");
            promptIdStr = (String) promptId;
        }

        // Example: a promptId of "" or no promptId takes the four-value branch, while promptId
        // "p1" takes the else branch with "p1" as the last argument.
        if (promptIdStr.equals("")) {
            return new com.huawei.vassistant.wisefunction.params.a((String) utterance, (Boolean) isTts, (Boolean) isCardDisplay,
                (Boolean) isSecondConfirm);
        } else {
            return new com.huawei.vassistant.carui.service.params.a((String) utterance, (Boolean) isTts, (Boolean) isCardDisplay,
                (Boolean) isSecondConfirm, promptIdStr);
        }
    }
}
