package com.huawei.wisefunction.network.bean;

import androidx.annotation.Keep;

/**
 * The type Action data.
 */
public class ActionData {
    @Keep
    private final String actionName;
    @Keep
    private final int actionResult;

    /**
     * Instantiates a new Action data.
     *
     * @param actionName   the action name
     * @param actionResult the action result
     */
    public ActionData(String actionName, int actionResult) {
        this.actionName = actionName;
        this.actionResult = actionResult;
    }

    /**
     * Gets action name.
     *
     * @return the action name
     */
    public String getActionName() {
        return actionName;
    }

    /**
     * Gets action result.
     *
     * @return the action result
     */
    public int getActionResult() {
        return actionResult;
    }
}
