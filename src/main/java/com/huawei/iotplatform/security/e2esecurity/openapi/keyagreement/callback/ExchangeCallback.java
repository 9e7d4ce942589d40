/*
 * Callback extending AbstractCallback whose only added member hands a PIN string to the caller.
 */
package com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.callback;

import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.AbstractCallback;

public interface ExchangeCallback extends AbstractCallback {
    public String getPin();
}
