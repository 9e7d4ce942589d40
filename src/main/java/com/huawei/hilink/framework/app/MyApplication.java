/*
 * Starts the application process. In every process, onCreate sets up the device environment, the
 * certificate context, the cross-module login callback and the screen-based log policy. A process
 * whose name differs from the package name then only initialises the SDK and stops. The main
 * process goes on to set up the platform, credential and scenario-engine singletons, and it starts
 * background tasks for GRS, login and BI. It also sets up log upload through AppHandler, the
 * activity lifecycle tracking and the privacy-setting observer. onTerminate removes the lifecycle
 * callbacks that onCreate added.
 */
package com.huawei.hilink.framework.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.hilink.framework.app.fgc.HiLinkAdapter;
import com.huawei.hilink.framework.app.grs.GrsManager;
import com.huawei.hilink.framework.app.privacy.PrivacySignDialogActivity;
import com.huawei.hilink.framework.app.privacy.SettingsContentObserver;
import com.huawei.hilink.framework.app.utils.WatchUtil;
import com.huawei.hilink.framework.bi.BiApi;
import com.huawei.hilink.framework.credential.CredentialManager;
import com.huawei.hilink.framework.hiview.HiViewApi;
import com.huawei.hilink.framework.iotplatform.IotPlatformManager;
import com.huawei.hilink.framework.iotplatform.config.PrivateNetworkConfig;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginManager;
import com.huawei.hilink.framework.iotplatform.hms.StaticHandler;
import com.huawei.iotplatform.appcommon.base.openapi.HwIotSdk;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CertificateUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;
import com.huawei.wisefunction.FGCContext;

import unnamed.DeviceEnvironment;
import androidx.annotation.RequiresApi;
import unnamed.TaskRunner;

public class MyApplication extends Application {
    public static final int LOG_FILE_COUNT = 10;
    /**
     * 4 MiB (4 * 1024 * 1024) per log file, passed to setLogFileParam together with a count of 10
     * files.
     */
    public static final int LOG_FILE_SIZE = 4194304;
    public static final int LOG_LEVEL_DEFAULT = 1;
    /**
     * 60 MiB (60 * 1048576), the total log size set once log limiting is enabled.
     */
    public static final long MAX_LOG_LENGTH = 62914560L;
    public static final String OOBE_STATEMENT_KEY = "oobe_statement_agreed";
    public static final String TAG = "MyApplication";
    public AppHandler mAppHandler;

    public static String getTag() {
        return TAG;
    }

    /**
     * Runs on the main looper and is given to HiViewApi in onCreate; a message with what 1001
     * starts a log upload, and any other message is ignored.
     */
    public static class AppHandler extends StaticHandler<MyApplication> {
        public AppHandler(MyApplication outer) {
            super(outer, Looper.getMainLooper());
        }

        @Override
        public void handleMessage(MyApplication outer, Message message) {
            if (outer != null && message != null && message.what == 1001) {
                HiViewApi.uploadLog();
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // An ExceptionInInitializerError raised while the base context is attached is logged and
        // swallowed, so the process does not crash at this point.
        try {
            super.attachBaseContext(base);
        } catch (ExceptionInInitializerError e) {
            Log.error(TAG, "ExceptionInInitializerError");
        }
    }

    /**
     * Acts only on a home panel and only while the global setting is not yet 1; an unset value
     * reads as 0 and so also registers. The observer gets its own HandlerThread, so its callbacks
     * run off the main thread, and it also reacts to descendant URIs.
     */
    public final void registerOobeObserver() {
        if (DeviceEnvironment.isHomePanel()) {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver != null && Settings.Global.getInt(contentResolver, OOBE_STATEMENT_KEY, 0) != 1) {
                HandlerThread oobeHandlerThread = new HandlerThread(TAG);
                oobeHandlerThread.start();
                Handler oobeHandler = new Handler(oobeHandlerThread.getLooper());
                ContentObserver settingsContentObserver = new SettingsContentObserver(oobeHandler);
                contentResolver.registerContentObserver(Settings.Global.getUriFor(OOBE_STATEMENT_KEY), true, settingsContentObserver);
            }
        }
    }

