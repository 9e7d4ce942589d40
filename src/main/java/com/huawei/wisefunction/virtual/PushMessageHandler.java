/*
 * Receives cloud push messages as JSON text and reads the shared fields: type, traceId, an
 * optional callbackMsg and an optional headers.timestamp. It then dispatches by type to flow
 * enabling, flow execution, action invocation, virtual app stop or deployment, or ongoing-status
 * broadcasting. When the message carried a callbackMsg, it posts an ack that holds the per-type
 * result map. Flow execution turns push parameters into an Event and runs it through a mock rule
 * built by EventManager. The class also keeps the push token in step with the server: the token is
 * cached in a static field and, encrypted, in shared preferences with an update timestamp. A
 * HiLink refresh callback sends new tokens into the same upload path, throttled while no token is
 * cached in memory.
 */
package com.huawei.wisefunction.virtual;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.fgc.service.InfoLogger;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wisefunction.action.bean.EdgeRequest;
import com.huawei.wisefunction.action.service.VirtualAppService;
import com.huawei.wisefunction.cache.WorkFlowLock;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.EventManager;
import com.huawei.wisefunction.engine.EventTriggerRule;
import com.huawei.wisefunction.exception.FgcCommonException;
import com.huawei.wisefunction.exception.TipIllegalArgumentException;
import com.huawei.wisefunction.framework.invoker.ActionInvoker;
import com.huawei.wisefunction.hilink.SafeHiLinkInterface;
import com.huawei.wisefunction.network.NetworkManager;
import com.huawei.wisefunction.network.bean.PushTokenReq;
import com.huawei.wisefunction.report.OngoingServiceClient;
import com.huawei.wisefunction.secret.RootKeyManager;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.BuildUtil;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.SpManager;
import com.huawei.wisefunction.util.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.huawei.fgc.service.ErrorLogger;
import unnamed.BroadcastRegistry;
import unnamed.PairMapUtil;

public final class PushMessageHandler {
    /**
     * Log tag used by every method here and by the nested callback class.
     */
    private static final String MODULE = "FGC_TAG";

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, the minimum gap between HiLink-triggered uploads while
     * sCachedPushToken is null.
     */
    public static final long TOKEN_REFRESH_INTERVAL_MS = 30 * 60 * 1000L;

    public static final String PUSH_TOKEN_CACHE_KEY = "pushtokenCache";

    public static final String PUSH_TOKEN_UPDATE_TS_KEY = "pushtokenUpdateTs";

    /**
     * 86,400,000 ms; an unchanged token stored more recently than this is not uploaded again.
     */
    public static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    /**
     * Long.MIN_VALUE means no HiLink refresh has been handled yet, so the first refresh is never
     * throttled.
     */
    public static long sLastRefreshPushTokenTs = Long.MIN_VALUE;

    /**
     * In-memory copy of the token, set by saveCachedPushToken or lazily by getCachedPushToken and
     * cleared by clearCachedPushToken; static, so every instance shares it.
     */
    public static String sCachedPushToken;

    public PushMessageHandler() {
    }

    /**
     * The JVM creates INSTANCE when the holder class is first initialized, which gives a single
     * shared handler without explicit locking.
     */
    public static final class InstanceHolder {
        public static final PushMessageHandler INSTANCE = new PushMessageHandler();

        public static PushMessageHandler get() {
            return INSTANCE;
        }
    }

    public static PushMessageHandler getInstance() {
        return InstanceHolder.get();
    }

