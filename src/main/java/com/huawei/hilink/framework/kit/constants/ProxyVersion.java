/*
 * Names the proxy-layer version numbers as int constants from 6 to 60. The values rise in
 * declaration order but skip numbers, so 9 is followed by 11 and 11 by 18. Only the listed
 * versions have names.
 */
package com.huawei.hilink.framework.kit.constants;

/**
 * ProxyVersion
 *
 */
public class ProxyVersion {
    /**
     * 代理层功能版本
     */
    public static final int PROXY_VERSION_SIX = 6;

    public static final int PROXY_VERSION_SEVEN = 7;

    public static final int PROXY_VERSION_EIGHT = 8;

    public static final int PROXY_VERSION_NINE = 9;

    public static final int PROXY_VERSION_ELEVEN = 11;

    public static final int PROXY_VERSION_EIGHTEEN = 18;

    /**
     * Spelled TWENTYTWO without an underscore, unlike the other multi-word names.
     */
    public static final int PROXY_VERSION_TWENTYTWO = 22;

    public static final int PROXY_VERSION_TWENTY_THREE = 23;

    public static final int PROXY_VERSION_TWENTY_SEVEN = 27;

    public static final int PROXY_VERSION_TWENTY_EIGHT = 28;

    public static final int PROXY_VERSION_TWENTY_NINE = 29;

    public static final int PROXY_VERSION_THIRTY_TWO = 32;

    public static final int PROXY_VERSION_THIRTY_THREE = 33;

    public static final int PROXY_VERSION_THIRTY_NINE = 39;

    public static final int PROXY_VERSION_FORTY_TWO = 42;

    public static final int PROXY_VERSION_FORTY_THREE = 43;

    public static final int PROXY_VERSION_FORTY_FOUR = 44;

    public static final int PROXY_VERSION_FORTY_NINE = 49;

    public static final int PROXY_VERSION_FIFTY = 50;

    public static final int PROXY_VERSION_FIFTY_ONE = 51;

    public static final int PROXY_VERSION_FIFTY_TWO = 52;

    public static final int PROXY_VERSION_FIFTY_THREE = 53;

    public static final int PROXY_VERSION_FIFTY_FOUR = 54;

    public static final int PROXY_VERSION_FIFTY_SIX = 56;

    /**
     * The highest version named here.
     */
    public static final int PROXY_VERSION_SIXTY = 60;
}
