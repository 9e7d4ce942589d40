/*
 * Produces a welcome text for a card by picking uniformly at random, with SecureRandom, from
 * either the caller's defaultText list or a per-card set cached in ResourceManager. In the default
 * mode, obtain returns a pick from whatever is cached now and then starts a background query whose
 * answer is saved as the card's set, so a refreshed list only affects later calls. In define mode
 * only the supplied list is used and no request is made.
 */
package com.huawei.wisefunction.action;

import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.wisefunction.action.service.VirtualAppService;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.network.NetworkManager;
import com.huawei.wisefunction.network.bean.InqueryRequest;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.ResourceManager;

import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeMessage extends AbstractAction {
    /**
     * 获取欢迎语
     *
     * @param event  event
     * @param action action
     * @return msg
     */
    public String obtain(Event event, JSObject action) {
        // defaultText must be a JSObject wrapping a fastjson array with at least one element; each
        // failed check throws the same FgcActionArgsException.
        JSObject inputParams = getInputParams(action);
        Object optionParam = inputParams.get("defaultText");
        if (!(optionParam instanceof JSObject)) {
            throw new FgcActionArgsException("illegal param 'defaultText'");
        }
        Object defaultText = ((JSObject) optionParam).getObject();
        if (!(defaultText instanceof com.alibaba.fastjson.JSONArray)) {
            throw new FgcActionArgsException("illegal param 'defaultText'");
        }
        String[] choices = ((com.alibaba.fastjson.JSONArray) defaultText).toArray(new String[0]);
        int length = choices.length;
        if (length < 1) {
            throw new FgcActionArgsException("illegal param 'defaultText'");
        }
        String cardId = inputParams.getString("key");
        String welcomeMessage;
        if ("define".equals(inputParams.getString("mode"))) {
            welcomeMessage = choices[new SecureRandom().nextInt(length)];
        } else {
            // The pick happens before the refresh is queued and does not wait for it, so this call
            // never sees the result of its own request.
            welcomeMessage = pickRandomText(cardId, choices);
            fetchWelcomeMessageAsync(cardId);
        }
        return welcomeMessage;
    }

    /**
     * Uses the cached set for cardId when a non-empty one is stored, and falls back to choices
     * otherwise.
     */
    public final String pickRandomText(String cardId, String[] choices) {
        Optional<Set<String>> welcomeMessageOpt = ResourceManager.getInstance().getResourceStringSet(cardId);
        String text;
        // An empty stored set counts as no data, for example after the server returned an empty
        // welcomeTts array. With choices {"a","b"}, the result is then a or b with equal chance.
        if (!welcomeMessageOpt.isPresent() || welcomeMessageOpt.get().isEmpty()) {
            Logger.info("FGC_Action", "no local data, random in defaultText");
            text = choices[new SecureRandom().nextInt(choices.length)];
        } else {
            // Set order does not matter here, since the index is drawn uniformly over all stored
            // texts.
            String[] welcomeMessages = welcomeMessageOpt.get().toArray(new String[0]);
            text = welcomeMessages[new SecureRandom().nextInt(welcomeMessages.length)];
        }
        return text;
    }

    /**
     * Runs entirely on ThreadPools.defaultExecutor and the REST callback and returns nothing.
     * Every failure (no client, non-200 code, empty or non-JSON body, missing welcomeTts array,
     * transport error) is only logged and saves nothing.
     */
    private void fetchWelcomeMessageAsync(final String cardId) {
        ThreadPools.defaultExecutor.execute(() -> {
            final RestClient client = NetworkManager.getNetworkKitManager().getRestClient();
            if (client == null) {
                Logger.error("FGC_Action", "illegal client");
                return;
            }
            // The request carries only the card id and an empty JSON array.
            InqueryRequest paramsRequest = new InqueryRequest(cardId, new JSONArray());
            VirtualAppService service = client.create(VirtualAppService.class);
            service.queryWelcomeMessage(paramsRequest).enqueue(new ResultCallback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    if (HttpURLConnection.HTTP_OK != response.getCode()) {
                        Logger.error("FGC_Action", "fail to query WelcomeMessage#" + response.getCode());
                        return;
                    }
                    String body = response.getBody();
                    if (TextUtils.isEmpty(body)) {
                        Logger.error("FGC_Action", "FGC illegal body");
                        return;
                    }
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(body);
                    } catch (JSONException e) {
                        Logger.error("FGC_Action", "JSONException");
                        return;
                    }
                    Object object = jsonObject.opt("welcomeTts");
                    if (!(object instanceof JSONArray)) {
                        Logger.error("FGC_Action", "fail to query WelcomeMessage, illegal defaultText");
                        return;
                    }
                    // Duplicates collapse here, so ["hi","hi","yo"] is saved under cardId as two
                    // texts.
                    Set<String> welcomeMessages = new HashSet<>(toStringList((JSONArray) object));
                    ResourceManager.getInstance().saveResourceStringSet(cardId, welcomeMessages);
                }

                @Override
                public void onFailure(Throwable e) {
                    Logger.error("FGC_Action", "fail to query WelcomeMessage");
                }
            });
        });
    }

    /**
     * Uses optString, so non-string elements are stored in their string form rather than rejected.
     */
    public final List<String> toStringList(JSONArray jsonArray) {
        List<String> list = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            String text = jsonArray.optString(index);
            list.add(text);
        }
        return list;
    }
}
