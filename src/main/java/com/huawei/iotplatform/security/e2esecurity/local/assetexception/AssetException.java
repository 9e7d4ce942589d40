/*
 * Checked exception base with no-argument and cause-wrapping constructors, extended by
 * AssetNotFoundException and AssetUnknownException.
 */
package com.huawei.iotplatform.security.e2esecurity.local.assetexception;

public class AssetException extends Exception
{
    private static final long serialVersionUID = -5147921398517399615L;

    public AssetException()
    {

    }

    public AssetException(Throwable cause)
    {
        super(cause);
    }

}
