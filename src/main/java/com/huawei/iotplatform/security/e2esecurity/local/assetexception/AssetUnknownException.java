/*
 * AssetException subtype whose only constructor wraps the underlying cause passed to it.
 */
package com.huawei.iotplatform.security.e2esecurity.local.assetexception;

public class AssetUnknownException extends AssetException
{
    private static final long serialVersionUID = 6459666630353958944L;

    public AssetUnknownException(Throwable cause)
    {
        super(cause);
    }
}
