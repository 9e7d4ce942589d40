// Stand-in for the HMS Core SDK's client marker (outside SDK): anything a TaskApiCall runs against.
package com.huawei.hms.common.internal;

public interface AnyClient {
}
