/*
 * Sends execution logs to a cloud edge endpoint and keeps failed or offline logs in a persisted
 * queue for later retry. A log goes through uploadLog, either directly or through the executor
 * wrappers. When the client or network is missing, or the request fails, the log is saved by
 * saveOfflineLog, which writes the in-memory list back to the store as one JSON string.
 * scheduleOfflineUpload starts a periodic task that reloads that string and posts up to 50 entries
 * with uploadBatch; on success, removeSentLogs drops them from both the list and the store. The
 * static lock guards the list, the store writes and the task handle across executor and callback
 * threads.
 */
package com.huawei.wisefunction.report;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.wisefunction.action.bean.EdgeRequest;
import com.huawei.wisefunction.action.service.VirtualAppService;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.network.NetworkManager;
import com.huawei.wisefunction.report.bean.ExecutionLog;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.NetworkUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/***
 *upload ExecutionLog to cloud
 *
 */
public class ExecutionLogReporter {
    public static final int maxOfflineLogs = 50;
    public static final int uploadIntervalMillis = 300000;
    /**
     * Shared by every method that touches offlineLogs, the store or uploadTask; Java monitors are
     * reentrant, so removeSentLogs can call clearOfflineLogs while holding it.
     */
    public static final Object lock = new Object();
    /**
     * Raw list of pending logs. After loadOfflineLogs its entries are the JSON objects parsed from
     * the store, while saveOfflineLog appends ExecutionLog beans to it.
     */
    public LinkedList offlineLogs = new LinkedList();
    public final ReportFacade offlineStore = ReportFacade.getInstance();
    /**
     * Null until scheduleOfflineUpload first runs; each later call replaces it.
     */
    public ScheduledFuture<?> uploadTask = null;

    public static ExecutionLogReporter getInstance() {
        return ExecutionLogReporter.SingletonHolder.getInstance();
    }

    /**
     * Replaces the whole list with the stored JSON; an empty store leaves the current list
     * untouched. It takes no lock itself, and each caller in this class already holds lock.
     */
    public final void loadOfflineLogs() {
        Logger.info("FGC_TAG", "offline log exist,upload directly.");
        String offlineReportedLogStr = this.offlineStore.loadReport();
        if (!TextUtils.isEmpty(offlineReportedLogStr)) {
            this.offlineLogs = JSON.parseObject(offlineReportedLogStr, LinkedList.class);
        } else {
            Logger.info("FGC_TAG", " offlineReportedLogStr is empty. ");
        }
    }

    public final void saveOfflineLog(ExecutionLog log) {
        synchronized(lock) {
            // Reloads before appending, so that writing the list back does not overwrite entries
            // that are only in the store.
            if (this.offlineLogs.isEmpty()) {
                this.loadOfflineLogs();
            }
            // Caps the queue by dropping the oldest entry: with 50 stored, a new log removes the
            // first and the size stays 50.
            if (this.offlineLogs.size() == 50) {
                this.offlineLogs.removeFirst();
            }
            this.offlineLogs.add(log);
            String offlineJsonLogs = JSON.toJSONString(this.offlineLogs);
            this.offlineStore.saveReport(offlineJsonLogs);
            Logger.info("FGC_TAG", "offline log added");
        }
    }

    /**
     * Clears the store only when it holds data, then empties the list.
     */
    public void clearOfflineLogs() {
        synchronized(lock) {
            if (!this.offlineStore.isJsonDataEmpty()) {
                this.offlineStore.clearScenarios();
            }
            this.offlineLogs.clear();
            Logger.info("FGC_TAG", "clear offlineLogJsonArray success");
        }
    }

    /**
     * The x-edge-path header selects the executionLog route, and x-traceid carries the caller's
     * trace id for correlation.
     */
    public final Map<String, String> buildHeaders(String traceId) {
        Logger.info("FGC_TAG", "device call cloud traceId#" + traceId);
        Map<String, String> headers = new HashMap();
        headers.put("x-edge-path", "executionLog");
        headers.put("x-traceid", traceId);
        return headers;
    }

