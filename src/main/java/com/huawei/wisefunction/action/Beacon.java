/*
 * Resolves a beacon event into the beacon's scenario data. The event's extension gives the beacon
 * ID and found flag, and the beacon info is fetched as raw JSON through an unauthenticated REST
 * client. The info is then parsed and the device's position is checked against the beacon's point
 * of interest, reporting the beacon as outside when the device is not near it. Next, timed
 * recovery events are registered, and every listed action is stamped with the found flag. The
 * resulting JSON is returned as a string, and any network or parse failure becomes an action
 * exception.
 */
package com.huawei.wisefunction.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.wisefunction.action.service.ScenarioService;
import com.huawei.wisefunction.condition.util.DistanceUtils;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.network.NetworkManager;
import com.huawei.wisefunction.trigger.utils.BeaconScanManager;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.io.IOException;

/**
 * Beacon action.
 *
 */
public class Beacon extends AbstractAction {
    /**
     * Get beacon info, report the beacon as outside when it is not near its location,
     * and register the recover time events.
     *
     * @param event the event to trigger action
     * @param actionParamJSObject the action param in JSObject format
     * @return beacon info if getting beacon info successfully, otherwise throw exception
     * @throws FgcActionException if failed query action info
     */
    public String getBeaconInfo(Event event, JSObject actionParamJSObject) throws FgcActionException {
        // 本地校验
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(actionParamJSObject, "illegal action param");
        Object beaconObj = event.get("extension");
        checkIllegalArgument(beaconObj, "event extension is empty");
        // The extension is serialized and parsed back so that any object type the event holds can
        // be read as a JSONObject.
        JSONObject beaconExtension = JSON.parseObject(JSON.toJSONString(beaconObj));
        String beaconId = beaconExtension.getString("beaconId");
        checkIllegalArgument(beaconId, "beaconId is empty");
        // getInteger also accepts a numeric string, but an absent key gives null, which the check
        // below rejects.
        Integer beaconOnFoundFlag = beaconExtension.getInteger("beaconOnFoundFlag");
        checkIllegalArgument(beaconOnFoundFlag, "beacon onFoundFlag is null");

        // 远程获取BeaconInfo
        String beaconInfoString = fetchBeaconInfo(beaconId);

        // 解析及校验返回的BeaconInfo
        JSONObject beaconInfo;
        // Malformed text fails with code -266, while a null result or an object with no keys fails
        // with -491.
        try {
            beaconInfo = JSON.parseObject(beaconInfoString);
        } catch (JSONException jsonException) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "parse beacon info fail",
                    -266,
                    "parse beacon info fail");
        }
        if (beaconInfo == null || beaconInfo.keySet().size() == 0) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "beacon info empty",
                    -491,
                    "beacon info empty");
        }

        // The location check runs before the timers are registered. It throws only when the
        // outside report fails or a coordinate is not numeric, and either case aborts the whole
        // action.
        checkBeaconLocation(beaconId, beaconOnFoundFlag, beaconInfo);

        // 定时恢复条件是否满足
        try {
            // A cron value stops only the scan task before registering its recovery event. A
            // timeOut value registers without touching the scan, and when both are present both
            // events are registered.
            String cron = beaconInfo.getString("cron");
            if (!StringUtils.isNullOrEmpty(cron)) {
                HiAnalyticsReporter.getInstance()
                        .logInfo("Beacon getBeaconInfo success#cron recover in " + cron);
                BeaconScanManager.getInstance().disableScanTaskOnly();
                BeaconScanManager.getInstance().registerRecoverTimeEvent(cron);
            }
            String timeOut = beaconInfo.getString("timeOut");
            if (!StringUtils.isNullOrEmpty(timeOut)) {
                HiAnalyticsReporter.getInstance()
                        .logInfo("Beacon getBeaconInfo success#timeOut recover in " + timeOut);
                BeaconScanManager.getInstance().registerRecoverTimeEvent(timeOut);
            }
        } catch (Exception e) {
            Logger.error("FGC_Action", "registerTimedCheckTask fail");
        }

        // 为每个action添加beaconOnFoundFlag
        JSONArray actionsArray = beaconInfo.getJSONArray("actions");
        // A missing actions array reuses the -491 code of an empty beacon info.
        if (actionsArray == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "beacon actions empty",
                    -491,
                    "beacon actions empty");
        }
        // Each element is changed in place, so the flag appears in the string serialized below.
        // For example, flag 1 turns {"id":"a"} into {"id":"a","beaconOnFoundFlag":1}.
        for (int i = 0; i < actionsArray.size(); i++) {
            JSONObject action = actionsArray.getJSONObject(i);
            action.put("beaconOnFoundFlag", beaconOnFoundFlag);
        }

        return beaconInfo.toJSONString();
    }

    // 校验 beacon location
    public final void checkBeaconLocation(String beaconId, Integer beaconOnFoundFlag, JSONObject beaconInfo) {
        // Any of lat, lon or radius that is absent or not a JSON string ends the check after
        // logging. A numeric lat such as 12.5, not "12.5", is skipped the same way, and no outside
        // report is sent.
        Object lat = JSONPath.eval(beaconInfo, "$.device.poi.lat");
        if (!(lat instanceof String)) {
            Logger.error("FGC_Action", "check beacon location, illegal lat");
            return;
        }

        Object lon = JSONPath.eval(beaconInfo, "$.device.poi.lon");
        if (!(lon instanceof String)) {
            Logger.error("FGC_Action", "check beacon location, illegal lon");
            return;
        }

        Object radius = JSONPath.eval(beaconInfo, "$.device.poi.radius");
        if (!(radius instanceof String)) {
            Logger.error("FGC_Action", "check beacon location, illegal radius");
            return;
        }

        // A string that fails to parse, for example a lat of "abc", becomes an arguments exception
        // rather than a skipped check.
        try {
            if (!DistanceUtils.isNearCurrentLocation(Double.parseDouble((String) lat),
                    Double.parseDouble((String) lon),
                    Double.parseDouble((String) radius))) {
                // The report is sent only when DistanceUtils finds the current location outside
                // the given radius around lat and lon.
                reportBeaconOutside2(beaconId, beaconOnFoundFlag);
            }
        } catch (NumberFormatException numberFormatException) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "check beacon location, location is not number format",
                    "check beacon location, location is not number format");
        }
    }

    /**
     * 对beaconId做脱敏
     *
     * @param originStr 原始的beaconId
     * @return 脱敏后的beaconId
     */
    public static String maskBeaconId(String originStr) {
        // Uses the same masking arguments as the log line in reportBeaconOutside2, so both give
        // the same masked ID.
        return Anonymizer.maskCommonString(originStr, 0, 10);
    }

    public final void reportBeaconOutside2(String beaconId, Integer beaconOnFoundFlag) {
        // Only the masked beacon ID reaches the log.
        Logger.info("FGC_TAG", "beacon outside and report,beaconId#"
                + com.huawei.secure.android.common.anonymization.Anonymizer.maskCommonString(beaconId,
                0, 10));
        // Failures map as follows: no client gives -202, an I/O error gives -203, and a non-200
        // status gives -493.
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClientWithoutAuth();
        if (restClient == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "rest client is null",
                    -202,
                    "rest client no AT is null");
        }

        // The beacon ID is sent under the key deviceId, together with the flag taken from the
        // event.
        JSONObject params = new JSONObject();
        params.put("deviceId", beaconId);
        params.put("onFoundFlag", beaconOnFoundFlag);

        Response<String> response;
        try {
            response = restClient.create(ScenarioService.class).reportBeaconOutside(params).execute();
        } catch (IOException e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "report beacon outside fail",
                    -203,
                    "report beacon outside fail");
        }


        // Only exactly 200 counts as success, so another 2xx status such as 204 still throws.
        if (response.getCode() != 200) {
            Logger.error("FGC_Action", "report beacon outside with code: " + response.getCode());
            throw new FgcActionException(-493,
                    "report beacon outside fail" + " with code: " + response.getCode());
        }
    }

    public final String fetchBeaconInfo(String beaconId) {
        // Failures map as follows: no client gives -202, an I/O error gives -203, and a non-200
        // status gives -492.
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClientWithoutAuth();
        if (restClient == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "rest client is null",
                    -202,
                    "rest client no AT is null");
        }

        Response<String> response;
        try {
            response = restClient.create(ScenarioService.class).getBeaconInfo(beaconId).execute();
        } catch (IOException e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "get beacon info fail",
                    -203,
                    "get beacon info fail");
        }


        if (response.getCode() != 200) {
            Logger.error("FGC_Action", "get beacon info with code: " + response.getCode());
            throw new FgcActionException(-492, "get beacon info with error code");
        }

        // The body is returned unchecked, and getBeaconInfo's parse and empty checks handle a bad
        // or empty body.
        return response.getBody();
    }
}
