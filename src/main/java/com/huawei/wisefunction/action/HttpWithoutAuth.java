/*
 * Runs an HTTP GET or POST against the domain from DomainUtils joined with a path from the
 * action's input, using the RestClient that NetworkManager provides without authentication.
 * execute validates the inputs, waits for the network within the EngineConfig quotas, builds the
 * URL and then dispatches on the method. sendGet and sendPost both hand the response to
 * parseResponse, which returns a JSONObject holding the status code, the message and the raw body
 * text. Each failure is thrown with its own negative code: -201 for no network, -202 and -204 for
 * missing clients, -203 for I/O errors, and -2050x for URL, method, body and response problems.
 */
package com.huawei.wisefunction.action;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.network.DomainUtils;
import com.huawei.wisefunction.network.NetworkManager;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.NetworkUtil;
import com.huawei.wisefunction.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * http rest api without auth
 */
public class HttpWithoutAuth extends AbstractAction {
    public Object execute(Event event, JSObject action) throws FgcActionException {
        // The checks run in this order, so event and action are known to be present before
        // action.get is called, and the casts below cannot fail.
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(action, "illegal action param");
        checkIllegalArgument(JSObject.class, action.get("inputParameter"), "illegal input param");
        JSObject inputParams = (JSObject) action.get("inputParameter");
        checkIllegalArgument(String.class, inputParams.get(METHOD_KEY), "illegal method param");
        checkIllegalArgument(String.class, inputParams.get(PATH_KEY), "illegal path param");

        String method = (String) inputParams.get(METHOD_KEY);
        String path = (String) inputParams.get(PATH_KEY);

        // wait for the network within the per-action and per-flow time quotas
        long singleActionTimeout = EngineConfig.InstanceHolder.getInstance().getNetworkCheckTimeQuotaPerAction();
        long allActionTimeout = EngineConfig.InstanceHolder.getInstance().getNetworkCheckTimeQuotaPerFlow();
        // A false result aborts with -201 before any URL is built or client is fetched. The flow
        // id lets the wait count against the flow-wide quota as well as the per-action one.
        if (!NetworkUtil.waitForNetwork(event.getFlowId(), singleActionTimeout, allActionTimeout)) {
            throw new FgcActionException(-201,
                    "Local http#network not available");
        }

        // The URL is built before the method is checked, so an empty domain fails with -20501 even
        // when the method is unsupported.
        String url = getCombinedUrl(path);
        // The body is read for both methods but only POST uses it, and a GET silently ignores any
        // body given.
        Object body = inputParams.get(BODY_KEY);
        // Locale.ROOT makes matching independent of the device language, so "GET", "Get" and "get"
        // all choose the GET branch. Anything other than get or post fails with -20502.
        String methodLowerCase = method.toLowerCase(Locale.ROOT);
        switch (methodLowerCase) {
            case "get":
                return sendGet(url);
            case "post":
                return sendPost(url, body);
            default:
                throw ActionExceptionFactory.logAndCreateActionException("FGC_TAG", "Local http#error method type", -20502, "Local http#error method type");
        }
    }

    /**
     * The domain and path are plainly concatenated with no separator added: domain "D" with path
     * "/a" gives "D/a", while path "a" gives "Da".
     */
    public final String getCombinedUrl(String path) {
        String domain = DomainUtils.getDomain();
        if (StringUtils.isBlank(domain)) {
            throw new FgcActionException(-20501, "getCombinedUrl#domain is empty.");
        }
        return domain + path;
    }

    public final Object sendPost(String url, Object body) {
        // A null body is rejected with -20503. Otherwise whatever body.toString() returns is sent
        // as UTF-8 bytes labelled application/json.
        if (body == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "Local http#body is null", -20503, "Local http#body is null");
        }
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClientWithoutAuth();
        if (restClient == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "rest client without AT is null", -202, "rest client without AT is null");
        }
        HttpClient httpClient = restClient.getHttpClient();
        if (httpClient == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "http client without AT is null", -204, "http client without AT is null");
        }
        Request request = new Request.Builder().url(url).method("POST")
                .requestBody(RequestBody.create("application/json", body.toString().getBytes(StandardCharsets.UTF_8)))
                .build();
        Response response;
        try {
            // Only IOException is mapped to -203; any other exception from the submit propagates
            // unchanged.
            response = httpClient.newSubmit(request).execute();
        } catch (IOException e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "Local http post#IOException", -203, "Local http post#IOException");
        }

        return parseResponse(response);
    }

    /**
     * Mirrors sendPost without a request body, including the same client checks and error codes.
     */
    public final Object sendGet(String url) {
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClientWithoutAuth();
        if (restClient == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "rest client without AT is null", -202, "rest client without AT is null");
        }
        HttpClient httpClient = restClient.getHttpClient();
        if (httpClient == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "http client without AT is null", -204, "http client without AT is null");
        }
        Request request = new Request.Builder().url(url).method("GET").build();
        Response response;
        try {
            response = httpClient.newSubmit(request).execute();
        } catch (IOException e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "Local http#get IOException", -203, "Local http#get IOException");
        }
        return parseResponse(response);
    }

    /**
     * A null response throws -20504 and a response that is not OK throws -20505. Only a successful
     * response has its body read, and the status code is logged before the OK check so failed
     * calls still leave their code in the log.
     */
    public final Object parseResponse(Response response) {
        if (response == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "Local http#response is null", -20504, "Local http#response is null");
        }
        Logger.info("FGC_Action", "Local http#response code = " + response.getCode());
        if (!response.isOK()) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "Local http#response not ok", -20505, "http response not ok");
        }

        String body;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(response.getBody().getInputStream(), StandardCharsets.UTF_8))) {
             // The body is read as UTF-8 lines re-joined with the platform line separator, so line
             // endings are normalized and a final newline is dropped. For example, "a\r\nb\n"
             // becomes "a", then the separator, then "b". The stream is ordered, so joining keeps
             // line order despite parallel(), and try-with-resources closes the body stream.
             body = reader
                .lines()
                .parallel().collect(Collectors.joining(System.lineSeparator()));
        } catch (Exception e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "Local http#response body parse exception", -20506, "Local http#response body parse exception");
        }

        // The body is returned as raw text, not parsed JSON, so callers must parse it themselves
        // if they need structure.
        JSONObject ret = new JSONObject();
        ret.put("code", response.getCode());
        ret.put("message", response.getMessage());
        ret.put("body", body);
        return ret;
    }

    /**
     * These are the inputParameter keys read by execute: method and path are required Strings, and
     * body is used only for POST.
     */
    public static final String METHOD_KEY = "method";
    public static final String PATH_KEY = "path";
    public static final String BODY_KEY = "body";
}
