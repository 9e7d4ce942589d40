/*
 * Singleton that builds and hands out the two RestClient instances used to call the cloud.
 * Requests from one pass through HeaderInterceptor for account authentication; the other uses
 * SimpleHeaderInterceptor. Both are created lazily on first request, once the privacy agreement is
 * signed and the network is up, using the domain from DomainUtils; creating a client also seeds
 * the app id and version headers in HeaderProvider. setActionConnectDomain stores a new domain and
 * rebuilds the authenticated client, while setAppVersion records the app identity for later
 * clients. getResponseBodyString turns a failed or empty response into an FgcActionException.
 */
package com.huawei.wisefunction.network;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.RestClientGlobalInstance;
import com.huawei.hms.framework.network.restclient.ToStringConverterFactory;
import com.huawei.hms.framework.network.restclient.converter.gson.GsonConverterFactory;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.hms.network.NetworkKit;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.hilink.SafeHiLinkInterface;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.PowerUtil;
import com.huawei.wisefunction.util.SpManager;
import com.huawei.wisefunction.virtual.PushMessageHandler;

import java.util.concurrent.locks.ReentrantLock;

import unnamed.BroadcastRegistry;
import unnamed.TwoStringConcat;

/**
 * class that manage the network
 */
public class NetworkManager {
    public static final int CONNECT_TIMEOUT_MILLIS = 10 * 1000;

    public static final int CONNECT_TIMEOUT_MILLIS_SHORT = 5 * 1000;

    public static final int READ_TIMEOUT_MILLIS = 10 * 1000;

    public static final NetworkManager INSTANCE = new NetworkManager();

    /**
     * Serializes lazy creation in both getters and the domain switch, so no client is built twice
     * at once and a domain change cannot interleave with first creation.
     */
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Declared volatile so that the unlocked fast-path read in getRestClient sees a client fully
     * built under the lock.
     */
    public volatile RestClient restClient;

    public volatile RestClient restClientWithoutAuth;


    /**
     * Each call creates a separate HttpClient, so the authenticated and unauthenticated clients
     * each keep their own interceptor while sharing the base settings of the global RestClient;
     * the string converter is added before the Gson converter.
     */
    public final RestClient createRestClient(String domain, Interceptor interceptor) {
        initNetworkKit();
        //动作请求和动作请求无token请求创建独立的httpClient对象，设置不同的拦截器
        HttpClient httpClient = new HttpClient.Builder()
                .addNetworkInterceptor(interceptor).build();
        return RestClientGlobalInstance.getInstance().getRestClient().newBuilder().httpClient(httpClient)
                .baseUrl(domain)
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    public final RestClient createRestClientWithoutAuth(String domain) {
        initNetworkKit();
        HttpClient httpClient = new HttpClient.Builder()
                .addNetworkInterceptor(new SimpleHeaderInterceptor()).build();
        return RestClientGlobalInstance.getInstance().getRestClient().newBuilder().httpClient(httpClient)
                .baseUrl(domain)
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create()).build();
    }



