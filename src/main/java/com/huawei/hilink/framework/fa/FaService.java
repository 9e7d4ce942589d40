/*
 * Started service that reads the productId, sn and mac string extras from each start command and
 * hands them to handleRequest. handleRequest picks the accepted or rejected handler based on
 * validateRequest. Creation stops the service at once when CustUtils reports the feature as
 * unsupported.
 */
package com.huawei.hilink.framework.fa;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.hilink.framework.iotplatform.utils.CustUtils;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;

import androidx.annotation.Nullable;

public class FaService extends Service {
    public static  final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_SN = "sn";
    public static final String EXTRA_MAC = "mac";

    @Override
    public @Nullable
    IBinder onBind(Intent intent) {
        // Binding is not offered: returning null gives bind callers no interface, so the service
        // is driven only by start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 不支持联动，停止服务
        if(!CustUtils.isSupportFa()) {
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is handed straight to the superclass and no request is handled.
        if(intent == null)
            return super.onStartCommand(intent, flags, startId);

        SafeIntent safeIntent = new SafeIntent(intent);
        // Any missing extra reaches handleRequest as null.
        String productId = safeIntent.getStringExtra(EXTRA_PRODUCT_ID);
        String sn = safeIntent.getStringExtra(EXTRA_SN);
        String mac = safeIntent.getStringExtra(EXTRA_MAC);
        handleRequest(productId, sn, mac);

        return super.onStartCommand(intent, flags, startId);
    }

    /*
    * 校验请求参数，按校验结果分别处理
    * @params productId 设备产品id
    * @params sn 设备sn
    * @params mac 设备mac
    * */
    public final void handleRequest(String productId, String sn, String mac) {
        if(validateRequest(productId, sn, mac)) {
            onRequestAccepted();
        } else {
            onRequestRejected();
        }
    }

    public final boolean validateRequest(String productId, String sn, String mac) {

        return true;
    }

    public final void onRequestAccepted() {

    }

    public final void onRequestRejected() {

    }
}
