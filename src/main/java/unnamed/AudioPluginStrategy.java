/*
 * Dispatches named service commands to handlers. Scenario updates, scenario queries, city searches
 * and music-channel lookups become queued network requests whose callback objects answer the
 * caller later. The speech command pushes a message to the virtual app and replies at once.
 * doService picks the handler by method name, and an unknown name gets an error intent through the
 * callback. saveScenarioConfig passes onDeployResult as a method reference to the save request's
 * result callback; onDeployResult deploys either scenarios or VAs depending on the error value. No
 * state is kept between calls.
 */
package unnamed;

import android.content.Intent;
import android.os.RemoteException;

import com.huawei.hiscenario.common.audio.AudioUtils;
import com.huawei.hiscenario.common.audio.bean.DeployArgs;
import com.huawei.hiscenario.common.audio.callback.AudioNetResultCallBack;
import com.huawei.hiscenario.common.audio.callback.GetSearchedCitiesCallBack;
import com.huawei.hiscenario.common.audio.callback.QueryMusicChannelCallBack;
import com.huawei.hiscenario.common.audio.callback.QueryScenarioByDevIdAndTypeCallBack;
import com.huawei.hiscenario.common.audio.strategy.CommonStrategy;
import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.push.bean.PushMsg;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hiscenario.scenariohilinksrv.bean.InquiryReq;
import com.huawei.hiscenario.scenariohilinksrv.bean.InquirySlot;
import com.huawei.hiscenario.scenariohilinksrv.network.NetworkManager;
import com.huawei.hiscenario.scenariohilinksrv.network.NetworkService;
import com.huawei.wisefunction.virtual.VirtualApp;

import java.util.ArrayList;
import java.util.Map;

public final class AudioPluginStrategy implements CommonStrategy
{
    public AudioPluginStrategy()
    {
    }

    /**
     * The int argument is not used, so both constructors build the same stateless strategy.
     */
    public AudioPluginStrategy(int ignored)
    {
    }

