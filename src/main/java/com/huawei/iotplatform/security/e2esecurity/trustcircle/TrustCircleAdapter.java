/*
 * Tracks whether the trust circle is opened, whether the feature is supported and the primary key
 * version, by connecting to EnhancedCircleManager and reading the result bundles it returns.
 * Status queries are synchronous: connect, wait on a latch for a client, request the registration
 * status within what is left of one TIMEOUT budget, then disconnect. Opening is asynchronous and
 * keeps one connection in mOpenedCircleConnection, with mIsTrustCircleOpening blocking both a
 * second open and status queries until the result arrives. Shared state is guarded by mLock, and
 * init must succeed first, or opening reports 9 and queries return cached values.
 */
package com.huawei.iotplatform.security.e2esecurity.trustcircle;

import android.content.Context;
import android.os.Bundle;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.openapi.callback.TrustCircleCallback;
import com.huawei.trustcircle.EnhancedCircleManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.BundleUtils;
import androidx.annotation.NonNull;

/**
 * Singleton adapter around EnhancedCircleManager for the trust circle state.
 *
 */
public class TrustCircleAdapter {
    public static final int PRIMARY_KEY_VERSION_BYTES = 4;
    private static final String TAG = "TrustCircleAdapter";
    /**
     * Seconds; one budget shared by the connect wait and the status query in
     * connectAndQueryTrustCircleStatus.
     */
    private static final int TIMEOUT = 10;
    private static final int SCENE_ID = 2;
    /**
     * Guards the adapter state; the public entry points and resetOpeningState synchronize on it,
     * and a status query blocks other callers while it holds it.
     */
    private final Object mLock = new Object();
    private EnhancedCircleManager mEnhancedCircleManager;
    /**
     * Starts true, so a local-only read before any query reports opened; later set from each
     * status result and from open result codes 1 or 6.
     */
    private boolean mIsTrustCircleOpened = true;
    /**
     * True while an open attempt is in flight: a second open gets -2 and status queries return at
     * once with cached values.
     */
    private boolean mIsTrustCircleOpening = false;
    private boolean mIsTrustCircleSupported = false;
    /**
     * Set only when init finds the feature supported; an unsupported init leaves it false.
     */
    private volatile boolean mIsInited = false;
    /**
     * Becomes true only when the status listener receives a non-null bundle.
     */
    private boolean mIsInitSuccess = false;
    private int mPrimaryKeyVersion = 0;
    /**
     * Connection of the current open attempt; onDisconnected compares itself to it to ignore stale
     * connections.
     */
    private EnhancedCircleManager.ICircleConnection mOpenedCircleConnection = null;
    /**
     * Client handed over by the status query's onConnected; cleared before each query.
     */
    private EnhancedCircleManager.EnhancedCircleClient mClient = null;

    private TrustCircleAdapter() {
    }

    /**
     * get instance of trust circle adapter
     *
     * @return TrustCircleAdapter
     */
    public static TrustCircleAdapter getInstance() {
        // The JVM initializes Holder once, on first call, so every caller shares the same
        // instance.
        return Holder.INSTANCE;
    }

    /**
     * init trust circle adapter
     *
     * @param context context
     * @return whether the status query succeeded, true if the feature is unsupported
     */
    public boolean init(@NonNull Context context) {
        synchronized (mLock) {
            LogUtil.info(TAG, "init trust circle adapter");
            // Resetting here forgets any open still in flight, so a fresh init never stays blocked
            // by an earlier attempt.
            mIsTrustCircleOpening = false;
            mPrimaryKeyVersion = 0;
            mIsInitSuccess = false;
            mEnhancedCircleManager = EnhancedCircleManager.getInstance(context);
            // Returns true without setting mIsInited, so later opens report 9 and
            // getPrimaryKeyVersion returns 0.
            if (!mEnhancedCircleManager.isFeatureSupported()) {
                LogUtil.warn(TAG, "trust circle feature is unsupported");
                return true;
            }
            connectAndQueryTrustCircleStatus();
            // Set even when the query timed out; only the return value tells the caller whether
            // status arrived.
            mIsInited = true;
            LogUtil.info(TAG, "finish init trust circle adapter");
            // Set only when the status listener got a non-null bundle, and reset to false at the
            // start of each init.
            return mIsInitSuccess;
        }
    }

