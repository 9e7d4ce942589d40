/*
 * Uploads a list of analytics events for one service tag and event type by grouping them,
 * splitting the groups into size-limited batches and sending each batch over HTTP. flushEvents
 * groups the events by extension hash code. reportEvents drops events the storage policy marks as
 * expired and cuts batches by summed sub-count. sendBatch builds the header JSON, the encrypted
 * body and the HTTP headers, then sends the request and handles the response code. The public
 * immediate flag is read by all three: non-immediate runs delete sent events from storage and
 * report failures through the send task, while immediate runs write unsent events to storage
 * instead.
 */
package com.huawei.hianalytics.framework;

import android.text.TextUtils;

import com.huawei.hianalytics.core.log.HiLog;
import com.huawei.hianalytics.core.storage.Event;
import com.huawei.hianalytics.core.storage.IStorageHandler;
import com.huawei.hianalytics.core.transport.TransportHandlerFactory;
import com.huawei.hianalytics.core.transport.Utils;
import com.huawei.hianalytics.framework.config.DeviceAttributeCollector;
import com.huawei.hianalytics.framework.config.EvtHeaderAttributeCollector;
import com.huawei.hianalytics.framework.config.ICallback;
import com.huawei.hianalytics.framework.config.ICollectorConfig;
import com.huawei.hianalytics.framework.config.IMandatoryParameters;
import com.huawei.hianalytics.framework.config.RomAttributeCollector;
import com.huawei.hianalytics.framework.data.WorkKeyHandler;
import com.huawei.hianalytics.framework.policy.IStoragePolicy;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringBuilderUtil;
import unnamed.VarargConcat;

public class ReportProcessor {
    public final ICallback callback;

    public final ICollectorConfig collectorConfig;

    /**
     * Read by flushEvents, reportEvents and sendBatch, so it must be set before flushEvents is
     * called; it also decides whether the ConfigCache success or failure hook runs.
     */
    public boolean immediate;

    public final String eventType;

    public final String romKey;

    /**
     * The events to report; they are only iterated and grouped here, never reordered.
     */
    public final List<Event> events;

    public final String serviceTag;

    public ReportProcessor(String serviceTag, String eventType, List<Event> events, ICallback callback, String romKey) {
        this.serviceTag = serviceTag;
        this.eventType = eventType;
        this.events = events;
        this.callback = callback;
        this.romKey = romKey;
        // Fetched once per processor; sendBatch uses it for the upload-encryption checks and
        // header attributes, but the local-encryption check in its fallback path looks the config
        // up again.
        this.collectorConfig = ReportHelper.getCollectorConfig(serviceTag);
    }


    /**
     * Each group is reported separately and the results are ANDed, so one failed group turns the
     * whole run into a failure.
     */
    public void flushEvents() {
        Map<String, List<Event>> groupedEvents = new HashMap<String, List<Event>>();
        for (int i = 0; i < this.events.size(); i++) {
            // Events with an empty or null hash all share the "noExHashFlag" group. An event whose
            // hash is literally that string would join the same group.
            if (TextUtils.isEmpty(this.events.get(i).getEvtExHashCode())) {
                List<Event> evtList = groupedEvents.get("noExHashFlag");
                if (evtList == null) {
                    evtList = new ArrayList<Event>();
                }
                evtList.add(this.events.get(i));
                groupedEvents.put("noExHashFlag", evtList);
            } else {
                List<Event> evtList = groupedEvents.get(this.events.get(i).getEvtExHashCode());
                if (evtList == null) {
                    evtList = new ArrayList<Event>();
                }
                evtList.add(this.events.get(i));
                groupedEvents.put(this.events.get(i).getEvtExHashCode(), evtList);
            }
        }
        // An empty event list gives no groups, so neither the storage policy nor the config cache
        // is touched.
        if (groupedEvents.size() <= 0) {
            return;
        }
        boolean reportResult = true;
        IStoragePolicy policy = ReportHelper.getStoragePolicy(this.serviceTag);
        for (Map.Entry<String, List<Event>> entry : groupedEvents.entrySet()) {
            if (!reportEvents(policy, entry.getValue())) {
                reportResult = false;
            }
        }
        // Immediate runs return before the success or failure hook, so the per-type ConfigCache
        // state changes only for non-immediate reports.
        if (this.immediate) {
            return;
        }
        if (reportResult) {
            ReportHelper.getConfigCache(this.serviceTag).onReportSuccess(this.eventType);
        } else {
            ReportHelper.getConfigCache(this.serviceTag).onReportFailure(this.eventType);
        }
    }

