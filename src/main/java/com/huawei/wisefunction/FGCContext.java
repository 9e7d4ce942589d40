package com.huawei.wisefunction;

import android.app.Application;

import androidx.annotation.Keep;

import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.hilink.HiLinkInterface;
import com.huawei.wisefunction.hilink.SafeHiLinkInterface;
import com.huawei.wisefunction.network.auth.AccountTokenProvider;
import com.huawei.wisefunction.network.auth.AuthManager;
import com.huawei.wisefunction.service.EngineInitializer;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.virtual.PushMessageHandler;

/**
 * Externally opened FGC context, initialize and recycle context.
 *
 */
public class FGCContext {
    /**
     * Created eagerly, and getInstance always returns this same object.
     */
    public static final FGCContext INSTANCE = new FGCContext();

    /**
     * Get the FGCContext instance.
     *
     * @return FGCContext instance
     */
    @Keep
    public static FGCContext getInstance() {
        return INSTANCE;
    }

    /**
     * FGC inner initialization.
     *
     * @param application the application object
     * @param hiLinkInterface the remote HiLink interface
     */
    @Keep
    public void init(Application application, HiLinkInterface hiLinkInterface) {
        // The application, HiLink delegate and token provider are all set before
        // EngineInitializer.init runs, so they are in place by then.
        AndroidUtil.setApplication(application);

        // set the proxy interface
        SafeHiLinkInterface.SafeHiLinkHolder.getInstance().setDelegate(hiLinkInterface);

        AuthManager.getInstance().setProvider(new AccountTokenProvider());

        EngineInitializer.getInstance().init();
    }

    /**
     * callback from server when a new push message arrived.
     *
     * @param pushMessage the new push message
     */
    @Keep
    public void onPushMessageReceive(String pushMessage) {
        // Handling moves onto the default executor, so this method returns before the push message
        // is processed.
        ThreadPools.defaultExecutor.execute(() -> {
            Logger.info("FGC_TAG", "Push Message from HiLinkSvc");
            PushMessageHandler.getInstance().handlePushMessage(pushMessage);
        });
    }

    /**
     * Clean up FGC
     */
    @Keep
    public void destroy() {
        // Only receivers are unregistered. The application, HiLink delegate and token provider set
        // by init stay in place.
        EngineInitializer.getInstance().unregisterReceivers();
    }
}
