/*
 * Singleton entry point that wires a host app into the SDK and passes each request on to a
 * separate manager. init must run first with a non-null context. It stores the account presenter,
 * bridges login queries to TopoManager, hands the old and new CommonConfig to HomeManager on a
 * pool thread, initialises HwIotSdk and assigns a fresh random phone account id. The privacy
 * methods keep PrivacySignManager and PrivacyStateStore in step, and the permission checks answer
 * through BaseCallback with 0 for pass and -1 for failure. Apart from serviceStatusCallback, the
 * class keeps no state of its own.
 */
package com.huawei.iotplatform.appcommon.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.CommonConfig;
import com.huawei.iotplatform.appcommon.base.openapi.HwIotSdk;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.HuaweiIdInterface;
import com.huawei.iotplatform.appcommon.homebase.datacache.HostInfoManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.ClientAppManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.event.EventCollector;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.CollectManager;
import com.huawei.iotplatform.appcommon.openapi.account.AccountPresenter;
import com.huawei.iotplatform.appcommon.openapi.constants.AilifeCoreConstants.ClearType;

import java.security.SecureRandom;

import unnamed.AccountFacade;
import unnamed.AppRouterSelector;
import unnamed.CryptoUtil;
import unnamed.DeviceControlImpl;
import unnamed.EventDispatcher;
import unnamed.HomeManager;
import unnamed.HouseSceneClient;
import unnamed.PrivacySignManager;
import unnamed.PrivacyStateStore;
import unnamed.TopoManager;

public class AiLifeCoreManager
{
    /**
     * Number of random bytes behind each id from generateRandomId.
     */
    public static final int ID_LENGTH = 8;

    public static final String TAG = "AiLifeCoreManager";

    public static final AiLifeCoreManager INSTANCE = new AiLifeCoreManager();

    /**
     * Null until setServiceStatusCallback runs, so anyone reading it through
     * getServiceStatusCallback must handle null.
     */
    public BaseCallback<Object> serviceStatusCallback = null;

    public static AiLifeCoreManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Continuation of checkClientPermission after ClientAppManager.checkUpdate reports back. Any
     * nonzero errorCode fails at once with -1. Otherwise the signature digest is checked again, so
     * the caller gets 0 only if it now passes. Every branch passes an empty Object as the payload.
     */
    public static void onCheckPermissionResult(final BaseCallback<Object> callback,
        final String callingPackage,
        int errorCode,
        String errorMessage,
        Boolean result)
    {
        Log.info(true, "AiLifeCoreManager", "checkClientPermission", Integer.valueOf(errorCode), errorMessage, result);
        if (errorCode != 0)
        {
            callback.onResult(-1, "permission check failed", new Object());
            return;
        }
        boolean permissionValid = ClientAppManager.getInstance().checkSignatureDigest(callingPackage);
        if (permissionValid)
        {
            callback.onResult(0, "permission check pass", new Object());
            return;
        }
        callback.onResult(-1, "permission check failed", new Object());
    }

    /**
     * Static helper run on a pool thread by selectAppRouter; it forwards the arguments to
     * AppRouterSelector unchanged.
     */
    public static void doSelectAppRouter(String domainId,
        String serviceId,
        String hostScheme,
        BaseCallback<HostInfoManager.HostInfo> callback)
    {
        AppRouterSelector.getInstance().selectAppRouter(domainId, serviceId, hostScheme, callback);
    }

    /**
     * Draws ID_LENGTH (8) fresh bytes from CryptoUtil's SecureRandom on each call and turns them
     * into a string with CommonLibUtil.parseByte2HexStr.
     */
    public final String generateRandomId()
    {
        SecureRandom random = CryptoUtil.getSecureRandom();
        byte[] tmpByte = new byte[ID_LENGTH];
        random.nextBytes(tmpByte);
        return CommonLibUtil.parseByte2HexStr(tmpByte);
    }

    /**
     * Marks signing complete before recording agreement as true in PrivacyStateStore.
     */
    public void agreeService()
    {
        PrivacySignManager.getInstance().onSignComplete();
        PrivacyStateStore.getInstance().setPrivacyState(true);
    }

    /**
     * Only informs PrivacySignManager; the stored privacy state is left unchanged.
     */
    public void cancelAgree()
    {
        PrivacySignManager.getInstance().onSignCancel();
    }

    /**
     * Fast path: if the package's signature digest already checks out, the callback gets 0 at
     * once. Otherwise ClientAppManager.checkUpdate is asked first, and onCheckPermissionResult
     * decides once it reports back, so the answer may arrive later.
     */
    public void checkClientPermission(final String callingPackage, final BaseCallback<Object> callback)
    {
        boolean checkResult = ClientAppManager.getInstance().checkSignatureDigest(callingPackage);
        if (checkResult)
        {
            callback.onResult(0, "permission check pass", new Object());
        }
        else
        {
            ClientAppManager.getInstance().checkUpdate(callingPackage,
                (errorCode, errorMessage, result) -> onCheckPermissionResult(callback,
                    callingPackage,
                    errorCode,
                    errorMessage,
                    result));
        }
    }

