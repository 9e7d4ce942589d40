/*
 * Carries the parameters of one operation: the session id, service type, self and peer ids and
 * types, and a callback handler. It is built either from an OperationParameter, taking each field
 * from it, or from a session id alone. The setters and getters copy the id arrays, and an unset id
 * reads back as an empty array.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs;

import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.OperationParameter;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.CallbackMethods;

import androidx.annotation.NonNull;

/**
 * This class describes the parameter for operation.
 *
 */
public class OperationParams {
    private CallbackMethods mCallbackHandler;

    private byte[] mPeerAuthId;

    private int mPeerAuthType;

    private byte[] mSelfAuthId;

    private int mSelfAuthType;

    private String mServiceType;

    private String mSessionId;

    /**
     * Constructor containing complete information
     *
     * @param operationParam object containing all operation parameter
     */
    public OperationParams(@NonNull OperationParameter operationParam) {
        // A null parameter object leaves every field at its default: null ids and strings, and
        // types of 0.
        if (operationParam != null) {
            mSessionId = operationParam.getSessionId();
            mServiceType = operationParam.getServiceType();
            // Ids are assigned as OperationParameter returns them, without the clone that the
            // setters apply.
            mSelfAuthId = operationParam.getSelfId();
            mSelfAuthType = operationParam.getSelfType();
            mPeerAuthId = operationParam.getPeerId();
            mPeerAuthType = operationParam.getPeerType();
        }
    }

    /**
     * Constructor with the session id only
     *
     * @param sessionId session id
     */
    public OperationParams(String sessionId) {
        // Only the session id is set; ids read back as empty arrays, types as 0, and the service
        // type and callback handler as null until their setters run.
        mSessionId = sessionId;
    }

    /**
     * Neither constructor sets this, so it stays null until setCallbackHandler is called.
     */
    public CallbackMethods getCallbackHandler() {
        return mCallbackHandler;
    }

    public byte[] getPeerId() {
        if (mPeerAuthId == null) {
            return new byte[0];
        }

        return mPeerAuthId.clone();
    }

    public int getPeerType() {
        return this.mPeerAuthType;
    }

    public byte[] getSelfId() {
        if (mSelfAuthId == null) {
            return new byte[0];
        }

        return mSelfAuthId.clone();
    }

    public int getSelfType() {
        return this.mSelfAuthType;
    }

    public String getServiceType() {
        return this.mServiceType;
    }

    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Stored as given, with no null check, unlike the array setters.
     */
    public void setCallbackHandler(@NonNull CallbackMethods callbackHandler) {
        this.mCallbackHandler = callbackHandler;
    }

    public void setPeerId(@NonNull byte[] peerId) {
        if (peerId != null) {
            mPeerAuthId = peerId.clone();
        }
    }

    public void setPeerType(int peerType) {
        this.mPeerAuthType = peerType;
    }

    public void setSelfId(@NonNull byte[] selfId) {
        if (selfId != null) {
            mSelfAuthId = selfId.clone();
        }
    }

    public void setSelfType(int selfType) {
        this.mSelfAuthType = selfType;
    }

    public void setServiceType(String serviceType) {
        this.mServiceType = serviceType;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

}
