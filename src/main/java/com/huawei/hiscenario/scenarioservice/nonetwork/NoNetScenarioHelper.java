/*
 * Manages scenarios offline by checking each request, binding the FGC service through FGCUtils and
 * then handing the work to a new NoNetScenarioServiceImp, which answers the caller's BaseCallback.
 * getInstance must run first, because it stores the Context that every bind and unbind uses; all
 * callers share one instance. Create and update save the raw scenario JSON in the local card list
 * before deploying, while delete and exec work from the scenario card id. Parse, validation and
 * bind failures report ERROR_CODE 500.
 */
package com.huawei.hiscenario.scenarioservice.nonetwork;

import android.content.Context;

import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.OptionalX;
import com.huawei.hiscenario.scenarioservice.BaseCallback;
import com.huawei.hiscenario.scenarioservice.FGCUtils;
import com.huawei.hiscenario.scenarioservice.nonetwork.service.NoNetScenarioService;
import com.huawei.hiscenario.scenarioservice.nonetwork.service.NoNetScenarioServiceImp;
import com.huawei.hiscenario.scenarioservice.util.Logger;
import com.huawei.hiscenario.service.bean.scene.ScenarioDetail;

import java.util.List;

import unnamed.ScenarioCardIdFunction;

public class NoNetScenarioHelper {

    /**
     * Storage key of a JSON object that maps each scenario card id to that scenario's full JSON
     * string; queryScenarios returns its values.
     */
    public static final String CARD_LIST_KEY = "scenario_card_list";

    public static final String SUCC_CODE = "0";

    public static final int ERROR_CODE = 500;

    /**
     * Built eagerly and shared; it keeps no per-call state, only the static context below.
     */
    private static final NoNetScenarioHelper NO_NET_SCENARIO_HELPER = new NoNetScenarioHelper();

    /**
     * Shared by all callers and replaced on every getInstance call, so bind and unbind use
     * whichever context was passed last; null until getInstance first runs.
     */
    private static Context mContext;

    /**
     * Stores the context here and in AppContext before returning the shared instance, so it must
     * come before any other call.
     */
    public static NoNetScenarioHelper getInstance(Context context) {
        NoNetScenarioHelper.mContext = context;
        AppContext.setContext(context);
        return NO_NET_SCENARIO_HELPER;
    }

