// Stand-in for the car SDK's callback of a failed cockpit data command.
package com.huawei.hmsauto.intelligence.appmanager.cockpitdata;

public interface CockpitDataSetCallback {
    void onErrorSet(int actionId, String errorMessage);
}
