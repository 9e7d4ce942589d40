/*
 * Keeps one CloseableViewModel per LifecycleOwner and drops the entry when that owner is
 * destroyed. Writes always happen on the main thread and are posted there when put is called from
 * another thread. Reads go straight to a concurrent map from any thread, so a get right after an
 * off-main put can return null until the posted write runs.
 */
package com.huawei.hiscenario.common.util;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.huawei.hiscenario.common.newlog.FastLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import androidx.lifecycle.LifecycleOwner;
import unnamed.CloseableViewModel;
import androidx.lifecycle.LifecycleObserver;

public class LifeCycleStore {
    private static final String TAG = "LifeCycleStore";

    /**
     * The map is concurrent because get may run off the main thread. The null guards in get and
     * put also keep null keys and values away from it, since ConcurrentHashMap rejects nulls.
     */
    private Map<LifecycleOwner, CloseableViewModel> store = new ConcurrentHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LifeCycleStore() {
    }

    public static LifeCycleStore getInstance() {
        return LifeCycleStore.SingletonHolder.DATA_STORE;
    }

    public CloseableViewModel get(LifecycleOwner key) {
        if (key == null) {
            FastLogger.iTag(TAG, "store get failed, key is null");
            return null;
        }
        return store.get(key);
    }

    public void put(LifecycleOwner key, CloseableViewModel value) {
        if (key == null || value == null) {
            FastLogger.iTag(TAG, "store put failed, key or value is null");
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            putInner(key, value);
        } else {
            mainHandler.post(() -> putInner(key, value));
        }
    }

    private void putInner(LifecycleOwner key, CloseableViewModel value) {
        // An owner that is already destroyed has passed ON_DESTROY and would not get another one,
        // so storing it would leave an entry that is never removed.
        if (key.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            FastLogger.iTag(TAG, "store put skipped, owner already destroyed");
            return;
        }
        // Putting a value again for the same owner replaces the old one and adds another observer;
        // on destroy both observers remove the same key, and the second removal does nothing.
        store.put(key, value);
        FastLogger.iTag(TAG, "after put store size is: " + store.size());
        key.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                store.remove(key);
                FastLogger.iTag(TAG, "after remove store size is: " + store.size());
            }
        });
    }

    /**
     * The store instance is created once, when getInstance first loads this holder class.
     */
    public static class SingletonHolder {
        private static final LifeCycleStore DATA_STORE = new LifeCycleStore();

        private SingletonHolder() {
        }
    }
}