    /**
     * open trust circle
     * @param context context
     * @param callback trust circle callback
     */
    public void openTrustCircle(Context context, final TrustCircleCallback callback) {
        // With no callback there is nowhere to report, so the call just returns.
        if (callback == null) {
            LogUtil.error(TAG, "trust circle callback is null");
            return;
        }
        if (context == null) {
            LogUtil.error(TAG, "open trust circle, context is null");
            callback.onResult(9);
            return;
        }
        synchronized (mLock) {
            if (!mIsInited) {
                LogUtil.error(TAG, "open trust circle, trust circle adapter does not init");
                callback.onResult(9);
                return;
            }
            if (mIsTrustCircleOpening) {
                LogUtil.warn(TAG, "trust circle is opening, can not open again");
                callback.onResult(-2);
                return;
            }
            mIsTrustCircleOpening = true;
            mEnhancedCircleManager = EnhancedCircleManager.getInstance(context);
            // A connection can be left over when init cleared the opening flag before the earlier
            // attempt finished; it is dropped before a new one is made.
            if (mOpenedCircleConnection != null) {
                mEnhancedCircleManager.disconnect(mOpenedCircleConnection);
            }
            mOpenedCircleConnection = new EnhancedCircleManager.ICircleConnection() {
                @Override
                public void onConnected(EnhancedCircleManager.EnhancedCircleClient enhancedCircleClient) {
                    LogUtil.info(TAG, "ICircleConnection onConnected");
                    // A null client ends the attempt: the flag is cleared and 9 reported.
                    if (enhancedCircleClient == null) {
                        LogUtil.error(TAG, "the enhancedCircleClient is null");
                        resetOpeningState();
                        callback.onResult(9);
                        return;
                    }
                    // The opening flag stays set until the create/join result arrives or the
                    // connection is lost.
                    openTrustCircle(enhancedCircleClient, callback);
                }

                @Override
                public void onDisconnected(int i) {
                    LogUtil.error(TAG, "ICircleConnection onDisconnected");
                    synchronized (mLock) {
                        // Skips disconnects of a replaced connection, or after the result already
                        // cleared the flag, so this path reports 9 at most once per attempt.
                        if (mOpenedCircleConnection != this || !mIsTrustCircleOpening) {
                            return;
                        }
                        resetOpeningState();
                    }
                    // Called outside the lock, after the state is reset.
                    callback.onResult(9);
                }
            };
            // Returns without waiting; the result reaches the callback from onConnected or
            // onDisconnected.
            mEnhancedCircleManager.connect(mOpenedCircleConnection);
            return;
        }
    }

    /**
     * get primary key version
     *
     * @return primary key version
     */
    public int getPrimaryKeyVersion() {
        synchronized (mLock) {
            if (!mIsInited) {
                LogUtil.error(TAG, "get primary key version, trust circle adapter does not init");
            } else {
                // Refreshes the version first; while an open is in flight the query is skipped and
                // the cached value is returned.
                connectAndQueryTrustCircleStatus();
            }
            return mPrimaryKeyVersion;
        }
    }

    /**
     * query trust circle status
     * @param localOnly true to return the cached state without querying the service
     * @return is trust circle opened
     */
    public boolean isTrustCircleOpened(boolean localOnly) {
        // Reads the cached flag without locking or querying.
        if (localOnly) {
            return mIsTrustCircleOpened;
        }
        synchronized (mLock) {
            if (!mIsInited) {
                LogUtil.warn(TAG, "trust circle adapter does not init");
                // Before init the adapter reports opened.
                return true;
            }
            connectAndQueryTrustCircleStatus();
            return mIsTrustCircleOpened;
        }
    }

    /**
     * trust circle status
     *
     * @return is this version support trust circle feature
     */
    public boolean isTrustCircleSupported() {
        // False until a status query receives a non-null bundle.
        return mIsTrustCircleSupported;
    }

    private void connectAndQueryTrustCircleStatus() {
        if (mIsTrustCircleOpening) {
            LogUtil.warn(TAG, "trust circle is opening, can not connect and query trust circle");
            return;
        }
        // Cleared so a client from an earlier query is never reused.
        mClient = null;
        long begin = System.currentTimeMillis();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        EnhancedCircleManager.ICircleConnection connection = new EnhancedCircleManager.ICircleConnection() {
            @Override
            public void onConnected(EnhancedCircleManager.EnhancedCircleClient enhancedCircleClient) {
                LogUtil.info(TAG, "ICircleConnection onConnected");
                mClient = enhancedCircleClient;
                countDownLatch.countDown();
            }

            @Override
            public void onDisconnected(int i) {
                LogUtil.error(TAG, "ICircleConnection onDisconnected");
            }
        };
        try {
            mEnhancedCircleManager.connect(connection);
            // await returns false when the latch is not released within TIMEOUT seconds.
            boolean isTimeout = !countDownLatch.await(TIMEOUT, TimeUnit.SECONDS);
            if (isTimeout) {
                LogUtil.error(TAG, "query trust circle status timeout");
                return;
            }
            // onConnected may have delivered a null client.
            if (mClient == null) {
                LogUtil.error(TAG, "mClient is null");
                return;
            }
            // remaining seconds of the overall timeout
            long timeout = TIMEOUT - ((System.currentTimeMillis() - begin) / 1000);
            // Integer division of elapsed milliseconds: connected after 3400 ms gives 3, leaving 7
            // seconds; after 9900 ms, 1 second. A negative elapsed time (clock set back) would
            // exceed TIMEOUT, hence the clamp.
            if (timeout > 0) {
                timeout = timeout > TIMEOUT ? TIMEOUT : timeout;
                queryTrustCircleStatus(mClient, timeout);
            } else {
                LogUtil.error(TAG, "query trust circle status timeout");
            }
        } catch (SecurityException mException) {
            LogUtil.error(TAG, "connect trust circle SecurityException");
        } catch (InterruptedException e) {
            LogUtil.error(TAG, "countDownLatch await InterruptedException");
        } finally {
            // Disconnects on every path, including timeout, null client and exceptions.
            mEnhancedCircleManager.disconnect(connection);
        }
    }

