package com.huawei.hiscenario.common.base;

import com.huawei.hiscenario.common.jdk8.Consumer;
import com.huawei.hiscenario.common.newlog.FastLogger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Listeners are added to a write set under the lock. Notification moves them into a read set and
 * walks a copy of that set without the lock, so register and unregister never touch the set being iterated.
 */
public abstract class AbstractTokenProvider<T> implements TokenProvider<T> {
    private final ReentrantLock mRefreshListenersLock = new ReentrantLock();

    private final Set<TokenRefreshListener<T>> mRefreshListenersW = new HashSet<>();
    private final Set<TokenRefreshListener<T>> mRefreshListenersR = new HashSet<>();

    public T mToken;

    @Override
    public T getLatestToken() {
        return mToken;
    }

    public void notifyRefreshListeners(Consumer<TokenRefreshListener<T>> method) {
        final Set<TokenRefreshListener<T>> snapshot;
        try {
            mRefreshListenersLock.lock();
            // unregister removes from both sets, so a listener already moved here stays
            // until it is unregistered, throws or is throwaway.
            mRefreshListenersR.addAll(mRefreshListenersW);
            mRefreshListenersW.clear();
            snapshot = new HashSet<>(mRefreshListenersR);
        } finally {
            mRefreshListenersLock.unlock();
        }

        for (final Iterator<TokenRefreshListener<T>> iterator = snapshot.iterator(); iterator.hasNext();) {
            TokenRefreshListener<T> currentRefreshListener = null;
            try {
                currentRefreshListener = iterator.next();
                method.accept(currentRefreshListener);
                // Throwaway listeners, the default, are dropped after one call. The others stay
                // for later notifications.
                if (currentRefreshListener.isThrowaway()) {
                    removeReadListener(currentRefreshListener);
                }
            } catch (Throwable t) {
                FastLogger.error("TokenRefreshListener exception");
                removeReadListener(currentRefreshListener);
            }
        }
    }

    private void removeReadListener(TokenRefreshListener<T> listener) {
        try {
            mRefreshListenersLock.lock();
            mRefreshListenersR.remove(listener);
        } finally {
            mRefreshListenersLock.unlock();
        }
    }

    @Override
    public void register(TokenRefreshListener<T> listener) {
        try {
            mRefreshListenersLock.lock();
            mRefreshListenersW.add(listener);
        } finally {
            mRefreshListenersLock.unlock();
        }
    }

    @Override
    public void setLatestToken(T v) {
        mToken = v;
    }

    @Override
    public void unregister(TokenRefreshListener<T> listener) {
        try {
            mRefreshListenersLock.lock();
            mRefreshListenersW.remove(listener);
            mRefreshListenersR.remove(listener);
        } finally {
            mRefreshListenersLock.unlock();
        }
    }
}