    /**
     * Returns false if any sendBatch call returned 0, which happens only on a non-200 HTTP code.
     * Expired events are collected and deleted after the batches are sent, and they are never
     * sent.
     */
    public final boolean reportEvents(IStoragePolicy policy, List<Event> events) {
        List<Event> deleteEvts = new ArrayList<Event>();
        List<Event> batch = new ArrayList<Event>();
        ConfigCache configCache = ReportHelper.getConfigCache(this.serviceTag);
        // Batch limit is lowered while a cached entry exists for this event type
        int maxCount = "ha_default_collection".equals(this.serviceTag)
                || !configCache.cache.containsKey(ConfigCache.keyOf(this.eventType)) ? 500 : 100;

        boolean reportResult = true;
        // Sum of getSubCount over the current batch. A batch is closed when the next event would
        // push this past maxCount.
        int subCount = 0;
        for (Event event : events) {
            // The event time string is parsed to a long and passed to the STORAGE_CYCLE policy; a
            // true decision marks the event as expired.
            if (policy.decide("STORAGE_CYCLE", this.eventType, com.huawei.hianalytics.core.transport.Utils.parseStringToLong(event.getEvttime()))) {
                deleteEvts.add(event);
            } else {
                // For example, with maxCount 100 and sub-counts 40, 40 and 40, the first two make
                // 80. For the third, 40 + 80 = 120 > 100, so the batch of two is sent with count
                // 80 and a new batch starts with the third event.
                if (event.getSubCount() + subCount > maxCount) {
                    // Each batch gets its own 16-character random request id, which ends up in the
                    // header JSON and in the Request-Id HTTP header.
                    if (sendBatch(batch, EncryptUtil.generateSecureRandomStr(16), this.immediate, subCount) == 0) {
                        reportResult = false;
                    }
                    batch = new ArrayList<Event>();
                    subCount = 0;
                }
                batch.add(event);
                subCount += event.getSubCount();
            }
        }

        // Sends the remaining partial batch. Without this step, events after the last overflow
        // would never be reported.
        if (batch.size() > 0) {
            if (sendBatch(batch, EncryptUtil.generateSecureRandomStr(16), this.immediate, subCount) == 0) {
                reportResult = false;
            }
        }

        // After a fully successful report, the cache entry for this type is removed, so later runs
        // go back to the 500 limit. The default collection tag never removes it.
        if (reportResult && !"ha_default_collection".equals(this.serviceTag)) {
            ReportHelper.getConfigCache(this.serviceTag).cache.remove(ConfigCache.keyOf(this.eventType));
        }
        // Storage deletion happens even when sending failed, because expired events are discarded
        // regardless of the outcome.
        if (deleteEvts.size() > 0) {
            IStorageHandler storageHandler = ReportHelper.getStorageHandler(this.serviceTag);
            if (storageHandler != null) {
                storageHandler.deleteEvents(deleteEvts);
            }
        }
        return reportResult;
    }

