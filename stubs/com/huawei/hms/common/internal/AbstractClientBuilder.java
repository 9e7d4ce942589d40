// Stand-in for the HMS Core SDK's client factory (outside SDK): the builder an API hands to
// HuaweiApi for the client its calls run on. No client is built on this host (see HuaweiApi).
package com.huawei.hms.common.internal;

public abstract class AbstractClientBuilder<TClient extends AnyClient, TOption> {
}
