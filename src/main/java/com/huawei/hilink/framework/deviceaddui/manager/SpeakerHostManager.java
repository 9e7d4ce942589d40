/*
 * Downloads a JSON file of domain entries from a CDN, keeps its string entries in a shared static
 * map, and hands out service hosts read from that map. downloadSpeakerDomainFile builds the CDN
 * URL and downloads the file. A 200 string response goes through dispatchDomainResponse to
 * parseDomainResponse, which fills domainMap and then reports back through the caller's callback.
 * Each getter returns an empty string until the map holds its key. Two getters first try a
 * debug-only host from IotHostManager when debugMode is on.
 */
package com.huawei.hilink.framework.deviceaddui.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.fa.utils.BaseRequestUtil;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DeviceEnvironment;
import unnamed.TwoStringConcat;
import unnamed.JsonUtils;

public class SpeakerHostManager {
    public static final String TAG;

    /**
     * Written by the constructor, so it stays false until the singleton is first built.
     */
    public static boolean debugMode;

    public static final String domainFilePath = "domains/ailife/201910/domains.json";

    public static volatile SpeakerHostManager instance;

    public static final Object lock;

    public static final int port = 8443;

    public static final String separator = ":";

    /**
     * Static and shared by every caller. It is a ConcurrentHashMap, so parse callbacks can write
     * while getters read. In this class only parseDomainResponse adds entries, and a later parse
     * overwrites keys that are already present.
     */
    public static volatile Map<String, String> domainMap;

    public static String getTag() {
        return TAG;
    }

    /**
     * Static bridge that lets the anonymous download callback reach this instance's parser.
     */
    public static void dispatchDomainResponse(SpeakerHostManager speakerHostManager, int statusCode, String response, ResponseCallback callback) {
        speakerHostManager.parseDomainResponse(statusCode, response, callback);
    }

    public SpeakerHostManager() {
        debugMode = IotHostManager.getInstance().isDebug(DeviceEnvironment.getAppContext());
    }

