package com.huawei.iotplatform.appcommon.base.net;

/**
 * Description: HTTP Protocol Request Method 
 */
public enum Method {
    
    /** GET request */
    GET,
    
    /** POST request */
    POST,
    
    /** PUT request */
    PUT,
    
    /** DELETE request */
    DELETE;

}
