// Stand-in for the softnet connection callback type (com.huawei.softnet.connect); the stand-in
// HwConnection never connects, so it calls nothing on it.
package com.huawei.softnet.connect;

public interface ConnectionCallback {
}
