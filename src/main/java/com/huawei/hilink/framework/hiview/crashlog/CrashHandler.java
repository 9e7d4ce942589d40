/*
 * Installs itself as the process-wide uncaught exception handler and, when a thread dies, flushes
 * buffered logs, reports the throwable, and removes certain hidden Wi-Fi configurations.
 * Construction calls init, which saves whatever default handler was set before and replaces it
 * with this object, so building one already takes effect. getInstance keeps a single shared
 * instance. On a crash, uncaughtException runs handleException first and then passes the same
 * thread and throwable on to the saved handler.
 */
package com.huawei.hilink.framework.hiview.crashlog;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.huawei.hilink.framework.hiview.constants.LogConstants;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * 进程崩溃处理 日志记录上报
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    /**
     * Only the first character of an SSID is checked against this set, in removeHiddenNetworks.
     */
    public static final char[] ignoredSsidChars = new char[] {
        ',', '.', '/', '`', '!', '@'
    };

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed handler.
     */
    public static volatile CrashHandler instance = null;

    public Context context;

    public Thread.UncaughtExceptionHandler defaultHandler;

    public static final Object lock = new Object();

    /**
     * constructor
     *
     * @param context android context
     */
    public CrashHandler(@NonNull Context context) {
        init(context);
    }

    /**
     * get crashHandler instance
     *
     * @param context context
     * @return crashHandler instance
     */
    public static CrashHandler getInstance(Context context) {
        // The second null check inside the lock stops two racing callers from each constructing a
        // handler and installing it twice; the context of the first call wins and later ones are
        // ignored.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CrashHandler(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null throwable does nothing. The log buffer is flushed before reporting so entries written
     * just before the crash reach the file.
     */
    public final void handleException(Throwable ex) {
        if (ex == null) {
            return;
        }
        Log.error(true, TAG, "handle exception");

        //出现崩溃后，立即将内存里的日志写入文件，以防丢失
        Log.putLogFileBufferNoDelay();
        CrashHiViewLogUtil.getInstance().reportThrowable(ex, context);

        // 删除隐藏wifi（ssid以",",".","/","`","!","@"开头且长度为32）的配置信息
        removeHiddenNetworks();
    }

    public final void init(Context appContext) {
        Log.info(true, TAG, "crash handler init");
        this.context = appContext;
        // Must be read before the set call below; otherwise the saved handler would be this object
        // itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 删除ssid以特定字符开头、长度为32的隐藏wifi配置
     */
    public final void removeHiddenNetworks() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            Log.warn(true, TAG, "wifi manager is empty pointer");
            return;
        }
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            Log.warn(true, TAG, "configs is empty pointer");
            return;
        }
        for (WifiConfiguration config : configs) {
            if (config == null) {
                continue;
            }
            String ssid = config.SSID;
            if (TextUtils.isEmpty(ssid)) {
                continue;
            }
            int size = ssid.length();
            // Android returns UTF-8 SSIDs wrapped in double quotes, so a 34-character quoted value
            // becomes the 32-character name that the length test below compares.
            if (size > 1 && ssid.charAt(0) == '"' && ssid.charAt(size - 1) == '"') {
                ssid = ssid.substring(1, size - 1);
            }
            if (TextUtils.isEmpty(ssid)) {
                continue;
            }
            // The loop stops at the first character that matches, so each configuration is tested
            // and removed at most once.
            for (char c : ignoredSsidChars) {
                if (ssid.charAt(0) != c) {
                    continue;
                }
                // Both conditions must hold: the network is hidden and the unquoted SSID has
                // exactly 32 characters.
                if (config.hiddenSSID && ssid.length() == LogConstants.DEVICE_SSID_LEN) {
                    wifiManager.removeNetwork(config.networkId);
                }
                break;
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
        // Passing the crash on lets the handler that was installed earlier still act after
        // logging.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
