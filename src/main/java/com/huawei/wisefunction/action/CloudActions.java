/*
 * Runs cloud-backed actions for a scenario engine: weather lookups, navigation queries and deep
 * links, a generic proxy to cloud functions, and a batch runner that changes devices and later
 * restores them. The weather and navigation methods check their JSObject arguments and may replace
 * a "current_location" marker with a fetched device location. They then call CloudActionInvoker
 * and usually return the reply's "data" field. executeActions follows a fixed order: parseActions,
 * dispatchActions, state queries through sendActionSimulate, the target commands,
 * buildCommandRequests, a pause of TIMEOUT_MS, then resetDeviceList. Navigation runs
 * startNavigation, then resolveDestination, queryDestination and withCurrentOrigin, which rewrite
 * the caller's argsWrapper in place before the deep link is built.
 */
package com.huawei.wisefunction.action;

import android.Manifest;
import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.wisefunction.action.bean.Action;
import com.huawei.wisefunction.action.bean.ActionReq;
import com.huawei.wisefunction.action.bean.WeatherInfo;
import com.huawei.wisefunction.action.service.ScenarioService;
import com.huawei.wisefunction.action.util.TtsProxy;
import com.huawei.wisefunction.action.util.WeatherUtil;
import com.huawei.wisefunction.action.util.location.LocationAwareManager;
import com.huawei.wisefunction.condition.util.CoordinateTransform;
import com.huawei.wisefunction.condition.util.DistanceUtils;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.engine.R;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.framework.invoker.CloudActionInvoker;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.lang.RequiresPermission;
import com.huawei.wisefunction.network.HeaderProvider;
import com.huawei.wisefunction.network.NetworkManager;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.ApiParamValidator;
import com.huawei.wisefunction.util.HagCacheManager;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.util.SystemPropertiesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.ThreeStringBuilderConcat;

/**
 * Every field is a static final constant, so instances hold no state of their own. Shared state
 * lives only in singletons such as LocationAwareManager, HagCacheManager, HeaderProvider and
 * NetworkManager.
 */
public class CloudActions extends AbstractAction {
    public static final String TAG = "CloudAction";

    /**
     * Milliseconds that executeActions sleeps after sending the target commands and before sending
     * the reset requests, so the changed device states last about five seconds.
     */
    public static final int TIMEOUT_MS = 5000;

    /**
     * Radius in meters that queryDestination passes to DistanceUtils.isWithinRadius to decide
     * whether the origin or the destination is near the current position.
     */
    public static final double NEARBY_RADIUS_METERS = 500.0;

    /**
     * Returned by sendActionSimulate on every failure, and used as the default scenario and flow
     * id when an action has none.
     */
    public static final String EMPTY = "";

    public static final String PLAY_MUSIC_AND_LIGHT = "playMusicAndLight";

    /**
     * Marker value of "city" in the weather actions and of the origin "address" in
     * queryNavigation; it asks for the device location instead of a named place, and the
     * RequiresPermission annotations tie the location permission to it.
     */
    public static final String CURRENT_LOCATION = "current_location";

    public static final String CONTROL_DEVICE_ACTION = "actions.huawei.cloud.controlDevice.$latest";

    public static final String QUERY_DEVICE_DATA_ACTION = "actions.huawei.cloud.queryDeviceData.$latest";

    public static final String PLAY_MUSIC_AND_LIGHT_ACTION = "actions.huawei.device.playMusicAndLight";

    /**
     * Scenario type whose actions dispatchActions sends at once through executeSingleDeviceAction,
     * outside the query, command and reset cycle.
     */
    public static final String SINGLE_DEVICE_SCENARIO = "SingleDeviceAction";

    /**
     * Key of the end point in navigation parameters; queryDestination, withCurrentOrigin,
     * queryNavigation and startNavigation all read or write it.
     */
    public static final String DESTINATION = "destination";

    public static final String ORIGIN = "origin";

    public static final String ADDRESS = "address";

