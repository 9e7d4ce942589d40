/*
 * Singleton receiver that toggles JobForegroundService foreground mode from screen events. Screen
 * off with active scenarios enables it, and user present disables it. Screen on disables it only
 * when the keyguard is not locked. register and unregister attach the single instance to a
 * context, and JobForegroundService also calls isScreenLocked when a scenario is added.
 */
package com.huawei.wisefunction.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    public static final ScreenBroadcastReceiver INSTANCE = new ScreenBroadcastReceiver();

    private void onScreenOff() {
        // Without active scenarios, a screen-off leaves the service as it is.
        if (JobForegroundService.hasScenarios()) {
            JobForegroundService.updateForeground(true);
        }
    }

    private void onScreenOn() {
        // Screen on while still on the lock screen keeps foreground; the USER_PRESENT broadcast
        // after unlocking disables it instead.
        final boolean locked = isScreenLocked();
        if (locked) {
            return;
        }
        JobForegroundService.updateForeground(false);
    }

    private void onUserPresent() {
        JobForegroundService.updateForeground(false);
    }

    /**
     * register
     *
     * @param context 应用程序上下文
     */
    public static void register(Context context) {
        // Screen on and off broadcasts must be registered at runtime; these three actions are
        // exactly the ones onReceive handles.
        final IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_SCREEN_OFF);
        intent.addAction(Intent.ACTION_SCREEN_ON);
        intent.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(getInstance(), intent);
        Logger.info("FGC_TAG", "ScreenBroadcastReceiver registered");
    }

    /**
     * unregister
     *
     * @param context 应用程序上下文
     */
    public static void unregister(Context context) {
        // Uses the same singleton, so it undoes register. Android throws IllegalArgumentException
        // if the receiver is not currently registered.
        context.unregisterReceiver(getInstance());
        Logger.info("FGC_TAG", "ScreenBroadcastReceiver unregistered");
    }

    /**
     * getInstance
     *
     * @return 屏幕广播接收者实例
     */
    public static ScreenBroadcastReceiver getInstance() {
        return INSTANCE;
    }

    /**
     * isScreenLocked
     *
     * @return True or False
     */
    public static boolean isScreenLocked() {
        String reason;
        final Context context = AndroidUtil.getApplication();
        // A null context or an unexpected service object both report unlocked (false) after
        // logging.
        if (context == null) {
            reason = "context is null";
            Logger.error("FGC_TAG", reason);
            return false;
        }

        final Object service = context.getSystemService(Context.KEYGUARD_SERVICE);
        if (!(service instanceof KeyguardManager)) {
            reason = "illegal system service instance";
            Logger.error("FGC_TAG", reason);
            return false;
        }

        KeyguardManager keyguardManager = (KeyguardManager) service;
        return keyguardManager.isKeyguardLocked();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        final SafeIntent safeInt = new SafeIntent(intent);
        String action = safeInt.getAction();
        // Intents without an action are ignored; unknown actions reach the default branch and do
        // nothing.
        if (action == null) {
            return;
        }
        Logger.info("FGC_TAG", "ScreenBroadcastReceiver received action# " + action);
        switch (action) {
            case Intent.ACTION_SCREEN_OFF:
                onScreenOff();
                break;
            case Intent.ACTION_USER_PRESENT:
                onUserPresent();
                break;
            case Intent.ACTION_SCREEN_ON:
                onScreenOn();
                break;
            default:
                break;
        }
    }
}