    /**
     * Double-checked locking: the volatile field makes sure other threads see a fully constructed
     * instance, and the second null check stops two threads from both creating one.
     */
    public static SpeakerHostManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SpeakerHostManager();
                }
            }
        }


        return instance;
    }

    /**
     * Returns null for an unknown key; ConcurrentHashMap.get throws on a null key, so type must
     * not be null.
     */
    public final String getDomainValue(String type) {
        return domainMap.get(type);
    }

    public final void parseDomainResponse(int statusCode, String response, ResponseCallback callback) {
        JSONObject domainJson = null;
        // A null body or callback returns without notifying anyone, so the caller's callback is
        // never invoked in that case.
        if (response == null || callback == null) {
            Log.warn(true, TAG, "parseResponse body or callback is null");
            return;
        }
        // Parse errors are only logged and leave domainJson null, which sends the request to
        // onRequestFailure below.
        try {
            domainJson = JsonUtils.parseJsonObject(response);
        } catch (JSONException e) {
            Log.error(true, TAG, "parseResponse exception");
        } catch (NumberFormatException e) {
            Log.error(TAG, " FastJson parseObject error ,the reason is NumberFormatException");
        }

        if (domainJson == null) {
            Log.warn(true, TAG, "parseResponse domainJson is null");
            callback.onRequestFailure(statusCode, response);
            return;
        }
        // Only entries with non-empty keys and String values are stored, e.g.
        // {"a":"x","b":5,"":"y"} stores just a=x. Keys already in the map but absent from this
        // file are kept.
        for (Map.Entry<String, Object> entry : domainJson.entrySet()) {
            if (entry == null || TextUtils.isEmpty(entry.getKey())) {
                continue;
            } else {
                Object domainValue = entry.getValue();
                if (!(domainValue instanceof String)) {
                    continue;
                } else {
                    domainMap.put(entry.getKey(), (String) domainValue);
                }
            }
        }
        // Success is reported with the raw body even when no entry was stored.
        callback.onRequestSuccess(statusCode, response);
    }

    public void downloadSpeakerDomainFile(final ResponseCallback callback) {
        if (callback == null) {
            Log.warn(true, TAG, "downloadSpeakerDomainFile responseCallback is null");
            return;
        }
        // The presence of this one entry serves as the sign that the file is already loaded. In
        // that case the method reports success with 200 and an empty body, with no network call.
        if (!TextUtils.isEmpty(getBaiDuMapUrl())) {
            Log.warn(true, TAG, "downloadSpeakerDomainFile no need download again");
            callback.onRequestSuccess(200, "");
            return;
        }
        // Final URL = CDN base resolved from the GRS value + environment path for "/device/guide/"
        // + the domains file path.
        String cloudCdnUrl = GrsCacheUtils.getUrlFromGrs(DeviceEnvironment.getAppContext(), "com.huawei.cloud.hilink", "commercialCdnUrl");
        StringBuilder stringBuilder = new StringBuilder(IotHostManager.getInstance().getCdn(DeviceEnvironment.getAppContext(), cloudCdnUrl));
        stringBuilder.append(IotHostManager.getInstance().getEnvironment(DeviceEnvironment.getAppContext(), "/device/guide/"));
        stringBuilder.append("domains/ailife/201910/domains.json");
        CommonLibUtil.fuzzyData(cloudCdnUrl);
        BaseRequestUtil.getInstance().download(stringBuilder.toString(), new ResponseCallback() {
            public void onRequestFailure(int statusCode, Object response) {
                Log.warn(true, SpeakerHostManager.getTag(), "downloadSpeakerDomainFile onRequestFailure statusCode = ", Integer.valueOf(statusCode));
                callback.onRequestFailure(statusCode, response);
            }

            public void onRequestSuccess(int statusCode, Object response) {
                Log.info(true, SpeakerHostManager.getTag(), "downloadSpeakerDomainFile onRequestSuccess statusCode = ", Integer.valueOf(statusCode));
                // A non-200 status is passed on as a failure even though the transport called
                // onRequestSuccess.
                if (statusCode != 200) {
                    Log.warn(true, SpeakerHostManager.getTag(), "downloadSpeakerDomainFile request fail");
                    callback.onRequestFailure(statusCode, response);
                    return;
                }
                // Non-string bodies also fail, carrying the 200 status.
                if (response instanceof String) {
                    SpeakerHostManager.dispatchDomainResponse(SpeakerHostManager.this, statusCode, (String) response, callback);
                } else {
                    callback.onRequestFailure(statusCode, response);
                }
            }
        });
    }

    /**
     * Like the other getters, returns "" rather than null when the entry is missing or empty.
     */
    public String getBaiDuMapUrl() {
        String baiDuUrl = getDomainValue("domain_speakerplugin_baidu_location");
        if (TextUtils.isEmpty(baiDuUrl)) {
            Log.warn(true, TAG, "getBaiDuMapUrl url is empty");
            return "";
        }
        return baiDuUrl;
    }

    public String getSpeakerDeviceVoiceUrl() {
        String atlasUrl = getDomainValue("domain_ailife_speaker_device_sunsets");
        if (TextUtils.isEmpty(atlasUrl)) {
            Log.warn(true, TAG, "getSpeakerDeviceVoiceUrl url is empty");
            return "";
        }
        return atlasUrl;
    }

    /**
     * In debug mode, a non-empty device-cloud URL from IotHostManager takes priority. Otherwise
     * the cached primary entry is used.
     */
    public String getSpeakerIomPrimaryHost() {
        String iotHost = "";
        if (debugMode) {
            iotHost = IotHostManager.getInstance().getDeviceCloudUrl(DeviceEnvironment.getAppContext(), iotHost, "device_cloud");
        }
        if (!TextUtils.isEmpty(iotHost)) {
            return iotHost;
        }
        String iomHost = getDomainValue("domain_ailife_commercial_device_cloud_primary");
        if (TextUtils.isEmpty(iomHost)) {
            Log.warn(true, TAG, "getSpeakerIomPrimaryHost url is empty");
            return "";
        }
        return iomHost;
    }

    /**
     * A cached host "abc" is returned as "abc:8443". The debug override is returned as it stands,
     * without the port.
     */
    public String getSpeakerIotUrl() {
        String iotUrl = "";
        if (debugMode) {
            iotUrl = IotHostManager.getInstance().getDomain(DeviceEnvironment.getAppContext(), iotUrl);
        }
        if (!TextUtils.isEmpty(iotUrl)) {
            return iotUrl;
        }
        String atlasUrl = getDomainValue("domain_ailife_smarthome_commercial");
        if (TextUtils.isEmpty(atlasUrl)) {
            Log.warn(true, TAG, "getSpeakerIotUrl url is empty");
            return "";
        }
        return TwoStringConcat.concat(atlasUrl, ":8443");
    }

    public String getSpeakerVoiceUrl() {
        String atlasUrl = getDomainValue("speaker_cloud_commercial_app_domain_sunsets");
        if (TextUtils.isEmpty(atlasUrl)) {
            Log.warn(true, TAG, "getSpeakerVoiceUrl url is empty");
            return "";
        }
        return atlasUrl;
    }

    static {
        // Runs at class load, before any getInstance call, so lock and domainMap exist for the
        // first caller.
        TAG = "SpeakerHostManager";
        lock = new Object();
        domainMap = new ConcurrentHashMap<>();
        debugMode = false;
    }
}