    /***
     * 查询天气，城市为当前位置时按经纬度查询
     */
    @RequiresPermission(inputArgKey = "city", inputArgValue = CURRENT_LOCATION,
            permission = Manifest.permission.ACCESS_COARSE_LOCATION)
    public String getWeather(Event wrapper, JSObject argsWrapper) throws FgcActionException {
        checkIllegalArgument(wrapper, "Weather->illegal event");
        checkIllegalArgument(argsWrapper, "Weather->illegal action args");

        // inputParameter must be a fastjson JSONObject with a String "city"; anything else throws
        // before any location or network work starts.
        Object inputParameter = argsWrapper.getOrigin("inputParameter");
        if (!(inputParameter instanceof JSONObject)) {
            throw new FgcActionArgsException("Weather->illegal input param");
        }
        JSONObject actionParams = (JSONObject) inputParameter;
        Object city = actionParams.get("city");
        if (!(city instanceof String)) {
            throw new FgcActionArgsException("Weather->illegal city type");
        }
        checkIllegalArgument(city, "Weather->illegal city");

        // The forecast request goes with both cloud queries, and the "forecast" part of each reply
        // is stored through saveWeatherCache.
        JSONObject forecast = new JSONObject();
        // 查询未来八天天气
        forecast.put("days", 8);

        String result = null;
        String forecastResult;
        // Stays -230 unless a cloud call throws, in which case that call's code replaces it; it is
        // used only when every fallback below also gives nothing.
        int exceptionCode = -230;
        if (CURRENT_LOCATION.equals(city)) {
            // A missing location is not an error here: the user gets a localized no-location
            // message as the return value, while getWeatherDetail throws in the same case.
            Location location = LocationAwareManager.getInstance().createFetcher(2).fetchLocation();
            if (location == null) {
                HiAnalyticsReporter.getInstance().logError("Weather->fail to get current location");
                return AndroidUtil.getStringById(R.string.weather_no_location);
            }
            // param carries the WGS84 longitude and latitude as strings plus the forecast request,
            // for the latitude/longitude variant of the cloud query.
            JSONObject param = new JSONObject(actionParams);
            param.put("locationSystem", "WGS84");
            param.put("longitude", Double.toString(location.getLongitude()));
            param.put("latitude", Double.toString(location.getLatitude()));
            param.put("forecast", forecast);
            String queryWeatherAction = "actions.huawei.cloud.queryWeatherByLatitudeLongitude.$latest";
            try {
                String weatherJson = CloudActionInvoker.invokeAction(wrapper, queryWeatherAction, param);
                result = CloudActionInvoker.extractField(weatherJson, "data");
                forecastResult = CloudActionInvoker.extractField(weatherJson, "forecast");
                HagCacheManager.getInstance().saveWeatherCache(forecastResult);
            } catch (FgcActionException e) {
                // The cloud failure is caught so that the cache and weather-app fallbacks below
                // can still answer; only its code is kept for the final exception.
                exceptionCode = e.getCode();
                Logger.error("FGC_Action", "exception to invoke cloud#FgcActionException");
            }
        } else {
            try {
                // In the region branch the forecast is put straight into actionParams, the object
                // taken from argsWrapper, so the caller's input parameter gains a "forecast"
                // entry.
                actionParams.put("forecast", forecast);
                String queryWeatherAction = "actions.huawei.cloud.queryWeatherByRegion.$latest";
                String weatherJson = CloudActionInvoker.invokeAction(wrapper, queryWeatherAction, actionParams);
                result = CloudActionInvoker.extractField(weatherJson, "data");
                forecastResult = CloudActionInvoker.extractField(weatherJson, "forecast");
                HagCacheManager.getInstance().saveWeatherCache(forecastResult);
            } catch (FgcActionException e) {
                exceptionCode = e.getCode();
                Logger.error("FGC_Action", "exception to invoke cloud#FgcActionException");
            }
        }

        // Fallback order: the cloud "data" field, then today's cached weather, then, on non-car
        // devices only, the local weather app.
        if (TextUtils.isEmpty(result)) {
            result = HagCacheManager.getInstance().getTodayWeather();
        }
        // Read once and used both to choose the fallback below and to choose the format of the
        // final result.
        boolean isCarDevice = SystemPropertiesUtil.isCarDevice();
        if (TextUtils.isEmpty(result)) {
            // 车机设备查询天气云端数据如果为空，直接抛出异常
            if (!isCarDevice) {
                // Example: the cloud throws with some code, the cache is empty and the weather app
                // gives nothing, so the thrown code becomes -231 rather than the cloud's code; on
                // a car device the cloud's code, or -230, is thrown instead.
                WeatherInfo weatherInfo = WeatherUtil.queryWeatherInfo(10);
                if (!Objects.isNull(weatherInfo) && !TextUtils.isEmpty(weatherInfo.toString())) {
                    return weatherInfo.toString();
                }
                Logger.error("FGC_Action", "fail to get weather from weather app");
                exceptionCode = -231;
            }
            throw new FgcActionException(exceptionCode, "fail to get weather");
        }

        // 非车机设备直接返回
        return isCarDevice ? WeatherUtil.buildWeatherDescription(result) : result;
    }

