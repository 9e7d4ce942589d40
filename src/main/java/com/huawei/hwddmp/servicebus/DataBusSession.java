package com.huawei.hwddmp.servicebus;

import java.io.FileDescriptor;

/**
 * [DataBusSession]
 *
 * The interface of the data bus session
 */
public interface DataBusSession {
    /**
     * Check whether the data bus session is alive
     *
     * @return Check result
     */
    boolean isConnected();

    /**
     * Check whether the trigger of the data bus session is closed.
     *
     * @return check result
     */
    boolean isClosed();

    /**
     * Get the file descriptor of the socket triggered by the  this data bus session
     *
     * @return File descriptor
     */
    FileDescriptor getFileDescriptor();

    /**
     * Get timeout period of the data bus session
     *
     * @return Timeout period
     */
    int getTimeout();

    /**
     * Get the listen port of the data bus session
     *
     * @return Listen port of the data bus session
     */
    int getListenPort();

    /**
     * Get the device ID of the data bus session
     *
     * @return  device ID
     */
    String getDeviceId();

    /**
     * Get the data bus session name
     *
     * @return  data bus session name
     */
    String getSessionName();

    /**
     * Get the data bus session group ID
     *
     * @return the data bus session group ID
     */
    String getGroupId();

    /**
     * Get protocol information of this session.
     *
     * @return protocol type value
     */
    int getProtocolType();

    /**
     * Get communication state of this session.
     *
     * @return state value
     */
    int getState();

    /**
     * Get the max transfer unit.
     *
     * @return Transfer number
     */
    int getMtu();

    /**
     * Get trigger listener of the data bus session
     *
     * @return trigger listener
     */
    Listener getListener();

    /**
     * Get the type of the file descriptor
     *
     * @return File descriptor type enumeration
     */
    int getFdType();

    /**
     * encrypt inBuff to outBuff
     *
     * @param inBuff encrypt source
     * @param offset encrypt offset
     * @param inLen encrypt lengh
     * @param outBuff encrypt target
     * @param outLen encrypt target lengh
     * @return encrypt which length success if success
     */
    int encryptData(byte[] inBuff, int offset, int inLen, byte[] outBuff, int outLen);

    /**
     * decrypt inBuff to outBuff
     *
     * @param inBuff decrypt source
     * @param offset decrypt offset
     * @param len decrypt lengh
     * @param outBuff decrypt target
     * @param outLen decrypt target lengh
     * @return decrypt which length success if success
     */
    int decryptData(byte[] inBuff, int offset, int len, byte[] outBuff, int outLen);

    /**
     * The setListener method.
     *
     * @param listener requires the listener parameter
     */
    void setListener(Listener listener);

    /**
     * Receive data into the buffer.
     */
    long receiveData(byte[] byteBuf, long len, long offset, int timeOut);

    /**
     * Send data from the buffer.
     */
    long sendData(byte[] byteBuf, long len, int timeOut);

    /**
     * Listener
     *
     * The interface of the Listener
     */
    interface Listener {
    }
}