    /**
     * Runs the upload on the default executor, so the caller never blocks on network setup.
     */
    public void reportLogAsync(final ExecutionLog log) {
        ThreadPools.defaultExecutor.execute(() -> {
            this.uploadLog(log);
        });
    }

    public final void uploadLog(final ExecutionLog log) {
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        if (restClient != null && !NetworkUtil.isNetworkUnavailable()) {
            // A backlog in the store restarts the periodic retry even though the current log goes
            // straight online.
            if (!this.offlineStore.isJsonDataEmpty()) {
                this.scheduleOfflineUpload((ExecutionLog)null);
            }

            // Derives a client with 10-second read and connect timeouts, leaving the shared
            // client's settings unchanged.
            restClient = restClient.newBuilder()
                    .httpClient(restClient.getHttpClient().newBuilder().readTimeout(10000).connectTimeout(10000).build())
                    .build();
            JSONObject requestObject = new JSONObject();
            requestObject.put("method", "POST");
            requestObject.put("path", "/executionLog");

            try {
                JSONArray logArray = new JSONArray();
                logArray.add(log);
                JSONObject body = new JSONObject();
                body.put("executionLog", logArray);
                requestObject.put("body", body);
            } catch (JSONException e) {
                Logger.error("FGC_TAG", "JSONException");
                return;
            }

            EdgeRequest edgeRequest = (new EdgeRequest()).setInputParameter(requestObject);
            // The trace id comes from the log's own context, unlike uploadBatch, which may
            // generate one.
            String traceId = log.getContext().getTraceId();
            restClient.create(VirtualAppService.class).edge(edgeRequest, this.buildHeaders(traceId)).enqueue(new ResultCallback<String>() {
                public void onResponse(Response<String> response) {
                    // Any response that is not OK, like a transport failure, moves this single log
                    // into the offline queue.
                    if (response.isOK()) {
                        Logger.info("FGC_TAG", "send VA log OnLine success");
                    } else {
                        Logger.error("FGC_TAG", "fail to send VA log #" + response.getCode());
                        ExecutionLogReporter.this.saveOfflineLog(log);
                    }

                }

                public void onFailure(Throwable err) {
                    Logger.error("FGC_TAG", "send VA log OnLine failed");
                    ExecutionLogReporter.this.saveOfflineLog(log);
                }
            });
        } else {
            // With no client or no network, the log is marked offline and queued, and the retry
            // task is (re)started.
            this.scheduleOfflineUpload(log);
        }
    }

    public void uploadLogWhenOnline(final ExecutionLog log) {
        ThreadPools.defaultExecutor.execute(() -> {
            // Without a network the log is only logged about and dropped; it is not queued
            // offline.
            if (NetworkUtil.isNetworkUnavailable()) {
                Logger.info("FGC_TAG", "Send VA log start state failed, no network.");
            } else {
                this.uploadLog(log);
            }
        });
    }

    /**
     * A null log skips the save step and only restarts the retry task.
     */
    public final void scheduleOfflineUpload(final ExecutionLog log) {
        if (log != null) {
            log.getContext().getPassThrough().setNetworkStatus("offline");
            this.saveOfflineLog(log);
        }

        synchronized(lock) {
            // Removes the previous task from the executor so repeated calls do not leave several
            // periodic tasks queued.
            if (null != this.uploadTask && this.uploadTask instanceof RunnableFuture) {
                ThreadPools.scheduledExecutor.remove((RunnableFuture)this.uploadTask);
            }

            // Periodically retries the stored logs and removes itself once the store is empty
            this.uploadTask = ThreadPools.scheduledExecutor.scheduleWithFixedDelay(() -> {
                // Runs first with no delay, then 300000 ms (five minutes) after each run ends.
                synchronized (lock) {
                    if (!this.offlineStore.isJsonDataEmpty()) {
                        Logger.info("FGC_TAG", "uploadBatchLog log offline");
                        this.loadOfflineLogs();
                        // Sends at most the first 50 entries as a subList view of offlineLogs.
                        this.uploadBatch(this.offlineLogs.subList(0, Math.min(this.offlineLogs.size(), 50)));
                    } else {
                        if (null != this.uploadTask && this.uploadTask instanceof RunnableFuture) {
                            ThreadPools.scheduledExecutor.remove((RunnableFuture)this.uploadTask);
                            Logger.info("FGC_TAG", "has no offline dataStore, remove task.");
                        }
                    }
                }
            }, 0L, 300000L, TimeUnit.MILLISECONDS);
        }
    }