    /**
     * Uses the same argument checks and location split as getWeather, but with no forecast, no
     * cache and no fallback: a missing location throws -221, and a failed cloud call makes the
     * method return null.
     */
    @RequiresPermission(inputArgKey = "city", inputArgValue = CURRENT_LOCATION,
            permission = Manifest.permission.ACCESS_COARSE_LOCATION)
    public String getWeatherDetail(Event event, JSObject jsObject) throws FgcActionException {
        checkIllegalArgument(event, "WeatherDetail->illegal event");
        checkIllegalArgument(jsObject, "WeatherDetail->illegal action args");
        Object inputParameter = jsObject.getOrigin("inputParameter");
        if (!(inputParameter instanceof JSONObject)) {
            throw new FgcActionArgsException("WeatherDetail->illegal input param");
        }

        JSONObject actionParams = (JSONObject) inputParameter;
        Object city = actionParams.get("city");
        if (!(city instanceof String)) {
            throw new FgcActionArgsException("WeatherDetail->illegal city type");
        }
        checkIllegalArgument(city, "WeatherDetail->illegal city");

        // data stays null when the cloud call fails, so callers must handle a null result.
        String data;
        if (CURRENT_LOCATION.equals(city)) {
            Location location = LocationAwareManager.getInstance().createFetcher(2).fetchLocation();
            if (location == null) {
                throw new FgcActionException(-221,
                        "WeatherDetail->fail to get current location");
            }
            JSONObject param = new JSONObject(actionParams);
            param.put("locationSystem", "WGS84");
            param.put("longitude", Double.toString(location.getLongitude()));
            param.put("latitude", Double.toString(location.getLatitude()));
            String queryWeatherAction = "actions.huawei.cloud.queryWeatherDetailByLatLon.$latest";
            try {
                String weatherJson = CloudActionInvoker.invokeAction(event, queryWeatherAction, param);
                data = CloudActionInvoker.extractField(weatherJson, "data");
            } catch (FgcActionException e) {
                Logger.error("FGC_Action", "exception to invoke cloud#FgcActionException");
                data = null;
            }
        } else {
            try {
                String queryWeatherAction = "actions.huawei.cloud.queryWeatherDetailByRegion.$latest";
                String weatherJson = CloudActionInvoker.invokeAction(event, queryWeatherAction, actionParams);
                data = CloudActionInvoker.extractField(weatherJson, "data");
            } catch (FgcActionException e) {
                Logger.error("FGC_Action", "exception to invoke cloud#FgcActionException");
                data = null;
            }
        }

        return data;
    }

    /***
     * 执行动作的响应,请求参数体
     *
     * @param actionsStr 响应体
     */
    public void executeActions(String actionsStr) {
        // An empty, malformed or non-array actionsStr yields an empty list here, so the method
        // returns without sending anything.
        List<Action> actionList = parseActions(actionsStr);
        if (actionList.isEmpty()) {
            // 没有动作数据
            Logger.info("FGC_Action", "actionList is empty");
            return;
        }

        // nonQueryActionList实现对查询动作的反向动作
        List<Action> nonQueryActionList = new ArrayList<Action>();
        List<ActionReq> targetCommandList = new ArrayList<ActionReq>();
        List<ActionReq> stateQueryList = new ArrayList<ActionReq>();
        // dispatchActions appends to nonQueryActionList, targetCommandList and stateQueryList together,
        // one entry each per action. Later steps match these lists by index.
        dispatchActions(actionList, nonQueryActionList, targetCommandList, stateQueryList);

        // Single-device actions were already sent inside dispatchActions; when every action was of
        // that kind this list is empty and nothing further happens.
        if (stateQueryList.isEmpty()) {
            Logger.error("FGC_Action", "stateQueryList is empty!");
            return;
        }
        // Every state is read before any target command is sent. One empty or unparsable state
        // ends the whole batch, so no target command is sent without a stored state for the reset
        // step.
        List<JSONObject> jsonObjectList = new ArrayList<JSONObject>();
        for (ActionReq req : stateQueryList) {
            String state = sendActionSimulate(req);
            if (TextUtils.isEmpty(state)) {
                Logger.error("FGC_Action", "state is empty!");
                return;
            }
            try {
                jsonObjectList.add(JSON.parseObject(state));
            } catch (JSONException e) {
                Logger.error("FGC_Action", "parse json throw exception!");
                return;
            }
        }

        if (targetCommandList.isEmpty()) {
            Logger.error("FGC_Action", "actionList is empty!");
            return;
        }
        // Replies to the target commands are ignored; only the earlier state replies feed the
        // reset step.
        for (ActionReq req : targetCommandList) {
            sendActionSimulate(req);
        }

        List<ActionReq> resetRequestList = new ArrayList<ActionReq>();
        // Reset request i is built from nonQueryActionList[i], with its "commandParams" replaced
        // by the state in jsonObjectList[i].
        buildCommandRequests(nonQueryActionList, jsonObjectList, resetRequestList);
        // Holds the target state for TIMEOUT_MS (5000 ms) before the resets send back the captured
        // states; this blocks the calling thread for that whole time.
        AndroidUtil.sleep(TIMEOUT_MS);
        resetDeviceList(resetRequestList);
    }

