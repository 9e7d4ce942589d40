/*
 * Obtains account tokens through the HiLink interface and turns its asynchronous callback into a
 * blocking wait with a time limit. Both entry points take the single permit of a semaphore, so
 * only one token request runs at a time. Each one asks for account network access, wraps the
 * caller's callback so that it counts down a latch, and waits for that latch. initToken also
 * records success in a shared flag and skips the request once the flag is set, while updateToken
 * has no such check.
 */
package com.huawei.wisefunction.network.auth;

import com.huawei.wisefunction.hilink.SafeHiLinkInterface;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.PowerUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The type Account token provider.
 */
public class AccountTokenProvider implements AuthProvider {
    /**
     * Forwards each result to the caller's callback before counting down, so on the success path
     * the caller has already seen the outcome when updateToken returns.
     */
    public static class LatchNotifier implements AuthCallback {
        public final AuthCallback delegate;
        public final CountDownLatch latch;

        public LatchNotifier(AuthCallback callback, CountDownLatch latch) {
            this.delegate = callback;
            this.latch = latch;
        }

        @Override
        public void onFail(int errorCode, String message) {
            delegate.onFail(errorCode, message);
            latch.countDown();
        }

        @Override
        public void onSuccess(String accessToken, String appKey) {
            delegate.onSuccess(accessToken, appKey);
            latch.countDown();
        }
    }

    /**
     * Set true only by a successful InitNotifier result, and cleared on an init failure or
     * exception; while it is true, initToken returns without making a request.
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * The Token lock.
     */
    public Semaphore tokenLock = new Semaphore(1);

    /**
     * Update token.
     *
     * @param callback the callback
     */
    @Override
    public void updateToken(AuthCallback callback) {
        try {
            // The one permit serializes updateToken and initToken, and the finally block below
            // releases it after the wait ends.
            tokenLock.acquire();
        } catch (InterruptedException ie) {
            Logger.error("FGC_TAG", "InterruptedException");
            Thread.currentThread().interrupt();
            // No permit was acquired here, so the method returns before reaching the finally block
            // that releases one.
            callback.onFail(-1, "InterruptedException");
            return;
        }
        try {
            CountDownLatch latch = new CountDownLatch(1);
            PowerUtil.getInstance().applyNetworkForAccount();
            long start = System.currentTimeMillis();
            Logger.info("FGC_TAG", "update token begin...");
            SafeHiLinkInterface.SafeHiLinkHolder.getInstance().updateToken(new LatchNotifier(callback, latch));
            // Waits at most five seconds. On timeout the caller gets onFail(-1, "timeout"), and a
            // result that arrives later is still forwarded to the same callback by LatchNotifier.
            boolean await = latch.await(5L, TimeUnit.SECONDS);
            if (!await) {
                callback.onFail(-1, "timeout");
            } else {
                Logger.info("FGC_TAG", "update token cost#" + (System.currentTimeMillis() - start));
            }
        } catch (Throwable e) {
            Logger.error("FGC_TAG", "Exception");
            callback.onFail(-1, "Exception");
        } finally {
            tokenLock.release();
            PowerUtil.getInstance().cancelNetworkForAccount();
        }
    }

    public static class InitNotifier implements AuthCallback {
        public final AuthCallback delegate;
        public final AtomicBoolean initialized;
        public final CountDownLatch latch;

        public InitNotifier(AuthCallback callback, AtomicBoolean initialized, CountDownLatch latch) {
            this.delegate = callback;
            this.initialized = initialized;
            this.latch = latch;
        }

        @Override
        public void onFail(int errorCode, String message) {
            delegate.onFail(errorCode, message);
            initialized.set(false);
            latch.countDown();
        }

        @Override
        public void onSuccess(String accessToken, String appKey) {
            delegate.onSuccess(accessToken, appKey);
            initialized.set(true);
            latch.countDown();
        }
    }

    /**
     * Init token.
     *
     * @param callback the callback
     */
    @Override
    public void initToken(AuthCallback callback) {
        try {
            tokenLock.acquire();
        } catch (InterruptedException ie) {
            Logger.error("FGC_TAG", "InterruptedException");
            Thread.currentThread().interrupt();
            callback.onFail(-1, "InterruptedException");
            return;
        }
        try {
            // Returning here still runs the finally block. The permit is released and
            // cancelNetworkForAccount is called even though applyNetworkForAccount was not, and
            // the callback receives no call.
            if (initialized.get()) {
                return;
            }
            CountDownLatch latch = new CountDownLatch(1);
            PowerUtil.getInstance().applyNetworkForAccount();
            long start = System.currentTimeMillis();
            Logger.info("FGC_TAG", "init token begin...");
            SafeHiLinkInterface.SafeHiLinkHolder.getInstance().updateToken(new InitNotifier(callback, initialized, latch));
            // A timeout reports failure but leaves initialized unchanged, so a success that
            // arrives later still sets it to true.
            boolean await = latch.await(3L, TimeUnit.SECONDS);
            if (!await) {
                callback.onFail(-1, "timeout");
            } else {
                Logger.info("FGC_TAG", "init token cost#" + (System.currentTimeMillis() - start));
            }
        } catch (Throwable e) {
            Logger.error("FGC_TAG", "Exception");
            callback.onFail(-1, "Exception");
            // Clears the flag in case the notifier set it before the exception was thrown.
            initialized.set(false);
        } finally {
            tokenLock.release();
            PowerUtil.getInstance().cancelNetworkForAccount();
        }
    }
}
