/*
 * Starts an activity from a context, or for a result from an activity. When an argument is null or
 * no activity matches the intent, it logs and returns instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class ActivityStarter {
    public static final String TAG = "q8";

    /**
     * Returns after logging when nothing can handle the intent, so callers get no signal that the
     * start failed.
     */
    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            Log.error(true, TAG, "start activity failed, context or intent is null");
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            Log.error(true, TAG, "start activity failed, activity not found");
        }
    }

    /**
     * The request code i is passed through unchanged, so the activity can match the result to this
     * request.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int i) {
        if (activity == null || intent == null) {
            Log.error(true, TAG, "start activity failed, context or intent is null");
            return;
        }
        try {
            activity.startActivityForResult(intent, i);
        } catch (ActivityNotFoundException unused) {
            Log.error(true, TAG, "start activity failed, activity not found");
        }
    }
}
