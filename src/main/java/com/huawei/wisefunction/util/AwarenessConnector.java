package com.huawei.wisefunction.util;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The process's link to the context awareness service of the HiAI package. Fences and snapshot
 * queries go through the service only where that package is installed; otherwise the engine
 * falls back to its own alarms and the boot receiver.
 */
public final class AwarenessConnector {
    /**
     * Package that hosts the awareness service.
     */
    public static final String AWARENESS_PACKAGE = "com.huawei.hiai";

    /**
     * Receiver that restores fences after the awareness service restarts; it is only needed
     * while fences cannot be registered with the service itself.
     */
    public static final String RECEIVER_CLASS = "com.huawei.hilink.framework.AwarenessExpReceiverEx";

    private static final AwarenessConnector INSTANCE = new AwarenessConnector();

    private AwarenessConnector() {
    }

    public static AwarenessConnector getInstance() {
        return INSTANCE;
    }

    /**
     * Version code of the installed awareness service, 0 when it is absent.
     */
    public int getVersionCode() {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            return 0;
        }
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(AWARENESS_PACKAGE, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info("FGC_TAG", "awareness service not installed");
            return 0;
        }
    }

    public int getVersion() {
        return getVersionCode();
    }

    public boolean isServiceAvailable() {
        return getVersionCode() > 0;
    }

    /**
     * True when fences can be registered with the awareness service.
     */
    public boolean isSupported() {
        return isServiceAvailable();
    }

    /**
     * True when fences are registered to wake a service of this app rather than a PendingIntent.
     */
    public boolean useServiceRegistration() {
        return isSupported();
    }

    /**
     * An action code is served through awareness only while the service is there.
     */
    public boolean isActionAllowed(String code) {
        return !TextUtils.isEmpty(code) && isServiceAvailable();
    }

    /**
     * Hands a fence or snapshot request to the awareness service. Returns false when the request
     * could not be dispatched; without the service nothing is dispatched.
     */
    public boolean queryAwareness(Object request) {
        if (request == null || !isServiceAvailable()) {
            Logger.warn("FGC_TAG", "awareness request not dispatched, service unavailable");
            return false;
        }
        Logger.warn("FGC_TAG", "awareness request not dispatched, no awareness client bound");
        return false;
    }

    public void enableReceiver() {
        setReceiverState(PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public void disableReceiver() {
        setReceiverState(PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private void setReceiverState(int state) {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            return;
        }
        ComponentName component = new ComponentName(application, RECEIVER_CLASS);
        try {
            application.getPackageManager().setComponentEnabledSetting(component, state,
                    PackageManager.DONT_KILL_APP);
        } catch (IllegalArgumentException | SecurityException e) {
            Logger.error("FGC_TAG", "set awareness receiver state failed");
        }
    }
}
