// Stand-in for the car SDK's task condition: a cockpit data item compared with a value.
package com.huawei.hmsauto.intelligence.appmanager.cockpitdata.condition;

import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.cockpitdata.CockpitData;

public class Condition {
    private final CockpitData cockpitData;

    private final Operators operator;

    private final Object value;

    public Condition(CockpitData cockpitData, Operators operator, Object value) {
        this.cockpitData = cockpitData;
        this.operator = operator;
        this.value = value;
    }

    public Operators getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }
}
