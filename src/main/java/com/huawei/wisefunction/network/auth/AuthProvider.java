package com.huawei.wisefunction.network.auth;

/**
 * The interface Auth provider.
 */
public interface AuthProvider {
    /**
     * Update token.
     *
     * @param callback the callback
     */
    void updateToken(AuthCallback callback);

    /**
     * Init token.
     *
     * @param callback the callback
     */
    void initToken(AuthCallback callback);
}
