/*
 * Defines the fixed set of cloud API errors, each pairing a code string from CLOUD.001 to
 * CLOUD.007 with a short description.
 */
package com.huawei.iotplatform.security.e2esecurity.cloudapi.exception;

/**
 * 错误内容定义
 */
public enum ErrorEnum
{
    INVALID_PARAM("CLOUD.001", "input param has error"),
    
    INVALID_DATA("CLOUD.002", "server data has error"),
    
    DATA_EXISTS("CLOUD.003", "the data already exits in server"),
    
    SERVER_BUSY("CLOUD.004", "server busy"),
    
    NETWORK_ERROR("CLOUD.005", "network problem"),
    
    AUTHENTICATION_ERROR("CLOUD.006", "token is invalid or user no permission"),
    
    UNKNOWN_ERROR("CLOUD.007", "others error");
    
    private String mErrorCode;
    
    private String mDescription;
    
    /**
     * Each constant's code and description are set only here. The getters return them as given,
     * and BusinessException copies them.
     */
    ErrorEnum(String errorCode, String description)
    {
        this.mErrorCode = errorCode;
        this.mDescription = description;
    }
    
    /**
     * 获取errorCode
     * 
     * @return errorCode
     */
    public String getErrorCode()
    {
        return mErrorCode;
    }
    
    /**
     * 获取description
     * 
     * @return description
     */
    public String getErrorDescription()
    {
        return mDescription;
    }
}
