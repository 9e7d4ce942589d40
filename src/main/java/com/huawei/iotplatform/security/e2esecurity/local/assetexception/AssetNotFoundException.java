/*
 * Checked AssetException subtype that adds no state and carries no message or cause.
 */
package com.huawei.iotplatform.security.e2esecurity.local.assetexception;

public class AssetNotFoundException extends AssetException
{
    private static final long serialVersionUID = 8544240390795780980L;
}
