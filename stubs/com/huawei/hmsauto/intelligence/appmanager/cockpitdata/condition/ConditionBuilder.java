// Stand-in for the car SDK's condition builder; each comparison replaces the condition built so far.
package com.huawei.hmsauto.intelligence.appmanager.cockpitdata.condition;

import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.cockpitdata.CockpitData;

public class ConditionBuilder {
    private Condition condition;

    public ConditionBuilder eq(CockpitData cockpitData, Object value) {
        return compare(cockpitData, Operators.EQ, value);
    }

    public ConditionBuilder ne(CockpitData cockpitData, Object value) {
        return compare(cockpitData, Operators.NEQ, value);
    }

    public ConditionBuilder gt(CockpitData cockpitData, Object value) {
        return compare(cockpitData, Operators.GT, value);
    }

    public ConditionBuilder ge(CockpitData cockpitData, Object value) {
        return compare(cockpitData, Operators.GE, value);
    }

    public ConditionBuilder lt(CockpitData cockpitData, Object value) {
        return compare(cockpitData, Operators.LT, value);
    }

    public ConditionBuilder le(CockpitData cockpitData, Object value) {
        return compare(cockpitData, Operators.LE, value);
    }

    public Condition getCondition() {
        return condition;
    }

    private ConditionBuilder compare(CockpitData cockpitData, Operators operator, Object value) {
        condition = new Condition(cockpitData, operator, value);
        return this;
    }
}
