package com.huawei.hms.nearby;

import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.nearby.message.BaseRequest;

/**
 * A Nearby call whose task completes with no value.
 */
public abstract class VoidTaskApiCall<ClientT extends AnyClient, RequestT extends BaseRequest>
    extends BaseTaskApiCall<ClientT, RequestT, Void> {
    public VoidTaskApiCall(String apiMethod, RequestT request) {
        super(apiMethod, request);
    }
}
