// Stand-in for the softnet stream payload type (com.huawei.softnet.connect).
package com.huawei.softnet.connect;

public class DataPayload {
}
