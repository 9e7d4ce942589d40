/*
 * Keeps one shared static stack of the app's activities, with the oldest pushed at the bottom and
 * the most recent at the top, and offers lookups and pop operations over it. pushActivity adds
 * entries, and the pop methods remove them, some also finishing or removing the task.
 * popCurrentActivity only drops an entry and files a weak reference in recycledActivities, which
 * finalPopActivity later walks to finish any activity still alive. All state except appOpened is
 * static, and the shared lock guards stack changes and singleton creation. Until pushActivity or
 * isActivityStackEmpty creates the stack, most queries return empty, null, false or 0.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Stack;

public class ActivityTaskUtil {
    public static final String logTag = "ActivityTaskUtil";

    /**
     * Settings.Global key read by isMultipleProcessOpened, where any nonzero value counts as
     * opened.
     */
    public static final String webviewMultiprocessKey = "webview_multiprocess";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile ActivityTaskUtil instance;

    /**
     * The last element is the top, treated as the current activity, and it stays null until the
     * first push or isActivityStackEmpty call.
     */
    public static Stack<Activity> activityStack;

    /**
     * Shared monitor for stack changes and singleton creation; the pop and lookup methods take it
     * only for their own steps, not across a whole loop, except popUtil and resetActivityAtTop.
     */
    public static final Object lock = new Object();

    /**
     * Per-instance flag, unlike the static state, so it only means something when read through the
     * singleton.
     */
    public boolean appOpened = false;

    /**
     * Grows with each recycleActivity call; no shown method removes entries from it.
     */
    public static List<WeakReference<Activity>> recycledActivities = new ArrayList<>();

    /**
     * Copies the stack under the lock in the same bottom-to-top order, so callers can iterate the
     * copy while others push or pop.
     */
    public static Stack<Activity> getActivityStack() {
        Stack<Activity> stack = new Stack<>();
        if (activityStack == null || activityStack.isEmpty()) {
            return stack;
        }
        synchronized (lock) {
            for (Activity activity : activityStack) {
                stack.push(activity);
            }
        }
        return stack;
    }

    public static ActivityTaskUtil getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new ActivityTaskUtil();
                }
            }
        }
        return instance;
    }

    public Activity currentActivity() {
        Activity activity = null;
        if (activityStack != null && !activityStack.isEmpty()) {
            try {
                // The catch covers the stack emptying between the isEmpty check and this read.
                activity = activityStack.lastElement();
            } catch (NoSuchElementException e) {
                Log.error(true, logTag, "currentActivity NoSuchElementException");
            }
        }
        return activity;
    }

    /**
     * pop all activity recycled, and finish them without judging stack
     */
    public void finalPopActivity() {
        // Finishes each live referent and skips cleared or destroyed ones; the list is left as is,
        // so a second call visits the same entries.
        for (WeakReference<Activity> activityWeakReference : recycledActivities) {
            if (activityWeakReference == null) {
                continue;
            }
            Activity activity = activityWeakReference.get();
            if (activity == null || activity.isDestroyed()) {
                continue;
            }
            activity.finish();
        }
    }

    public void finishAllActivity() {
        if (null == activityStack) {
            return;
        }

        // Each round finishes the top and removes it, so [A, B, C] finishes C, then B, then A; a
        // null top ends the loop early.
        while (!activityStack.empty()) {
            Activity activity = currentActivity();
            if (null == activity) {
                return;
            }
            popActivity(activity);
        }

    }

    /**
     * Pops from the top until the top's class name equals firstActivity exactly; if nothing
     * matches, the whole stack is finished.
     */
    public void finishOtherActivity(String firstActivity) {
        while (true) {
            Activity activity = currentActivity();
            if (null == activity) {
                return;
            }
            if (TextUtils.equals(activity.getClass().getName(), firstActivity)) {
                return;
            }
            popActivity(activity);
        }
    }

    public Activity getActivityInstance(String name) {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        synchronized (lock) {
            // Iterates from the bottom, so when several instances of one class are stacked the
            // oldest is returned.
            Iterator<Activity> iterator = activityStack.iterator();
            for (; iterator.hasNext(); ) {
                Activity activity = iterator.next();
                if (activity == null) {
                    Log.warn(true, logTag, "getActivityInstance activity is null");
                } else if (TextUtils.equals(name, activity.getClass().getName())) {
                    return activity;
                }
            }

        }
        return null;
    }

    public Activity getSecondActivity() {
        // top activity is currentActivity
        if (activityStack != null && activityStack.size() >= 2) {
            // One below the top, e.g. [A, B, C] gives B.
            return activityStack.get(activityStack.size() - 2);
        }
        return null;
    }

    public int getStackActivityNum() {
        return activityStack != null ? activityStack.size() : 0;
    }

    // second activity counted from the bottom of the stack
    public Activity getStackBottomSecondActivity() {
        if (activityStack != null && activityStack.size() > 1) {
            // One above the bottom, so [A, B, C] gives B here too, while [A, B, C, D] gives B
            // rather than C.
            return activityStack.get(1);
        } else {
            return null;
        }
    }

    public boolean isActivityStackEmpty() {
        synchronized (lock) {
            if (null == activityStack) {
                // Creating the stack here is a side effect, so later calls see a non-null, empty
                // stack.
                activityStack = new Stack<>();
                return true;
            } else {
                return activityStack.empty();
            }
        }

    }

    public boolean isAppOpened() {
        return appOpened;
    }

    public boolean isCurrentProcessAlive() {
        // A single activity counts as not alive; it takes two or more for true.
        if (activityStack == null || activityStack.size() <= 1) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isExactActivityAtStackTop(String activity) {
        if (StringUtil.isEmpty(activity)) {
            return false;
        }
        if (activityStack == null || activityStack.isEmpty()) {
            return false;
        }
        // Substring match on the full class name, so "Main" matches "com.x.MainActivity".
        String topActivity = activityStack.get(activityStack.size() - 1).getClass().getName();
        Log.warn(true, logTag, "isExactActivityAtStackTop name:", topActivity);
        if (topActivity.contains(activity)) {
            return true;
        }
        return false;
    }

    public boolean isMultipleProcessOpened(Context context) {
        if (context == null) {
            return false;
        }

        boolean isOpened = false;
        // The default 0 is used when the setting is absent, which yields false.
        if (Settings.Global.getInt(context.getContentResolver(), webviewMultiprocessKey, 0) != 0) {
            isOpened = true;
        }
        Log.warn(logTag, "isMultipleProcessOpened is ", isOpened);
        return isOpened;
    }

    /**
     * Removes, without finishing, every entry that is an instance of tempClass or any subclass,
     * and returns whether at least one was removed.
     */
    public boolean isPopSubClassActivity(Class<?> tempClass) {
        if ((tempClass == null) || (activityStack == null)) {
            return false;
        }
        boolean popFlag = false;
        Activity tempAct = null;
        synchronized (lock) {
            // Checked again under the lock because the first null check ran without it.
            if (activityStack == null) {
                return false;
            }
            Iterator<Activity> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                tempAct = iterator.next();

                if (tempClass.isInstance(tempAct)) {
                    iterator.remove();
                    popFlag = true;
                    Log.warn(true, logTag, "processSingleInstance pop ",
                            tempAct.getClass().getSimpleName());
                }
            }
        }

        return popFlag;
    }

    public boolean isStackContainActivity(String activity) {
        if (activityStack == null || activityStack.isEmpty()) {
            return false;
        }
        synchronized (lock) {
            Iterator<Activity> iterator = activityStack.iterator();
            for (; iterator.hasNext(); ) {
                Activity act = iterator.next();
                // Exact class name match, read under the lock.
                if (TextUtils.equals(activity, act.getClass().getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void popActivity(Activity activity) {
        if (activity == null || activityStack == null) {
            return;
        }
        // The activity is finished before the lock is taken, and removed from the stack
        // afterwards.
        activity.finish();
        synchronized (lock) {
            if (activityStack != null) {
                activityStack.remove(activity);
            }
        }
    }

    public void popActivityAndRemoveTask(Activity activity) {
        if (activity == null || activityStack == null) {
            return;
        }
        // finishAndRemoveTask also ends the activity's task, which plain finish in popActivity
        // does not.
        activity.finishAndRemoveTask();
        synchronized (lock) {
            if (activityStack != null) {
                activityStack.remove(activity);
            }
        }
    }

    /**
     * Drops the entry without finishing the activity.
     */
    public void popActivityFromLocalStacks(Activity activity) {

        if (activity == null || activityStack == null) {
            return;
        }
        synchronized (lock) {
            if (activityStack == null) {
                return;
            }
            activityStack.remove(activity);
        }

    }

    public void popAllActivity() {
        if (null == activityStack) {
            return;
        }

        // Same top-down loop as finishAllActivity.
        while (!activityStack.empty()) {
            Activity activity = currentActivity();
            if (null == activity) {
                return;
            }
            popActivity(activity);
        }
    }

    public void popAllActivityWithRemoveTask() {
        if (null == activityStack) {
            return;
        }

        while (!activityStack.empty()) {
            Activity activity = currentActivity();
            if (null == activity) {
                return;
            }
            popActivityAndRemoveTask(activity);
        }
    }

    /**
     * Drops the entry without finishing it and files a weak reference so finalPopActivity can
     * finish it later.
     */
    public void popCurrentActivity(Activity activity) {
        if (activity == null || activityStack == null) {
            return;
        }
        synchronized (lock) {
            if (activityStack == null) {
                return;
            }
            activityStack.remove(activity);
            recycleActivity(activity);
        }
    }

    public void popToCurrentActivity(String activity) {
        // This check guarantees an exact match exists, so the loop below stops at the topmost
        // matching instance instead of emptying the stack.
        if (!isStackContainActivity(activity)) {
            return;
        }
        if (null == activityStack) {
            return;
        }

        while (!activityStack.empty()) {
            Activity topActivity = currentActivity();
            if (null == topActivity) {
                return;
            }
            if (TextUtils.equals(topActivity.getClass().getName(), activity)) {
                return;
            }
            popActivity(topActivity);
        }
    }

    /**
     * Unlike popToCurrentActivity, this matches by substring and holds the lock for the whole
     * loop; with no match it finishes and pops every entry.
     */
    public void popUtil(String className) {
        if (TextUtils.isEmpty(className)) {
            return;
        }
        synchronized (lock) {
            if (activityStack == null) {
                return;
            }
            while (!activityStack.isEmpty()) {
                Activity current = activityStack.peek();
                if (current == null) {
                    return;
                }
                if (current.getClass().getName().contains(className)) {
                    return;
                }
                // Finish runs before pop so the activity is ended while still referenced from the
                // stack.
                current.finish();
                activityStack.pop();
            }
        }
    }

    public void pushActivity(Activity activity) {
        synchronized (lock) {
            if (activityStack == null) {
                activityStack = new Stack<>();
            }
            // Appending puts the activity on top; null is not rejected here.
            activityStack.add(activity);
        }
    }

    /**
     * keep a weak reference so that finalPopActivity can finish the activity later.
     */
    public void recycleActivity(Activity recycleActivity) {
        WeakReference weakReference = new WeakReference(recycleActivity);
        recycledActivities.add(weakReference);
    }

    /**
     * make activity which in mid of stack switch to top
     *
     * @param name class name of the activity to move to the top
     */
    public void resetActivityAtTop(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        synchronized (lock) {
            if (activityStack == null) {
                return;
            }
            // Every match is removed and the last one found, the closest to the top, is re-pushed,
            // so [A1, B, A2, C] with A's name becomes [B, C, A2].
            Iterator<Activity> iterator = activityStack.iterator();
            Activity activity = null;
            while (iterator.hasNext()) {
                Activity next = iterator.next();
                if (next == null) {
                    continue;
                }
                if (TextUtils.equals(next.getClass().getName(), name)) {
                    activity = next;
                    iterator.remove();
                }
            }
            if (activity != null) {
                // pushActivity takes the same lock again, which works because Java monitors are
                // reentrant.
                pushActivity(activity);
            }
        }
    }

    public void setAppOpened(boolean appOpened) {
        this.appOpened = appOpened;
    }
}
