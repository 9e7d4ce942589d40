// Stand-in for the car SDK's cockpit data task: it fires when its condition holds.
package com.huawei.hmsauto.intelligence.appmanager.cockpitdata.task;

import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.condition.Condition;

public class Task {
    private final Condition condition;

    public Task(Condition condition) {
        this.condition = condition;
    }

    public Condition getCondition() {
        return condition;
    }
}
