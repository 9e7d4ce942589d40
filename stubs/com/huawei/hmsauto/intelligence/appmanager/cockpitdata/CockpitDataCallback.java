// Stand-in for the car SDK's callback of a matched cockpit data task.
package com.huawei.hmsauto.intelligence.appmanager.cockpitdata;

public interface CockpitDataCallback {
    void match(String msg);
}
