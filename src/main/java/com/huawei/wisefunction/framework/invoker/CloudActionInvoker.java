/*
 * Static helpers that call cloud scenario and virtual-app services over a RestClient. Every
 * request first gets a client from getRestClient2, which builds a copy with 10 s timeouts and then
 * waits for the network. The int-returning calls report local codes (-100 or -101 for bad input,
 * -201 for no client or an IOException), the HTTP code when it isn't 200, or a mapped service
 * result. The stop calls enqueue their request and only log the outcome. The String-returning
 * calls pass the response to parseResponse, which returns a body only on HTTP 200 and otherwise
 * throws an FgcActionException variant.
 */
package com.huawei.wisefunction.framework.invoker;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.wisefunction.action.ActionExceptionFactory;
import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.action.InfoLogger;
import com.huawei.wisefunction.action.bean.EdgeRequest;
import com.huawei.wisefunction.action.bean.FlowExecute;
import com.huawei.wisefunction.action.bean.FlowStatus;
import com.huawei.wisefunction.action.bean.FlowStop;
import com.huawei.wisefunction.action.bean.InvokeRequest;
import com.huawei.wisefunction.action.service.ScenarioService;
import com.huawei.wisefunction.action.service.VirtualAppService;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.network.NetworkManager;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.NetworkUtil;
import com.huawei.wisefunction.util.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CloudActionInvoker {
    /**
     * Same as getRestClient2 with an empty flow id.
     */
    public static RestClient getRestClient() throws RestClientUnavailableException {
        return getRestClient2("");
    }

    /**
     * Throws RestClientUnavailableException when the network manager has no client, or when
     * NetworkUtil.waitForNetwork fails. flowId and both EngineConfig quotas are passed into that
     * wait.
     */
    public static RestClient getRestClient2(String flowId) throws RestClientUnavailableException {
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        if (restClient == null) {
            throw new RestClientUnavailableException("illegal RestClient");
        }
        long actionTimeout = EngineConfig.getInstance().getNetworkCheckTimeQuotaPerAction();
        long flowTimeout = EngineConfig.getInstance().getNetworkCheckTimeQuotaPerFlow();
        // 读取和连接超时均为10s
        restClient = restClient.newBuilder()
                .httpClient(restClient.getHttpClient().newBuilder()
                        .readTimeout(10 * 1000)
                        .connectTimeout(10 * 1000)
                        .build())
                .build();

        if (!NetworkUtil.waitForNetwork(
                flowId,
                actionTimeout,
                flowTimeout)
        ) {
            throw new RestClientUnavailableException("network not available");
        }
        // Returns the copy carrying the 10 s timeouts, not the instance first taken from the
        // network manager.
        return restClient;
    }

    /**
     * Each failure throws code -500 except a non-zero integer "code", which becomes the exception
     * code; a missing or non-integer code is ignored. Examples: {"code":0,"result":{"a":1}} gives
     * {"a":1}, {"code":0} gives "{}", {"code":7} throws code 7, and {"code":0,"result":[1]} throws
     * -500 because result must be an object.
     */
    public static String extractResult(Response<String> response) {
        String body = response.getBody();
        if (TextUtils.isEmpty(body)) {
            throw new FgcActionArgsException(-500, "illegal body");
        }
        JSONObject data;
        try {
            data = JSON.parseObject(body);
        } catch (JSONException e) {
            throw new FgcActionArgsException(-500, "body not json");
        }
        //注 ：如果data是空 会被 parseObject = null
        if (data == null) {
            throw new FgcActionArgsException(-500, "illegal body json");
        }
        Object code = data.get("code");
        if (code instanceof Integer) {
            Logger.info("FGC_Action", "fgc response code " + code);
            Integer codeInt = (Integer) code;
            if (codeInt != 0) {
                throw new FgcActionException(codeInt, "fgc response code error.");
            }
        }
        Object result = data.get("result");
        if (result == null) {
            return "{}";
        }
        if (!(result instanceof JSONObject)) {
            throw new FgcActionArgsException(-500, "illegal result");
        }
        JSONObject resultJsonObject = (JSONObject) result;
        return JSON.toJSONString(resultJsonObject);
    }

    /**
     * Only the 200 branch can return, because parseErrorBody throws on every path. Any other
     * status throws with the HTTP status as its code, e.g. 404 gives FgcActionArgsException(404,
     * "illegal response code#404").
     */
    public static String parseResponse(Response<String> response) throws FgcActionException {
        if (response == null) {
            throw new FgcActionArgsException("illegal response");
        }
        switch (response.getCode()) {
            case 200:
                return extractResult(response);
            case 500:
                return parseErrorBody(response);
            default:
                throw new FgcActionArgsException(
                        response.getCode(),
                        "illegal response code#" + response.getCode()
                );
        }
    }

    /**
     * 执行云端Flow
     * <p>
     * 会校验响应，判断状态码等
     *
     * @param scenarioId scenarioId
     * @param flowId     flowId
     * @param eventType  eventType
     * @return 1-成功
     */
    public static int executeFlow(String scenarioId, String flowId, String eventType) {
        // Returns 1 when HTTP 200 and FlowExecute.onOptBody reports 0, and -500 for any other
        // onOptBody value. A non-200 status is returned as is, so 404 yields 404. Blank input
        // yields -100, and no client or an IOException yields -201.
        if (TextUtils.isEmpty(scenarioId) || TextUtils.isEmpty(flowId) || TextUtils.isEmpty(eventType)) {
            Logger.error("FGC_Action", "input parameters illegal!");
            return -100;
        }

        RestClient restClient;
        try {
            // The network wait gets an empty flow id here, not this method's flowId.
            restClient = getRestClient2("");
        } catch (RestClientUnavailableException e) {
            Logger.error("FGC_Action", "fail to execute Flow#GetRestClientException");
            return -201;
        }
        AppendInfoLogger.appendEncodedAndLogInfo(scenarioId, new StringBuilder("execute Flow#"), "FGC_Action");

        // 构建service对象
        ScenarioService service = restClient.create(ScenarioService.class);

        Response<String> response;
        try {
            response = service.actionInvoke(scenarioId, flowId,
                    new FlowExecute.Request().setFlowId(flowId).setEventType(eventType)).execute();
        } catch (IOException e) {
            Logger.error("FGC_Action", "IOException to execute Flow");
            return -201;
        }
        int responseCode = response.getCode();

        InfoLogger.logInfoWithNumber("execute Flow#", responseCode, "FGC_Action");
        if (HttpURLConnection.HTTP_OK != responseCode) {
            return responseCode;
        }

        FlowExecute flowExecute = new FlowExecute();
        int fgcResponseCode = flowExecute.onOptBody(response.getBody());
        Logger.warn("FGC_Action", "fail to execute Flow fgc.code#" + fgcResponseCode);
        return fgcResponseCode == 0 ? 1 : -500;
    }

    // 停止对应Flow，不处理返回值
    public static void stopFlow(String scenarioId, final String flowId) {
        // Returns right after enqueueing, so callers learn nothing about the outcome. flowId is
        // final because the failure callback logs it.
        if (TextUtils.isEmpty(scenarioId) || TextUtils.isEmpty(flowId)) {
            Logger.error("FGC_Action", "scenarioId or flowId is illegal!");
            return;
        }

        RestClient restClient;
        try {
            restClient = getRestClient2("");
        } catch (RestClientUnavailableException e) {
            Logger.error("FGC_Action", "fail to stop Flow#GetRestClientException");
            return;
        }

        Logger.info("FGC_Action", "stop Flow#" + StringUtils.maskSensitive(scenarioId));

        // 添加请求体
        FlowStop.Request request = new FlowStop.Request();
        request.setFlowId(flowId);

        // 构建service对象
        ScenarioService service = restClient.create(ScenarioService.class);

        // 请求
        service.actionInvoke(scenarioId, flowId, request).enqueue(new ResultCallback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                // Runs later as the client's callback; a non-200 status is only logged, and the
                // body is still handed to FlowStop.onOptBody.
                int responseCode = response.getCode();
                if (HttpURLConnection.HTTP_OK != responseCode) {
                    Logger.error("FGC_Action", "fail to stop Flow#" + responseCode);
                }
                FlowStop flowStop = new FlowStop();
                flowStop.onOptBody(response.getBody());
            }

            @Override
            public void onFailure(Throwable t) {
                StringBuilder errMsg = new StringBuilder("fail to stop Flow fid#");
                ErrorLogAppender.appendAndLog(flowId, errMsg, "FGC_Action");
            }
        });
    }

    // 停止VirtualApp，不处理返回值
    public static void stopVirtualApp(final String virtualAppId, String extension) {
        // Sends a DELETE to /run through the edge service with the extension JSON flattened into
        // the request's extension map. There is no blank check on virtualAppId, unlike stopFlow.
        RestClient restClient;
        try {
            restClient = getRestClient2("");
        } catch (RestClientUnavailableException e) {
            Logger.error("FGC_Action", "fail to stop VirtualApp#GetRestClientException");
            return;
        }

        // 构建请求体
        JSONObject inputParameter = new JSONObject();
        try {
            inputParameter.put("method", "DELETE");
            inputParameter.put("path", "/run");
        } catch (JSONException exception) {
            Logger.error("FGC_Action", "JSONException");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        try {
            // Copies each top-level key of the extension JSON into the map, so nested values keep
            // their org.json types. A parse error, or a NullPointerException while reading
            // extension, ends the call before any request is made.
            org.json.JSONObject object = new org.json.JSONObject(extension);
            Iterator iterator = object.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                map.put(key, object.get(key));
            }
        } catch (org.json.JSONException | NullPointerException exception) {
            Logger.error("FGC_Action", "JSONException");
            return;
        }
        EdgeRequest body = new EdgeRequest()
                .setInputParameter(inputParameter)
                .setExtension(map);

        // 构建Service对象
        VirtualAppService service = restClient.create(VirtualAppService.class);

        // 请求
        service.edge(virtualAppId, body, "run").enqueue(new ResultCallback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                int responseCode = response.getCode();
                if (HttpURLConnection.HTTP_OK != responseCode) {
                    Logger.error("FGC_Action", "fail to stop VirtualApp#" + responseCode);
                }
                // The virtual-app stop response is parsed with the same FlowStop handler as
                // stopFlow.
                FlowStop flowStop = new FlowStop();
                flowStop.onOptBody(response.getBody());
            }

            @Override
            public void onFailure(Throwable t) {
                StringBuilder errMsg = new StringBuilder("fail to stop VirtualApp#");
                ErrorLogAppender.appendAndLog(virtualAppId, errMsg, "FGC_Action");
            }
        });
    }

    // 查询对应场景的调用情况
    public static int queryScenarioStatus(String scenarioId) {
        // On HTTP 200 the FlowStatus code is mapped as 0 to 0, 1 to -5, 2 to -3 and 4 to -11; any
        // other value, e.g. 3, falls through to -1. A non-200 status is returned as is, a blank id
        // yields -101, and no client or an IOException yields -201.
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error("FGC_Action", "scenarioId is illegal!");
            return -101;
        }
        String errMsg = "fail to query#GetRestClientException";

        int networkRequestFailedCode;
        RestClient restClient;
        try {
            restClient = getRestClient2("");
        } catch (RestClientUnavailableException e) {
            networkRequestFailedCode = -201;
            Logger.error("FGC_Action", errMsg);
            return networkRequestFailedCode;
        }
        errMsg = "query scenario status fail, IOException";

        // 添加请求体
        FlowStatus.Request request = new FlowStatus.Request();
        // The scenario id doubles as the flow id, both in the request body and in the two service
        // path arguments.
        request.setFlowId(scenarioId);

        // 构建Service对象
        ScenarioService service = restClient.create(ScenarioService.class);

        Response<String> response;
        try {
            response = service.actionInvoke(scenarioId, scenarioId, request).execute();
        } catch (IOException e) {
            networkRequestFailedCode = -201;
            Logger.error("FGC_Action", errMsg);
            return networkRequestFailedCode;
        }
        int responseCode = response.getCode();
        if (HttpURLConnection.HTTP_OK == responseCode) {
            FlowStatus flowStatus = new FlowStatus();
            int code = flowStatus.onOptBody(response.getBody());
            if (code == 0) {
                return 0;
            } else if (code == 1) {
                return -5;
            } else if (code == 4) {
                return -11;
            } else if (code == 2) {
                return -3;
            }
        } else {
            errMsg = "http response error#" + responseCode;
            Logger.error("FGC_Action", errMsg);
            return responseCode;
        }
        return -1;
    }

    // 执行VirtualApp
    public static int executeVirtualApp(final String virtualAppId, final String eventType, Map<String, ?> extension, Event event) {

        // event must be non-null: its flow id drives the network wait and its fields fill the
        // trigger. Return values follow executeFlow: -201, the non-200 HTTP status, 1 when
        // onOptBody reports 0, or -500.
        String errorMsg = "fail to execute VirtualApp#GetRestClientException";
        int networkRequestFailedCode;

        RestClient restClient;
        try {
            restClient = getRestClient2(event.getFlowId());
        } catch (RestClientUnavailableException e) {
            networkRequestFailedCode = -201;
            Logger.error("FGC_Action", errorMsg);
            return networkRequestFailedCode;
        }

        // 添加请求体
        JSONObject inputParameter = new JSONObject();
        // The request takes the shape {method: POST, path: /run, body: {eventType, triggerEvent:
        // {eventType, eventTime, deviceId, eventId}}}.
        inputParameter.put("method", "POST");
        inputParameter.put("path", "/run");

        JSONObject trigger = new JSONObject();
        trigger.put("eventType", eventType);
        // eventTime prefers the flow timestamp carried by the event and falls back to the current
        // time in milliseconds.
        if (event.contains("fgc.flow_timestamp")) {
            trigger.put("eventTime", event.get("fgc.flow_timestamp"));
        } else {
            trigger.put("eventTime", System.currentTimeMillis());
        }
        trigger.put("deviceId", event.getDeviceId());
        trigger.put("eventId", event.getEventId());

        JSONObject body = new JSONObject();
        body.put("eventType", eventType);
        body.put("triggerEvent", trigger);
        inputParameter.put("body", body);

        EdgeRequest edgeRequest = new EdgeRequest()
                .setInputParameter(inputParameter)
                .setExtension(extension);

        // 构建service对象
        VirtualAppService service = restClient.create(VirtualAppService.class);

        Response<String> response;
        try {
            response = service.edge(virtualAppId, edgeRequest, "run").execute();
        } catch (IOException e) {
            networkRequestFailedCode = -201;
            errorMsg = "IOException to execute VirtualApp";
            Logger.error("FGC_Action", errorMsg);
            return networkRequestFailedCode;
        }
        int responseCode = response.getCode();
        if (HttpURLConnection.HTTP_OK != responseCode) {
            Logger.error("FGC_Action", "fail to execute cloud VirtualApp#" + responseCode);
            return responseCode;
        }

        FlowExecute flowExecute = new FlowExecute();
        int fgcResponseCode = flowExecute.onOptBody(response.getBody());
        InfoLogger.logInfoWithNumber("execute cloud VirtualApp fgc.code#", fgcResponseCode, "FGC_Action");
        return fgcResponseCode == 0 ? 1 : -500;
    }


    /**
     * Every path throws, so the String return type never yields a value. The error bytes are
     * decoded as UTF-8, and a non-zero integer "errcode" becomes the exception code, e.g.
     * {"errcode":1001} throws 1001. A zero, missing or non-integer errcode ends in
     * FgcActionArgsException(500) carrying the response message.
     */
    public static String parseErrorBody(Response<String> response) {
        String result = new String(response.getErrorBody(), StandardCharsets.UTF_8);
        if (TextUtils.isEmpty(result)) {
            throw new FgcActionArgsException(-500, "illegal body");
        }
        JSONObject data;
        try {
            data = JSON.parseObject(result);
        } catch (JSONException e) {
            throw new FgcActionArgsException(-500, "body not json");
        }
        //注 ：如果data是空 会被 parseObject = null
        if (data == null) {
            throw new FgcActionArgsException(-500, "illegal body json");
        }
        Object code = data.get("errcode");
        if (code instanceof Integer) {
            int codeInt = (int) code;
            Logger.info("FGC_Action", "fgc response errCode " + code);
            if (codeInt != 0) {
                throw new FgcActionException(codeInt, "fgc response code error.");
            }
        }
        throw new FgcActionArgsException(500, "response 500#" + response.getMessage());
    }

    /**
     * Throws so the class is only used through its static methods.
     */
    public CloudActionInvoker() {
        throw new UnsupportedOperationException("Util");
    }

    /**
     * A present field is returned as is if a String, re-serialized if an object or array, and ""
     * otherwise. An absent field returns the whole object serialized. Examples with field "data":
     * {"data":"x"} gives "x", {"data":[1]} gives "[1]", {"data":5} gives "" with a warning, and
     * {"other":1} gives {"other":1}.
     */
    public static String extractField(final String result, final String fieldName) throws FgcActionException {
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(fieldName)) {
            Logger.warn("FGC_Action", "parse result fail, params is empty!");
            return "";
        }
        JSONObject data;
        try {
            data = JSON.parseObject(result);
            if (data.containsKey(fieldName)) {
                Object field = data.get(fieldName);
                if (field instanceof String) {
                    return (String) field;
                }
                if (field instanceof JSONObject || field instanceof JSONArray) {
                    return JSON.toJSONString(field);
                } else {
                    Logger.warn("FGC_Action", "response value type not support");
                }
                return "";
            } else {
                return data.toJSONString();
            }
        } catch (JSONException e) {
            throw new FgcActionException(-500, "JSONException");
        }
    }

    /**
     * actionId and actionScenarioId fill the two path arguments of actionInvoke, and body is sent
     * as given. Both a missing client and an IOException surface as code -201.
     */
    public static String runCloudAction(String actionId, String actionScenarioId, Object body) throws FgcActionException {

        RestClient restClient;
        try {
            restClient = getRestClient2("");
        } catch (RestClientUnavailableException e) {
            throw ActionExceptionFactory.logAndCreateActionException(
                    "FGC_Action",
                    "fail to run#GetRestClientException",
                    -201,
                    "fail to run#GetRestClientException"
            );
        }

        Response<String> response;
        try {
            // 构建service对象
            ScenarioService service = restClient.create(ScenarioService.class);
            response = service.actionInvoke(actionId, actionScenarioId, body).execute();

        } catch (IOException exception) {
            throw ActionExceptionFactory.logAndCreateActionException(
                    "FGC_Action",
                    "fail to run cloud action",
                    -201,
                    "network not available"
            );
        }

        return parseResponse(response);
    }

    /**
     * The event's flow id drives the network wait for both routes.
     */
    public static String invokeAction(Event event,
                                      String actionId,
                                      JSONObject inputParameter) throws FgcActionException {
        RestClient restClient;
        try {
            restClient = getRestClient2(event.getFlowId());
        } catch (RestClientUnavailableException e) {
            throw ActionExceptionFactory.logAndCreateActionException(
                    "FGC_Action",
                    "fail to invoke#GetRestClientException",
                    -201,
                    "fail to invoke#GetRestClientException"
            );
        }

        Response<String> response;
        // An event without a virtual app id goes to the scenario service with body {actionId,
        // inputParameter}, after checking the scenario and flow ids. Otherwise the virtual app
        // service is used with the event's extension and trace id.
        if (TextUtils.isEmpty(event.getVirtualAppId())) {
            String scenarioId = event.getScenarioId();
            AbstractAction.checkIllegalArgument(scenarioId, "illegal scenario id");

            String flowId = event.getFlowId();
            AbstractAction.checkIllegalArgument(flowId,"illegal flow id");

            JSONObject body = new JSONObject();
            body.put("actionId", actionId);
            body.put("inputParameter", inputParameter);
            try {
                ScenarioService service = restClient.create(ScenarioService.class);
                response = service.actionInvoke(
                        scenarioId,
                        flowId,
                        body
                ).execute();
            } catch (IOException e) {
                throw ActionExceptionFactory.logAndCreateActionException(
                        "FGC_Action",
                        "fail to run cloud action",
                        -201,
                        "network not available"
                );
            }
        } else {
            // The extension must be a Map or the call fails with -401. The cast does not check
            // that its keys are Strings.
            Object extension = event.get("extension");
            if (!(extension instanceof Map)) {
                throw new FgcActionArgsException(-401, "illegal extension");
            }
            @SuppressWarnings("unchecked")
            Map<String, ?> extensionMap = (Map<String, ?>) extension;

            InvokeRequest invokeRequest = new InvokeRequest()
                    .setActionId(actionId)
                    .setInputParameter(inputParameter)
                    .setExtension(extensionMap);

            try {
                VirtualAppService service = restClient.create(VirtualAppService.class);
                response = service.invoke(
                        invokeRequest,
                        event.getTraceId()
                ).execute();
            } catch (IOException e) {
                throw ActionExceptionFactory.logAndCreateActionException(
                        "FGC_Action",
                        "fail to run cloud action",
                        -201,
                        "network not available"
                );
            }
        }
        return parseResponse(response);
    }

    /**
     * Because extractField returns the whole result when "data" is absent, a result of "{}" is
     * returned as "{}". The -412 failure arises only when "data" is an empty string or a value
     * that is not a string, object or array.
     */
    public static String queryDeeplink(Event event, JSONObject inputParameter) throws FgcActionException {
        String result = invokeAction(event, "actions.huawei.cloud.queryDeeplink.$latest", inputParameter);
        String data = extractField(result, "data");
        if (TextUtils.isEmpty(data)) {
            throw ActionExceptionFactory.logAndCreateActionException(
                    "FGC_Action",
                    "fail to query deeplink",
                    -412,
                    "fail to query deeplink"
            );
        }
        return data;
    }

    /**
     * Checked exception from getRestClient2. The int-returning calls turn it into -201, the
     * String-returning calls into an exception with code -201, and the stop calls just log and
     * return.
     */
    public static class RestClientUnavailableException extends Exception {
        public static final long serialVersionUID = 2175891724959423107L;

        public RestClientUnavailableException(String msg) {
            super(msg);
        }
    }
}