    /**
     * Returns 0 only when the HTTP response code is not 200. A missing work key, an empty body,
     * debug mode or a missing report URL all return 1, so the caller treats them as success.
     */
    public final int sendBatch(List<Event> events, String requestId, boolean flush, int count) {
        byte[] body;
        int i = 1;
        JSONObject json = null;
        String eventType = this.eventType;
        String servicetag = this.serviceTag;
        EventPackager packager = null;
        boolean keyAvailable = true;
        // When upload encryption is on, the work key is refreshed first. An empty or null
        // encrypted key leaves the packager null, which sends control to the local-storage
        // fallback below.
        if (this.collectorConfig.isUploadEncrypted(eventType)) {
            WorkKeyHandler.getHandler().refreshKey(servicetag, eventType);
            keyAvailable = !(WorkKeyHandler.getHandler().getEncrypted() == null || WorkKeyHandler.getHandler().getEncrypted().isEmpty());
        }
        if (keyAvailable) {
            String appid = this.collectorConfig.getAppId();
            String pkgName = this.collectorConfig.getPkgName();
            DeviceAttributeCollector deviceAttributeCollector = this.collectorConfig.getDeviceAttribute(eventType);
            String chiper = WorkKeyHandler.getHandler().getEncrypted();
            String protocolVersion = "";
            // Protocol "3" is used for public key version "2.0" and "2" for any other version.
            // Unencrypted uploads send protocol "0" and an empty chifer value.
            if (this.collectorConfig.isUploadEncrypted(eventType)) {
                String pubkeyVer = WorkKeyHandler.getHandler().getPubKeyVer();
                if ("2.0".equals(pubkeyVer)) {
                    protocolVersion = "3";
                } else {
                    protocolVersion = "2";
                }
            } else {
                chiper = "";
                protocolVersion = "0";
            }
            String servicetag2 = this.serviceTag;
            // The service id is formed from the fixed pieces "hmshi" and "qrt" around the event
            // type.
            String serviceid = VarargConcat.concat("hmshi", eventType, "qrt");
            String timestamp = "" + System.currentTimeMillis();
            try {
                json = new JSONObject();
                json.put("protocol_version", protocolVersion);
                json.put("compress_mode", "1");
                json.put("serviceid", serviceid);
                json.put("appid", appid);
                json.put("packageName", pkgName);
                json.put("chifer", chiper);
                json.put("timestamp", timestamp);
                json.put("servicetag", servicetag2);
                json.put("requestid", requestId);
            } catch (JSONException e) {
                json = null;
            }
            EvtHeaderAttributeCollector jsonObject = this.collectorConfig.getEvtCustomHeader(eventType, json);
            RomAttributeCollector romCollector = this.collectorConfig.getRomAttribute(eventType, this.romKey);
            packager = new EventPackager(deviceAttributeCollector, jsonObject, romCollector, WorkKeyHandler.getHandler().getWorkKey(), this.serviceTag, eventType);
        }
        IMandatoryParameters parameters = ConfigHolder.instance.parameters;
        // The packager is null only when the encrypted key was unavailable, so nothing can be
        // sent.
        if (packager == null) {
            HiLog.sw("ReportProcessor", "evt model is null, tag: " + this.serviceTag + ", type: " + this.eventType);
            // Only immediate runs store the events locally here. Non-immediate runs just log and
            // return 1, leaving storage untouched.
            if (flush) {
                IStorageHandler storageHandler = ReportHelper.getStorageHandler(this.serviceTag);
                if (storageHandler != null) {
                    for (Event evt : events) {
                        String content = evt.getContent();
                        ICollectorConfig collectorConfig3 = ReportHelper.getCollectorConfig(this.serviceTag);
                        if (collectorConfig3.isLocalEncrypted(this.eventType)) {
                            evt.setContent(ReportHelper.encryptContent(content, parameters));
                            evt.setIsEncrypted(1);
                        } else {
                            evt.setContent(content);
                            evt.setIsEncrypted(0);
                        }

                        IStoragePolicy storagePolicy = ReportHelper.getStoragePolicy(this.serviceTag);
                        // With no storage policy the event is only logged and not stored.
                        if (storagePolicy == null) {
                            HiLog.e("ReportProcessor", "storage handler is null. tag: " + this.serviceTag + ", type: " + this.eventType);
                        } else if (storagePolicy.decide("STORAGE_LENGTH", this.eventType)) {
                            HiLog.e("ReportProcessor", "db file reach max size, tag: " + this.serviceTag + ", type: " + this.eventType);
                            // When the STORAGE_LENGTH policy says the database is full, all stored
                            // data is wiped before this event is stored.
                            storageHandler.deleteAll();
                            ReportHelper.storeEvent(Boolean.valueOf(true), this.callback, storageHandler, evt, 0);
                        } else {
                            // With more than 5000 stored events for this tag, only this tag's
                            // events are deleted before storing. At 0 or up to 5000, the event is
                            // stored directly.
                            long strl = storageHandler.readEventSize(this.serviceTag);
                            if (strl == 0) {
                                ReportHelper.storeEvent(Boolean.valueOf(true), this.callback, storageHandler, evt, 0);
                            } else if (strl > 5000) {
                                HiLog.e("ReportProcessor", "evt size reach max size, tag: " + this.serviceTag + ", type: " + this.eventType);
                                storageHandler.deleteByTag(this.serviceTag);
                                ReportHelper.storeEvent(Boolean.valueOf(true), this.callback, storageHandler, evt, 0);
                            } else {
                                ReportHelper.storeEvent(Boolean.valueOf(true), this.callback, storageHandler, evt, 0);
                            }
                        }
                    }
                    return 1;
                }
            }
            return i;
        }
        // A null packed result or a JSONException both produce an empty body, which is logged and
        // treated as success below.
        try {
            JSONObject evtData = packager.pack(events, flush, count);
            if (evtData == null) {
                HiLog.sw("ReportProcessor", "events is null, tag: " + this.serviceTag + ", type: " + this.eventType);
                body = new byte[0];
            } else {
                String evtStr = evtData.toString();
                body = ReportHelper.encryptBytes(evtStr.getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e2) {
            HiLog.sw("ReportProcessor", "JsonException, tag: " + this.serviceTag + ", type: " + this.eventType);
            body = new byte[0];
        }
        if (body.length == 0) {
            HiLog.sw("ReportProcessor", "request body is empty, tag: " + this.serviceTag + ", type: " + this.eventType);
            return i;
        }

        // In debug mode the debug task runs synchronously and the result is always 1, whatever the
        // HTTP outcome.
        if (parameters.checkDebugModeEnabled()) {
            DebugSendTask debugSendTask = new DebugSendTask(body, this.serviceTag, this.eventType, requestId, events);
            debugSendTask.immediate = flush;
            debugSendTask.run();
            return i;
        }
        // The SendTask carries the body, ids, events, callback and immediate flag. Its request
        // logic is written out inline below rather than run through the task.
        SendTask sendTask = new SendTask(body, this.serviceTag, this.eventType, requestId, events);
        sendTask.callback = this.callback;
        sendTask.immediate = flush;
        HiLog.i("SendTask", "send data running, TAG: " + sendTask.serviceTag + ", TYPE: " + sendTask.eventType);
        String reportUrl = ReportHelper.getReportUrl(sendTask.serviceTag, sendTask.eventType);
        if (TextUtils.isEmpty(reportUrl)) {
            HiLog.w("SendTask", "no report address, tag: " + sendTask.serviceTag + ", type: " + sendTask.eventType);
            return i;
        }
        ConfigHolder holder = ConfigHolder.instance;
        ICollectorConfig config = holder.getConfig(sendTask.serviceTag);
        String reqId = sendTask.requestId;
        ICollectorConfig appConfig = holder.getConfig(sendTask.serviceTag);
        String appVer = holder.parameters.getAppVer();
        String model = holder.parameters.getModel();
        // Config-supplied headers are added after the defaults, so any entry with the same key
        // overrides them.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("App-Id", appConfig.getAppId());
        headers.put("App-Ver", appVer);
        headers.put("Sdk-Name", "hianalytics");
        headers.put("Sdk-Ver", "3.2.9.506");
        headers.put("Device-Type", model);
        headers.put("servicetag", sendTask.serviceTag);
        headers.put("Request-Id", reqId);
        Map<String, String> httpHeader = config.getHttpHeader(sendTask.eventType);
        if (httpHeader != null) {
            headers.putAll(httpHeader);
        }
        byte[] requestBody = sendTask.body;
        ICollectorConfig metricConfig = holder.getConfig(sendTask.serviceTag);
        // With no config for the tag, the metric policy defaults to 1 and short links are
        // disabled.
        int metricPolicy = metricConfig == null ? 1 : metricConfig.getMetricPolicy(sendTask.eventType);
        ICollectorConfig linkConfig = holder.getConfig(sendTask.serviceTag);
        // The transport call runs synchronously, and only its HTTP code is used afterwards.
        int httpCode = TransportHandlerFactory.create(reportUrl, headers, requestBody, metricPolicy,
                linkConfig == null ? false : linkConfig.getShortLinkEnabled(sendTask.eventType)).execute().getHttpCode();
        try {
            // On 200, a non-immediate run deletes the sent events from storage and notifies the
            // task. An immediate run does nothing more.
            if (httpCode == 200) {
                if (!sendTask.immediate) {
                    IStorageHandler storageHandler = ReportHelper.getStorageHandler(sendTask.serviceTag);
                    if (storageHandler != null) {
                        List<Event> sentEvents = sendTask.events;
                        if (sentEvents != null && sentEvents.size() > 0) {
                            HiLog.i("SendTask", "storageHandler delete success events, tag: " + sendTask.serviceTag
                                    + ", type: " + sendTask.eventType);
                            storageHandler.deleteEvents(sendTask.events);
                            sendTask.notifySent(storageHandler);
                        }
                    }
                }
            } else {
                // A non-immediate failure is handed to onSendFailed with the code. An immediate
                // failure stores each event, encrypting its content first if local encryption is
                // on.
                if (!sendTask.immediate) {
                    sendTask.onSendFailed(httpCode);
                } else {
                    IMandatoryParameters mandatoryParameters = holder.parameters;
                    IStorageHandler storageHandler = ReportHelper.getStorageHandler(sendTask.serviceTag);
                    if (storageHandler != null) {
                        for (Event evt : sendTask.events) {
                            String content = evt.getContent();
                            if (ReportHelper.getCollectorConfig(sendTask.serviceTag).isLocalEncrypted(sendTask.eventType)) {
                                evt.setContent(ReportHelper.encryptContent(content, mandatoryParameters));
                                evt.setIsEncrypted(1);
                            } else {
                                evt.setContent(content);
                                evt.setIsEncrypted(0);
                            }
                            sendTask.storeFailedEvent(storageHandler, evt, httpCode);
                        }
                    }
                }
                // This is the only place the result becomes 0, and it is reached only after a
                // non-200 code has been handled.
                i = 0;
            }
        } finally {
            // Placed in finally so the result line is logged even if storage handling throws.
            StringBuilder builder = new StringBuilder("send event type: ");
            builder.append(sendTask.eventType);
            builder.append(", tag: ");
            StringBuilderUtil.appendAll(builder, sendTask.serviceTag, ", resultCode: ", httpCode, ", reqID: ");
            HiLog.si("SendTask", builder.append(sendTask.requestId).toString());
        }

        return i;
    }
}
