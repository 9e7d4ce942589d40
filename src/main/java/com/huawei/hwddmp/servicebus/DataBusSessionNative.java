package com.huawei.hwddmp.servicebus;

/**
 * DataBusSessionNative
 *
 * Get the data bus native methods
 */
public class DataBusSessionNative {
    /**
     * Set eventType to EVENT_READ.
     */
    public static final int EVENT_READ = 0x01;

    /**
     * Set eventType to EVENT_WRITE.
     */
    public static final int EVENT_WRITE = 0x03;

    /**
     * Set eventType to EVENT_HANGUP.
     */
    public static final int EVENT_HANGUP = 0x04;

    /**
     * The native method create listener native.
     *
     * @param weakRef requires the weakRef parameter
     * @param networkId requires the networkId parameter
     * @param socketOption requires the socketOption parameter
     * @param callerToken requires the callerToken parameter
     * @return the function value
     */
    public static native long createListenerNative(Object weakRef, String networkId, int socketOption,
        String callerToken);

    /**
     * The native method free listener native.
     *
     * @param listenerId requires the listenerId parameter
     */
    public static native void freeListenerNative(long listenerId);

    /**
     * The native method close fd native.
     *
     * @param connFd requires the connFd parameter
     */
    public static native void closeFdNative(int connFd);

    /**
     * The native method dup fd native.
     *
     * @param connFd requires the connFd parameter
     */
    public static native int dupFdNative(int connFd);

    /**
     * The native method shut down fd native.
     *
     * @param connFd requires the connFd parameter
     */
    public static native void shutdownFdNative(int connFd);

    /**
     * The native method open fd native.
     *
     * @param remoteNetworkId requires the remoteNetworkId parameter
     * @param connId requires the connId parameter
     * @param connectInfo requires the connectInfo parameter
     * @param token requires the token parameter
     * @return the function value
     */
    public static native int openFdNative(String remoteNetworkId, int connId, String connectInfo,
        String token);

    /**
     * The native method set keep alive native.
     *
     * @param connFd requires the connFd parameter
     * @param level requires the level parameter
     * @return the function value
     */
    public static native int setKeepAliveNative(int connFd, int level);

    /**
     * The native method mod trigger native.
     *
     * @param listenerId requires the listenerId parameter
     * @param connFd requires the connFd parameter
     * @param eventType requires the eventType parameter
     * @return the function value
     */
    public static native int modTriggerNative(long listenerId, int connFd, int eventType);

    /**
     * The native method add trigger native.
     *
     * @param listenerId requires the listenerId parameter
     * @param connFd requires the connFd parameter
     * @param eventType requires the eventType parameter
     * @return the function value
     */
    public static native int addTriggerNative(long listenerId, int connFd, int eventType);

    /**
     * The native method del trigger native.
     *
     * @param listenerId requires the listenerId parameter
     * @param connFd requires the connFd parameter
     * @return the function value
     */
    public static native int delTriggerNative(long listenerId, int connFd);

    /**
     * The native method get listen port native.
     *
     * @param listenerId requires the listenerId parameter
     * @return the function value
     */
    public static native int getListenPortNative(long listenerId);

    /**
     * The native method send data native.
     *
     * @param connFd requires the connFd parameter
     * @param byteBuf requires the byteBuf parameter
     * @param offset requires the offset parameter
     * @param dataLen requires the dataLen parameter
     * @param timeOut requires the timeOut parameter
     * @return the function value
     */
    public static native long sendDataNative(int connFd, byte[] byteBuf, long offset, long dataLen, int timeOut);

    /**
     * The native method recv data native.
     *
     * @param connFd requires the connFd parameter
     * @param byteBuf requires the byteBuf parameter
     * @param offset requires the offset parameter
     * @param dataLen requires the dataLen parameter
     * @param timeOut requires the timeOut parameter
     * @return the function value
     */
    public static native long recvDataNative(int connFd, byte[] byteBuf, long offset, long dataLen, int timeOut);

    /**
     * The native method set tcp prop native.
     *
     * @param connFd requires the connFd parameter
     * @param type requires the type parameter
     * @param value requires the value parameter
     * @return the function value
     */
    public static native int setTcpPropNative(int connFd, int type, int value);

    static {
        // Every native method here binds to libdatabus_session. Loading it in the static
        // initializer means the first use of this class throws UnsatisfiedLinkError if the library
        // cannot be loaded, and later uses fail with NoClassDefFoundError.
        System.loadLibrary("databus_session");
    }
}
