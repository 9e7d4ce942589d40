package com.huawei.hilink.framework.templateui.openapi;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.hilink.framework.templateui.activity.LcdControlActivity;
import com.huawei.hilink.framework.templateui.activity.LiteControlActivity;
import com.huawei.hilink.framework.templateui.constants.Constants;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

/**
 * Opens a device's control page: the subclass supplies the app's adapters, which are handed to
 * DeviceTemplateMgr for the product named in the start intent, then the control screen is started
 * with the intent's extras (deviceId, prodId, deviceType, btMac, card position).
 */
public abstract class LiteControlDispatch extends Service {
    private static final String TAG = "LiteControlDispatch";
    private static final String DSL_TEMPLATE = "DSL";

    /**
     * The application context, set in onCreate.
     */
    protected Context hostContext;

    /**
     * Product id of the device being opened, read from the start intent.
     */
    protected String productId;

    public abstract BaseBleControlAdapter getBleControlAdapter();

    public abstract BaseControlAdapter getControlAdapter();

    public abstract BaseVisibleAdapter getVisibleAdapter();

    public abstract BaseMediaControlAdapter getMediaControlAdapter();

    @Override
    public void onCreate() {
        super.onCreate();
        hostContext = getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            productId = safeIntent.getStringExtra(Constants.PRODUCT_ID);
            DeviceTemplateMgr.setProductId(productId);
            DeviceTemplateMgr.setDeviceType(safeIntent.getStringExtra("deviceType"));
            DeviceTemplateMgr.setDeviceControlAdapter(getControlAdapter());
            DeviceTemplateMgr.setBleDeviceControlAdapter(getBleControlAdapter());
            DeviceTemplateMgr.setVisibleAdapter(getVisibleAdapter());
            DeviceTemplateMgr.setMediaControlAdapter(getMediaControlAdapter());
            startControlPage(safeIntent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void startControlPage(SafeIntent safeIntent) {
        boolean isDsl = TextUtils.equals(DSL_TEMPLATE, safeIntent.getStringExtra(Constants.DEVICE_TEMPLATE_CONFIG));
        Intent page = new Intent(this, isDsl ? LcdControlActivity.class : LiteControlActivity.class);
        if (safeIntent.getExtras() != null) {
            page.putExtras(safeIntent.getExtras());
        }
        page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(page);
        } catch (ActivityNotFoundException | SecurityException exception) {
            Log.error(true, TAG, "start control page failed");
        }
    }
}
