// Stand-in for the HarmonyOS ability shell's AbilityProxy (outside SDK): an ability is started,
// connected, stopped and looked up as the Android component its intent names. There is no
// install on demand and no ability registry here, so queryIntents finds nothing.
package ohos.ohos.ohos.ohos.ohos;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AbilityProxy {
    public static final AbilityProxy INSTANCE = new AbilityProxy();

    private static final String TAG = "AbilityProxy";

    private static final String KEY_INSTALL_WITH_BACKGROUND = "ohos.extra.param.key.INSTALL_WITH_BACKGROUND";

    public boolean connectAbility(Context context, Intent intent, ServiceConnection conn) {
        if (context == null || intent == null || conn == null) {
            Log.e(TAG, "connectAbility param is null");
            return false;
        }
        return connectInnerAbility(this, context, intent, conn);
    }

    public static boolean connectInnerAbility(AbilityProxy proxy, Context context, Intent intent,
            ServiceConnection conn) {
        try {
            return context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.e(TAG, "connectInnerAbility not allowed");
            return false;
        }
    }

    public List<Intent> queryIntents(String permission) {
        return new ArrayList<>();
    }

    public void startAbility(Context context, Intent intent) {
        startInnerAbility(this, intent, context, -1);
    }

    public void startAbilityForResult(Context context, Intent intent, int requestCode) {
        startInnerAbility(this, intent, context, requestCode);
    }

    public void startAbilityWithOption(Context context, Intent intent, boolean background) {
        if (intent != null) {
            intent.putExtra(KEY_INSTALL_WITH_BACKGROUND, background);
        }
        startInnerAbility(this, intent, context, -1);
    }

    /**
     * A request code of 0 or more is only used when the context is an activity.
     */
    public static void startInnerAbility(AbilityProxy proxy, Intent intent, Context context, int requestCode) {
        if (context == null || intent == null) {
            Log.e(TAG, "startAbility param is null");
            return;
        }
        try {
            if (context instanceof Activity) {
                if (requestCode >= 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, "startAbility failed: " + e.getMessage());
        }
    }

    public void stopAbility(Context context, Intent intent) {
        if (context == null || intent == null) {
            Log.e(TAG, "stopAbility param is null");
            return;
        }
        context.stopService(intent);
    }

    public boolean isAbilityAvailable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        return packageManager.resolveActivity(intent, 0) != null || packageManager.resolveService(intent, 0) != null;
    }
}
