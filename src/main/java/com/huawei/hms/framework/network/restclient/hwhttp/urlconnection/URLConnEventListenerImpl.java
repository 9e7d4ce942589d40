/*
 * Collects metrics for one URL-connection request into a single URLConnRequestFinishedInfo created
 * at construction. callStart stores the URL and start times on both the metrics-time and real-time
 * clocks. callEnd or callFailed then stamps the end times, and the body-end hooks store byte
 * counts. The other hooks are empty.
 */
package com.huawei.hms.framework.network.restclient.hwhttp.urlconnection;

import com.huawei.hms.framework.network.restclient.Headers;
import com.huawei.hms.framework.network.restclient.hianalytics.RequestFinishedInfo;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestTask;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;

public class URLConnEventListenerImpl {

    /**
     * Created once per listener, so reusing a listener for a second call overwrites the earlier
     * URL, times and counts.
     */
    public URLConnRequestFinishedInfo requestFinishedInfo;

    public URLConnEventListenerImpl() {
        requestFinishedInfo = new URLConnRequestFinishedInfo();
    }

    public void callStart(String url) {
        requestFinishedInfo.setUrl(url);
        requestFinishedInfo.getMetricsTime().setCallStartTime();
        requestFinishedInfo.getMetricsRealTime().setCallStartTime();
    }

    public void callEnd(Response response) {
        requestFinishedInfo.getMetricsTime().setCallEndTime();
        requestFinishedInfo.getMetricsRealTime().setCallEndTime();
    }

    /**
     * Stamps the end times just as callEnd does, so a failed call still has an end time beside its
     * exception.
     */
    public void callFailed(Exception e) {
        requestFinishedInfo.setException(e);
        requestFinishedInfo.getMetricsTime().setCallEndTime();
        requestFinishedInfo.getMetricsRealTime().setCallEndTime();
    }

    /**
     * Returns the live object, so a caller holding it sees later updates made through this
     * listener.
     */
    public RequestFinishedInfo getRequestFinishedInfo() {
        return requestFinishedInfo;
    }

    public void responseHeaderStart() {
    }


    public void responseHeaderEnd(Headers headers) {
    }

    public void requestBodyStart() {
    }

    /**
     * Only the byte count is stored; requestBodyStart records no start time.
     */
    public void requestBodyEnd(long requestByteCount) {
        requestFinishedInfo.getMetrics().setRequestByteCount(requestByteCount);
    }

    public void responseBodyStart() {
    }

    public void responseBodyEnd(long responseByteCount) {
        requestFinishedInfo.getMetrics().setResponseByteCount(responseByteCount);
    }

    public void openConnectionStart(String host) {
    }

    public void openConnectionEnd(String host, String transitionType, String proxy, RequestTask requestTask) {
    }

    public void requestHeaderStart() {
    }

    public void requestHeaderEnd() {
    }
}
