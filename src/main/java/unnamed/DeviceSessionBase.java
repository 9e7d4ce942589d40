/*
 * Fetches credentials from a server for the signed-in account and returns the response body with
 * the HTTP status. It reads the domain from the HiChain framework, lets a subclass turn that
 * domain into a URL, builds headers, then lets the subclass send the request. An empty domain ends
 * the call early with an empty map. Header building degrades step by step, so a request may go out
 * with only some headers or none.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hichain.openapi.fwk.HiChainFramework;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public abstract class DeviceSessionBase {
    public SharedInstanceHolder.ResultCallback2 callback;

    public ExecutorService executor;

    public DeviceSessionBase() {
    }

    public abstract String resolveDomain(String domain);

    public abstract String sendRequest(SecureHttpClient client, HashMap hashMap);

    public final Map<String, String> fetchCredentials(boolean forceRefresh) {
        AuthLogger.logDebug("DeviceSessionBase-boom", "processInner");
        AuthLogger.logDebug("DeviceSessionBase-boom", "getDomain from hichain");
        String domain = HiChainFramework.getInstance(null).getDomain();
        // A null domain becomes empty, so the single emptiness check below covers both cases.
        if (domain == null || domain.isEmpty()) {
            AuthLogger.logWarn("DeviceSessionBase-boom", "domain in hichain framework is null, return empty");
            domain = "";
        }
        if (TextUtils.isEmpty(domain)) {
            AuthLogger.logWarn("DeviceSessionBase-boom", "processInner domain is empty");
            // Returns an immutable empty map, so callers must not add to it.
            return Collections.emptyMap();
        }
        String resolvedUrl = resolveDomain(domain);
        SecureHttpClient client = new SecureHttpClient(resolvedUrl);
        AuthLogger.logDebug("DeviceSessionBase-boom", "getHttpHeaderMap");
        HashMap hashMap = new HashMap();
        HiChainFramework.AccountHandle accountHandle = HiChainFramework.getAccountHandle();
        headers:
        {
            // With no account handle the header map stays empty, yet the request is still sent.
            if (accountHandle == null) {
                AuthLogger.logWarn("DeviceSessionBase-boom", "getHttpHeaderMap: accountHandle is null!");
            } else {
                hashMap.put("x-huid", String.valueOf(accountHandle.getAccountId()));
                // forceRefresh is passed through to the account handle's token lookup.
                hashMap.put("Authorization", "Bearer " + accountHandle.getAccessToken(forceRefresh));
                try {
                    Context context = ((AppContextHolder.SingletonHolder)null).INSTANCE.context;
                    PackageManager pm = context.getPackageManager();
                    if (pm == null) {
                        AuthLogger.logWarn("DeviceSessionBase-boom", "PackageManager is null");
                        // Without a package manager the remaining headers are not added
                        break headers;
                    }
                    // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be
                    // filled in.
                    ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 128);
                    if (appInfo != null && appInfo.metaData != null) {
                        // Bundle.getInt yields 0 when the key is absent, so x-appid can be "0".
                        hashMap.put("x-appid", String.valueOf(appInfo.metaData.getInt("com.huawei.hms.client.appid")));
                    } else {
                        AuthLogger.logWarn("DeviceSessionBase-boom", "getHttpHeaderMap ApplicationInfo is null, appid get failed");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A missing package drops only x-appid; the trace id and content type are
                    // still added.
                    AuthLogger.logWarn("DeviceSessionBase-boom", "getHttpHeaderMap PackageManager exception");
                }
                // Joins a random int, which may be negative, with a random UUID; the fixed prefix
                // is added on the next put.
                String traceId = String.valueOf(new SecureRandom().nextInt()) + UUID.randomUUID().toString();
                AuthLogger.logDebug("DeviceSessionBase-boom", "trace id is " + traceId);
                hashMap.put("x-traceId", "TCIS_SYNC_CREDS" + traceId);
                hashMap.put("Content-Type", "application/json");
            }
        }
        Map<String, String> results = new HashMap<>();
        // responseCode is read from the client after sendRequest returns, so it reflects whatever
        // that request left in the client.
        String responseBody = sendRequest(client, hashMap);
        AuthLogger.logDebug("DeviceSessionBase-boom", "processInner responseCode is " + client.responseCode);
        results.put("RESPONSE", responseBody);
        // Both values are stored as strings under RESPONSE and ERROR_CODE. The body entry is null
        // if sendRequest returns null.
        results.put("ERROR_CODE", String.valueOf(client.responseCode));
        return results;

    }

    /**
     * The int argument is ignored.
     */
    public DeviceSessionBase(int i) {
    }

}
