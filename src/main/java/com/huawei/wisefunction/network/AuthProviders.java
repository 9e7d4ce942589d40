/*
 * Process-wide holder for the pluggable IAuthProvider. Until setProvider is called, a default
 * provider only logs a warning and never calls back. initToken wraps the provider call in a
 * notifier that records success in a one-element array and returns it.
 */
package com.huawei.wisefunction.network;

import com.huawei.wisefunction.hilink.AuthNotifier;
import com.huawei.wisefunction.util.Logger;

public final class AuthProviders {
    public static final AuthProviders instance;

    static {
        instance = new AuthProviders();
    }

    public static AuthProviders getInstance() {
        return instance;
    }

    public IAuthProvider provider = new IAuthProvider() {
        @Override
        public void initToken(AuthNotifier authNotifier) {
            Logger.warn("FGC_TAG", "default provider");
        }

        @Override
        public void updateToken(AuthNotifier authNotifier) {
            Logger.warn("FGC_TAG", "default provider");
        }
    };

    public boolean initToken() {
        // The array lets the anonymous notifier write the flag; it starts false, so a provider
        // that never calls back yields false.
        final boolean[] result = new boolean[]{false};
        provider.initToken(new AuthNotifierAbs() {
            @Override
            public void onFail(int errCode, String desc) {
                Logger.warn("FGC_TAG", "fail to init");
                super.onFail(errCode, desc);
                result[0] = false;
            }

            @Override
            public void onSuccess(String uid, String token) {
                Logger.info("FGC_TAG", "success to init");
                super.onSuccess(uid, token);
                result[0] = true;
            }
        });
        // The flag is read right after provider.initToken returns, so the result is true only if
        // onSuccess ran before that return.
        return result[0];
    }

    public void setProvider(IAuthProvider provider) {
        this.provider = provider;
    }

    public void updateToken(AuthNotifier notifier) {
        // The caller's notifier goes straight to the provider without the header-updating wrapper
        // used by initToken.
        provider.updateToken(notifier);
    }
}
