/*
 * Marker callback type that extends AbstractCallback and adds no members.
 */
package com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.callback;

import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.AbstractCallback;

public interface Callback extends AbstractCallback {
}
