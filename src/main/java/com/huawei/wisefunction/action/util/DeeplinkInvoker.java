package com.huawei.wisefunction.action.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.wisefunction.receiver.JobAlarmService;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

/**
 * Opens a third-party app through a deeplink and then waits, so that the next action of the flow
 * runs once the app has come up.
 */
public final class DeeplinkInvoker {
    /**
     * Wait used when the flow gives no usable timeout; deeplinkUrl uses the same value.
     */
    public static final long DEFAULT_WAIT_MS = 5000L;

    public static final class InstanceHolder {
        public static final DeeplinkInvoker INSTANCE = new DeeplinkInvoker();

        public static DeeplinkInvoker getInstance() {
            return INSTANCE;
        }
    }

    private DeeplinkInvoker() {
    }

    public static DeeplinkInvoker getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The timeout in milliseconds as given by the flow; blank, non-numeric or negative text gives
     * DEFAULT_WAIT_MS.
     */
    public long parseWaitMs(String timeout) {
        if (TextUtils.isEmpty(timeout)) {
            return DEFAULT_WAIT_MS;
        }
        try {
            long waitMs = Long.parseLong(timeout.trim());
            return waitMs < 0 ? DEFAULT_WAIT_MS : waitMs;
        } catch (NumberFormatException e) {
            Logger.warn("FGC_Action", "illegal deeplink timeout, use default");
            return DEFAULT_WAIT_MS;
        }
    }

    /**
     * Starts a VIEW of url in a new task; the wait happens only when the app was started.
     *
     * @param key name of the deeplink, for the log
     * @param url deeplink uri
     * @param waitMs time to wait after the start
     */
    public void invokeDeeplink(String key, String url, long waitMs) {
        if (!startDeeplink(key, url)) {
            return;
        }
        Logger.info("FGC_Action", "deeplink started#" + key + ", wait#" + waitMs);
        if (waitMs > 0) {
            JobAlarmService.waitForTimeout(waitMs);
        }
    }

    /**
     * Starts a VIEW of url in a new task without waiting.
     *
     * @return false when there is no context or url, or no app takes the link
     */
    public boolean startDeeplink(String key, String url) {
        Context context = AndroidUtil.getApplication();
        if (context == null || TextUtils.isEmpty(url)) {
            Logger.error("FGC_Action", "deeplink illegal context or url#" + key);
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("FGC_Action", "deeplink ActivityNotFoundException#" + StringUtils.maskSensitive(key));
            return false;
        }
        return true;
    }
}
