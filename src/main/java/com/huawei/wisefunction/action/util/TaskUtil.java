/*
 * Closes an app by package name. It looks up the task id of the first running task whose base
 * activity belongs to that package, then sends a permission-protected broadcast with the package,
 * the current user id and, when a task was found, that task id. For two music packages it also
 * force-stops the package directly, but only on EMUI SDK 15 or later. The ActivityManager is
 * fetched through castIfInstance, so a missing or unexpected system service yields an empty task
 * list instead of an exception.
 */
package com.huawei.wisefunction.action.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.os.BuildEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public class TaskUtil {
    /**
     * 最大任务查询数
     */
    public static final int MAX_TASK_QUERY = 100;

    /**
     * Only receivers that hold this permission get the removal broadcast sent by closeApp.
     */
    public static final String ACCESS_PERMISSION = "com.huawei.systemmanager.permission.ACCESS_INTERFACE";

    public static final int NO_TASK_ID = -1;

    /**
     * 根据包名关闭应用实现函数
     *
     * @param context 上下文
     * @param packageName 包名
     */
    public static void closeApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            Logger.warn("FGC_Action", "close app failed.");
            return;
        }
        Logger.info("FGC_Action", "closeAppByPackageName : " + packageName);
        // getTaskId returns NO_TASK_ID both when the list is empty and when nothing matches; in
        // either case the taskid extra is left out of the intent.
        int taskId = getTaskId(context, packageName);
        Intent intent = new Intent("huawei.intent.action.hsm_remove_pkg");
        intent.putExtra("pkg_name", packageName);
        intent.putExtra("userid", UserHandleEx.myUserId());
        if (taskId != NO_TASK_ID) {
            intent.putExtra("taskid", taskId);
        }
        context.sendBroadcast(intent, ACCESS_PERMISSION);

        // These two packages are also force-stopped after the broadcast has been sent.
        if (packageName.equals("com.android.mediacenter") || packageName.equals("com.huawei.music")) {
            forceStopApp(packageName);
        }
    }

    /**
     * 强制应用停止
     *
     * @param packageName 包名
     */
    public static void forceStopApp(String packageName) {
        // Below EMUI SDK 15 this does nothing and logs nothing.
        if (BuildEx.VERSION.EMUI_SDK_INT >= 15) {
            try {
                ActivityManagerEx.forceStopPackage(packageName, UserHandleEx.myUserId());
                Logger.info("FGC_Action", "forceStopAppByPackageName#" + packageName);
            } catch (RemoteException e) {
                Logger.error("FGC_Action", "forceStopAppByPackageName#RemoteException");
            }
        }
    }

    /**
     * 获取任务信息函数
     *
     * @param maxNum 最大数量
     * @return 任务列表
     */
    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
        // A null service or an object that is not an ActivityManager maps to an empty list, which
        // getTaskId treats as "no task".
        return castIfInstance(AndroidUtil.getApplication().getSystemService(Context.ACTIVITY_SERVICE),
                ActivityManager.class).map((Function<ActivityManager, List<ActivityManager.RunningTaskInfo>>) activityManager ->
                activityManager.getRunningTasks(maxNum)).orElse(Collections.emptyList());
    }

    /**
     * Returns the value cast to target only when it is a non-null instance of it. For example,
     * castIfInstance("a", Integer.class) returns an empty Optional instead of throwing
     * ClassCastException.
     */
    public static <T, S> Optional<T> castIfInstance(S clazz, Class<T> target) {
        if (clazz == null || target == null || !target.isInstance(clazz)) {
            return Optional.empty();
        }
        return Optional.of(target.cast(clazz));
    }

    public static int getTaskId(Context context, String packageName) {
        int taskId = -1;
        if (context == null || TextUtils.isEmpty(packageName)) {
            Logger.warn("FGC_Action", "getTaskId failed.");
            return taskId;
        }
        // Only the first MAX_TASK_QUERY (100) tasks are searched, so a task beyond them is
        // reported as not found.
        List<ActivityManager.RunningTaskInfo> tasks = getRunningTasks(MAX_TASK_QUERY);
        if (tasks != null && tasks.size() > 0) {
            for (ActivityManager.RunningTaskInfo runningTask : tasks) {
                ComponentName baseActivity = runningTask.baseActivity;
                // Tasks with no base activity are skipped, and the loop stops at the first match,
                // so with several tasks for the package the earliest one in the list wins.
                if (baseActivity != null && packageName.equals(baseActivity.getPackageName())) {
                    taskId = runningTask.id;
                    break;
                }
            }
        } else {
            Logger.info("FGC_Action", "running task is empty");
            return NO_TASK_ID;
        }
        return taskId;
    }
}
