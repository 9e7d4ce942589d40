/*
 * Runs the "nearby.checkNearbyPermission" call and, when the service answers with a non-zero
 * status carrying a PendingIntent, shows PermissionActivityProxy to ask the user for permission.
 * The proxy activity gets the PendingIntent and a random ID. A listener registered under that ID
 * completes the task with a PermissionResult. Error 8060 is raised when there is no current
 * activity or the activity cannot be started.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.common.PermissionRequest;
import com.huawei.hms.nearby.common.internal.PermissionActivityProxy;
import com.huawei.hms.nearby.common.internal.PermissionResult;
import com.huawei.hms.support.common.ActivityMgr;
import com.huawei.secure.android.common.intent.IntentUtils;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import unnamed.TaskSource;

public class PermissionCheckApiCall extends BaseTaskApiCall<NearbyHmsClient, PermissionRequest, PermissionResult> {
    @Override
    public void onResult(NearbyHmsClient impl, ResponseErrorCode errorCode, String msg,
        TaskSource<PermissionResult> taskCompletionSource) {
        NearbyLog.i("PermissionActivityTaskApiCall", "SDK onResult:" + errorCode);
        // With status 0 this method leaves the task untouched.
        if (errorCode.getStatusCode() != 0) {
            Parcelable parcelable = errorCode.getParcelable();
            // The instanceof check alone already excludes null.
            if (null != parcelable && parcelable instanceof PendingIntent) {
                PendingIntent pendingIntent = (PendingIntent) parcelable;
                Activity activity = ActivityMgr.INST.getCurrentActivity();
                if (null == activity) {
                    NearbyLog.i("PermissionActivityTaskApiCall", "current activity is null");
                    taskCompletionSource.setException(createApiException(8060));
                    return;
                }
                // Only the application context is used, so the new activity needs its own task.
                Context context = activity.getApplicationContext();

                // A fresh random key per call keeps concurrent permission checks from sharing a
                // listener.
                String activityProxyID = UUID.randomUUID().toString();
                // The lambda captures this call's task source, so the proxy's result completes
                // exactly this task.
                PermissionActivityProxy.registerListener(activityProxyID, (grantedPermission, deniedPermission, permissionStatus) ->
                    PermissionCheckApiCall.reportPermissionResult(taskCompletionSource, grantedPermission, deniedPermission, permissionStatus));
                Intent intent = new Intent(context, PermissionActivityProxy.class);
                intent.putExtra("pending_intent", pendingIntent);
                intent.putExtra("activity_proxy_id", activityProxyID);
                // FLAG_ACTIVITY_NEW_TASK is required by Android when starting an activity from a
                // non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                boolean startActivity = IntentUtils.safeStartActivity(context, intent);
                NearbyLog.i("PermissionActivityTaskApiCall",
                    "startActivity, result:" + startActivity);
                // If the start fails, the task fails with 8060 and the registered listener is
                // never triggered by an activity.
                if (!startActivity) {
                    taskCompletionSource
                        .setException(createApiException(8060));
                }
            } else {
                NearbyLog.i("PermissionActivityTaskApiCall", "intent is null.");
                return;
            }
        }

    }

    public PermissionCheckApiCall(PermissionRequest request) {
        super("nearby.checkNearbyPermission",request);
    }

    /**
     * The task result is set before the lists are logged.
     */
    private static void reportPermissionResult(TaskSource<PermissionResult> taskCompletionSource,
        List<String> grantedPermission, List<String> deniedPermission, int permissionStatus) {
        taskCompletionSource
            .setResult(new PermissionResult(grantedPermission, deniedPermission, permissionStatus));
        NearbyLog.i("PermissionActivityTaskApiCall", Arrays.toString(grantedPermission.toArray(new String[0])));
        NearbyLog.i("PermissionActivityTaskApiCall", Arrays.toString(deniedPermission.toArray(new String[0])));

    }
}
