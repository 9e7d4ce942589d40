/*
 * Enumerates the four HTTP request methods callers can choose from.
 */
package com.huawei.iotplatform.appcommon.base.openapi.net;

public enum Method {
    GET,
    POST,
    PUT,
    DELETE
}