    /**
     * 创建场景
     * @param scenarioJsonString 当前脚本数据
     * @param baseCallback 回调方法
     */
    public void createScenario(final String scenarioJsonString,
            final BaseCallback<String> baseCallback) {
        Logger.info("enter into createScenario");
        // Stays null when parsing throws, so a parse error and a null parse result both take the
        // single failure branch below.
        ScenarioDetail scenarioDetail;
        try {
            scenarioDetail = GsonUtils.fromJson(scenarioJsonString, ScenarioDetail.class);
        } catch (GsonUtilException e) {
            scenarioDetail = null;
            Logger.error("scenarioJsonString parsed failed");
        }
        if (scenarioDetail == null) {
            baseCallback.onFailure(NoNetScenarioHelper.ERROR_CODE,
                    "scenarioJsonString parsed failed");
            return;
        }
        // A scenario without a card falls back to the empty default and is rejected next; this id
        // becomes the key under which the JSON is cached.
        final String scenarioCardId = (String) OptionalX.ofNullable(scenarioDetail.getScenarioCard())
                .map(new
                        ScenarioCardIdFunction(0))
                .orElse("");
        if (scenarioCardId.isEmpty()) {
            baseCallback.onFailure(NoNetScenarioHelper.ERROR_CODE, "scenarioCardId is empty.");
            Logger.error("scenarioCardId is empty, createScenario end.");
            return;
        }
        // Rejects a scenario with no flow entries, since deployment makes one deploy call per
        // entry.
        if (scenarioDetail.getFlow() == null || scenarioDetail.getFlow().isEmpty()) {
            baseCallback.onFailure(NoNetScenarioHelper.ERROR_CODE, "scenarioCardId is empty.");
            Logger.error("scenario flow is empty, createScenario end.");
            return;
        }
        final ScenarioDetail finalScenarioDetail = scenarioDetail;
        // The outcome reaches baseCallback from inside this bind callback, not from createScenario
        // itself.
        FGCUtils.INSTANCE.bindService(NoNetScenarioHelper.mContext, new BaseCallback<Integer>() {
            @Override
            public void onSuccess(Integer iValue) {
                NoNetScenarioService noNetScenarioService = NoNetScenarioServiceImp.getInstance();
                // Written before deploying, so the card stays listed with the new JSON even if the
                // deploy then fails; an existing entry for the same id is replaced.
                noNetScenarioService.updateJsonCache(NoNetScenarioHelper.CARD_LIST_KEY,
                        scenarioCardId,
                        scenarioJsonString);
                noNetScenarioService.deployScenario(finalScenarioDetail, baseCallback);
            }
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The bind's own error code and message are dropped; callers see 500 with a fixed
                // message.
                baseCallback.onFailure(NoNetScenarioHelper.ERROR_CODE, "fgc connectCallback failed");
                Logger.error("fgc connectCallback failed.");
            }
        });
    }

    /**
     * 修改场景
     * @param scenarioJsonString 当前脚本数据
     * @param baseCallback 回调方法
     */
    public void updateScenario(final String scenarioJsonString,
            final BaseCallback<String> baseCallback) {
        Logger.info("enter into updateScenario");
        // Same path as create: caching under the same card id replaces the stored JSON, and every
        // flow is deployed again.
        createScenario(scenarioJsonString, baseCallback);
    }

    /**
     * 删除场景
     * @param scenarioCardId 场景卡标识ID
     * @param baseCallback 回调方法
     */
    public void deleteScenario(final String scenarioCardId,
            final BaseCallback<String> baseCallback) {
        Logger.info("enter into deleteScenario");
        // Null or empty ids fail at once, before any bind is tried.
        if (scenarioCardId == null || scenarioCardId.isEmpty()) {
            baseCallback.onFailure(NoNetScenarioHelper.ERROR_CODE, "scenarioCardId is empty.");
            Logger.error("scenarioCardId is empty, createScenario end.");
            return;
        }
        FGCUtils.INSTANCE.bindService(NoNetScenarioHelper.mContext, new BaseCallback<Integer>() {
            @Override
            public void onSuccess(Integer iValue) {
                NoNetScenarioService noNetScenarioService = NoNetScenarioServiceImp.getInstance();
                // The service answers baseCallback itself; the info log below runs whatever that
                // outcome is.
                noNetScenarioService.deleteScenario(scenarioCardId, baseCallback);
                Logger.info("deleteScenario success.");
            }
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                baseCallback.onFailure(NoNetScenarioHelper.ERROR_CODE, "fgc connectCallback failed");
                Logger.error("deleteScenario failed.");
            }
        });
    }

    /**
     * 删除所有场景
     * @param baseCallback 回调方法
     */
    public void deleteAllScenario(final BaseCallback<String> baseCallback) {
        Logger.info("enter into deleteAllScenario");
        // Works directly on the local cache and FGCUtils with no bind step, so the callback fires
        // before this method returns.
        NoNetScenarioService noNetScenarioService = NoNetScenarioServiceImp.getInstance();
        noNetScenarioService.deleteAllScenario(baseCallback);
    }


    /**
     * 查询所有场景
     */
    public List<String> queryScenarios() {
        Logger.info("enter into queryScenarios");
        NoNetScenarioService noNetScenarioService = NoNetScenarioServiceImp.getInstance();
        // One cached scenario JSON string per card, or an empty list when nothing is stored.
        return noNetScenarioService.queryJsonCache(CARD_LIST_KEY);
    }

    /**
     * 执行某个场景
     * @param scenarioCardId 场景卡标识ID
     * @param baseCallback 回调方法
     */
    public void execScenario(final String scenarioCardId,
            final BaseCallback<String> baseCallback) {
        Logger.info("enter into execScenario");
        if (scenarioCardId == null || scenarioCardId.isEmpty()) {
            baseCallback.onFailure(NoNetScenarioHelper.ERROR_CODE, "scenarioCardId is empty.");
            Logger.error("scenarioCardId is empty, createScenario end.");
            return;
        }
        FGCUtils.INSTANCE.bindService(NoNetScenarioHelper.mContext, new BaseCallback<Integer>() {
            @Override
            public void onSuccess(Integer iValue) {
                NoNetScenarioService noNetScenarioService = NoNetScenarioServiceImp.getInstance();
                // The service reports the result, including a failed flow's own code in place of
                // 500.
                noNetScenarioService.execScenario(scenarioCardId, baseCallback);
                Logger.info("execScenario success.");
            }
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                baseCallback.onFailure(NoNetScenarioHelper.ERROR_CODE, "fgc connectCallback failed");
                Logger.error("execScenario failed.");
            }
        });
    }

    /**
     * 解绑fgc服务
     */
    public void unBinderService() {
        // Uses the stored context, so getInstance must have been called before.
        FGCUtils.INSTANCE.unbindService(mContext);
        Logger.info("unBinderService successfully.");
    }

}