    /**
     * Routes each action. It skips actions with an empty type, logs and skips the music-and-light
     * action, and sends SingleDeviceAction scenarios at once. For any other action it appends the
     * action plus a state query and a target command, both with the same versioned id.
     */
    public final void dispatchActions(List<Action> actionList, List<Action> nonQueryActionList,
        List<ActionReq> targetCommandList, List<ActionReq> stateQueryList) {
        for (Action action : actionList) {
            String actionId = action.getActionType();
            String eventType = action.getScenarioType();
            if (TextUtils.isEmpty(actionId)) {
                Logger.warn("FGC_Action", "actionId is empty!");
                continue;
            }
            if (PLAY_MUSIC_AND_LIGHT_ACTION.equals(actionId)) {
                HiAnalyticsReporter.getInstance().logError(actionId + "#action not support JS");
                continue;
            }

            if (SINGLE_DEVICE_SCENARIO.equals(eventType)) {
                Logger.info("FGC_Action", "execute single device action#" + actionId);
                executeSingleDeviceAction(action);
                continue;
            }

            nonQueryActionList.add(action);
            List<Map<String, Object>> input = action.getInput();
            String versionedActionId = ThreeStringBuilderConcat.newBuilder(actionId, ".").append(action.getVersion())
                    .toString();
            // flag true makes the state query send targetEntity in its queryEntity form, marked
            // with "method":"query"; the target command below keeps the input as given.
            JSONObject inputParam = toJsonParams(input, true);
            stateQueryList.add(new ActionReq().setActionId(versionedActionId).setInputParameter(inputParam));
            JSONObject targetInput = toJsonParams(input, false);
            targetCommandList.add(new ActionReq().setActionId(versionedActionId).setInputParameter(targetInput));
        }
    }

    /**
     * Sends one request with the versioned id, the merged input without query rewriting, and the
     * module version. Scenario and flow ids that are null or empty become EMPTY. The reply is
     * discarded.
     */
    public final void executeSingleDeviceAction(Action action) {
        Logger.info("FGC_Action", "executeSingleDeviceAction");
        String actionId = action.getActionType();
        List<Map<String, Object>> input = action.getInput();
        String versionedActionId = ThreeStringBuilderConcat.newBuilder(actionId, ".").append(action.getVersion()).toString();
        JSONObject targetInput = toJsonParams(input, false);
        String scenarioId = TextUtils.isEmpty(action.getScenarioId()) ? EMPTY : action.getScenarioId();
        String flowId = TextUtils.isEmpty(action.getFlowId()) ? EMPTY : action.getFlowId();
        ActionReq singleActionReq = new ActionReq().setActionId(versionedActionId)
                .setInputParameter(targetInput).setScenarioId(scenarioId).setFlowId(flowId)
                .setVersion(action.getModuleVersion());
        sendActionSimulate(singleActionReq);
    }

    /**
     * Builds one reset request per action in list order, pairing the action at position index with
     * the entry of resultList at the same position. For any action whose input holds
     * "commandParams", resultList must have an entry at that index, or List.get throws
     * IndexOutOfBoundsException.
     */
    public final void buildCommandRequests(List<Action> actionList, List<JSONObject> resultList,
        List<ActionReq> requestList) {
        int index = 0;
        for (Action action : actionList) {
            List<Map<String, Object>> inputParams = action.getInput();
            // The id is built by plain concatenation; for example, type "a.b" and version "1" give
            // "a.b.1".
            String actionId = action.getActionType() + "." + action.getVersion();
            JSONObject params = buildParamsWithCommands(inputParams, resultList, index);
            requestList.add(new ActionReq().setActionId(actionId).setInputParameter(params));
            index++;
        }
    }

    public final List<Action> parseActions(String actionsStr) {
        if (TextUtils.isEmpty(actionsStr)) {
            return new ArrayList<>();
        }

        JsonArray actionElement;
        try {
            // JsonParser.parseString throws JsonSyntaxException on malformed text; that, a JSON
            // null or a non-array top level each yields an empty list instead of an error.
            JsonElement jsonElement = JsonParser.parseString(actionsStr);
            if (jsonElement == null || jsonElement.isJsonNull()) {
                Logger.error("FGC_Action", "actionElement is empty!");
                return new ArrayList<>();
            }
            if (!jsonElement.isJsonArray()) {
                Logger.error("FGC_Action", "actionElement format is not array!");
                return new ArrayList<>();
            }
            actionElement = jsonElement.getAsJsonArray();
        } catch (JsonSyntaxException e) {
            Logger.error("FGC_Action", "actionInput JsonSyntaxException");
            return new ArrayList<>();
        }

        List<Action> actionList = new ArrayList<>();
        Gson gson = new Gson();
        for (JsonElement element : actionElement) {
            try {
                // An element that Gson cannot map to Action is skipped, so the returned list can
                // be shorter than the input array, and its positions no longer match those of the
                // array.
                Action action = gson.fromJson(element, Action.class);
                actionList.add(action);
            } catch (JsonSyntaxException e) {
                Logger.error("FGC_Action", "actionObj JsonSyntaxException");
                continue;
            }
        }
        return actionList;
    }

