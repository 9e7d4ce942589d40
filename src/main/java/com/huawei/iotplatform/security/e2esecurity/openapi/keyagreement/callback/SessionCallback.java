/*
 * Outcome and transport hooks for one session run. The caller gets either a SessionException on
 * failure or a uuid with a ready SecurityCipher on success. Through sendMsg it delivers a JSON
 * message to a peer identity and reports a boolean result.
 */
package com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.callback;

import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.SecurityCipher;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SessionException;

import org.json.JSONObject;

import androidx.annotation.NonNull;

public interface SessionCallback {
    void onFailure(SessionException sessionException);

    void onSuccess(String uuid, SecurityCipher securityCipher);

    boolean sendMsg(@NonNull IdentityInfo identityInfo, @NonNull JSONObject message);
}