    /**
     * A null or malformed message, or a missing "type" or "traceId", ends processing with a log
     * only, and no ack is sent because callbackMsg has not been read yet.
     */
    public void handlePushMessage(String msg) {
        JSONObject msgJson;
        try {
            msgJson = new JSONObject(msg);
        } catch (JSONException | NullPointerException e) {
            Logger.error(MODULE, "JSONException");
            return;
        }
        String pushMsgType;
        try {
            pushMsgType = msgJson.getString("type");
        } catch (JSONException e) {
            Logger.error(MODULE, "JSONException");
            return;
        }
        // errorTip is advanced before each step so the log names the field that failed; for
        // example, a "headers" value that is not an object logs "JSONException#timestamp".
        String errorTip = "JSONException#traceId";
        Object callbackMsg;
        // Stays -1 when no timestamp is present; it is then only logged, because every expiry
        // check also requires hasMsgTimestamp.
        long pushTimestamp = -1L;
        String traceId;
        // Collects the outcome reported in the ack; it stays empty for types that add nothing,
        // such as wakeupsvc and enable-flow.
        Map<String, Object> result = new HashMap<>();
        boolean hasMsgTimestamp = false;
        try {
            traceId = msgJson.getString("traceId");
            errorTip = "JSONException#callbackMsg";
            if (msgJson.has("callbackMsg")) {
                callbackMsg = msgJson.get("callbackMsg");
            } else {
                callbackMsg = null;
            }

            errorTip = "JSONException#timestamp";
            if (msgJson.has("headers")) {
                JSONObject headers = msgJson.getJSONObject("headers");
                hasMsgTimestamp = headers.has("timestamp");
                if (hasMsgTimestamp) {
                    pushTimestamp = headers.getLong("timestamp");
                }
            }
        } catch (JSONException e) {
            Logger.error(MODULE, errorTip);
            return;
        }
        // execute-flow, Local.Java, invoke-action and stop-flow use the execute window, and an
        // expired message records isExpired=true instead of running. reachable-ack uses the ack
        // window and only reports expiry. The other types run with no expiry check.
        switch (pushMsgType) {
            case "reachable-ack":
                Logger.info(MODULE, "reachable detect from push, timestamp = " + pushTimestamp);
                if (hasMsgTimestamp && isPushMessageExpired(pushMsgType, pushTimestamp,
                        EngineConfig.getInstance().getPushMessageExpirationAck())) {
                    result.put("isExpired", true);
                }
                break;
            case "wakeupsvc":
                Logger.info(MODULE, "wakeupsvc from push, timestamp = " + pushTimestamp);
                VirtualApp.getInstance().deployAll();
                break;
            case "enable-flow":
                Logger.info(MODULE, "enable flow from push, timestamp = " + pushTimestamp);
                enableFlowFromPush(msg);
                break;
            case "execute-flow":
                Logger.info(MODULE, "execute flow from push, timestamp = " + pushTimestamp);
                if (hasMsgTimestamp && isPushMessageExpired(pushMsgType, pushTimestamp,
                        EngineConfig.getInstance().getPushMessageExpirationExecute())) {
                    result.put("isExpired", true);
                } else {
                    int flowRet = executeFlowFromPush(msg);
                    Logger.info(MODULE, "execute flow ret#" + flowRet);
                    // Codes from executeFlowFromPush are 0 when dispatched (the virtual app path
                    // returns 0 in every case), -100 for a JSON error, -101 for a missing scenario
                    // id, -103 for a missing flowId, and -3 when the flow is already running.
                    result.put("errorCode", flowRet);
                }
                break;
            case "Local.Java":
                Logger.info(MODULE, "execute local java from push, timestamp = " + pushTimestamp);
                if (hasMsgTimestamp && isPushMessageExpired(pushMsgType, pushTimestamp,
                        EngineConfig.getInstance().getPushMessageExpirationExecute())) {
                    result.put("isExpired", true);
                } else {
                    String actionMsg = new ActionInvoker().describeAction(msg);
                    InfoLogger.logInfo("ret#", actionMsg, MODULE);
                    result.put("actionResult", actionMsg);
                }
                break;
            case "invoke-action":
                Logger.info(MODULE, "invoke action from push, timestamp = " + pushTimestamp);
                if (hasMsgTimestamp && isPushMessageExpired(pushMsgType, pushTimestamp,
                        EngineConfig.getInstance().getPushMessageExpirationExecute())) {
                    result.put("isExpired", true);
                } else {
                    result.put("actionResult", new ActionInvoker().invokeFromJson(msgJson));
                }
                break;
            case "stop-flow":
                Logger.info(MODULE, "stop flow from push, timestamp = " + pushTimestamp);
                if (hasMsgTimestamp && isPushMessageExpired(pushMsgType, pushTimestamp,
                        EngineConfig.getInstance().getPushMessageExpirationExecute())) {
                    result.put("isExpired", true);
                } else {
                    int stopRet = stopVirtualAppFromPush(msg);
                    Logger.info(MODULE, "stop flow ret#" + stopRet);
                    result.put("stopFlowResult", stopRet);
                }
                break;
            case "deployvas":
                Logger.info(MODULE, "deployvas from push, timestamp = " + pushTimestamp);
                try {
                    JSONObject jsonTmp = msgJson.getJSONObject("params");
                    // A non-object params or a missing array throws here, and the broad catch
                    // below skips the whole deployment.
                    String[] vaIds = toStringArray(jsonTmp.getJSONArray("virtualids"));
                    String[] vaStates = new String[vaIds.length];
                    // One empty state per id keeps vaStates the same length as vaIds.
                    Arrays.fill(vaStates, "");
                    String[] extensions = toStringArray(jsonTmp.getJSONArray("extensions"));
                    Logger.info(MODULE, "deployvas from push.vaIds = #" + StringUtils.maskArray(vaIds));
                    VirtualApp.getInstance().deployVAs(vaIds, vaStates, extensions);
                } catch (Exception e) {
                    Logger.error(MODULE, "deployvas from push failed.");
                }
                break;
            case "status-ongoing":
                Logger.info(MODULE, "status-ongoing from push, timestamp = " + pushTimestamp);
                handleStatusOngoing(msgJson);
                // The raw message is forwarded even when handleStatusOngoing rejected it or sent
                // no broadcast.
                OngoingServiceClient.getInstance().sendCloudState(msg);
                break;
            default:
                Logger.error(MODULE, "not support, timestamp = " + pushTimestamp);
                break;
        }

        // The ack is sent for every type, including unsupported and expired messages, with
        // whatever the result map holds at this point.
        if (callbackMsg != null) {
            sendAckCallback(pushMsgType, callbackMsg.toString(), result, traceId);
        }
    }