    /**
     * Turns any object into a fastjson JSONObject by serializing and reparsing it, then marks it
     * with "method":"query"; for example, {"deviceId":"d1"} becomes
     * {"deviceId":"d1","method":"query"}. A null object or a JSONException while reparsing gives
     * an empty JSONObject without the method key.
     */
    public final JSONObject queryEntity(Object queryEntityObj) {
        if (queryEntityObj == null) {
            Logger.error("FGC_Action", "queryEntityObj is empty!");
            return new JSONObject();
        }

        String jsonStr = JSON.toJSONString(queryEntityObj);
        JSONObject result;
        try {
            result = JSON.parseObject(jsonStr);
        } catch (JSONException e) {
            Logger.error("FGC_Action", "queryEntityObj parse JSONObject error!");
            return new JSONObject();
        }

        result.put("method", "query");
        return result;
    }

    /**
     * Copies the entries of input into action and drops "modify"; when flag is true,
     * "targetEntity" is replaced by its queryEntity form. Entries overwrite keys already in
     * action, so across several input maps the last map wins.
     */
    public final void copyParams(Map<String, Object> action, Map<String, Object> input, boolean flag) {
        for (Map.Entry<String, Object> entry : input.entrySet()) {
            String cachekey = "modify";
            if (cachekey.equals(entry.getKey())) {
                continue;
            }
            if ("targetEntity".equals(entry.getKey()) && flag) {
                action.put(entry.getKey(), queryEntity(entry.getValue()));
            } else {
                action.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Merges all maps of an action's input into one object through copyParams; for example,
     * [{"a":1},{"a":2,"modify":true}] gives {"a":2}. The final serialize-and-parse turns the
     * HashMap and its nested values into fastjson types. An empty input returns an empty object at
     * once.
     */
    public final JSONObject toJsonParams(List<Map<String, Object>> input, boolean flag) {
        if (input.isEmpty()) {
            return new JSONObject();
        }

        Map<String, Object> stateParams = new HashMap<>();
        for (Map<String, Object> map : input) {
            copyParams(stateParams, map, flag);
        }
        return JSON.parseObject(JSON.toJSONString(stateParams));
    }

    /**
     * Does the same merge as toJsonParams, without the targetEntity rewrite, except that any
     * "commandParams" value is replaced by commandlist.get(index), the state captured before the
     * target command. If no map holds "commandParams", commandlist is never read.
     */
    public final JSONObject buildParamsWithCommands(List<Map<String, Object>> input,
        List<JSONObject> commandlist, int index) {
        if (input.isEmpty()) {
            Logger.error("FGC_Action", "params is empty!");
            return new JSONObject();
        }

        Map<String, Object> command = new HashMap<>();
        for (Map<String, Object> param : input) {
            Set<Map.Entry<String, Object>> params = param.entrySet();
            for (Map.Entry<String, Object> entry : params) {
                String cachekey = "modify";
                if (cachekey.equals(entry.getKey())) {
                    continue;
                }
                String cacheKey = "commandParams";
                if (cacheKey.equals(entry.getKey())) {
                    command.put(entry.getKey(), commandlist.get(index));
                } else {
                    command.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return JSON.parseObject(JSON.toJSONString(command));
    }

    /**
     * Sends the reset requests from last to first, so the restores run in the reverse of the order
     * in which the target commands were sent; reply contents are ignored.
     */
    public final void resetDeviceList(List<ActionReq> resetActionList) {
        if (resetActionList.isEmpty()) {
            Logger.warn("FGC_Action", "resetDeviceList has not data!");
            return;
        }

        for (int i = resetActionList.size() - 1; i >= 0; i--) {
            sendActionSimulate(resetActionList.get(i));
        }
    }

    public final void checkAddress(JSONObject address) {
        // Throws FgcActionArgsException -220 when "address" is missing or is not a String; the
        // caller must pass a non-null JSONObject.
        Object addressObj = address.get(ADDRESS);
        if (!(addressObj instanceof String)) {
            String error = "query navigation failed: error address type";
            Logger.error("FGC_Action", error);
            throw new FgcActionArgsException(-220,
                    "illegal input param 'address'");
        }
    }

    /**
     * 执行云端函数的方法
     */
    public final String proxy(Event event, JSObject inputParams) throws FgcActionException {
        // Requires a String "actionId" and a JSONObject "inputParameter". A non-blank device id
        // from the event goes to HeaderProvider before the call, and a String "eventId" from the
        // event is added to the parameters. The result is what invokeAction returns, with no
        // "data" extraction.
        Object actionIdObj = inputParams.get("actionId");
        checkIllegalArgument(String.class, actionIdObj, "illegal action id");
        checkIllegalArgument(JSONObject.class, inputParams.getOrigin("inputParameter"),
                "illegal input param");
        if (!StringUtils.isBlank(event.getDeviceId())) {
            HeaderProvider.getInstance().updateDeviceId(event.getDeviceId());
        }
        JSONObject inputParam = new JSONObject((JSONObject) inputParams.getOrigin("inputParameter"));
        Object eventId = event.get("eventId");
        if (eventId instanceof String) {
            inputParam.put("eventId", eventId);
        }
        Logger.info("FGC_Action", "invoke cloud action's id#" + actionIdObj);
        return CloudActionInvoker.invokeAction(event, (String)actionIdObj, inputParam);
    }

    /**
     * 查询目的地的逻辑：
     * 1. origin、destination都不在当前位置附近，或只有origin在附近时，不做修改
     * 2. 只有destination在当前位置附近时，原origin作为destination，origin设置为当前位置
     * 3. 如果origin、destination都与当前位置较近，则origin离当前位置不近于destination时，
     * 原origin作为destination；origin始终设置为当前位置。
     */
    public JSObject queryDestination(Event event, JSObject inputParams, Location location)
        throws FgcActionException {
        // 1. 校验location、inputParams非空
        checkIllegalArgument(event, "param illegal event");
        checkIllegalArgument(inputParams, "param illegal params");
        checkIllegalArgument(location, "param illegal location");
        checkIllegalArgument(JSObject.class, inputParams.get("inputParameter"), "illegal input param");

        // 2. 将用户的当前经纬度坐标（WGS84）,转换为 (GCJ-02)
        double cLongitude = location.getLongitude();
        double cLatitude = location.getLatitude();
        // The GCJ-02 point is handed to withCurrentOrigin for the new origin and is used in the
        // distance comparison below, while the two nearby checks use the WGS84 values read from
        // location.
        CoordinateTransform.GeoPoint cGeoPoint = CoordinateTransform.wgs84ToGcj02(cLongitude, cLatitude);
        double cGCJLongitude = cGeoPoint.getLng();
        checkIllegalArgument(cGCJLongitude, "illegal longitude");
        double cGCJLatitude = cGeoPoint.getLat();
        checkIllegalArgument(cGCJLatitude, "illegal latitude");

        // 3. 判断是否存在位置信息，提取其中的经纬度地址
        JSObject params = (JSObject) inputParams.get("inputParameter");
        Object oLon = params.get(ORIGIN);
        Object dLon = params.get(DESTINATION);
        // When neither key is at the top level, a nested "params" object is searched instead;
        // params then refers to that nested object, and that object is what gets rewritten and
        // returned.
        if (oLon == null && dLon == null) {
            Object paramsObj = params.get("params");
            if (paramsObj instanceof JSObject) {
                params = (JSObject) paramsObj;
                oLon = params.get(ORIGIN);
                dLon = params.get(DESTINATION);
            }
        }
        checkIllegalArgument(JSObject.class, oLon, "illegal origin format");
        checkIllegalArgument(JSObject.class, dLon, "illegal dest format");
        JSObject originAddr = (JSObject) oLon;
        JSObject destAddr = (JSObject) dLon;

        checkIllegalArgument(String.class, originAddr.get(ADDRESS), "illegal origin address");
        checkIllegalArgument(String.class, originAddr.get("lon"), "illegal origin longitude");
        checkIllegalArgument(String.class, originAddr.get("lat"), "illegal origin latitude");
        checkIllegalArgument(String.class, destAddr.get(ADDRESS), "illegal destination address");
        checkIllegalArgument(String.class, destAddr.get("lon"), "illegal destination longitude");
        checkIllegalArgument(String.class, destAddr.get("lat"), "illegal destination latitude");

        // Double.parseDouble throws NumberFormatException for text that is not a number, and that
        // exception reaches the caller.
        double oLongitude = Double.parseDouble((String)originAddr.get("lon"));
        checkIllegalArgument(oLongitude, "illegal origin longitude to double");
        double oLatitude = Double.parseDouble((String)originAddr.get("lat"));
        checkIllegalArgument(oLatitude, "illegal origin latitude to double");
        double dLongitude = Double.parseDouble((String)destAddr.get("lon"));
        checkIllegalArgument(dLongitude, "illegal destination longitude to double");
        double dLatitude = Double.parseDouble((String)destAddr.get("lat"));
        checkIllegalArgument(dLatitude, "illegal destination latitude to double");

        boolean originIsNearby = DistanceUtils.isWithinRadius(oLatitude, oLongitude, cLatitude,
            cLongitude, NEARBY_RADIUS_METERS);
        boolean destIsNearby = DistanceUtils.isWithinRadius(dLatitude, dLongitude, cLatitude,
            cLongitude, NEARBY_RADIUS_METERS);
        // The caller's inputParams gets actionId set to the navigation query in every branch,
        // before the origin and destination are decided.
        inputParams.set("actionId", "actions.huawei.cloud.queryNavigation.$latest");
        if (!originIsNearby && !destIsNearby) {
            return params;
        } else if (originIsNearby && !destIsNearby) {
            return params;
        } else if (!originIsNearby) {
            return withCurrentOrigin(params, cGeoPoint, true);
        }

        // 离当前位置更远的作为目的地
        if (DistanceUtils.calculateDistance(cGCJLatitude, cGCJLongitude, oLatitude, oLongitude)
            >= DistanceUtils.calculateDistance(cGCJLatitude, cGCJLongitude, dLatitude, dLongitude)) {
            // Example with both points within 500 m: origin 300 m away and destination 100 m away
            // means the origin is not nearer, so the old origin becomes the destination. Origin
            // 100 m and destination 300 m takes the else branch, which keeps the destination; in
            // both cases the origin becomes the current position.
            return withCurrentOrigin(params, cGeoPoint, true);
        } else {
            return withCurrentOrigin(params, cGeoPoint, false);
        }
    }

    /**
     * The destination must be taken from the old origin before origin is overwritten; doing it
     * afterwards would put the current position at both ends. The new origin holds GCJ-02 lon/lat
     * as strings and a localized "current position" address, and params is changed in place and
     * also returned.
     */
    public final JSObject withCurrentOrigin(JSObject params, CoordinateTransform.GeoPoint cGeoPoint,
        boolean isReverse) throws FgcActionException {
        checkIllegalArgument(cGeoPoint, "param currentLocation is null");
        checkIllegalArgument(params, "param inputParams is null");
        if (isReverse) {
            Object originObj = params.get(ORIGIN);
            if (!(originObj instanceof JSObject)) {
                throw new FgcActionArgsException("illegal origin address");
            }
            params.set(DESTINATION, (JSObject) originObj);
            Logger.info("FGC_Action", "CloudAction#query destination reverse success");
        }
        if (!isReverse) {
            Logger.info("FGC_Action", "CloudAction#query destination not need reverse");
        }

        JSObject fromAddr = new JSObject();
        fromAddr.set("lon", String.valueOf(cGeoPoint.getLng()));
        fromAddr.set("lat", String.valueOf(cGeoPoint.getLat()));
        fromAddr.set("address", AndroidUtil.getStringById(R.string.current_position));
        params.set(ORIGIN, fromAddr);
        return params;
    }

    /**
     * 获取当前位置并据此处理起点与终点，结果写回inputParameter
     */
    public final void resolveDestination(Event event, JSObject argsWrapper) throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(argsWrapper, "illegal action args");
        // Without a location the arguments are left as they are and only a warning is logged, so
        // startNavigation goes on with the original origin and destination.
        Location location = LocationAwareManager.getInstance().createFetcher(1).fetchLocation();
        if (location == null) {
            Logger.warn("FGC_Action", "query location failed: can not query current location");
        } else {
            JSObject destination = queryDestination(event, argsWrapper, location);
            checkIllegalArgument(destination, "fail to query destination : queryDestination result is null");
            if (TextUtils.isEmpty(destination.toString())) {
                throw new FgcActionException(-413, "fail to query destination : result toString is empty");
            }
            // When queryDestination went down into the nested "params" object, that nested object
            // becomes the whole inputParameter.
            argsWrapper.set("inputParameter", destination);
        }
    }

    /**
     * 根据起点和终点查询导航信息并播报
     */
    @RequiresPermission(permission = Manifest.permission.ACCESS_COARSE_LOCATION)
    public Object speakNavigation(Event event, JSObject inputParams) throws FgcActionException {
        // queryNavigation runs first and its text is spoken. The result is then the underlying
        // object of inputParameter, or null when it is not a JSObject or its string form fails
        // ApiParamValidator's size check.
        TtsProxy.speak(queryNavigation(event, inputParams));
        Object inputParameter = inputParams.get("inputParameter");
        if (!(inputParameter instanceof JSObject) || !ApiParamValidator.isWithinSizeLimit(String.valueOf(inputParameter))) {
            return null;
        }
        return ((JSObject)inputParameter).getObject();
    }

    /***
     * 根据起点和终点查询导航信息
     */
    @RequiresPermission(permission = Manifest.permission.ACCESS_COARSE_LOCATION)
    public String queryNavigation(Event event, JSObject navigationInfo)
        throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(navigationInfo, "illegal action args");
        // Origin and destination must both be JSONObjects with String addresses; failures throw
        // FgcActionArgsException before any location or network work starts.
        Object inputParameterObj = navigationInfo.getOrigin("inputParameter");
        if (!(inputParameterObj instanceof JSONObject)) {
            throw new FgcActionArgsException("illegal input inputParameter");
        }

        JSONObject inputParams = (JSONObject) inputParameterObj;
        Object originObj = inputParams.get(ORIGIN);
        if (!(originObj instanceof JSONObject)) {
            throw new FgcActionArgsException("illegal origin address");
        }
        Object destObj = inputParams.get(DESTINATION);
        if (!(destObj instanceof JSONObject)) {
            throw new FgcActionArgsException("illegal dest address");
        }
        JSONObject originAddr = (JSONObject) originObj;
        checkAddress(originAddr);
        checkAddress((JSONObject) destObj);

        Object address = originAddr.get(ADDRESS);
        // A "current_location" origin is filled in with the device's WGS84 coordinates and a
        // localized address, written into the same originAddr object. A missing location returns a
        // localized tip instead of throwing.
        if (CURRENT_LOCATION.equals((String) address)) {
            Location location = LocationAwareManager.getInstance().createFetcher(1).fetchLocation();
            if (location == null) {
                Logger.error("FGC_Action", "query navigation failed: error address type");
                return AndroidUtil.getStringById(R.string.fail_location_tip);
            }
            originAddr.put("lon", String.valueOf(location.getLongitude()));
            originAddr.put("lat", String.valueOf(location.getLatitude()));
            originAddr.put(ADDRESS, AndroidUtil.getStringById(R.string.current_position));
            inputParams.put("origin", originAddr);
        }

        String queryNavigationAction = "actions.huawei.cloud.queryNavigation.$latest";
        // Only the "data" field is returned, and failures of invokeAction reach the caller as
        // FgcActionException.
        String queryNavigationResult = CloudActionInvoker.invokeAction(event, queryNavigationAction, inputParams);
        return CloudActionInvoker.extractField(queryNavigationResult, "data");
    }

    /***
     * 发送动作模拟请求
     *
     * @return 请求的响应体
     * @param actionReq 单次请求体
     */
    public String sendActionSimulate(ActionReq actionReq) {
        // Builds a client with 10000 ms read and connect timeouts from the RestClient held by
        // NetworkManager. A missing client, an IOException or an FgcActionException while parsing
        // each give EMPTY instead of an exception, and executeActions treats that as a failed
        // state query.
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        if (restClient != null) {
            restClient = restClient.newBuilder()
                    .httpClient(restClient.getHttpClient().newBuilder()
                            .readTimeout(10000)
                            .connectTimeout(10000)
                            .build())
                    .build();
        } else {
            Logger.error("FGC_Action", "rest client is null");
            return EMPTY;
        }
        Response<String> response;
        try {
            response = restClient.create(ScenarioService.class)
                    .actionSimulate(actionReq)
                    .execute();
        } catch (IOException e) {
            Logger.error("FGC_Action", "CloudAction#action invoke fail");
            return EMPTY;
        }
        try {
            // The response goes through parseResponse, and only its "data" field is returned.
            return CloudActionInvoker.extractField(CloudActionInvoker.parseResponse(response), "data");
        } catch (FgcActionException e) {
            Logger.error("FGC_Action", "CloudAction->invoke#FgcActionException");
            return EMPTY;
        }
    }

    /**
     * 启动导航：先根据当前位置处理起点与终点，再生成导航深链接并打开
     */
    public int startNavigation(Event eventWrapper, JSObject argsWrapper) throws FgcActionException {
        checkIllegalArgument(eventWrapper, "illegal event");
        checkIllegalArgument(argsWrapper, "illegal action args");

        // resolveDestination may replace inputParameter, so inputParameter is read only after that
        // call.
        resolveDestination(eventWrapper, argsWrapper);
        Object inputParam = argsWrapper.getOrigin("inputParameter");
        if (!(inputParam instanceof JSONObject)) {
            throw ArgsExceptionFactory
                    .logAndCreateArgsException("FGC_Action", "start navigation failed: error input parameter!",
                            "illegal input param");
        }

        JSONObject inputParams = (JSONObject) inputParam;
        // 场景数据有params层次
        Object paramCmay = inputParams.get("params");
        if (paramCmay instanceof JSONObject) {
            inputParams = (JSONObject) paramCmay;
        }

        // Origin may be absent, but if present it must be a JSONObject; a bad origin and a missing
        // or malformed destination both throw with code -401.
        Object originObj = inputParams.get(ORIGIN);
        if (originObj != null && !(originObj instanceof JSONObject)) {
            throw ActionExceptionFactory
                    .logAndCreateActionException("FGC_Action", "start navigation failed: error origin format! origin: ",
                            -401, "illegal input param 'origin");
        }
        Object destObj = inputParams.get(DESTINATION);
        if (!(destObj instanceof JSONObject)) {
            throw ActionExceptionFactory
                    .logAndCreateActionException("FGC_Action",
                            "start navigation failed: error dest format! destination: ",
                            -401, "illegal input param 'destination");
        }
        // The deep link comes from the cloud through queryDeeplink, and the int from
        // OS.deeplinkUrl is passed straight back to the caller.
        String destLink = CloudActionInvoker.queryDeeplink(eventWrapper, inputParams);
        OS systemAction = new OS();
        return systemAction.deeplinkUrl("navigation", destLink);
    }
}
