package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.innerapi;

import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;

import androidx.annotation.NonNull;

/**
 * Callbacks for an sts session's lifetime. Only onSessionGenerated receives the shared key;
 * onSessionRemoved gets just the authId and the peer's identity.
 */
public interface StsSessionListener {
    /**
     * Called when sts session is generated.
     *
     * @param authId     authId
     * @param identityInfo  identity information
     * @param sharedKey  sts session key
     */
    void onSessionGenerated(

        @NonNull String authId, @NonNull IdentityInfo identityInfo, byte[] sharedKey);

    /**
     * Called when sts session is removed.
     *
     * @param authId     authId
     * @param identityInfo information of the other party
     */
    void onSessionRemoved(

        @NonNull String authId, @NonNull IdentityInfo identityInfo);
}