    /**
     * Validates that params is an object with string status and scenarioCardId, maps a terminal
     * status to a result code, and broadcasts a manual_state intent; a missing key throws
     * JSONException, which is only logged.
     */
    public final void handleStatusOngoing(JSONObject msg) {
        Object paramObj = "";
        try {
            paramObj = msg.get("params");
            if (!(paramObj instanceof JSONObject)) {
                Logger.error(MODULE, "illegal params");
                return;
            }
            JSONObject paramJson = (JSONObject) paramObj;
            Object status = paramJson.get("status");
            if (!(status instanceof String)) {
                Logger.error(MODULE, "illegal params.status");
                return;
            }

            Object scenarioCardId = paramJson.get("scenarioCardId");
            if (!(scenarioCardId instanceof String)) {
                Logger.error(MODULE, "illegal params.scenarioId");
                return;
            }
            if ("begin".equals(status)) {
                Logger.warn(MODULE, "do not notice#begin for " + StringUtils.maskSensitive((String) scenarioCardId));
                return;
            }

            // Mapping: success gives 0, cancel -5, partialSuccess -11, fail -1; every other status
            // returns before the broadcast, so the initial -100 is never sent.
            int executeResult = -100;
            if ("success".equals(status)) {
                executeResult = 0;
            } else if ("cancel".equals(status)) {
                executeResult = -5;
            } else if ("partialSuccess".equals(status)) {
                executeResult = -11;
            } else if ("fail".equals(status)) {
                executeResult = -1;
            } else {
                Logger.warn(MODULE, "not support#" + status);
                return;
            }
            Application ctx = AndroidUtil.getApplication();
            // With no Application available, nothing is broadcast.
            if (ctx != null) {
                Intent intent = new Intent("com.huawei.fgc.action.manual_state");
                intent.putExtra("executeResult", executeResult);
                // Progress is always 1 because only terminal statuses reach this point.
                float executeProgress = 1f;
                intent.putExtra("executeProgress", executeProgress);
                intent.putExtra("scenarioCardId", (String) scenarioCardId);
                Logger.info(MODULE, "execute progress#" + executeProgress + " for "
                        + StringUtils.maskSensitive((String) scenarioCardId));
                BroadcastRegistry.getInstance(ctx).sendBroadcast(intent);
            }
        } catch (JSONException e) {
            Logger.error(MODULE, "push message#JSONException");
        }
    }

