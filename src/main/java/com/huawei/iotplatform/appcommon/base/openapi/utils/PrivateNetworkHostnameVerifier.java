/*
 * Checks the host name of a TLS session: on a private network every host is accepted, and
 * otherwise the decision goes to the StrictHostnameVerifier held in the field.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import unnamed.BaseDeviceEnvironment;

class PrivateNetworkHostnameVerifier implements HostnameVerifier {

    public HostnameVerifier strictVerifier = new StrictHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (BaseDeviceEnvironment.isPrivateNetwork()) {
            return true;
        } else {
            return strictVerifier.verify(hostname, session);
        }
    }
}
