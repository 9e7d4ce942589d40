/*
 * Bundles what one device-auth operation needs: a session id fixed at construction, plus a service
 * type, a callback, and the peer's and own identity bytes with their int types, all of which can
 * be changed. Each setter stores the reference it is given, so the arrays are shared with the
 * caller, not copied.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk;

/**
 * The session, the two identities and the callback of one device-auth operation.
 */
public class OperationParameter {
    /**
     * Final, so one instance belongs to one session, and a new session needs a new
     * OperationParameter.
     */
    private final String sessionId;

    private String serviceType;

    /**
     * Unset until setCallbackHandler is called, so getCallbackHandler can return null.
     */
    private HwDevAuthCallback callbackHandler;

    private byte[] peerId;

    private int peerType;

    private byte[] selfId;

    private int selfType;

    public OperationParameter(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public HwDevAuthCallback getCallbackHandler() {
        return callbackHandler;
    }

    public void setCallbackHandler(HwDevAuthCallback callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    public byte[] getPeerId() {
        return peerId;
    }

    public void setPeerId(byte[] peerId) {
        this.peerId = peerId;
    }

    public int getPeerType() {
        return peerType;
    }

    public void setPeerType(int peerType) {
        this.peerType = peerType;
    }

    public byte[] getSelfId() {
        return selfId;
    }

    public void setSelfId(byte[] selfId) {
        this.selfId = selfId;
    }

    public int getSelfType() {
        return selfType;
    }

    public void setSelfType(int selfType) {
        this.selfType = selfType;
    }
}
