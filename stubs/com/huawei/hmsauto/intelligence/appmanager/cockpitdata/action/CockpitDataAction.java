// Stand-in for the car SDK's command that sets a cockpit data item to a value.
package com.huawei.hmsauto.intelligence.appmanager.cockpitdata.action;

import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.cockpitdata.CockpitData;

public class CockpitDataAction {
    private final CockpitData cockpitData;

    private final Object value;

    public CockpitDataAction(CockpitData cockpitData, Object value) {
        this.cockpitData = cockpitData;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
