/*
 * Validates the request carried in the intent, then starts an asynchronous scenario-detail query
 * and hands the inputs to a callback object that finishes the work. Failures before the query (no
 * network, or an empty scenario id) write result code "-2" into the intent and answer at once
 * through invokeCallback. The card version chooses between two query endpoints and their matching
 * callback classes. The static helper rewrites the cached card list stored as JSON under one
 * DataStore key.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.storage.DataStore;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hiscenario.scenariohilinksrv.bean.ScenarioCard;
import com.huawei.hiscenario.scenariohilinksrv.bean.ShowScenarioInfo;
import com.huawei.hiscenario.scenariohilinksrv.network.NetworkManager;
import com.huawei.hiscenario.scenariohilinksrv.network.NetworkService;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.List;
import java.util.Objects;

/**
 * 根据卡片版本查询场景详情并激活场景
 */
public final class ScenarioActivateStrategy extends BaseActionStrategy {
    public ScenarioActivateStrategy() {
    }

    public ScenarioActivateStrategy(int variant) {
    }

    public static void updateScenarioCardStatus(ScenarioActivateStrategy strategy, String scenarioCardId,
        boolean isOpen) {
        ShowScenarioInfo showScenarioInfo;
        try {
            // If parsing fails, the stored list is left untouched and nothing is written back.
            showScenarioInfo =
                (ShowScenarioInfo) GsonUtils.fromJson(DataStore.getInstance().getString("show_scenario_card_list_key"),
                    new ShowScenarioInfoList(0).getType());
        } catch (GsonUtilException e) {
            FastLogger.eTag("Scenario_HiLink_Srv_BaseActionStrategy",
                "GsonUtils showScenarioInfo meet GsonUtilException " + e.getMessage());
            showScenarioInfo = null;
        }

        if (showScenarioInfo != null) {
            List<ScenarioCard> cardList = showScenarioInfo.getScenarioBriefs();
            // Only the first card with a matching id is changed. Objects.equals lets a null id
            // match a card whose id is null.
            for (ScenarioCard card : cardList) {
                if (Objects.equals(card.getScenarioCardId(), scenarioCardId)) {
                    card.setStatus(isOpen);
                    break;
                }
            }
            // The whole list is serialised and stored again even if no card matched.
            DataStore.getInstance().putString("show_scenario_card_list_key", GsonUtils.toJson(showScenarioInfo));
        }
    }

    @Override
    public final void execute(SafeIntent safeIntent, IHiscenarioServiceCallback callback) {
        if (!NetworkManager.isNetworkConnected(AppContext.getContext())) {
            FastLogger.wTag("Scenario_HiLink_Srv_BaseActionStrategy", "ActivateScenario no network");

            safeIntent.putExtra("hiScenarioService_result_code", "-2");
            invokeCallback(safeIntent, callback);
            return;
        }

        NetworkService service = NetworkManager.getInstance().getNetworkService();
        // The method simply returns when this check fails, without writing a result code of its
        // own.
        if (!checkNetworkService(service, safeIntent, callback)) {
            return;
        }
        FastLogger.iTag("Scenario_HiLink_Srv_BaseActionStrategy", "Activate scenarios");

        String scenarioId = safeIntent.getStringExtra("hiScenarioService_scenarioId_key");
        boolean activateScenario = safeIntent.getBooleanExtra("hiScenarioService_activate_key", false);
        // A missing version defaults to 2, which takes the searchDetailVA branch. Only an explicit
        // 0 uses searchDetail.
        int cardVersion = safeIntent.getIntExtra("hiScenarioService_card_version_key", 2);
        if (TextUtils.isEmpty(scenarioId)) {
            FastLogger.eTag("Scenario_HiLink_Srv_BaseActionStrategy", "activate scenario scenarioId is empty");
            safeIntent.putExtra("hiScenarioService_result_code", "-2");
            invokeCallback(safeIntent, callback);
            return;
        }

        // The request runs asynchronously. The final result reaches the caller's callback through
        // the callback object, which receives this strategy, the service, the intent and the
        // parsed inputs.
        if (cardVersion == 0) {
            service.searchDetail(scenarioId).enqueue(new ScenarioDetailCallback(0, cardVersion, callback, this,
                service, safeIntent, scenarioId, activateScenario));
        } else {
            service.searchDetailVA(scenarioId).enqueue(new ScenarioDetailVaCallback(0, cardVersion, callback, this,
                service, safeIntent, scenarioId, activateScenario));
        }
    }
}
