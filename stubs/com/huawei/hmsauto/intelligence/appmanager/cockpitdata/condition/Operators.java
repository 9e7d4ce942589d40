// Stand-in for the car SDK's comparison operators of cockpit data conditions.
package com.huawei.hmsauto.intelligence.appmanager.cockpitdata.condition;

public enum Operators {
    GT, LT, GE, LE, EQ, NEQ, IN, OR, AND
}
