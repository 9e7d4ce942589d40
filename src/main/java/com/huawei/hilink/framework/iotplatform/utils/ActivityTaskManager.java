/*
 * Keeps a static stack of live activities and forwards every lifecycle event to callbacks
 * registered under string tags. onActivityCreated pushes onto the stack and onActivityDestroyed
 * removes from it. The read methods (currentActivity, getActivityInstance and the existence
 * checks) report which pages are open. popActivity, popAllActivity and popToCurrentActivity finish
 * pages from the top down. Push gating combines two checks: whether any page other than an allowed
 * one is on the stack, and a 300 ms window kept in lastPushActivityTime. Most access to the stack
 * and to the push time synchronizes on the shared static lock, which also guards the lazy creation
 * of the singleton.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Stack;

public class ActivityTaskManager {
    public static final String TAG = ActivityTaskManager.class.getSimpleName();

    /**
     * Width in milliseconds of the window in which isBlockPushByDuration blocks a repeat push; the
     * bound is inclusive.
     */
    public static final long PUSH_ACTIVITY_DURATION = 300;

    /**
     * Static, so every instance shares it; it stays null until the first pushActivity, which is
     * why each reader checks for null first. Entries sit in creation order with the newest on top.
     */
    public static Stack<Activity> activityStack;

    /**
     * Single monitor for singleton creation, for the activity stack and for lastPushActivityTime.
     */
    public static final Object lock = new Object();

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile ActivityTaskManager single;

    /**
     * Lifecycle listeners keyed by tag; registering the same tag again replaces the earlier
     * callback.
     */
    public HashMap<String, Application.ActivityLifecycleCallbacks> lifecycleCallbacks = new HashMap<>(10);

    /**
     * Time in milliseconds of the last allowed push, 0 until the first one; written by
     * isBlockPushByDuration and updateLastPushActivityTime.
     */
    public long lastPushActivityTime = 0;

    /**
     * 获取Activity栈
     *
     * @return Stack
     */
    public static Stack<Activity> getActivityStack() {
        // Builds a fresh stack so callers can iterate or change it without holding lock; null
        // entries are dropped and order is kept, so the newest activity is still on top.
        Stack<Activity> activityStack = new Stack<>();
        // A stack that was never created and an empty one both give an empty copy.
        if (ActivityTaskManager.activityStack == null || ActivityTaskManager.activityStack.isEmpty()) {
            return activityStack;
        }
        synchronized (lock) {
            for (Activity activity : ActivityTaskManager.activityStack) {
                if (activity == null) {
                    continue;
                }
                activityStack.push(activity);
            }
        }
        return activityStack;
    }

    public static ActivityTaskManager getInstance() {
        // The first check skips the lock once the instance exists; the second, under lock, stops
        // two threads that both saw null from each creating an instance.
        if (single == null) {
            synchronized (lock) {
                if (single == null) {
                    single = new ActivityTaskManager();
                }
            }
        }
        return single;
    }

    /**
     * 距上次推送不超过PUSH_ACTIVITY_DURATION时拦截，否则记录本次推送时间
     *
     * @return boolean
     */
    public final boolean isBlockPushByDuration() {
        // The read and the write of lastPushActivityTime happen under one lock, so two concurrent
        // callers cannot both pass the window.
        synchronized (lock) {
            long cur = System.currentTimeMillis();
            // Example: last = 1000, cur = 1300 is blocked (gap 300 <= 300), cur = 1301 passes and
            // is recorded. A blocked call keeps the old time, so the window runs from the last
            // allowed push. A clock that went backwards (cur < last) is never blocked.
            if (cur >= lastPushActivityTime && cur - lastPushActivityTime <= PUSH_ACTIVITY_DURATION) {
                Log.warn(true, TAG, "isBlockPush <= PUSH_ACTIVITY_DURATION cur = ", cur, " last = ", lastPushActivityTime);
                return true;
            }
            lastPushActivityTime = cur;
            return false;
        }
    }

    public Activity currentActivity() {
        Activity aty = null;
        if (activityStack == null || activityStack.isEmpty()) {
            return aty;
        }
        try {
            // lastElement is the top of the stack, the most recently pushed activity still
            // present. The catch covers the stack emptying between the isEmpty check and this
            // read, since neither step holds lock.
            aty = activityStack.lastElement();
        } catch (NoSuchElementException exceprtion) {
            Log.error(true, TAG, "currentActivity NoSuchElementException");
        }
        return aty;
    }

    /**
     *  通过类名获取Activity实例，如果不存在则返回空
     *
     * @param className 类名
     * @return Activity
     */
    public Activity getActivityInstance(String className) {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        synchronized (lock) {
            // Scans from the bottom, so when several instances of one class are open the oldest is
            // returned. className must be the fully qualified name that getClass().getName()
            // gives; a simple name never matches.
            for (Activity activity : activityStack) {
                if (activity == null) {
                    continue;
                }
                // 类名相同时返回该Activity
                if (TextUtils.equals(className, activity.getClass().getName())) {
                    return activity;
                }
            }
        }
        return null;
    }
    public boolean isActivityExist() {
        if (activityStack == null || activityStack.isEmpty()) {
            return false;
        }
        synchronized (lock) {
            // Returns true at the first non-null entry, so this only reports whether the stack
            // holds any activity at all; the log names that bottom-most one.
            for (Activity activity : activityStack) {
                if (activity == null) {
                    continue;
                }
                Log.info(true, TAG," isActivityExist() = ", activity.getClass().getSimpleName());
                return true;
            }
        }
        return false;
    }

    /**
     * 页面中是否存在activity，将自身作为消除项
     *
     * @param className 类名
     * @return boolean
     */
    public boolean isActivityExistWithout(String className) {
        if (activityStack == null || activityStack.isEmpty()) {
            return false;
        }
        synchronized (lock) {
            // isSelfPage lets exactly one entry of className be skipped; any other activity,
            // including a second instance of the same class, makes the result true. Example: stack
            // [Main, Detail] with className Detail gives true because of Main, while [Detail]
            // alone gives false.
            boolean isSelfPage = false;
            for (Activity activity : activityStack) {
                if (activity == null) {
                    continue;
                }
                if (!isSelfPage && TextUtils.equals(className, activity.getClass().getName())) {
                    isSelfPage = true;
                    Log.info(true, TAG," isActivityExistWithout() = ", activity.getClass().getSimpleName());
                    continue;
                }
                Log.info(true, TAG," isActivityExist() = ", activity.getClass().getSimpleName());
                return true;
            }
        }
        return false;
    }

    public boolean isBlockPush() {
        // Any open activity blocks the push outright; only with an empty stack does the time
        // window apply, and only then can lastPushActivityTime be updated.
        if (isActivityExist()) {
            Log.warn(TAG, "isBlockPush isActivityExist return");
            return true;
        }
        return isBlockPushByDuration();
    }

    /**
     * 除指定页面外栈中存在其他页面，或距上次推送时间过短时拦截
     *
     * @param className 页面类名
     * @return boolean
     */
    public boolean isBlockPushWithout(String className) {
        // The duration check runs, and records the push time, only when the stack holds nothing
        // besides at most one instance of className.
        if (isActivityExistWithout(className)) {
            Log.warn(TAG, "isBlockPush isActivityExist return");
            return true;
        }
        return isBlockPushByDuration();
    }

    /**
     * 此栈中是否存在
     *
     * @param className 页面类名
     * @return boolean
     */
    public boolean isStackContainActivity(String className) {
        if (activityStack == null || activityStack.isEmpty()) {
            return false;
        }
        synchronized (lock) {
            // Same matching rule as getActivityInstance, on the fully qualified class name.
            for (Activity activity : activityStack) {
                if (activity == null) {
                    continue;
                }
                if (TextUtils.equals(className, activity.getClass().getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The push happens before the callbacks run, so a callback that queries the stack already
        // finds the new activity.
        ActivityTaskManager.getInstance().pushActivity(activity);
        if (lifecycleCallbacks.isEmpty()) {
            return;
        }
        // Entries are visited in HashMap order, so callbacks run in no fixed order. A callback
        // must not register or unregister while this loop runs, because changing a HashMap during
        // iteration makes its iterator throw ConcurrentModificationException.
        for (Map.Entry<String, Application.ActivityLifecycleCallbacks> taskCallback : lifecycleCallbacks.entrySet()) {
            if (taskCallback == null) {
                continue;
            }
            Application.ActivityLifecycleCallbacks callback = taskCallback.getValue();
            if (callback == null) {
                continue;
            }
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    public void onActivityDestroyed(Activity activity) {
        // Removal happens before the callbacks run, so they no longer find the destroyed activity
        // on the stack.
        ActivityTaskManager.getInstance().popActivityFromLocalStacks(activity);
        if (lifecycleCallbacks.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Application.ActivityLifecycleCallbacks> taskCallback : lifecycleCallbacks.entrySet()) {
            if (taskCallback == null) {
                continue;
            }
            Application.ActivityLifecycleCallbacks callback = taskCallback.getValue();
            if (callback == null) {
                continue;
            }
            callback.onActivityDestroyed(activity);
        }
    }

    public void onActivityPaused(Activity activity) {
        // The pause, resume, save, start and stop hooks only forward to callbacks and leave the
        // stack untouched.
        if (lifecycleCallbacks.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Application.ActivityLifecycleCallbacks> taskCallback : lifecycleCallbacks.entrySet()) {
            if (taskCallback == null) {
                continue;
            }
            Application.ActivityLifecycleCallbacks callback = taskCallback.getValue();
            if (callback == null) {
                continue;
            }
            callback.onActivityPaused(activity);
        }
    }

    public void onActivityResumed(Activity activity) {
        if (lifecycleCallbacks.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Application.ActivityLifecycleCallbacks> taskCallback : lifecycleCallbacks.entrySet()) {
            if (taskCallback == null) {
                continue;
            }
            Application.ActivityLifecycleCallbacks callback = taskCallback.getValue();
            if (callback == null) {
                continue;
            }
            callback.onActivityResumed(activity);
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (lifecycleCallbacks.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Application.ActivityLifecycleCallbacks> taskCallback : lifecycleCallbacks.entrySet()) {
            if (taskCallback == null) {
                continue;
            }
            Application.ActivityLifecycleCallbacks callback = taskCallback.getValue();
            if (callback == null) {
                continue;
            }
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    public void onActivityStarted(Activity activity) {
        if (lifecycleCallbacks.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Application.ActivityLifecycleCallbacks> taskCallback : lifecycleCallbacks.entrySet()) {
            if (taskCallback == null) {
                continue;
            }
            Application.ActivityLifecycleCallbacks callback = taskCallback.getValue();
            if (callback == null) {
                continue;
            }
            callback.onActivityStarted(activity);
        }
    }

    public void onActivityStopped(Activity activity) {
        if (lifecycleCallbacks.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Application.ActivityLifecycleCallbacks> taskCallback : lifecycleCallbacks.entrySet()) {
            if (taskCallback == null) {
                continue;
            }
            Application.ActivityLifecycleCallbacks callback = taskCallback.getValue();
            if (callback == null) {
                continue;
            }
            callback.onActivityStopped(activity);
        }
    }

    /**
     * 弹出指定Activity
     *
     * @param activity Activity
     */
    public void popActivity(Activity activity) {
        if (activity == null || activityStack == null) {
            return;
        }
        // 结束Activity
        activity.finish();
        // 将Activity弹出栈
        synchronized (lock) {
            if (activityStack != null) {
                activityStack.remove(activity);
                Log.info(true, TAG, "popActivity ", activity.getClass().getSimpleName());
            }
        }
    }

    /**
     * Activity销毁时，把Activity从本地栈中删除
     *
     * @param activity Activity
     */
    public void popActivityFromLocalStacks(Activity activity) {
        if (activity == null || activityStack == null) {
            return;
        }
        // 将Activity弹出栈
        synchronized (lock) {
            if (activityStack != null) {
                activityStack.remove(activity);
                Log.info(true, TAG, "popActivityFromLocalStacks ", activity.getClass().getSimpleName());
            }
        }
    }

    public void popAllActivity() {
        if (activityStack == null) {
            return;
        }
        // Each pass finishes and removes the top activity, so pages close newest first; the null
        // break ends the loop if currentActivity returns null, which keeps it from spinning.
        while (!activityStack.empty()) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            popActivity(activity);
        }
    }

    /**
     * popTo
     * @param className className
     */
    public void popToCurrentActivity(String className) {
        // Returns early when className is absent, so a missing target never clears the whole
        // stack. Example: stack [A, B, C] with className A finishes C, then B, and stops with A on
        // top.
        if (!isStackContainActivity(className)) {
            return;
        }
        if (activityStack == null) {
            return;
        }
        while (!activityStack.empty()) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            if (TextUtils.equals(activity.getClass().getName() , className)) {
                break;
            }
            popActivity(activity);
        }
    }

    /**
     * 将当前Activity推入栈
     *
     * @param activity Activity
     */
    public void pushActivity(Activity activity) {
        // Null is refused, so this method never puts a null entry on the stack.
        if (activity == null) {
            Log.warn(true, TAG, "pushActivity null!!!");
            return;
        }
        synchronized (lock) {
            // The stack is created lazily on the first push, under lock, so two first pushes
            // cannot each create a separate stack.
            if (activityStack == null) {
                // 初始化堆栈
                activityStack = new Stack<>();
                Log.info(true, TAG, "pushActivity new Stack<Activity>()");
            }
            activityStack.add(activity);
            Log.info(true, TAG, "pushActivity ", activity.getClass().getSimpleName());
        }
    }


    public void registerActivityLifecycleCallback(String tag, Application.ActivityLifecycleCallbacks taskCallback) {
        Log.info(true, TAG, "registerActivityLifecycleCallback tag = ", tag);
        // An empty tag or a null callback is ignored; an existing tag is overwritten by put.
        if (TextUtils.isEmpty(tag) || taskCallback == null) {
            Log.warn(true, TAG, "registerActivityLifecycleCallback taskCallback == null");
            return;
        }
        lifecycleCallbacks.put(tag, taskCallback);
    }

    public void unregisterActivityLifecycleCallback(String tag) {
        Log.info(true, TAG, "unregisterActivityLifecycleCallback tag = ", tag);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Removing an unknown tag does nothing.
        lifecycleCallbacks.remove(tag);
    }

    public void updateLastPushActivityTime() {
        synchronized (lock) {
            // Sets the window start directly, so isBlockPushByDuration blocks for the next 300 ms
            // even though no push went through it.
            lastPushActivityTime = System.currentTimeMillis();
        }
    }

}