    /**
     * Every branch answers only through callback, either at once or when a queued request
     * completes, so the returned Intent is always null.
     */
    @Override
    public final Intent doService(String methodName, String inputJson, IHiscenarioServiceCallback callback)
    {
        switch (methodName)
        {
            // Parse failures and a missing network service are only logged inside
            // saveScenarioConfig, so in those cases callback is never invoked.
            case "updateScenario":
                saveScenarioConfig(inputJson, callback);
                break;
            case "queryCity":
                FastLogger.iTag("Hilink_AudioPlugin_Strategy", "queryCity start");
                FastLogger.iTag("Hilink_AudioPlugin_Strategy", "getSearchedCities" + inputJson);
                // The inquiry carries two slots in a fixed order: the raw input text first, then
                // the fixed value "0,20".
                ArrayList<InquirySlot> slots = new ArrayList<>();
                slots.add(InquirySlot.builder().value(inputJson).build());
                slots.add(InquirySlot.builder().value("0,20").build());
                InquiryReq inquiryReq = InquiryReq.builder()
                        .intent("hag-weather-city-list")
                        .slots(slots)
                        .build();
                FastLogger.iTag("Hilink_AudioPlugin_Strategy", "HilinkAudioPluginStrategy getSearchedCities" + inputJson);
                NetworkService netService = NetworkManager.getInstance().getNetworkService();
                // Without a network service the request is dropped after logging, and callback is
                // never invoked.
                if (netService == null) {
                    FastLogger.error("NetworkService is null");
                    break;
                }
                // enqueue returns immediately; GetSearchedCitiesCallBack holds callback for when
                // the queued call finishes.
                netService.inquiryGenericResponse(inquiryReq).enqueue(new GetSearchedCitiesCallBack<>(callback));
                break;
            case "enableTextToSpeech":
                FastLogger.info("HilinkAudioPluginStrategy enableTts is invoked");
                // TTS parameters are read from the input and pushed to the virtual app as JSON,
                // and the caller is told OK without waiting for any outcome of the push.
                PushMsg pushMsg = AudioUtils.getTtsParams(inputJson);
                VirtualApp.getInstance().notifyPushMessage(GsonUtils.toJson(pushMsg));
                AudioUtils.onResponseOk(callback);
                break;
            case "queryChannelInfo":
                // The channel query sends an empty slot list, so inputJson is ignored in this
                // branch.
                InquiryReq queryReq = InquiryReq.builder()
                        .intent("ui.huawei.selectBackMusicInfo")
                        .slots(new ArrayList<>())
                        .build();
                FastLogger.info("queryMusicChannelInfo.");
                NetworkService networkService = NetworkManager.getInstance().getNetworkService();
                if (networkService != null) {
                    networkService.inquiry(queryReq).enqueue(new QueryMusicChannelCallBack<>(callback));
                } else {
                    FastLogger.error("NetworkService is null");
                }
                break;
            case "queryScenario":
                // inputJson is parsed into a JSON object node and sent as the query body; a parse
                // failure breaks out before any network call.
                JsonObjectNode input = null;
                try {
                    input = GsonUtils.fromJson(inputJson, JsonObjectNode.class);
                } catch (GsonUtilException e) {
                    FastLogger.error("parse inputJson error");
                    break;
                }
                NetworkService service = NetworkManager.getInstance().getNetworkService();
                if (service != null) {
                    service.queryScenarioByDevIdAndType(input)
                            .enqueue(new QueryScenarioByDevIdAndTypeCallBack<>(callback));
                } else {
                    FastLogger.error("NetworkService is null");
                }
                break;
            default:
                // Unknown method names are answered with code "403" and message "command not
                // exist", unless no callback was given.
                if (callback == null)
                    break;
                Intent exitIntent = new Intent();
                exitIntent.putExtra("code", "403");
                exitIntent.putExtra("message", "command not exist");
                try {
                    // A RemoteException from the binder call is logged and not rethrown, so
                    // doService still returns normally.
                    callback.callback(exitIntent);
                } catch (RemoteException exception) {
                    FastLogger.error("callback failed");
                }
                break;
        }

        return null;
    }

    /**
     * Parses inputJson and enqueues a save request, handing onDeployResult and callback to
     * AudioNetResultCallBack for that request.
     */
    public final void saveScenarioConfig(String inputJson, final IHiscenarioServiceCallback callback)
    {
        JsonObjectNode input = null;
        try
        {
            input = GsonUtils.fromJson(inputJson, JsonObjectNode.class);
        }
        catch (GsonUtilException e)
        {
            FastLogger.error("parse inputJson error");
            return;
        }
        System.currentTimeMillis();
        NetworkService service = NetworkManager.getInstance().getNetworkService();
        if (service == null)
        {
            FastLogger.error("NetworkService is null");
            return;
        }
        service.saveConfig(input).enqueue(new AudioNetResultCallBack<>(this::onDeployResult, callback));
    }

    public final void onDeployResult(String vaIdAndVaVersions, String scenarioIdAndScenarioVersions,
            Map<String, String> errorList, Integer error)
    {
        // An error value of 0 deploys scenarios; any other value deploys VAs instead. error is
        // unboxed here, so it must not be null.
        if (error.intValue() == 0)
        {
            // Both strings are comma-separated lists, for example "a,b" becomes the two-element
            // array {a, b}; the two arrays go to deployScenarios in that order.
            String[] vAs = vaIdAndVaVersions.split(",");
            String[] scenarios = scenarioIdAndScenarioVersions.split(",");
            VirtualApp.getInstance().deployScenarios(vAs, scenarios);
        } else
        {
            // The three arguments to deployVAs are the fields of a DeployArgs built from errorList
            // and vaIdAndVaVersions.
            DeployArgs args = new DeployArgs(errorList, vaIdAndVaVersions);
            VirtualApp.getInstance().deployVAs(args.vaIds, args.vaVersions, args.scenarioIds);
        }
    }
}
