/*
 * Loops over attempts, making a new RequestTask from the client's factory for each one and passing
 * it down the chain. After each attempt the resolver type is written to that task's metrics and
 * the host's result is passed to DnsUtil. retryTime and canceled belong to the instance and
 * retryTime is never reset, so the retry budget counts across all intercept calls on one instance.
 */
package com.huawei.hms.framework.network.restclient.hwhttp;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.restclient.hianalytics.EditableMetrics;
import com.huawei.hms.framework.network.restclient.hianalytics.RCEventListener;
import com.huawei.hms.framework.network.restclient.hianalytics.RequestFinishedInfo;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DNManager;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DnsUtil;
import com.huawei.hms.framework.network.util.ContextUtil;
import com.huawei.hms.framework.network.util.ErrorCodeUtil;

import java.io.IOException;

/**
 * Runs the request on a new task and retries it after an IOException while retries remain.
 *
 */
public class RetryInterceptor implements Interceptor {
    public static final String TAG = "RetryInterceptor";

    public int retryTime = 0;

    /**
     * Volatile because cancel may run on another thread while intercept loops.
     */
    public volatile boolean canceled;

    public RequestTask requestTask;

    /**
     * Example with a limit of 2: failures at retryTime 0 and 1 are retried, and the failure at 2
     * is thrown, so there are three attempts at most. Each retry also needs weak-network retry
     * enabled or an available network.
     */
    private boolean isRetry(Request request, HttpClient client) {
        if (request.getRetryTimeOnConnectionFailure() > 0
                && retryTime < request.getRetryTimeOnConnectionFailure()) {
            return client.isWeakNetworkRetryEnable() ||
                    NetworkUtil.isNetworkAvailable(ContextUtil.getContext());
        }
        return false;
    }

    /**
     * Only the current attempt's task is canceled. The loop then sees isCanceled and makes no new
     * task.
     */
    public void cancel() {
        canceled = true;
        if (requestTask != null) {
            requestTask.cancel();
        }
    }

    public RequestTask getRequestTask() {
        return requestTask;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        RCEventListener rcEventListener = ((RealInterceptorChain) chain).getRCEventListener();
        HttpClient client = ((RealInterceptorChain) chain).getClient();
        Request request = chain.request();
        String host = request.getUrl().getHost();
        // Called once per intercept, not once per attempt.
        DNManager.getInstance().startRequest(host);
        while (!isCanceled()) {
            // requestTask always points at the latest attempt, which getRequestTask and setDnsType
            // rely on.
            requestTask = client.getFactory(request).newTask();
            try {
                rcEventListener.retryInterceptorStart(request, requestTask);
                Response response = ((RealInterceptorChain) chain).proceed(request, requestTask);
                rcEventListener.retryInterceptorEnd(response);
                // Resolver type and host result are recorded on success and failure alike, before
                // the response or exception leaves.
                setDnsType(host);
                DnsUtil.doRespone(host, response.getCode());
                return response;
            } catch (IOException e) {
                setDnsType(host);
                DnsUtil.doRespone(host, e);
                rcEventListener.retryInterceptorFailed(e);
                Logger.w(TAG, "intercept IOException, retry "
                        + retryTime + "code = " + ErrorCodeUtil.getErrorCodeFromException(e), e);
                // If no retry is allowed, the attempt's own IOException is the one that
                // propagates.
                if (isRetry(request, client)) {
                    retryTime++;
                } else {
                    throw e;
                }
            }
        }
        // Reached when cancellation ends the loop, including a cancel that broke off an attempt
        // that could have been retried.
        throw new IOException("Canceled");
    }

    /**
     * Also true when the current task was canceled by some path other than this interceptor's
     * cancel.
     */
    public boolean isCanceled() {
        return canceled || (requestTask != null && requestTask.isCanceled());
    }

    /**
     * Records the resolver type in the metrics of the current request task.
     *
     * @param host request host
     */
    private void setDnsType(String host) {
        RequestFinishedInfo requestFinishedInfo = getRequestTask().getRequestFinishedInfo();
        if (requestFinishedInfo != null) {
            RequestFinishedInfo.Metrics metrics = requestFinishedInfo.getMetrics();
            // Only editable metrics take the resolver type; any other metrics object is left as it
            // is.
            if (metrics instanceof EditableMetrics) {
                ((EditableMetrics)metrics).setDnsType(DNManager.getInstance().getResolverAlph(
                        DNManager.getInstance().getThreadLocalSource()));
            }
        }
    }
}
