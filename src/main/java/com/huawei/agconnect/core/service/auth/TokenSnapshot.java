package com.huawei.agconnect.core.service.auth;

/**
 * Pairs a token with the sign-in state it belongs to.
 */
public interface TokenSnapshot {

    /**
     * SIGNED_IN :  Signed in, but tokens have not been refreshed for this instance
     * TOKEN_UPDATED :  Signed in, and the  token has been refreshed for this instance.
     * TOKEN_INVALID :  Signed in, but the  token has been invalid.
     * SIGNED_OUT :  Signed out, with no token
     */
    enum State {
        SIGNED_IN, TOKEN_UPDATED, TOKEN_INVALID, SIGNED_OUT
    }

    /**
     * By the State docs a SIGNED_OUT snapshot has no token, so check getState first.
     */
    String getToken();

    State getState();
}