    /**
     * Called before every client build. The callback only logs the outcome, so a failed init does
     * not stop the client from being created.
     */
    public final void initNetworkKit() {
        NetworkKit.init(AndroidUtil.getApplication(), new NetworkKit.Callback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    Logger.info("FGC_TAG", "Networkkit init success");
                } else {
                    Logger.error("FGC_TAG", " Networkkit init failed");
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ha_tag", "wisefunctionFGC");
        NetworkKit.getInstance().setOptions(jsonObject.toJSONString());
    }

    /**
     * Values saved earlier by setAppVersion take precedence; without them, a fixed default app id
     * and version are used.
     */
    public final void applyAppHeaders(Context context) {
        String appid = SpManager.getInstance().getSpString("$fgc_domain", NetConstants.HEADER_X_APP_ID);
        if (!TextUtils.isEmpty(appid)) {
            HeaderProvider.getInstance().addHeader(NetConstants.HEADER_X_APP_ID, appid);
        } else {
            HeaderProvider.getInstance().addHeader(NetConstants.HEADER_X_APP_ID, "com.huawei.smarthome");
        }
        String appversion = SpManager.getInstance().getSpString("$fgc_domain", NetConstants.HEADER_X_APP_VERSION);
        if (!TextUtils.isEmpty(appversion)) {
            HeaderProvider.getInstance().addHeader(NetConstants.HEADER_X_APP_VERSION, appversion);
        } else {
            HeaderProvider.getInstance().addHeader(NetConstants.HEADER_X_APP_VERSION, "11.0.5.300");
        }
    }

    @Keep
    public static NetworkManager getNetworkKitManager() {
        return INSTANCE;
    }

    /**
     * The checks run in order: null response (-263), a status other than 200 (-264), then an empty
     * body (-265). The first failing check throws, so a 500 response that has a body still throws
     * -264.
     */
    public static String getResponseBodyString(Response<String> response, String apiName) {
        if (response == null) {
            Logger.error("FGC_Action", apiName + "illegal response");
            throw new FgcActionException(-263, " response is null");
        }
        if (response.getCode() != 200) {
            Logger.error("FGC_Action", apiName + " response code#" + response.getCode());
            throw new FgcActionException(-264, apiName + "response code#" + response.getCode());
        }
        String result = response.getBody();
        if (TextUtils.isEmpty(result)) {
            Logger.error("FGC_Action", apiName + "illegal body");
            throw new FgcActionException(-265, TwoStringConcat.concat(apiName, "response body is empty"));
        }
        return result;
    }

    /**
     * Both checks must pass before any client is built or returned; a false result makes the
     * getters return null instead of throwing.
     */
    public final boolean isReadyForNetwork() {
        if (!SafeHiLinkInterface.getInstance().isPrivacySigned()) {
            Logger.error("FGC_TAG", "Privacy not signed!");
            return false;
        }
        if (!PowerUtil.getInstance().isNetworkAvailable()) {
            Logger.info("FGC_TAG", "network is not available");
            return false;
        }
        return true;
    }

    /**
     * get restClient with auth headers
     *
     * @return restClient
     */
    @Keep
    public RestClient getRestClient() {
        if (!isReadyForNetwork()) {
            return null;
        }
        // Double-checked locking: the volatile read skips the lock once the client exists, and the
        // second check under the lock stops a racing thread from building a second client.
        if (restClient != null) {
            return restClient;
        }
        Logger.info("FGC_TAG", "init HMS network");
        lock.lock();
        try {
            if (restClient == null) {
                String domain = DomainUtils.getDomain();
                // getDomain returns an empty string rather than null when no domain is known, so
                // this path leaves restClient null and a later call tries again.
                if (!(domain.equals(""))) {
                    restClient = createRestClient(domain, new HeaderInterceptor());
                    applyAppHeaders(AndroidUtil.getApplication());
                } else {
                    return null;
                }
            }
            return restClient;
        } finally {
            lock.unlock();
        }
    }

    /**
     * get rest client witch send request without token
     *
     * @return RestClient
     */
    @Keep
    public RestClient getRestClientWithoutAuth() {
        // Follows the same lazy pattern as getRestClient, with its own field but the shared lock,
        // so the two clients are built one at a time.
        if (!isReadyForNetwork()) {
            return null;
        }
        if (restClientWithoutAuth != null) {
            return restClientWithoutAuth;
        }
        Logger.info("FGC_TAG", "init HMS network");
        lock.lock();
        try {
            if (restClientWithoutAuth == null) {
                String domain = DomainUtils.getDomain();
                if (!"".equals(domain)) {
                    restClientWithoutAuth = createRestClientWithoutAuth(domain);
                    applyAppHeaders(AndroidUtil.getApplication());
                } else {
                    return null;
                }
            }
            return restClientWithoutAuth;
        } finally {
            lock.unlock();
        }
    }

    /**
     * set fgc-cloud domain to update and get newer domain
     *
     * @param newDomain new domain building of fgc-cloud
     */
    public void setActionConnectDomain(String newDomain) {
        // Empty input is rejected before the lock is taken.
        if (TextUtils.isEmpty(newDomain)) {
            Logger.error("FGC_TAG", "illegal domain");
            return;
        }
        try {
            lock.lock();
            // An unchanged domain returns early and skips the rebuild, the broadcast and the
            // push-token refresh; the finally block still releases the lock.
            if (!DomainUtils.isUpdateDomain(newDomain)) {
                return;
            }
            DomainUtils.updateDomain(newDomain);
            // Only the authenticated client is rebuilt here; restClientWithoutAuth keeps the base
            // URL it was created with.
            restClient = createRestClient(newDomain, new HeaderInterceptor());
            // Listeners are told of the change, and the cached push token is cleared before a new
            // one is requested, so the refresh does not start from the cached token.
            Intent intent = new Intent("com.huawei.fgc.action.DOMAIN_CHANGE");
            BroadcastRegistry.getInstance(AndroidUtil.getApplication()).sendBroadcast(intent);
            // 刷新推送token
            PushMessageHandler.getInstance().clearCachedPushToken();
            PushMessageHandler.getInstance().refreshPushToken();
        } finally {
            lock.unlock();
        }
    }

    /**
     * set appId and app version in HeaderProvider
     *
     * @param appId      app package
     * @param appVersion app version in string format
     */
    public void setAppVersion(String appId, String appVersion) {
        // The headers take effect for the next request at once, and the same values are saved so
        // that applyAppHeaders can restore them when a client is next built.
        if (!TextUtils.isEmpty(appId)) {
            HeaderProvider.getInstance().addHeader(NetConstants.HEADER_X_APP_ID, appId);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            HeaderProvider.getInstance().addHeader(NetConstants.HEADER_X_APP_VERSION, appVersion);
        }
        if (!TextUtils.isEmpty(appId)) {
            SpManager.getInstance().putSpValue("$fgc_domain", NetConstants.HEADER_X_APP_ID, appId);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            SpManager.getInstance().putSpValue("$fgc_domain", NetConstants.HEADER_X_APP_VERSION, appVersion);
        }
    }
}
