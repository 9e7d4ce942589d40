/*
 * Receives broadcasts and reacts only to the companion connection switch action. For that action
 * it reads the package name and switch type extras and passes both to the listener given at
 * construction. Every other action is only logged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 监听连接状态变更的广播
 *
 */
public class ConnectionReceiver extends BroadcastReceiver {
    public static final String TAG = "ConnectionReceiver";

    public final ConnectionListener mListener;

    public ConnectionReceiver(ConnectionListener connectionListener) {
        mListener = connectionListener;
    }

    /**
     * 处理切换companion连接的广播，并通知监听者
     *
     * @param context {@link Context}
     * @param intent {@link Intent}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The system normally supplies both, but the guard stops a direct call with nulls from
        // throwing.
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        HiLogUtil.logInfo(TAG, "onReceive: action %{public}s", action);
        if (TextUtils.equals(action, "com.huawei.health.action.SWITCH_COMPANION_CONNECTION")) {
            // Either extra is null when the sender leaves it out, and it is passed on to the
            // listener as null.
            String pkgName = intent.getStringExtra("companion_pkg");
            String switchType = intent.getStringExtra("type");
            // With no listener, the switch is logged as an error and dropped.
            if (mListener != null) {
                mListener.onConnectionChanged(pkgName, switchType);
            } else {
                HiLogUtil.logError(TAG, "can not listening connect status changed");
            }
        }
    }

    /**
     * 监听连接状态的变更
     *
     */
    public interface ConnectionListener {
        /**
         * 连接状态变更
         *
         * @param pkgName companion package name from the broadcast
         * @param switchType connection switch type from the broadcast
         */
        void onConnectionChanged(String pkgName, String switchType);
    }
}
