/*
 * Runs an invisible Activity that launches a caller-supplied PendingIntent for a result and relays
 * the granted and denied permission names to a listener. The caller first registers a
 * PermissionResultListener under an id with registerListener, then starts this Activity with that
 * id in the "activity_proxy_id" extra and the PendingIntent in "pending_intent". onCreate reads
 * both and starts the IntentSender with request code 0. onActivityResult (or a launch failure)
 * dispatches to the listener under that id, removes it, and finishes. The listener map is static,
 * so it is shared by every instance and survives the Activity itself.
 */
package com.huawei.hms.nearby.common.internal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.nearby.Logger;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionActivityProxy extends Activity {
    // 动态授权代理能力callback的监听器map， key为回调集合的id，value为监听器
    private static final Map<String, PermissionResultListener> listeners = new ConcurrentHashMap<>();

    /**
     * Read from the launch Intent in onCreate, then used to find and remove this launch's listener
     * when the result arrives or the launch fails.
     */
    private String proxyId;

    public static void registerListener(String proxyId, PermissionResultListener listener) {
        // Replaces any listener already stored under the same id; ConcurrentHashMap throws
        // NullPointerException for a null id or listener.
        listeners.put(proxyId, listener);
    }

    // 分发动态代理的授权结果给业务
    private static void dispatchResult(
            String proxyId, List<String> allowList, List<String> notAllowList, int errorCode) {
        PermissionResultListener listener = listeners.get(proxyId);
        if (listener != null) {
            listener.onPermissionResult(allowList, notAllowList, errorCode);
        } else {
            Logger.info("PermissionActivityProxy", "can't get listener");
        }
    }

    @Override
    public void finish() {
        try {
            super.finish();
            // 禁用Activity动画
            overridePendingTransition(0, 0);
            Logger.info("PermissionActivityProxy", "finish");
        } catch (Exception e) {
            Logger.error("PermissionActivityProxy", "finish Exception");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.info("PermissionActivityProxy", "onActivityResult");
        // Only request code 0 is handled, because that is the code onCreate passes to
        // startIntentSenderForResult; any other code is ignored and the Activity stays open.
        switch (requestCode) {
            case 0:
                final SafeIntent safeIntent = new SafeIntent(intent);
                String[] grantedPermissions = safeIntent.getStringArrayExtra("granted_permissions");
                String[] deniedPermissions = safeIntent.getStringArrayExtra("denied_permissions");
                // Both arrays must be present: for example granted ["A"] with denied missing
                // reports two empty lists and -1, not a partial result.
                if (grantedPermissions == null || deniedPermissions == null) {
                    dispatchResult(proxyId, Collections.emptyList(), Collections.emptyList(), -1);
                } else {
                    dispatchResult(proxyId, Arrays.asList(grantedPermissions),
                            Arrays.asList(deniedPermissions), 0);
                }
                // Removed after dispatch so a listener receives one result per launch and the
                // static map does not keep it.
                listeners.remove(proxyId);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("PermissionActivityProxy", "onCreate");
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS | FLAG_NOT_TOUCHABLE
        getWindow().addFlags(67108880);
        try {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            proxyId = safeIntent.getStringExtra("activity_proxy_id");
            PendingIntent pendingIntent = (PendingIntent) safeIntent.getParcelableExtra("pending_intent");
            if (TextUtils.isEmpty(proxyId) || pendingIntent == null) {
                Logger.error("PermissionActivityProxy", "pendingIntent == null or mLauncherId == null");
                return;
            }
            // The first 0 is the request code matched in onActivityResult; the remaining arguments
            // pass no fill-in Intent and no extra flags.
            startIntentSenderForResult(pendingIntent.getIntentSender(),0, null, 0,0,0);
        } catch (Exception e) {
            Logger.error("PermissionActivityProxy", "startIntentSenderForResult exception:" + e.getMessage());
            // A listener can only be notified and removed if an id was read before the exception.
            if (!TextUtils.isEmpty(proxyId)) {
                dispatchResult(proxyId, Collections.emptyList(), Collections.emptyList(), -1);
                listeners.remove(proxyId);
            }
            finish();
        }
    }
}