    /**
     * Returns without sending when the client, the network or the entries are missing; the store
     * keeps its data for the next run.
     */
    public final void uploadBatch(List logs) {
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        if (restClient != null && !NetworkUtil.isNetworkUnavailable() && !logs.isEmpty()) {
            restClient = restClient.newBuilder()
                    .httpClient(restClient.getHttpClient().newBuilder().readTimeout(10000).connectTimeout(10000).build())
                    .build();
            JSONObject requestObject = new JSONObject();
            requestObject.put("method", "POST");
            requestObject.put("path", "/executionLog");

            try {
                // Entries go into the body array as they are, whether parsed JSON objects or
                // beans.
                JSONArray logArray = new JSONArray(logs);
                JSONObject body = new JSONObject();
                body.put("executionLog", logArray);
                requestObject.put("body", body);
            } catch (JSONException e) {
                Logger.error("FGC_TAG", "JSONException");
                return;
            }

            EdgeRequest edgeRequest = (new EdgeRequest()).setInputParameter(requestObject);
            // Casts the first entry to JSONObject, which holds for entries reloaded from the store
            // by loadOfflineLogs.
            JSONObject contextObj = (JSONObject)((JSONObject)logs.get(0)).get("context");
            // Falls back to a random id like "fgc-" followed by a UUID when the first entry has no
            // non-empty traceId.
            String traceId = "fgc-" + UUID.randomUUID().toString();
            boolean hasTraceId = null != contextObj && !TextUtils.isEmpty(contextObj.getString("traceId"));
            if (hasTraceId) {
                traceId = contextObj.getString("traceId");
            }
            // Copies the entries because logs is a view of offlineLogs: removing from offlineLogs
            // later would invalidate the view before the callback iterates it.
            final List sentLogs = new LinkedList(logs);

            restClient.create(VirtualAppService.class).edge(edgeRequest, this.buildHeaders(traceId)).enqueue(new ResultCallback<String>() {
                public void onResponse(Response<String> response) {
                    if (response.isOK()) {
                        Logger.info("FGC_TAG", "Upload offline log Successfully", response.getCode(), response.getMessage());
                        // Removes only the sent entries from the list and the store.
                        ExecutionLogReporter.this.removeSentLogs(sentLogs);
                    } else {
                        // On failure nothing is removed, so the same entries are retried on the
                        // next periodic run.
                        Logger.error("FGC_TAG", "Upload offline log to cloud failed", response.getCode(), response.getMessage());
                    }

                }

                public void onFailure(Throwable err) {
                    Logger.error("FGC_TAG", "abnormal network connection,offline log report failed.");
                }
            });
        }
    }


    private void removeSentLogs(List sentLogs) {
        synchronized(lock) {
            for (Object sent : sentLogs) {
                // LinkedList.remove(Object) deletes the first equal element, so each sent entry
                // removes one match.
                this.offlineLogs.remove(sent);
            }
            // An empty list clears the store; otherwise the remaining entries are written back as
            // JSON.
            if (this.offlineLogs.isEmpty()) {
                this.clearOfflineLogs();
            } else {
                this.offlineStore.saveReport(JSON.toJSONString(this.offlineLogs));
            }
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates INSTANCE exactly once without explicit locking.
     */
    public static final class SingletonHolder {
        public static final ExecutionLogReporter INSTANCE = new ExecutionLogReporter();

        public static ExecutionLogReporter getInstance() {
            return ExecutionLogReporter.SingletonHolder.INSTANCE;
        }
    }
}
