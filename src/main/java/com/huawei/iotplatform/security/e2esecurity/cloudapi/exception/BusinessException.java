/*
 * Wraps an ErrorEnum in a checked exception by copying its code and description, which callers
 * read through the getters or toString. For example, NETWORK_ERROR gives "CLOUD.005, network
 * problem".
 */
package com.huawei.iotplatform.security.e2esecurity.cloudapi.exception;

import androidx.annotation.NonNull;

/**
 * 错误内容封装
 */
public class BusinessException extends Exception
{
    private static final long serialVersionUID = -6381421490439970338L;
    
    private String mErrorCode;
    
    private String mDescription;
    
    public BusinessException(@NonNull ErrorEnum errorEnum)
    {
        // A null enum leaves both fields empty instead of failing. No message is passed to
        // Exception, so getMessage() returns null in every case.
        if (errorEnum == null)
        {
            mErrorCode = "";
            mDescription = "";
            return;
        }
        mErrorCode = errorEnum.getErrorCode();
        mDescription = errorEnum.getErrorDescription();
    }
    
    public String getDescription()
    {
        return mDescription;
    }
    
    public String getErrorCode()
    {
        return mErrorCode;
    }
    
    @Override
    public String toString()
    {
        return mErrorCode + ", " + mDescription;
    }
    
}
