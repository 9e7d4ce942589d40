// Stand-in for the car SDK's entry point of condition building.
package com.huawei.hmsauto.intelligence.appmanager.cockpitdata.condition;

public final class Conditions {
    private Conditions() {
    }

    public static ConditionBuilder build() {
        return new ConditionBuilder();
    }
}
