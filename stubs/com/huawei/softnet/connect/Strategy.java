// Stand-in for the softnet link strategy (com.huawei.softnet.connect).
package com.huawei.softnet.connect;

public enum Strategy {
    NAN
}
