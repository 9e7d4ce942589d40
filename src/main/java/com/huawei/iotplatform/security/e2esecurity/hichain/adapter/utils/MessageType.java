/*
 * Integer codes for protocol message types; each response and PAKE_SERVER_CONFIRM have bit 0x8000
 * set, e.g. PAKE_REQUEST 0x0001 and PAKE_RESPONSE 0x8001, and 0xFFFF marks an unknown type.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils;

/**
 * MessageType class, message type.
 */
public final class MessageType {
    public static final int PAKE_REQUEST = 0x0001;

    public static final int PAKE_RESPONSE = 0x8001;

    public static final int PAKE_SERVER_CONFIRM = 0x8002;

    public static final int EXCHANGE_REQUEST = 0x0003;

    public static final int EXCHANGE_RESPONSE = 0x8003;

    public static final int AUTH_START_REQUEST = 0x0011;

    public static final int AUTH_START_RESPONSE = 0x8011;

    public static final int UNKNOWN_MESSAGE = 0xFFFF;

    private MessageType() {
    }
}
