package com.huawei.ailife.base.net;

/**
 * HTTP请求方式。
 */
public enum Method {
    /**
     * GET请求方式。
     */
    GET,

    /**
     * POST请求方式。
     */
    POST,

    /**
     * PUT请求方式。
     */
    PUT,

    /**
     * DELETE请求方式。
     */
    DELETE
}
