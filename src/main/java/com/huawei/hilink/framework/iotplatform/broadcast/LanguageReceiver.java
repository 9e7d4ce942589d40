/*
 * Keeps the SDK language in step with the device locale. onReceive accepts only the locale-changed
 * broadcast, gets the current header language from LocaleUtil, passes it to HwIotSdk.setLanguage,
 * then tells the HiPlay cross-communication callback, if one is set. Callers take the shared
 * instance from getInstance and register it for that single action through
 * registerLanguageReceiver.
 */
package com.huawei.hilink.framework.iotplatform.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.huawei.hilink.framework.iotplatform.cross.IIotCrossCommunicationCallback;
import com.huawei.hilink.framework.iotplatform.cross.IotCrossCommunicationManager;
import com.huawei.iotplatform.appcommon.base.openapi.HwIotSdk;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import unnamed.LocaleUtil;

/**
 * 语言变更广播处理
 *
 */
public class LanguageReceiver extends BroadcastReceiver {
    public static final String LOCALE_CHANGED_ACTION = "android.intent.action.LOCALE_CHANGED";

    public static final String TAG = "LanguageReceiver";

    /**
     * volatile makes the double-checked locking in getInstance correct; without it another thread
     * could see a non-null reference to a receiver that is not fully constructed.
     */
    public static volatile LanguageReceiver INSTANCE;

    public static final Object LOCK = new Object();

    /**
     * 获取单例实例
     *
     * @return LanguageReceiver
     */
    public static LanguageReceiver getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                // Rechecked under LOCK because two threads can both pass the unlocked check; only
                // the first to take the lock creates the instance.
                if (INSTANCE == null) {
                    INSTANCE = new LanguageReceiver();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Log.warn(true, TAG, "LanguageReceiver onReceive intent is null");
            return;
        }

        SafeIntent safeIntent = new SafeIntent(intent);
        // Any other action is logged and ignored, so the SDK language changes only on a locale
        // change.
        if (!TextUtils.equals(safeIntent.getAction(), LOCALE_CHANGED_ACTION)) {
            Log.warn(true, TAG, "LanguageReceiver onReceive action is invalid");
            return;
        }

        String language = LocaleUtil.getCurrentLanguageForHeader();
        Log.info(true, TAG, "LanguageReceiver onReceive setLanguage is ", language);
        // The SDK language is set before the callback runs, so a callback that reads it sees the
        // new value.
        HwIotSdk.setLanguage(language);

        IotCrossCommunicationManager instance = IotCrossCommunicationManager.getInstance();
        IIotCrossCommunicationCallback iIotCrossCommunicationCallback = instance.getHiPlayCallback();
        if (iIotCrossCommunicationCallback != null) {
            iIotCrossCommunicationCallback.onLanguageSettingsChanged();
        }
    }

    /**
     * 注册语言变更广播
     *
     * @param context Context
     */
    public void registerLanguageReceiver(Context context) {
        if (context == null) {
            Log.warn(true, TAG, "registerLanguageReceiver context is null");
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LOCALE_CHANGED_ACTION);
        context.registerReceiver(this, intentFilter);
        Log.info(true, TAG, "registerLanguageReceiver");
    }
}
