/*
 * A process-wide publish/subscribe bus keyed by channel name, whose subscribers are tied to a
 * LifecycleOwner. subscribe and publish always post their work to the main looper. The Direct
 * variants run at once when the caller is already on the main thread. Because the main Handler
 * runs posts in order, a publish posted after a subscribe from the same thread reaches that new
 * subscriber. Each registration wraps the callback in a LifeCycleObserver, which attaches itself
 * to the owner's lifecycle and removes itself from its channel's set on ON_DESTROY.
 */
package com.huawei.hiscenario.common.util;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.huawei.hiscenario.common.jdk8.CollectionUtils;
import com.huawei.hiscenario.common.newlog.FastLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleObserver;

public class LifeCycleBus {
    /**
     * Channel sets are created the first time something registers on them. Wrappers do not
     * override equals, so registering the same callback twice stores two wrappers and delivers
     * each message twice.
     */
    private final Map<String, Set<LifeCycleObserver>> busMap = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LifeCycleBus() {
    }

    private void doNotify(String channel, Object msg) {
        Set<LifeCycleObserver> lifeCycleObservers = busMap.get(channel);
        if (CollectionUtils.isEmpty(lifeCycleObservers)) {
            FastLogger.info("lifeCycleBus publish channel {} has no observer, will return", channel);
            return;
        }
        // Iterating over a copy lets a callback subscribe, or trigger an owner's removal, without
        // modifying the set being looped over.
        for (LifeCycleObserver observer : new HashSet<>(lifeCycleObservers)) {
            observer.onMsg(msg);
        }
    }

    private void doRegister(LifecycleOwner lifecycleOwner, String channel, Observer observer) {
        // A destroyed owner is refused, so no wrapper for a host that is already gone enters the
        // map.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            FastLogger.info("lifeCycleBus channel {} owner destroyed, will not register", channel);
            return;
        }
        Set<LifeCycleObserver> lifeCycleObservers = busMap.get(channel);
        if (lifeCycleObservers == null) {
            FastLogger.info("lifeCycleBus channel {} observers is null, will create", channel);
            lifeCycleObservers = new HashSet<>();
            busMap.put(channel, lifeCycleObservers);
        }
        lifeCycleObservers.add(new LifeCycleObserver(lifecycleOwner, channel, observer));
    }

    public static LifeCycleBus getInstance() {
        return SingletonHolder.DATA_BUS;
    }

    public void publish(String channel, Object msg) {
        // The post happens even on the main thread, so delivery waits until the current
        // main-thread work finishes. Only observers registered by the time the task runs receive
        // the message.
        mainHandler.post(() -> doNotify(channel, msg));
    }

    public void publishDirect(String channel, Object msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doNotify(channel, msg);
        } else {
            mainHandler.post(() -> doNotify(channel, msg));
        }
    }

    public void subscribe(LifecycleOwner lifecycleOwner, String channel, Observer observer) {
        mainHandler.post(() -> doRegister(lifecycleOwner, channel, observer));
    }

    public void subscribeDirect(LifecycleOwner lifecycleOwner, String channel, Observer observer) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doRegister(lifecycleOwner, channel, observer);
        } else {
            mainHandler.post(() -> doRegister(lifecycleOwner, channel, observer));
        }
    }

    /**
     * The whole channel is dropped at once on the calling thread. Wrappers still attached to
     * owners later find no set in onDestroy and simply return.
     */
    public void unSubscribe(String channel) {
        FastLogger.info("lifeCycleBus unSubscribe, channel is {}", channel);
        if (busMap != null) {
            busMap.remove(channel);
        }
    }

    public static class LifeCycleObserver  implements LifecycleObserver {
        private LifecycleOwner mLifecycleOwner;

        private Observer mObserver;

        private boolean mIsHostAlive;

        private String mChannel;

        public LifeCycleObserver(
                LifecycleOwner lifecycleOwner, String channel, Observer observer) {
            lifecycleOwner.getLifecycle().addObserver(this);
            mLifecycleOwner = lifecycleOwner;
            mObserver = observer;
            mIsHostAlive = true;
            mChannel = channel;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            FastLogger.info("lifeCycleBus channel {} destroy, will remove observer", mChannel);
            // Clearing the flag stops delivery from a doNotify loop that is already walking a copy
            // of the set that still holds this wrapper.
            mIsHostAlive = false;
            Set<LifeCycleObserver> observers = LifeCycleBus.getInstance().busMap.get(mChannel);
            if (CollectionUtils.isEmpty(observers)) {
                return;
            }
            observers.remove(this);
        }

        public void onMsg(Object msg) {
            if (!mIsHostAlive) {
                return;
            }
            // A Fragment that is detached or has no context is skipped even though its lifecycle
            // has not reached ON_DESTROY.
            if (mLifecycleOwner instanceof Fragment) {
                Fragment fragment = FindBugs.cast(mLifecycleOwner);
                if (!fragment.isAdded() || (fragment.getContext() == null)) {
                    FastLogger.warn("lifeCycleBus channel {} onMsg, fragment {} is not added", mChannel, fragment.getClass().getSimpleName());
                    return;
                }
            }
            // Logging the exception here keeps one failing callback from stopping delivery to the
            // rest of the observers in the doNotify loop.
            try {
                mObserver.onMsg(msg);
            } catch (Exception e) {
                FastLogger.error("LifeCycleObserver error, {}", e);
            }
        }
    }

    /**
     * The JVM creates the bus when getInstance first touches this holder class, and class
     * initialization makes that creation happen only once.
     */
    public static class SingletonHolder {
        private static final LifeCycleBus DATA_BUS = new LifeCycleBus();

        private SingletonHolder() {
        }
    }

    /**
     * Messages arrive as plain Object, so each receiver must cast them to the type its channel
     * carries.
     */
    public interface Observer {
        void onMsg(Object msg);
    }
}
