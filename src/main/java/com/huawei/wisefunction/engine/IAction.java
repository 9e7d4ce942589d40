/*
 * Lets an action report the scenario and flow it runs for.
 */
package com.huawei.wisefunction.engine;

import androidx.annotation.Keep;

@Keep
public interface IAction {
    String getScenarioId();

    String getFlowId();
}