    /**
     * Enabled only on a home panel. It turns on log limiting with 10 files of 4 MiB each and a 60
     * MiB total. It then lowers the saved log level to WARN while the screen is off and raises it
     * back to INFO when the screen turns on.
     */
    public final void registerScreenStateReceiver(Context context) {
        if (context != null && DeviceEnvironment.isHomePanel()) {
            Log.info(true, TAG, "start Log limit");
            Log.startLogLimit();
            Log.setLogFileParam(10, LOG_FILE_SIZE);
            Log.setLogMaxLength(MAX_LOG_LENGTH);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    SafeIntent mIntent = new SafeIntent(intent);
                    // Intents without an action are ignored, and actions other than the two screen
                    // actions fall through unchanged.
                    if (!TextUtils.isEmpty(mIntent.getAction())) {
                        String action = mIntent.getAction();
                        if (action.equals("android.intent.action.SCREEN_OFF")) {
                            Log.warn(true, MyApplication.getTag(), "screen off");
                            Log.setSaveLogLevel(Log.LogLevel.WARN);
                        } else if (action.equals("android.intent.action.SCREEN_ON")) {
                            Log.warn(true, MyApplication.getTag(), "screen on");
                            Log.setSaveLogLevel(Log.LogLevel.INFO);
                        }
                    }
                }
            };
            context.registerReceiver(mBatInfoReceiver, intentFilter);
        }
    }

    @Override
    @RequiresApi(api = 28)
    public void onCreate() {
        super.onCreate();
        Log.info(true, TAG, "application onCreate() :", Long.valueOf(PackageUtil.getAppVersionCode(getApplicationContext())));
        DeviceEnvironment.init(getApplicationContext());
        CertificateUtil.setContext(getApplicationContext());
        HmsLoginManager.getInstance().initCrossModuleCallback();
        registerScreenStateReceiver(getApplicationContext());
        // Application.getProcessName needs API 28, hence the annotation. A secondary process,
        // whose name differs from the package name, gets only the SDK init, and every step below
        // is skipped.
        if (!TextUtils.equals(Application.getProcessName(), getPackageName())) {
            HwIotSdk.init(getApplicationContext());
            return;
        }
        IotPlatformManager.getInstance().init(this);
        CredentialManager.getInstance().init(this);
        // The scenario engine runs in this process and reaches HiLink through the adapter.
        FGCContext.getInstance().init(this, new HiLinkAdapter());
        // Runs on TaskRunner so the GRS setup and the login check stay off the main thread. The
        // HMS connection starts only when an account is logged in and the OOBE privacy statement
        // is signed.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                GrsManager.getInstance().initGrsProcess(MyApplication.this.getApplicationContext());
                if (AccountHelper.getInstance().isHuaweiIdLogined(MyApplication.this.getApplicationContext()) && DeviceEnvironment.isOobePrivacySigned(MyApplication.this.getApplicationContext(), false)) {
                    HmsLoginManager.getInstance().connect();
                }
            }
        });
        // The handler is created once and set on HiViewApi before HiViewApi.init runs below.
        if (this.mAppHandler == null) {
            this.mAppHandler = new AppHandler(this);
        }
        HiViewApi.setHandler(this.mAppHandler);
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // On a private network the BI configuration is never initialised, so no BI
                // reporting is set up.
                if (!PrivateNetworkConfig.getInstance().isPrivateNetwork()) {
                    BiApi.getInstance().initBiConfig(MyApplication.this.getApplicationContext());
                } else {
                    Log.info(true, MyApplication.getTag(), "isPrivateNetwork, disable bi report");
                }
            }
        });
        HiViewApi.init(getApplicationContext());
        AiLifeCoreManager.getInstance().setPrivacySignActivity(PrivacySignDialogActivity.class.getName());
        // onTerminate unregisters the object that getActivityLifecycleCallbacks returns, so
        // removal works only if that call returns the same instance each time.
        registerActivityLifecycleCallbacks(ApplicationManager.getActivityLifecycleCallbacks());
        ApplicationManager.onApplicationCreate(this);
        if (DeviceEnvironment.isWatchDevice()) {
            WatchUtil.initPrivacyData(getApplicationContext());
        }
        registerOobeObserver();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(ApplicationManager.getActivityLifecycleCallbacks());
        ApplicationManager.onApplicationTerminate(this);
    }
}
