/*
 * Holds the integer codes that tag each message of the chain's exchanges: pake, exchange, auth
 * start and ack, and adding or removing auth info. Each response code is its request code with bit
 * 0x8000 set, e.g. 0x23 | 0x8000 = 0x8023 and 0x02 | 0x8000 = 0x8002.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.constants;

/**
 * This class describes the message-code for operation constant in chain.
 *
 */
public class MessageCode {
    public static final int ADD_AUTH_INFO_REQUEST = 0x23;

    public static final int ADD_AUTH_INFO_RESPONSE = 0x8023;

    public static final int AUTH_ACK_REQUEST = 0x12;

    public static final int AUTH_ACK_RESPONSE = 0x8012;

    public static final int AUTH_START_REQUEST = 0x11;

    public static final int AUTH_START_RESPONSE = 0x8011;

    public static final int EXCHANGE_REQUEST = 0x03;

    public static final int EXCHANGE_RESPONSE = 0x8003;

    /**
     * Has bit 0x8000 set but no request code 0x80 here.
     */
    public static final int INFORM_MESSAGE = 0x8080;

    public static final int PAKE_CLIENT_CONFIRM = 0x02;

    public static final int PAKE_REQUEST = 0x01;

    public static final int PAKE_RESPONSE = 0x8001;

    public static final int PAKE_SERVER_CONFIRM = 0x8002;

    public static final int REMOVE_AUTH_INFO_REQUEST = 0x33;

    public static final int REMOVE_AUTH_INFO_RESPONSE = 0x8033;

    /**
     * Private so the class is never instantiated.
     */
    private MessageCode() {
    }

}