    /**
     * Copies the elements in order, so an empty array gives an empty result; an element that
     * cannot be read as a string throws JSONException, which aborts the caller's deployment.
     */
    public final String[] toStringArray(JSONArray array) throws JSONException {
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = array.getString(i);
        }
        return result;
    }

    /**
     * Requires a string "extension" and an object "params", and returns -100 if either is missing;
     * an empty or absent virtualAppId still returns 0 without stopping anything.
     */
    public final int stopVirtualAppFromPush(String msg) {
        JSONObject msgJson;
        String virtualAppId;
        try {
            msgJson = new JSONObject(msg);
            String extension = msgJson.getString("extension");
            JSONObject paramJson = msgJson.getJSONObject("params");
            virtualAppId = paramJson.optString("virtualAppId");
            if (!TextUtils.isEmpty(virtualAppId)) {
                Logger.info(MODULE, "stop VirtualApp by push#" + StringUtils.maskSensitive(virtualAppId));
                VirtualAppManager.getInstance().updateVas(new String[]{virtualAppId}, extension);
            }
        } catch (JSONException e) {
            Logger.warn(MODULE, "JSONException#org.json.JSONException");
            return -100;
        }
        return 0;
    }

    /**
     * With params.virtualAppId set, deploys that virtual app using extension.scenarioId as the
     * deploy source; otherwise updates the scenario in params.scenarioId to params.revisionId.
     * Here "extension" must be an object, while stop-flow reads it as a string. Outcomes are only
     * logged, so the ack carries no result for this type.
     */
    public final void enableFlowFromPush(String msg) {
        JSONObject msgJson;
        String virtualAppId;
        JSONObject extensionJson;
        try {
            msgJson = new JSONObject(msg);
            JSONObject paramJson = msgJson.getJSONObject("params");
            extensionJson = msgJson.getJSONObject("extension");
            virtualAppId = paramJson.optString("virtualAppId");
            if (!TextUtils.isEmpty(virtualAppId)) {
                Logger.info(MODULE, "by VirtualApp");
                String deploySource = extensionJson.optString("scenarioId");
                if (TextUtils.isEmpty(deploySource)) {
                    Logger.error(MODULE, "enable flow input scenarioId is empty");
                    return;
                }

                deployScenarioBySource(paramJson, virtualAppId, deploySource);
                return;
            }
            String scenarioId = paramJson.optString("scenarioId");
            if (TextUtils.isEmpty(scenarioId)) {
                Logger.error(MODULE, "illegal application id");
                return;
            }

            deployScenarios(paramJson, scenarioId);
        } catch (JSONException e) {
            Logger.warn(MODULE, "JSONException");
        }
    }

    /**
     * An empty revisionId aborts; otherwise a single scenario and revision pair is passed as
     * one-element arrays.
     */
    public final void deployScenarios(JSONObject paramJson, String scenarioId) {
        String revisionId = paramJson.optString("revisionId");
        if (TextUtils.isEmpty(revisionId)) {
            Logger.error(MODULE, "illegal revisionId");
            return;
        }

        try {
            ScenarioManager.getInstance().updateScenarios(new String[]{scenarioId}, new String[]{revisionId});
        } catch (TipIllegalArgumentException e) {
            Logger.error(MODULE, "deployScenarios TipIllegalArgumentException");
        }
    }

    /**
     * revisionId is not validated on this path; an absent value is passed on as an empty string.
     */
    public final void deployScenarioBySource(JSONObject paramJson, String virtualAppId, String deploySource) {
        String revisionId = paramJson.optString("revisionId");
        VirtualAppManager.getInstance().deployVasBatch(new String[]{virtualAppId},
                new String[]{revisionId}, new String[]{deploySource});
    }

    /**
     * A non-empty virtualAppId takes precedence, and the scenarioId is read only when it is empty.
     */
    public final int executeFlowFromPush(String msg) {
        JSONObject msgJson;
        JSONObject paramJson;
        String virtualAppId;
        try {
            msgJson = new JSONObject(msg);
            paramJson = msgJson.getJSONObject("params");
            virtualAppId = paramJson.optString("virtualAppId");
            if (!TextUtils.isEmpty(virtualAppId)) {
                Logger.info(MODULE, "by VirtualApp");
                // handlePushMessage has already required traceId, so optString normally finds it
                // here.
                String traceId = msgJson.optString("traceId");
                return executeVirtualAppFlow(paramJson, virtualAppId, traceId);
            }
            String scenarioId = paramJson.optString("scenarioId");
            if (TextUtils.isEmpty(scenarioId)) {
                Logger.error(MODULE, "illegal application id");
                return -101;
            }
            return executeScenarioFlow(paramJson, scenarioId);
        } catch (JSONException e) {
            Logger.warn(MODULE, "JSONException");
            return -100;
        }
    }

    /**
     * Returns 0 as soon as visitVirtualApp returns, whatever the callback does, even when the
     * script is empty. The event's flowId and scenarioId come from the stored properties, and
     * ruleId comes from the push params.
     */
    public final int executeVirtualAppFlow(JSONObject paramJson, String virtualAppId, String traceId) {
        Logger.info(MODULE, "execute#" + StringUtils.maskSensitive(virtualAppId));
        new VirtualAppRepo().visitVirtualApp(virtualAppId, (properties, script) -> {
            if (TextUtils.isEmpty(script)) {
                ErrorLogger.logError("illegal script to mock.vid#", virtualAppId, MODULE);
                return;
            }

            Event event = new Event();
            event.set("from", "com.huawei.fgcCloud");
            event.set("virtualAppId", virtualAppId);
            event.set("flowId", properties.getProperty("flowId"));
            event.set("scenarioId", properties.getProperty("scenarioId"));
            event.set("ruleId", paramJson.optString("ruleId"));
            if (!TextUtils.isEmpty(traceId)) {
                event.set("traceId", traceId);
            } else {
                Logger.warn(MODULE, "empty tid from push msg");
            }

            // params.eventType is the fallback; when triggerEvent exists, its eventType replaces
            // it, even when that value is empty.
            String eventType = paramJson.optString("eventType");
            try {
                JSONObject triggerEventObject = paramJson.getJSONObject("triggerEvent");
                event.set("deviceId", triggerEventObject.optString("deviceId"));
                // optLong yields 0 when eventTime is absent.
                event.set("fgc.flow_timestamp", triggerEventObject.optLong("eventTime"));
                event.set("eventType", triggerEventObject.optString("eventType"));
                event.set("eventId", triggerEventObject.optString("eventId"));
                eventType = triggerEventObject.optString("eventType");
            } catch (JSONException e) {
                Logger.warn(MODULE, "JSONException");
            }

            dispatchEvent(event, script, properties, eventType);
        });
        return 0;
    }

    /**
     * Builds a mock rule from the script and properties and falls back to cutOver when no rule is
     * produced. The type, eventId and deviceId overrides apply only when non-empty, so the rule's
     * own values are kept otherwise. An IllegalArgumentException from building or executing is
     * logged and not rethrown.
     */
    public final void dispatchEvent(Event event, String script, Properties properties, String eventType) {
        try {
            EventManager eventManager = EventManager.getInstance();
            // The DSL flag is derived from the stored properties and applied to the event before
            // the rule is built.
            event.setDslModelFromLocalProperties(eventManager.isDslModel(properties));
            EventTriggerRule eventRule = eventManager.buildMockRule(event, script, properties);
            if (eventRule == null) {
                Logger.warn(MODULE, "no rule of dsl model, do cutover");
                new EventTriggerRule().cutOver(event);
                return;
            }

            if (!TextUtils.isEmpty(eventType)) {
                eventRule.setType(eventType);
            }

            if (!TextUtils.isEmpty(event.optString("eventId"))) {
                eventRule.setEventId(event.optString("eventId"));
            }

            if (!TextUtils.isEmpty(event.optString("deviceId"))) {
                eventRule.setDeviceIdOrNull(event.optString("deviceId"));
            }
            // Marked before the async execution so the flag is already on the event that the rule
            // receives.
            event.set("fgc.skip_condition", true);
            eventRule.executeAsync(event);
        } catch (IllegalArgumentException e) {
            Logger.error(MODULE, "execute event IllegalArgumentException");
        }
    }

    /**
     * Checks only whether the flow is already running and does not take the WorkFlowLock itself.
     * executionRet starts at -100 and becomes 0 only when the callback finds a non-empty script
     * whose stored flowId matches and dispatches it; for example, a stored "f1" against a
     * requested "f2" returns -100. The value is read after visitFlow returns. An error inside
     * dispatchEvent is caught there, so it still counts as 0.
     */
    public final int executeScenarioFlow(JSONObject jsonObject, String scenarioId) {
        Logger.info(MODULE, "by Scenario from push");
        // executeFlowFromPush already checks this, but the guard covers direct calls.
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error(MODULE, "illegal scenarioId");
            return -101;
        }
        String flowId = jsonObject.optString("flowId");
        if (TextUtils.isEmpty(flowId)) {
            Logger.error(MODULE, "illegal flowId");
            return -103;
        }
        WorkFlowLock workFlowLock = WorkFlowLock.getInstance();
        if (workFlowLock.isRunning(flowId)) {
            ErrorLogger.logError("has executing.fid#", scenarioId, MODULE);
            return -3;
        }
        // An AtomicInteger lets the lambda write a result that the method reads after visitFlow.
        AtomicInteger executionRet = new AtomicInteger(-100);
        ScenarioRepo.getInstance().visitFlow(scenarioId, flowId, (properties, script) -> {
            if (TextUtils.isEmpty(script)) {
                ErrorLogger.logError("illegal script to mock.sid#", scenarioId, MODULE);
                return;
            }
            String fid = properties.getProperty("flowId");
            if (!flowId.equals(fid)) {
                ErrorLogger.logError("not match.fid#", fid, MODULE);
                return;
            }
            Event event = new Event();
            event.set("from", "com.huawei.fgcCloud");
            event.set("ruleId", jsonObject.optString("ruleId"));
            event.set("scenarioId", scenarioId);
            event.set("flowId", flowId);
            dispatchEvent(event, script, properties, jsonObject.optString("eventType"));
            executionRet.set(0);
        });

        return executionRet.get();
    }

    /**
     * Update push token to cloud server
     *
     * @param token push token
     */
    public void updatePushToken2(String token) {
        // A null or empty token is never uploaded.
        if (TextUtils.isEmpty(token)) {
            Logger.error(MODULE, "push token is empty");
            return;
        }
        // push token不变且本地记录时间与当前时间的差值小于1天时，无需发起请求
        String cachedPushToken = getCachedPushToken();
        // getCachedPushToken may decrypt the token from preferences. Math.abs also skips the
        // upload when the stored time is ahead of the clock by less than a day. If reading the
        // timestamp fails, it counts as 0, the difference exceeds a day, and the upload goes
        // ahead.
        if (!StringUtils.isBlank(cachedPushToken)
                && cachedPushToken.equals(token)
                && Math.abs(System.currentTimeMillis() - getPushTokenUpdateTs()) < ONE_DAY_MILLIS) {
            Logger.info(MODULE, "no need to update push token");
            return;
        }
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        if (restClient == null) {
            Logger.error(MODULE, "illegal client to update push token");
            return;
        }
        // 上报push token到云端
        PushTokenReq req = new PushTokenReq()
                .setPushtmid(token)
                .setDeviceID(BuildUtil.getUDID())
                .setDeviceType("android")
                .setTerminalType("android");
        // The callback caches the token and timestamp only on HTTP 200, so a failed upload is
        // tried again on the next call.
        restClient.create(VirtualAppService.class)
                .updatePushToken(req)
                .enqueue(new PushTokenUpdateCallback(token));
    }

    /**
     * callbackMsg text is parsed by fastjson so it is embedded as JSON rather than as a quoted
     * string. The body {type, callbackMsg, result} is wrapped in an envelope with method POST and
     * path /ackCallback. The outcome is only logged, with no retry.
     */
    public final void sendAckCallback(String type, String callbackMsg, Object result, String traceId) {
        Logger.info(MODULE, "ackCallback:" + "type = " + type + ", traceId = " + traceId);
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        if (restClient == null) {
            Logger.error(MODULE, "illegal client");
            return;
        }
        // callbackmsg和result字段直接是json
        Object callbackMsgJson = JSON.parse(callbackMsg);
        com.alibaba.fastjson.JSONObject headerContent = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject bodyContent = new com.alibaba.fastjson.JSONObject();
        bodyContent.put("type", type);
        bodyContent.put("callbackMsg", callbackMsgJson);
        // From handlePushMessage the result is always a non-null map, possibly empty, so the field
        // is always present there.
        if (result != null) {
            bodyContent.put("result", result);
        }
        headerContent.put("method", "POST");
        headerContent.put("path", "/ackCallback");
        headerContent.put("body", bodyContent);

        EdgeRequest req = new EdgeRequest().setInputParameter(headerContent);

        restClient.create(VirtualAppService.class).reachableCallback(req, buildAckHeaders(traceId))
                .enqueue(new ResultCallback<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        Logger.error(MODULE, "ackCallback#onFailure");
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        if (!response.isOK()) {
                            Logger.error(MODULE, "fail to send ackCallback#" + response.getCode());
                        } else {
                            Logger.info(MODULE, "send ackCallback success");
                        }
                    }
                });
    }

    /**
     * The trace id is echoed in x-traceid, and x-edge-path routes the request to the ackCallback
     * endpoint.
     */
    public final Map<String, String> buildAckHeaders(String traceId) {
        return PairMapUtil.newPairMap("x-edge-path", "ackCallback",
                "x-traceid", traceId);
    }

    /**
     * Expired only when the current time is strictly after timestamp + window, both in
     * milliseconds. For example, a timestamp of 1,000,000 with a window of 60,000 is expired at
     * 1,060,001 but not at 1,060,000.
     */
    public boolean isPushMessageExpired(String pushMsgType, long pushTimestamp, long pushMessageExpiration) {
        long currentTime = System.currentTimeMillis();
        if (currentTime > pushTimestamp + pushMessageExpiration) {
            Logger.warn(MODULE, "Push Message expiration, type = " + pushMsgType);
            return true;
        }
        return false;
    }

    public static long getPushTokenUpdateTs() {
        try {
            return SpManager.getInstance().getSpLong("$fgc_local_cache",
                    PUSH_TOKEN_UPDATE_TS_KEY);
        } catch (FgcCommonException e) {
            // 0 makes the one-day check in updatePushToken2 fail, so the token is uploaded.
            return 0L;
        }
    }

    /**
     * Holds the token being uploaded so it is cached only after the server accepts it.
     */
    public static class PushTokenUpdateCallback implements ResultCallback<String> {
        public final String pushToken;

        public PushTokenUpdateCallback(String pushToken) {
            this.pushToken = pushToken;
        }

        @Override
        public void onFailure(Throwable e) {
            Logger.error(MODULE, "fail to update push token");
        }

        @Override
        public void onResponse(Response<String> response) {
            // Only exactly 200 counts as success; any other code, including other 2xx codes, is
            // logged and nothing is cached.
            if (200 != response.getCode()) {
                Logger.error(MODULE, response.getCode() + " to update push token#" + response.getMessage());
            } else {
                // 更新本地缓存
                cachePushToken(pushToken);
                Logger.info(MODULE, "success to update push token");
            }
        }
    }

    /**
     * Delegates to saveCachedPushToken, which updates the memory copy, the encrypted copy and the
     * timestamp together.
     */
    public static void cachePushToken(String token) {
        saveCachedPushToken(token);
    }

    public static void saveCachedPushToken(String token) {
        // The memory copy is set first, so later reads skip the preference lookup and decryption.
        sCachedPushToken = token;
        // AES-GCM under the RootKeyManager root key, so the preference holds only ciphertext.
        String encryptToken = AesGcm.encrypt(token, RootKeyManager.getInstance().getRootKey());
        SpManager.getInstance().putSpValue("$fgc_local_cache",
                PUSH_TOKEN_CACHE_KEY, encryptToken);
        // Stamped at caching time, which is when the successful response arrives; the one-day
        // check in updatePushToken2 measures from this point.
        SpManager.getInstance().putSpValue("$fgc_local_cache",
                PUSH_TOKEN_UPDATE_TS_KEY, Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * return cached push token
     *
     * @return string result
     */
    public static String getCachedPushToken() {
        // A blank memory copy counts as absent and triggers a reload from preferences.
        if (!StringUtils.isBlank(sCachedPushToken)) {
            return sCachedPushToken;
        }
        try {
            String encryptToken = SpManager.getInstance().getSpString("$fgc_local_cache",
                    PUSH_TOKEN_CACHE_KEY);
            // The decrypted value is kept in memory; on FgcCommonException nothing is cached and
            // "" is returned, so the next call tries again.
            sCachedPushToken = AesGcm.decrypt(encryptToken, RootKeyManager.getInstance().getRootKey());
            return sCachedPushToken;
        } catch (FgcCommonException e) {
            Logger.warn(MODULE, "getsPushTokenCache exception#" + e.getTip());
        }
        return "";
    }

    /**
     * Removes the token but not its timestamp; with the cache empty, the next updatePushToken2
     * call uploads regardless of age.
     */
    public void clearCachedPushToken() {
        sCachedPushToken = null;
        SpManager.getInstance().removeSpKey("$fgc_local_cache", PUSH_TOKEN_CACHE_KEY);
    }

    /**
     * register push token callback
     */
    public void registerPushTokenCallback() {
        SafeHiLinkInterface safeHiLinkInterface = SafeHiLinkInterface.SafeHiLinkHolder.getInstance();
        safeHiLinkInterface.registerPushTokenRefreshCallback((type, oldTokenValue, newTokenValue) -> {
            // Compared against the memory copy only, so a token held only in preferences is not
            // loaded here.
            if (sCachedPushToken != null && sCachedPushToken.equals(newTokenValue)) {
                Logger.info(MODULE, "push token not changed");
                return;
            }
            Logger.info(MODULE, "push token refresh by hilink");

            // without a cached token, refreshes are throttled to one per interval
            if (sCachedPushToken == null
                    && sLastRefreshPushTokenTs != Long.MIN_VALUE
                    && System.currentTimeMillis() - sLastRefreshPushTokenTs < TOKEN_REFRESH_INTERVAL_MS) {
                // For example, with the last refresh 10 minutes ago, 600,000 < 1,800,000 and the
                // refresh is dropped; after 31 minutes it goes ahead.
                return;
            }
            // Recorded before the upload and whatever its outcome, so a failed upload still starts
            // a new throttle interval.
            sLastRefreshPushTokenTs = System.currentTimeMillis();
            updatePushToken2(newTokenValue);
        });
    }

    /**
     * Refresh push token client interface
     */
    public void refreshPushToken() {
        // Fetches the current token from HiLink and sends it through the same empty-token and
        // one-day checks; this path ignores the HiLink throttle.
        Application ctx = AndroidUtil.getApplication();
        SafeHiLinkInterface safeHiLinkInterface = SafeHiLinkInterface.SafeHiLinkHolder.getInstance();
        String pushToken = safeHiLinkInterface.getPushToken(ctx);
        updatePushToken2(pushToken);
    }
}