    private void queryTrustCircleStatus(EnhancedCircleManager.EnhancedCircleClient client, long seconds)
            throws InterruptedException {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        Bundle bundle = new Bundle();
        // Asks the service to include the join-circle check result.
        bundle.putBoolean("need_join_circle_check", true);
        client.requestEnhancedRegStatus(bundle, new EnhancedCircleManager.IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle == null) {
                    LogUtil.error(TAG, "query trust circle status bundle is null");
                    countDownLatch.countDown();
                    return;
                }
                // Defaults to 6 when the key is absent.
                int errorResult = bundle.getInt("error_code", 6);
                mIsTrustCircleSupported = bundle.getBoolean("join_circle_check_result", false);
                mPrimaryKeyVersion = bundle.getInt("mk_version", 0);
                LogUtil.info(TAG, "query trust circle status error code is " + errorResult
                        + ", join circle check result is " + mIsTrustCircleSupported
                        + ", mk version is " + mPrimaryKeyVersion);
                // Check false gives opened whatever the code; check true gives opened only for
                // code 6, so check true with code 0 gives not opened.
                mIsTrustCircleOpened = !mIsTrustCircleSupported || (errorResult == 6);
                LogUtil.info(TAG, "query trust circle status is trust circle opened " + mIsTrustCircleOpened);
                mIsInitSuccess = true;
                countDownLatch.countDown();
            }
        });
        // On timeout the method just returns; a late listener call can still update the fields
        // afterwards.
        boolean isTimeout = !countDownLatch.await(seconds, TimeUnit.SECONDS);
        if (isTimeout) {
            LogUtil.error(TAG, "query value timeout");
        }
    }

    /**
     * The lock is reentrant, so callers already holding mLock can call this.
     */
    private void resetOpeningState() {
        synchronized (mLock) {
            mEnhancedCircleManager.disconnect(mOpenedCircleConnection);
            mOpenedCircleConnection = null;
            mIsTrustCircleOpening = false;
        }
    }

    private void openTrustCircle(final EnhancedCircleManager.EnhancedCircleClient client,
            final TrustCircleCallback callback) {
        // Sends scene_id SCENE_ID; the listener ends the attempt in every branch.
        client.createOrJoinCircle(BundleUtils.of("scene_id", SCENE_ID), new EnhancedCircleManager.IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle == null) {
                    LogUtil.error(TAG, "open trust circle bundle is null");
                    resetOpeningState();
                    callback.onResult(9);
                    return;
                }
                // Bundle.getInt returns 0 when the key is absent.
                int errorResult = bundle.getInt("error_code");
                mPrimaryKeyVersion = bundle.getInt("mk_version", 0);
                LogUtil.info(TAG, "open trust circle error code is " + errorResult
                        + ", mk version is " + mPrimaryKeyVersion);
                if ((errorResult == 1) || (errorResult == 6)) {
                    mIsTrustCircleOpened = true;
                }
                // Remaps codes before reporting: 3 becomes 14 and 6 becomes 1, so a service code 6
                // reaches the callback as 1.
                errorResult = errorResult == 3 ? 14 : errorResult;
                errorResult = errorResult == 6 ? 1 : errorResult;
                synchronized (mLock) {
                    // Clearing the flag first lets the follow-up status query run and lets the
                    // callback start a new open.
                    resetOpeningState();
                    if (errorResult == 14) {
                        connectAndQueryTrustCircleStatus();
                        // Code 14 is reported as -1 when the refreshed version is -1, otherwise 14
                        // is passed on.
                        errorResult = mPrimaryKeyVersion == -1 ? -1 : errorResult;
                        callback.onResult(errorResult);
                    } else {
                        callback.onResult(errorResult);
                    }
                }
            }
        });
    }

    /**
     * Holds the single instance so it is created on first getInstance call.
     */
    public static class Holder {
        private static final TrustCircleAdapter INSTANCE = new TrustCircleAdapter();

        private Holder() {
        }
    }
}
