/*
 * Sends an authority request through the provider call inherited from AbstractIdsCall. The
 * constructor copies the flag map, common data and method name out of an AuthorityRequest.Builder.
 * execute checks the context, logs the request id and wraps the common data and flags in one
 * AuthorityRequest. It then passes that request to callProvider inside a Bundle.
 */
package com.huawei.hiai.pdk.dataservice.authority;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hiai.pdk.dataservice.IdsCommonResponseData;

import java.util.Map;
import java.util.Optional;

import unnamed.AbstractIdsCall;
import unnamed.HiAiLog;
import unnamed.ResponseFactory;

public class AuthorityCallImpl extends AbstractIdsCall {
    public static final String AUTHORITY_REQUEST_KEY = "authorityRequest";
    public static final String TAG2 = "AuthorityCallImpl";
    /**
     * Per-name integer flags taken from the builder; they travel unchanged into the
     * AuthorityRequest built in execute.
     */
    public Map<String, Integer> authorityFlags;

    public AuthorityCallImpl(AuthorityRequest.Builder builder) {
        super(0);
        this.authorityFlags = builder.getAuthorityFlags();
        this.commonData = builder.getCommonData();
        this.methodName = builder.getMethodName();
    }

    @Override
    public Optional<IdsCommonResponseData> execute(Context context) {
        HiAiLog.info(TAG2, "RdbCallImpl call");
        // An invalid context yields an error response wrapped in an Optional rather than an empty
        // Optional, so callers always receive a value on this path.
        if (!isValid(context)) {
            return Optional.of(ResponseFactory.createErrorResponse());
        }
        HiAiLog.info(TAG2, "RequestId:" + this.commonData.getRequestId());
        Bundle bundle = new Bundle();
        // The common data and flags travel as a single parcelable under AUTHORITY_REQUEST_KEY, so
        // the bundle carries one entry.
        bundle.putParcelable(AUTHORITY_REQUEST_KEY, new AuthorityRequest(this.commonData, this.authorityFlags));
        return callProvider(context, bundle);
    }
}
