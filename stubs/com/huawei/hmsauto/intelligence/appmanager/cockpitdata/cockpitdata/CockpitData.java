// Stand-in for the car SDK's cockpit data item: a signal name and the operators it is used with.
package com.huawei.hmsauto.intelligence.appmanager.cockpitdata.cockpitdata;

import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.condition.Operators;

public class CockpitData {
    private final String name;

    private final Operators[] operators;

    public CockpitData(String name, Operators[] operators) {
        this.name = name;
        this.operators = operators;
    }

    public String getName() {
        return name;
    }
}
