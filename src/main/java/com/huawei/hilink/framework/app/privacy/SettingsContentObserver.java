package com.huawei.hilink.framework.app.privacy;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.huawei.hilink.framework.app.grs.GrsManager;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.DeviceEnvironment;

/**
 * Watches the home panel's OOBE statement setting. Once the statement is agreed, it runs the GRS
 * and HMS start-up that MyApplication skipped while it was not, and stops watching.
 */
public class SettingsContentObserver extends ContentObserver {
    public static final String TAG = "SettingsContentObserver";

    public SettingsContentObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Context context = DeviceEnvironment.getAppContext();
        if (context == null || !DeviceEnvironment.isOobeStatementAgreed(context)) {
            return;
        }
        Log.info(true, TAG, "oobe statement agreed");
        context.getContentResolver().unregisterContentObserver(this);
        GrsManager.getInstance().initGrsProcess(context);
        if (AccountHelper.getInstance().isHuaweiIdLogined(context)
                && DeviceEnvironment.isOobePrivacySigned(context, false)) {
            HmsLoginManager.getInstance().connect();
        }
    }
}
