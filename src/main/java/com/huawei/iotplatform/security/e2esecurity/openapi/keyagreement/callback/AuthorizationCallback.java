/*
 * Callback contract extending AbstractCallback: it takes an IdentityInfo with an auth string and
 * answers with a boolean, and it supplies a home ID and a PIN string on request.
 */
package com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.callback;

import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.AbstractCallback;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;

public interface AuthorizationCallback extends AbstractCallback {
    public boolean addAuthInfoToDevice(IdentityInfo identityInfo, String authInfo);

    public String getHomeId();

    public String getPin();
}
