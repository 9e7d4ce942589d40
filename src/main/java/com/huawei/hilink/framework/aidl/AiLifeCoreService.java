/*
 * Supplies AiLifeCoreServiceBinder to the base service and reports bound clients. Each bind first
 * runs child-account login handling through HomeManager. A pool task then reports client info only
 * when the privacy switch is open. That report, with the calling pid and a flag, goes to
 * HomeManager unless the client says its version is 8 or newer.
 */
package com.huawei.hilink.framework.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;

import unnamed.HomeManager;
import unnamed.PrivacySignManager;

/**
 * Service exposing the AI-Life core binder
 *
 */
public class AiLifeCoreService extends AiLifeBaseService {
    public static final String TAG = "AiLifeCoreService";

    /**
     * onBind
     *
     * @param intent intent
     * @return IBinder
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.info(true, TAG, "AiLifeCoreService-onBind");
        HomeManager.InstanceHolder.getInstance().handleChildAccountLogin();
        // The privacy check and report run on a pool thread, so onBind returns the binder without
        // waiting for them.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (PrivacySignManager.getInstance().isPrivacySwitchOpen()) {
                    dispatchIntent(AiLifeCoreService.this, intent);
                }
            }
        });

        return super.onBind(intent);
    }

    @Override
    public IBinder initializeBinder() {
        return new AiLifeCoreServiceBinder();
    }

    public static void dispatchIntent(final AiLifeCoreService service, final Intent intent) {
        service.reportClientInfo(intent);
    }

    public final void reportClientInfo(Intent intent) {
        // 0x400 is the flag used when there is no intent or no "flag" extra.
        int flag = 0x400;
        boolean isNeed = true;
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            flag = safeIntent.getIntExtra("flag", 0x400);
            // -1 is used when the version extra is missing, so clients that send no version are
            // always reported.
            int version = safeIntent.getIntExtra("clientVersion", -1);
            // 客户端版本号不小于8时，不在此处上报客户端信息
            if (version >= 8) {
                isNeed = false;
            }
        }

        if (isNeed) {
            ClientInfoEntity clientInfoEntity = new ClientInfoEntity();
            clientInfoEntity.setPid(Binder.getCallingPid());
            clientInfoEntity.setFlag(flag);
            // Each qualifying bind passes a new entity to HomeManager.start.
            HomeManager.InstanceHolder.getInstance().start(clientInfoEntity);
        }
    }
}
