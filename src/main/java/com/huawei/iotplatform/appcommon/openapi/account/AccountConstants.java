package com.huawei.iotplatform.appcommon.openapi.account;

/**
 * the constants for account info requests
 *
 */
public class AccountConstants
{
    /**
     * force to get account info ,don't use cache
     */
    public static final int FORCE_REFRESH = 1;

    /**
     * use cache to get account.
     */
    public static final int USE_CACHE = 0;
}
