/*
 * Dispatches incoming requests to registered service publishers, and gathers a one-shot JSON
 * snapshot of every service's data. onRequest turns a received request into a CallRequest keyed by
 * a hash of its token and mid, records it in the shared request map, and delivers it through an
 * IRequestHandler call or a PendingIntent broadcast. getAllServiceData sends a query to each
 * publisher, waits briefly for replies that arrive through saveDataReportPayload, then assembles
 * the stored payloads. mDataReportSidMap links outstanding query ids to service ids, and onFinish
 * makes both paths return early.
 */
package com.huawei.hilink.framework;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;

import com.huawei.hilink.framework.aidl.CallRequest;
import com.huawei.hilink.framework.aidl.IRequestHandler;
import com.huawei.hilink.framework.data.ReceivedRequest;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativePublishCb {
    private static final String TAG = "hilinkService";
    private static final int DATA_REPORT_WAIT_TIME = 500;
    private static final int SLEEP_TIME = 500;

    /**
     * Service id to publisher, which is an IRequestHandler or a PendingIntent; any other type is
     * only logged. The map is supplied by the constructor's caller.
     */
    private ConcurrentHashMap<String, Object> mPublisherMap;
    private Context mContext;
    /**
     * Service id to the JSON text of its reply. It is cleared at the start of each snapshot, and
     * only the first reply per service is kept.
     */
    private ConcurrentHashMap<String, String> mDataReportPayloadMap;
    /**
     * Query request id to service id for snapshot replies still awaited. An entry is removed once
     * its reply is saved.
     */
    private ConcurrentHashMap<Integer, String> mDataReportSidMap;
    /**
     * Request id to received request, supplied by the caller. It also acts as the duplicate filter
     * in onRequest.
     */
    private ConcurrentHashMap<Integer, ReceivedRequest> mRequestMap;
    private HilinkServiceBinder mHilinkServiceBinder;
    private int mRequestIdNum;
    /**
     * Number of snapshot replies saved so far. The wait loop compares it with the number of
     * queries sent.
     */
    private int mReportNum;
    private static final int REMOTE_PORT = 5683;
    private static final String ST_DEV_NETWORK = "devNetwork";
    private boolean mIsUse;

    public NativePublishCb(ConcurrentHashMap<String, Object> publisherMap,
            ConcurrentHashMap<Integer, ReceivedRequest> requestMap, Context context,
            HilinkServiceBinder hilinkServiceBinder) {
        mPublisherMap = publisherMap;
        mRequestMap = requestMap;
        mContext = context;
        mHilinkServiceBinder = hilinkServiceBinder;
        mDataReportPayloadMap = new ConcurrentHashMap<String, String>();
        mDataReportSidMap = new ConcurrentHashMap<Integer, String>();
        mRequestIdNum = 0;
        mIsUse = true;
    }

    /**
     * Returns "" if the binder or context is missing, or if any JSON step fails. Otherwise it
     * returns a one-element array whose hub object holds devId, sn and a services array. Entries
     * with malformed JSON are skipped rather than aborting the build.
     */
    private String buildDataReportPayload() {
        if (mHilinkServiceBinder == null || mContext == null) {
            return "";
        }
        JSONObject hubObject;
        JSONArray serviceArrayObject;
        try {
            hubObject = new JSONObject();
            hubObject.put("devId", mHilinkServiceBinder.getDeviceId());
            hubObject.put("sn", Settings.Secure.getString(mContext.getContentResolver(), "android_id"));
            serviceArrayObject = new JSONArray();
        } catch (JSONException exception) {
            Log.error(TAG, "getAllServiceData-JSONException, put devID failed");
            return "";
        }
        if (mDataReportPayloadMap == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : mDataReportPayloadMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            JSONObject deviceDataObject;
            try {
                deviceDataObject = new JSONObject(entry.getValue());
            } catch (JSONException exception) {
                Log.error(TAG, "getAllServiceData-JSONException, bad json payload");
                continue;
            }
            JSONObject serviceObject = new JSONObject();
            // buildService returns true on failure, so a single failed entry discards the whole
            // payload.
            if (buildService(serviceArrayObject, deviceDataObject, serviceObject, entry)) {
                return "";
            }
        }
        try {
            hubObject.put("services", serviceArrayObject);
        } catch (JSONException exception) {
            Log.error(TAG, "getAllServiceData-JSONException, put services array failed");
            return "";
        }
        JSONArray dataArrayObject = new JSONArray();
        dataArrayObject.put(hubObject);
        return dataArrayObject.toString();
    }

    /**
     * Appends one service object with ts, sid and data to the array, and returns true only when a
     * JSON put throws.
     */
    private boolean buildService(JSONArray serviceArrayObject, JSONObject deviceDataObject, JSONObject serviceObject,
            Map.Entry<String, String> entry) {
        try {
            // Both formatters use UTC. The Locale only fixes the symbols, and
            // the trailing "Z" is literal text.
            SimpleDateFormat formatDay = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            SimpleDateFormat formatHour = new SimpleDateFormat("HHmmss", Locale.CHINA);
            formatDay.setTimeZone(TimeZone.getTimeZone("UTC"));
            formatHour.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date currentTime = new Date(System.currentTimeMillis());
            // The timestamp always has 16 characters: eight digits of date, a T, six digits of
            // time, then a Z.
            serviceObject.put("ts", formatDay.format(currentTime) + "T" + formatHour.format(currentTime) + "Z");
            serviceObject.put("sid", entry.getKey());
            serviceObject.put("data", deviceDataObject);
            serviceArrayObject.put(serviceObject);
        } catch (JSONException exception) {
            Log.error(TAG, "getAllServiceData-JSONException, put sid or data failed");
            return true;
        }
        return false;
    }

    /**
     * Copies the service id, query, method, payload, device id and remote address from the
     * received request. The caller supplies the request id so that replies can be matched.
     */
    private CallRequest createCallRequest(ReceivedRequest receivedRequest, int requestId) {
        String strServiceId = HilinkServiceBinder.parseHilinkServiceId(receivedRequest.getStrValue("serviceID"));
        CallRequest.Builder builder = new CallRequest.Builder();
        builder.setServiceId(strServiceId).setQuery(receivedRequest.getStrValue("query"));
        int method = receivedRequest.getIntValue("method");
        builder.setMethod(method);
        builder.setPayload(receivedRequest.getStrValue("payload"));
        builder.setRequestId(requestId);
        builder.setDeviceId(receivedRequest.getStrValue("deviceID"));
        String remoteIp = receivedRequest.getStrValue("remoteIP");
        int remotePort = receivedRequest.getIntValue("remotePort");
        builder.setRemoteIp(remoteIp).setRemotePort(remotePort);
        return builder.build();
    }

    /**
     * The return value tells the caller whether to keep looping. True covers skipped services and
     * dispatch attempts, even failed ones. False, returned only when the query request cannot be
     * built, makes getAllServiceData return "".
     */
    private boolean dealItem(AtomicInteger requestNum, String sid) {
        String strServiceId = HilinkServiceBinder.parseHilinkServiceId(sid);
        if (strServiceId == null || strServiceId.length() <= 0 || mPublisherMap == null
                || mDataReportSidMap == null) {
            Log.warn(TAG, "sid parse failed :", CommonLibUtil.fuzzyData(sid));
            return true;
        }
        // The devNetwork service is never queried for the snapshot.
        if (strServiceId.equals(ST_DEV_NETWORK)) {
            return true;
        }
        Object publisher = mPublisherMap.get(sid);
        if (publisher == null) {
            Log.warn(TAG, "getAllServiceData get service callback failed");
            return true;
        }
        int requestId = getRequstId();
        CallRequest request = getCallRequest(strServiceId, requestId);
        if (request == null) {
            Log.warn(TAG, "request is illegal");
            return false;
        }
        if (publisher instanceof IRequestHandler) {
            IRequestHandler iRequestHandler = (IRequestHandler) publisher;
            try {
                // The id is recorded before dispatch so that a reply arriving during the call is
                // already recognised by saveDataReportPayload.
                mDataReportSidMap.put(requestId, sid);
                iRequestHandler.handleRequest(request);
                // requestNum counts only queries that were actually sent, so a failed dispatch
                // does not extend the wait.
                requestNum.incrementAndGet();
                mDataReportSidMap.size();
            } catch (RemoteException e) {
                Log.error(TAG, "remoteException ");
            }
        } else if (publisher instanceof PendingIntent) {
            PendingIntent pendingIntent = (PendingIntent) publisher;
            Intent broadcastIntent = new Intent();
            broadcastIntent.putExtra("CallRequest", request);
            try {
                mDataReportSidMap.put(requestId, sid);
                pendingIntent.send(mContext, 0, broadcastIntent);
                requestNum.incrementAndGet();
            } catch (PendingIntent.CanceledException e) {
                Log.error(TAG, "This PendingIntent is already canceled");
            }
        } else {
            String classSimpleName = publisher.getClass().getSimpleName();
            Log.warn(TAG, "unknow class:", classSimpleName);
        }
        return true;
    }

    private CallRequest getCallRequest(String strServiceId, int requestId) {
        CallRequest.Builder builder = new CallRequest.Builder();
        builder.setServiceId(strServiceId);
        int method = 1;
        builder.setMethod(method);
        builder.setRequestId(requestId);
        builder.setRemoteIp("0.0.0.0").setRemotePort(REMOTE_PORT);
        return builder.build();
    }

    /**
     * Synchronized so concurrent callers never receive the same id. Ids start at 0 and rise by one
     * per call.
     */
    private synchronized int getRequstId() {
        return mRequestIdNum++;
    }

    /**
     * Each call resets the counter and both report maps, which drops any replies from an earlier
     * snapshot.
     */
    public String getAllServiceData() {
        if (!mIsUse) {
            return "";
        }
        long nowTime = SystemClock.elapsedRealtime();
        mReportNum = 0;
        if (mDataReportPayloadMap != null) {
            mDataReportPayloadMap.clear();
        }
        if (mDataReportSidMap != null) {
            mDataReportSidMap.clear();
        }
        if (mPublisherMap == null) {
            return "";
        }
        AtomicInteger requestNum = new AtomicInteger(0);

        for (Map.Entry<String, Object> entry : mPublisherMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            if (dealItem(requestNum, entry.getKey())) {
                continue;
            }
            return "";
        }
        // The loop ends when every sent query has a saved reply, or when 500 ms have passed since
        // the start. Because each sleep also lasts 500 ms, the loop normally sleeps once: elapsed
        // time near 0 passes the check, and after the sleep it is above 500.
        while (mReportNum < requestNum.get() && SystemClock.elapsedRealtime() - nowTime <= DATA_REPORT_WAIT_TIME) {
            if (!mIsUse) {
                return "";
            }
            SystemClock.sleep(SLEEP_TIME);
        }
        // The result is built from whatever replies have arrived, so late services are left out.
        return buildDataReportPayload();
    }

    /**
     * Lets a caller tell snapshot replies apart from replies to ordinary requests.
     */
    public boolean isRequestForDataReport(int requestId) {
        return mDataReportSidMap != null && mDataReportSidMap.containsKey(requestId);
    }

    /**
     * Stops new requests and makes a running snapshot wait exit with "".
     */
    public void onFinish() {
        mIsUse = false;
    }

    public void onRequest(ReceivedRequest receivedRequest) {
        if (!mIsUse) {
            return;
        }
        if (receivedRequest == null || !receivedRequest.isLegal() || mPublisherMap == null || mRequestMap == null) {
            return;
        }
        // The raw serviceID value is the key for the publisher lookup. createCallRequest passes it
        // through parseHilinkServiceId first.
        String serviceId = receivedRequest.getStrValue("serviceID");
        Object publisher = mPublisherMap.get(serviceId);
        if (publisher == null) {
            Log.warn(TAG, "No such service:", CommonLibUtil.fuzzyData(serviceId));
            return;
        }
        // For example, token bytes {1, 2} with mid 7 give the string "[1, 2]7". Its hashCode
        // becomes the request id, so a resent message with the same token and mid is ignored while
        // the first is still in mRequestMap.
        String token = Arrays.toString(receivedRequest.getToken()) + receivedRequest.getIntValue("mid");
        CommonLibUtil.fuzzyData(token);
        int requestId = token.hashCode();
        if (mRequestMap.containsKey(requestId)) {
            return;
        }

        CallRequest request = createCallRequest(receivedRequest, requestId);
        if (request == null) {
            Log.warn(TAG, "request is illegal");
            return;
        }
        if (publisher instanceof IRequestHandler) {
            IRequestHandler iRequestHandler = (IRequestHandler) publisher;
            try {
                // The request is stored before dispatch, so the id is known even if the handler
                // replies at once.
                mRequestMap.put(requestId, receivedRequest);
                iRequestHandler.handleRequest(request);
            } catch (RemoteException e) {
                Log.error(TAG, "remoteException ");
            }
        } else if (publisher instanceof PendingIntent) {
            PendingIntent pendingIntent = (PendingIntent) publisher;
            Intent broadcastIntent = new Intent();
            broadcastIntent.putExtra("CallRequest", request);
            try {
                mRequestMap.put(requestId, receivedRequest);
                pendingIntent.send(mContext, 0, broadcastIntent);
            } catch (PendingIntent.CanceledException e) {
                Log.error(TAG, "This PendingIntent is already canceled");
            }
        } else {
            String className = publisher.getClass().getSimpleName();
            Log.warn(TAG, "unknow class:", className);
        }
    }

    /**
     * Ignores ids that are not pending snapshot queries. For a matching id, it stores the payload
     * under its service id and removes the id, so a duplicate reply to the same id is not counted
     * twice.
     */
    public void saveDataReportPayload(int requestId, String payload) {
        if (mDataReportPayloadMap == null || mDataReportSidMap == null) {
            return;
        }
        if (!mDataReportSidMap.containsKey(requestId)) {
            return;
        }
        String sid = mDataReportSidMap.get(requestId);
        // putIfAbsent keeps the first payload if a service somehow answers under two ids.
        mDataReportPayloadMap.putIfAbsent(sid, payload);
        mDataReportSidMap.remove(requestId);
        mReportNum++;
    }
}
