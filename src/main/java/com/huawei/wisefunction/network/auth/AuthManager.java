package com.huawei.wisefunction.network.auth;

import com.huawei.wisefunction.network.HeaderProvider;
import com.huawei.wisefunction.util.Logger;

/**
 * The type Auth manager.
 */
public final class AuthManager {
    public static final AuthManager INSTANCE = new AuthManager();

    /**
     * Until setProvider is called, both token calls only log a warning and never invoke the
     * callback.
     */
    public AuthProvider provider = new NoOpAuthProvider();

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static AuthManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets provider.
     *
     * @param provider the provider
     */
    public void setProvider(AuthProvider provider) {
        // All later updateToken and initToken calls go to this provider.
        this.provider = provider;
    }

    /**
     * Update token.
     *
     * @param callback the callback
     */
    public void updateToken(AuthCallback callback) {
        provider.updateToken(callback);
    }

    /**
     * Init token boolean.
     *
     * @return the boolean
     */
    public boolean initToken() {
        // The one-element array lets the callback record the outcome. The method returns whatever
        // the callback has set by the time provider.initToken returns, and false if it has not
        // reported.
        boolean[] result = {false};
        provider.initToken(new InitResultCallback(result));
        return result[0];
    }

    /**
     * The type No op auth provider.
     */
    public static class NoOpAuthProvider implements AuthProvider {
        @Override
        public void updateToken(AuthCallback callback) {
            Logger.warn("FGC_TAG", "default provider");
        }

        @Override
        public void initToken(AuthCallback callback) {
            Logger.warn("FGC_TAG", "default provider");
        }
    }

    /**
     * The type Init result callback.
     */
    public static class InitResultCallback extends BaseAuthCallback {
        /**
         * Shared with initToken, and only index 0 is written.
         */
        public final boolean[] result;

        /**
         * Instantiates a new Init result callback.
         *
         * @param result the result
         */
        public InitResultCallback(boolean[] result) {
            this.result = result;
        }

        @Override
        public void onFail(int errorCode, String message) {
            Logger.error("FGC_TAG", "fail to init token#" + errorCode);
            // The base class logs the message, and the outcome is recorded as false.
            super.onFail(errorCode, message);
            result[0] = false;
        }

        @Override
        public void onSuccess(String token, String appKey) {
            Logger.info("FGC_TAG", "success to init");
            // Stores the token on every success, without the change check that LatchAuthCallback
            // applies.
            HeaderProvider.getInstance().updateToken(token, appKey);
            result[0] = true;
        }
    }
}
