/*
 * Acts as a singleton facade over VirtualApp that binds to its service, runs scenarios and VAs,
 * deletes VAs, deploys and runs VAs offline, and fetches scenario cards from the cloud.
 * bindService stores a context and callback and registers a listener. That listener's connect and
 * disconnect events set the connected flag, retry binding up to three times, and report through
 * the stored callback. Execution methods check ids and executeType before calling VirtualApp, and
 * turn FGCException into failure codes. getScenarios reads the context stored by bindService, so
 * bindService must run first. It then queries on a background task and passes the JSON to
 * responseQuery.
 */
package com.huawei.hiscenario.scenarioservice;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hiscenario.common.executor.AsyncTask;
import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.hiscenario.scenarioservice.bean.ExecExtData;
import com.huawei.hiscenario.scenarioservice.util.Constants;
import com.huawei.hiscenario.scenarioservice.util.Logger;
import com.huawei.hiscenario.scenarioservice.util.ScenarioCardLogoUtil;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public class FGCUtils {

    /**
     * Every caller shares this one instance, so the connection state and the stored callback and
     * context are shared too.
     */
    public static final FGCUtils INSTANCE = new FGCUtils();
    /**
     * Sets how many times the listener rebinds after a disconnect before it reports failure.
     */
    private static final int MAX_REBIND_TIMES = 3;
    private boolean mServiceConnected;
    private Context mContext;
    private BaseCallback connectBaseCallback;
    /**
     * Counts rebinds since the last successful connection. It goes back to 0 in
     * onServiceConnected.
     */
    private int mRebindTimes;
    /**
     * Registered with VirtualApp in bindService and replaced by null in unbindService.
     */
    private final IIVirtualApp.OnServiceConnectListener mOnServiceConnectListener =
        new IIVirtualApp.OnServiceConnectListener() {
            @Override
            public void onServiceConnected() {
                mServiceConnected = true;
                // Resetting the count gives a later run of disconnects a fresh three retries.
                mRebindTimes = 0;
                if (connectBaseCallback != null) {
                    Logger.info("connectCallback onSuccess");
                    connectBaseCallback.onSuccess(0);
                }
            }

            @Override
            public void onServiceDisconnected() {
                mServiceConnected = false;
                // With a limit of 3, the first three disconnects in a row raise the count to 1, 2
                // and 3 and each rebinds. A fourth sees 3 and reports -5 instead.
                if (mRebindTimes < MAX_REBIND_TIMES) {
                    mRebindTimes++;
                    // The rebind reuses the stored context and callback, so bindService stores the
                    // same values again.
                    bindService(mContext, connectBaseCallback);
                } else if (connectBaseCallback != null) {
                    Logger.info("connectCallback onFailure");
                    connectBaseCallback.onFailure(-5, "bind service failure");
                }
            }
        };

    private FGCUtils() {
    }

    public final void bindService(Context context, BaseCallback baseCallback) {
        Logger.info("bindService()");
        // When already connected, success is reported at once and the stored callback and context
        // are not replaced.
        if (mServiceConnected) {
            if (baseCallback != null) {
                Logger.info("connectCallback onSuccess");
                baseCallback.onSuccess(0);
            }
            return;
        }

        // These are stored before binding because the listener reads them on connect, on
        // disconnect and on every rebind.
        connectBaseCallback = baseCallback;
        mContext = context;
        VirtualApp.getInstance().register(mOnServiceConnectListener);
        VirtualApp.getInstance().bindService(context);
    }

    public final boolean deleteVAs(List<String> vaIds) {
        Logger.info("enter into deleteVAs");
        // A null or empty list returns false without calling the service.
        if (vaIds == null || vaIds.isEmpty()) {
            Logger.error("vaId or scenarioId is empty");
            return false;
        }
        try {
            return VirtualApp.getInstance().deleteVAs(vaIds);
        } catch (FGCException e) {
            Logger.error("deleteVAs exception:" + e.getMessage());
            return false;
        }
    }

    public final void executeVa(String vaId, int executeType, ExecExtData execExtData, BaseCallback baseCallback) {
        Logger.info("executeVa");
        // Results can only be reported through the callback, so without one nothing runs.
        if (baseCallback == null) {
            Logger.error("baseCallback is null");
            return;
        }

        // Both vaId and the scenarioId inside execExtData must be non-empty, otherwise the call
        // fails with -2.
        if (TextUtils.isEmpty(vaId) || execExtData == null || TextUtils.isEmpty(execExtData.getScenarioId())) {
            Logger.error("vaId or scenarioId is empty");
            baseCallback.onFailure(-2, "scenarioId is empty");
            return;
        }

        // Only the MANUAL, VOICE, AUTO and NFC reasons are accepted. Any other value fails with
        // -4.
        if (executeType != Constants.ExecType.MANUAL.getReason() &&
            executeType != Constants.ExecType.VOICE.getReason() &&
            executeType != Constants.ExecType.AUTO.getReason() &&
            executeType != Constants.ExecType.NFC.getReason()) {
            Logger.error("executeType is illegal");
            baseCallback.onFailure(-4, "executeType is illegal");
            return;
        }

        try {
            VirtualApp.getInstance()
                .deployAndExecuteVa(vaId, executeType, Constants.ExecType.getEventByReason(executeType), execExtData);
            // Success (0) is reported right after deployAndExecuteVa returns without throwing. Any
            // FGCException becomes -1.
            baseCallback.onSuccess(0);
        } catch (FGCException e) {
            Logger.error("executeVa exception:" + e.getMessage());
            baseCallback.onFailure(-1, "executeScenario exception");
        }
    }

    public final void executeScenario(String scenarioId, int executeType, String execExtData, BaseCallback baseCallback
    ) {
        Logger.info("executeScenario");
        if (baseCallback == null) {
            Logger.error("baseCallback is null");
            return;
        }

        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error("scenarioId is empty");
            baseCallback.onFailure(-2, "scenarioId is empty");
            return;
        }

        if (executeType != Constants.ExecType.MANUAL.getReason() &&
            executeType != Constants.ExecType.VOICE.getReason() &&
            executeType != Constants.ExecType.AUTO.getReason() &&
            executeType != Constants.ExecType.NFC.getReason()) {
            Logger.error("executeType is illegal");
            baseCallback.onFailure(-4, "executeType is illegal");
            return;
        }

        try {
            // Unlike executeVa, the extra data goes through as a plain string and is not checked.
            VirtualApp.getInstance().deployAndExecuteScenario(scenarioId, executeType, execExtData);
            baseCallback.onSuccess(0);
        } catch (FGCException e) {
            Logger.error("executeScenario exception:" + e.getMessage());
            baseCallback.onFailure(-1, "executeScenario exception");
        }
    }

    public final void executeScenario(String scenarioId, BaseCallback baseCallback) {
        // Runs the scenario as a MANUAL execution with empty extra data.
        executeScenario(scenarioId, Constants.ExecType.MANUAL.getReason(), "", baseCallback);
    }

    public final void unbindService(Context context) {
        Logger.info("unbindService()");
        // Clearing the flag makes the next bindService bind again instead of reporting success at
        // once.
        mServiceConnected = false;
        VirtualApp.getInstance().register(null);
        VirtualApp.getInstance().unbindService(context);
    }

    public final void getScenarios(int scenariosType, BaseCallback<List<CardInfo>> baseCallback) {
        Logger.info("getScenarios");
        if (baseCallback == null) {
            Logger.error("baseCallback is null");
            return;
        }

        // mContext is set only by bindService, so calling this first throws NullPointerException.
        // The package name is read here, before the task is submitted.
        String packageName = mContext.getPackageName();
        // The query, the parsing and every callback invocation happen inside the submitted task,
        // not before this method returns.
        AsyncTask.execute(() -> {
            try {
                String response = VirtualApp.getInstance().queryAllScenariosFromCloud(packageName, scenariosType);
                responseQuery(response, baseCallback);
            } catch (FGCException e) {
                Logger.error("getScenarios exception:" + e.getMessage());
                baseCallback.onFailure(-3, "getScenarios exception");
            }
        });
    }

    public final boolean noNetDeployVA(String vaId, String version, String scenarioId) {
        Logger.info("enter into noNetDeployVA");
        // vaId must be non-empty, but version and scenarioId only need to be non-null, so empty
        // strings pass.
        if (vaId == null || TextUtils.isEmpty(vaId) || version == null || scenarioId == null) {
            Logger.error("vaId or version or detail is empty");
            return false;
        }
        try {
            VirtualApp.getInstance().noNetDeployVa(vaId, version, scenarioId);
            return true;
        } catch (FGCException e) {
            Logger.error("executeVa exception:" + e.getMessage());
            return false;
        }
    }

    public final int noNetExecuteVa(String vaId, int eventId, String extraInfo, String scenarioId) {
        Logger.info("enter into noNetDeployVA");
        // Only vaId and extraInfo are checked; scenarioId is passed as given. Bad input and
        // FGCException both return -1, and otherwise the service's own result is returned.
        if (TextUtils.isEmpty(vaId) || TextUtils.isEmpty(extraInfo)) {
            Logger.error("vaId or scenarioId is empty");
            return -1;
        }
        try {
            return VirtualApp.getInstance().executeVA(vaId, eventId, extraInfo, scenarioId);
        } catch (FGCException e) {
            Logger.error("executeVa exception:" + e.getMessage());
            return -1;
        }
    }

    /**
     * Empty and unparsable responses both fail with -3. Each non-empty relative icon name is
     * prefixed with the absolute URL derived from logo, while facetedIcon keeps the raw logo.
     */
    public final void responseQuery(String response, BaseCallback<List<CardInfo>> baseCallback) {
        List<CardInfo> allScenariosList;
        if (TextUtils.isEmpty(response)) {
            Logger.error("response is empty");
            baseCallback.onFailure(-3, "getScenarios exception");
            return;
        }
        try {
            allScenariosList = GsonUtils.fromJson(response, new TypeToken<List<CardInfo>>() {
            }.getType());
        } catch (GsonUtilException e) {
            Logger.error("response parse error");
            baseCallback.onFailure(-3, "getScenarios exception");
            return;
        }
        // Each parsed card is changed in place, and the same list is then handed to the callback.
        for (CardInfo cardInfo : allScenariosList) {
            String logo = cardInfo.getLogo();
            String linearIcon = cardInfo.getLinearIcon();
            String backendIcon = cardInfo.getBackendIcon();
            String darkIcon = cardInfo.getDarkIcon();
            String gifIcon = cardInfo.getGifIcon();
            String gifDarkIcon = cardInfo.getGifDarkIcon();
            // A single base URL, built from the card's logo, is shared by all five relative icon
            // fields.
            String absoluteUrl = ScenarioCardLogoUtil.getAbsoluteUrl(logo);
            String homeId = cardInfo.getHomeId();
            // Example: backendIcon "a.png" with base "<base>" becomes "<base>a.png". A null or
            // empty icon is kept as it was and gets no prefix.
            cardInfo.setBackendIcon(TextUtils.isEmpty(backendIcon) ? backendIcon : absoluteUrl + backendIcon);
            cardInfo.setDarkIcon(TextUtils.isEmpty(darkIcon) ? darkIcon : absoluteUrl + darkIcon);
            cardInfo.setFacetedIcon(logo);
            cardInfo.setGifIcon(TextUtils.isEmpty(gifIcon) ? gifIcon : absoluteUrl + gifIcon);
            cardInfo.setGifDarkIcon(TextUtils.isEmpty(gifDarkIcon) ? gifDarkIcon : absoluteUrl + gifDarkIcon);
            cardInfo.setLinearIcon(TextUtils.isEmpty(linearIcon) ? linearIcon : absoluteUrl + linearIcon);
            // The icon base path is also taken from the logo, so cards with different logos can
            // resolve to different bases.
            cardInfo.setIconBasePath(ScenarioCardLogoUtil.getLogoBasePath(logo));
            // homeId is written back unchanged from the value read above.
            cardInfo.setHomeId(homeId);
        }
        Logger.info("responseQuery scenarioCardList#" + allScenariosList.size());
        baseCallback.onSuccess(allScenariosList);
    }
}