    /**
     * Full reset with ClearType.ALL_CLEAR (0), after which the privacy prompt and region signing
     * flags are switched back on.
     */
    public void clearData()
    {
        clearData(ClearType.ALL_CLEAR);
        PrivacySignManager.getInstance().setPrivacyPromptEnabled(true);
        PrivacySignManager.InstanceHolder.getInstance().setRegionSignEnabled(true);
    }

    /**
     * Clears HomeManager data for the given ClearType value, then disconnects the device manager,
     * and logs once both calls have returned.
     */
    public void clearData(int type)
    {
        HomeManager.InstanceHolder.getInstance().clearData(type);
        DeviceMgrOpenApi.disconnect();
        Log.info(true, TAG, "clearData finish");
    }

    public String getPrivacyInfo()
    {
        return PrivacySignManager.getInstance().buildSignInfoJson();
    }

    public BaseCallback<Object> getServiceStatusCallback()
    {
        return serviceStatusCallback;
    }

    /**
     * A null context is only logged and nothing else is set up.
     */
    public void init(Context context, AccountPresenter accountPresenter, String idmSdk, CommonConfig builder)
    {
        if (context == null)
        {
            Log.warn(true, TAG, "init context is null");
            return;
        }
        AccountFacade.setPresenter(accountPresenter);
        // Adapter that sends TopoManager's login queries straight to the host's presenter.
        TopoManager.getInstance().setHuaweiIdInterface(new HuaweiIdInterface()
        {
            @Override
            public boolean isHuaweiIdLogined()
            {
                return accountPresenter.isHuaweiIdLogined();
            }

            @Override
            public void onHuaweiIdLoginState(BaseCallback<Boolean> callback)
            {
                accountPresenter.onHuaweiIdLoginState(callback);
            }
        });
        // Read before setConfig below, so the pool task gets the config that was in force before
        // this call alongside the new builder.
        CommonConfig config = HwIotSdk.getConfig();
        ThreadPoolUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                HomeManager.InstanceHolder.getInstance().onConfigChanged(config, builder);
            }
        });
        HwIotSdk.init(context.getApplicationContext(), idmSdk);
        HwIotSdk.setConfig(builder);
        // Each init call generates a new random id for setPhoneAccountId.
        String phoneId = generateRandomId();
        HwIotSdk.setPhoneAccountId(phoneId);
        Log.info(true, TAG, "init finish");
    }

    /**
     * Refreshes the privacy status before recording the state as false.
     */
    public void rejectService()
    {
        PrivacySignManager.getInstance().refreshPrivacyStatus();
        PrivacyStateStore.getInstance().setPrivacyState(false);
    }

    /**
     * Needs a non-empty domainId, a non-empty serviceId and a non-null callback; hostScheme is not
     * checked. Valid requests run on a pool thread and the method returns at once. Invalid ones
     * are only logged, and the callback is never called.
     */
    public void selectAppRouter(String domainId, String serviceId, String hostScheme,
        BaseCallback<HostInfoManager.HostInfo> callback)
    {
        if (!TextUtils.isEmpty(domainId) && !TextUtils.isEmpty(serviceId) && callback != null)
        {
            ThreadPoolUtil.execute(() -> doSelectAppRouter(domainId, serviceId, hostScheme, callback));
        }
        else
        {
            Log.info(true, TAG, "selectAppRouter parameter is null");
        }
    }

    public void setEventCollector(EventCollector eventCollector)
    {
        CollectManager.getInstance().init(eventCollector);
    }

    /**
     * Stores the host's scene provider in HouseSceneClient.
     */
    public void setHiScenario(ThirdHiScenario hiScenario)
    {
        HouseSceneClient.setScenario(hiScenario);
    }

    public void setPrivacySignActivity(String name)
    {
        PrivacySignManager.getInstance().setSignActivityName(name);
    }

    public void setServiceStatusCallback(BaseCallback<Object> serviceStatusCallback)
    {
        this.serviceStatusCallback = serviceStatusCallback;
    }

    /**
     * Records disagreement first. It then sends a privacyDisagree MQTT message with empty
     * arguments and dispatches the same event name through EventDispatcher.
     */
    public void setSwitchOff()
    {
        PrivacyStateStore.getInstance().setPrivacyState(false);
        DeviceControlImpl.getInstance().sendMqttMessage("privacyDisagree", "", "");
        EventDispatcher.getInstance().dispatch(2, "privacyDisagree", "");
    }

    /**
     * Unlike setSwitchOff, only the stored state is updated; nothing is sent or dispatched.
     */
    public void setSwitchOn()
    {
        PrivacyStateStore.getInstance().setPrivacyState(true);
    }

    public void startSignPrivacy(int signPrivacy, BaseCallback<Object> result)
    {
        PrivacySignManager.getInstance().startSignPrivacy(signPrivacy, result);
    }

    /**
     * Runs the same two steps as agreeService().
     */
    public void agreeService(String privacyInfo)
    {
        PrivacySignManager.getInstance().onSignComplete();
        PrivacyStateStore.getInstance().setPrivacyState(true);
    }
}
