/*
 * Resolves and caches the cloud domains used by the network layer. The domains come from a JSON
 * string stored under commercialCdnUrl in the shared preferences file hilink_service_common. Each
 * value found is copied into a static field and saved under a cache key in the $fgc_domain store
 * of SpManager; the cached copies stand in when the JSON lacks a value. A static initializer loads
 * them once when the class loads, the getters reload them when their field is empty, and
 * getAndUpdateDomain refreshes them with retries. getDomain prefers a domain stored explicitly
 * through updateDomain over the one read from the JSON.
 */
package com.huawei.wisefunction.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.SpManager;
import com.huawei.wisefunction.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DomainUtils {
    /**
     * Set from the domain_duola_commercial_cloud entry or from its cached copy, and stays null
     * until one of them holds a value.
     */
    public static String doraDomain;

    /**
     * Set from the domain_ailife_bi_cn_new entry or from its cached copy, and read through
     * getBiDomain.
     */
    public static String biDomain;

    /**
     * Runs from the static initializer and again from getDomain or getBiDomain when their field is
     * empty. Each domain is handled on its own: a String entry is taken and cached even if it is
     * blank, while a missing or non-String entry falls back to the cache. One domain can therefore
     * come from the JSON and the other from the cache.
     */
    public static void initDomainsFromService() {
        Logger.info("FGC_TAG", "getDomainFromHilinkSvc");
        SharedPreferences sharedPreferences= AndroidUtil.getApplication().getSharedPreferences("hilink_service_common", Context.MODE_PRIVATE);
        String domainsJson = sharedPreferences.getString("commercialCdnUrl", "");
        // When parsing yields null, the else branch below restores both fields from the cache
        // instead.
        Map<String, Object> data = JSON.parseObject(domainsJson, HashMap.class);
        if (data != null) {
            Object doraemonObj = data.get("domain_duola_commercial_cloud");
            if (doraemonObj instanceof String) {
                doraDomain = (String) doraemonObj;
                // 存储 doraemon 域名
                SpManager.getInstance().putSpValue("$fgc_domain", DORA_DOMAIN_CACHE_KEY, doraDomain);
            } else {
                Logger.warn("FGC_TAG", "getDomainFromHilinkSvc#doraemonDomain is empty");
                loadDoraDomainFromCache();
            }

            //获取bi的域名
            Object biDomainObj = data.get("domain_ailife_bi_cn_new");
            if (biDomainObj instanceof String) {
                biDomain = (String) biDomainObj;
                //存储BI域名
                SpManager.getInstance().putSpValue("$fgc_domain", BI_DOMAIN_CACHE_KEY, biDomain);
            } else {
                Logger.warn("FGC_TAG", "getDomainFromHilinkSvc#biDomain is empty");
                loadBiDomainFromCache();
            }
        } else {
            Logger.error("FGC_TAG", "getDomainFromHilinkSvc#svc cache is empty");
            // 加载域名bi和doraemon域名
            loadBiDomainFromCache();
            loadDoraDomainFromCache();
        }
    }

    /**
     * Overwrites biDomain only with a non-blank cached value, so a value already in the field
     * survives an empty cache.
     */
    public static void loadBiDomainFromCache() {
        String biDomainCache = SpManager.getInstance().getSpString("$fgc_domain", BI_DOMAIN_CACHE_KEY);
        if (!StringUtils.isBlank(biDomainCache)) {
            biDomain = biDomainCache;
        }
    }

    /**
     * Makes up to REPEAT_TIMES attempts, sleeping waitTime before every attempt including the
     * first, and stops at the first success. With waitTime 1000 the caller blocks about one second
     * when the first attempt succeeds and about five seconds when all five fail.
     */
    public static void updateDomainWithRetry(long waitTime) {
        Logger.warn("FGC_TAG", "updateDomain");
        for (int i = 0; i < REPEAT_TIMES; i++) {
            AndroidUtil.sleep((int) waitTime);
            if (updateDomainFromService()) {
                Logger.info("FGC_TAG", "updateDomain success. repeat time#" + (i + 1));
                return;
            }
        }
        Logger.error("FGC_TAG", "updateDomain failed");
    }


    /**
     * Uses the same rule as loadBiDomainFromCache: a blank cached value leaves doraDomain
     * unchanged.
     */
    public static void loadDoraDomainFromCache() {
        // 加载doraemon域名
        String doraemonDomainCache = SpManager.getInstance().getSpString("$fgc_domain", DORA_DOMAIN_CACHE_KEY);

        if (!StringUtils.isBlank(doraemonDomainCache)) {
            doraDomain = doraemonDomainCache;
        }
    }



    /**
     * Unlike initDomainsFromService, it never reads the caches, so a missing entry just leaves
     * that field as it was. It returns true only when both entries are present and non-blank. A
     * blank String entry is still assigned and cached, but it makes the result false, which makes
     * updateDomainWithRetry try again.
     */
    public static boolean updateDomainFromService() {
        Logger.info("FGC_TAG", "updateDomainFromHilinkSvc");
        SharedPreferences sharedPreferences= AndroidUtil.getApplication().getSharedPreferences("hilink_service_common", Context.MODE_PRIVATE);
        String domainsJson = sharedPreferences.getString("commercialCdnUrl", "");
        Map<String, Object> data = JSON.parseObject(domainsJson, HashMap.class);
        String doraemonDomain = "";
        // This local shadows the static biDomain, so the field is set through the class name.
        String biDomain = "";
        if (data != null) {
            //获取doraemon域名
            Object doraemonObj = data.get("domain_duola_commercial_cloud");
            if (doraemonObj instanceof String) {
                doraemonDomain = (String) doraemonObj;
                doraDomain = doraemonDomain;
                // 存储doraemon域名
                SpManager.getInstance().putSpValue("$fgc_domain", DORA_DOMAIN_CACHE_KEY, doraemonDomain);
            }

            //获取bi域名
            Object biDomainObj = data.get("domain_ailife_bi_cn_new");
            if (biDomainObj instanceof String) {
                biDomain = (String) biDomainObj;
                // 存储BI域名
                SpManager.getInstance().putSpValue("$fgc_domain", BI_DOMAIN_CACHE_KEY, biDomain);
                DomainUtils.biDomain = biDomain;
                Logger.info("FGC_TAG", "updateDomainFromHilinkSvc#biDomain success");
            } else {
                Logger.warn("FGC_TAG", "updateDomainFromHilinkSvc#biDomain is empty");
            }
        } else {
            Logger.error("FGC_TAG", "updateDomainFromHilinkSvc#data is empty");
        }

        // doraemon域名和bi域名都不为空才算成功
        return !StringUtils.isBlank(doraemonDomain) && !StringUtils.isBlank(biDomain);
    }


    /**
     * SpManager key for a domain stored explicitly through updateDomain; getDomain checks this key
     * before it uses doraDomain.
     */
    public static final String ACTON_CONNECT_KEY = "$acton_connect";

    public static final int REPEAT_TIMES = 5;

    public static final String DORA_DOMAIN_CACHE_KEY = "$key_dora_domain_cache";

    public static final String BI_DOMAIN_CACHE_KEY = "$key_bi_domain_cache";

    static {
        // Fills both fields once when the class loads, before any static method runs; the
        // cache-key constants declared above are already set at this point.
        initDomainsFromService();
    }

    /**
     * get domain; if it is empty, update with retries first, otherwise update in background.
     *
     * @param repeatIntervalMills wait time before each update attempt.
     * @return domain of fgc-cloud
     */

    public static String getAndUpdateDomain(long repeatIntervalMills) {
        Logger.info("FGC_TAG", "getAndUpdateDomain");
        String domain = getDomain();
        // With a blank domain, the caller blocks through the retries and then reads the domain
        // again. Otherwise the current domain is returned at once and the refresh runs on the
        // shared executor, so its result only affects later calls.
        if (StringUtils.isBlank(domain)) {
            updateDomainWithRetry(repeatIntervalMills);
            domain = getDomain();
        } else {
            ThreadPools.defaultExecutor.execute(() -> updateDomainWithRetry(repeatIntervalMills));
        }
        return domain;
    }

    /**
     * get BI Domain
     *
     * @return BI domain
     */
    public static String getBiDomain() {
        // Reloads both domains when the field is empty; the result can still be null or empty if
        // neither the JSON nor the cache holds a value.
        if (TextUtils.isEmpty(biDomain)) {
            initDomainsFromService();
        }
        return biDomain;
    }

    /**
     * get domain of fgc-cloud
     *
     * @return domain
     */
    public static String getDomain() {
        // An explicitly stored domain wins. Only when it is empty does the method fall back to
        // doraDomain, loading it first if needed. The result is never null: callers get either a
        // non-empty domain or an empty string.
        String domain = SpManager.getInstance().getSpString("$fgc_domain", ACTON_CONNECT_KEY);
        if (TextUtils.isEmpty(domain)) {
            if (TextUtils.isEmpty(doraDomain)) {
                initDomainsFromService();
            }
            domain = doraDomain;
            if (TextUtils.isEmpty(domain)) {
                Logger.error("FGC_TAG", "doraemon domain is empty");
                return "";
            }
        } else {
            Logger.info("FGC_TAG", "select domain from SP!");
        }
        return domain;
    }

    /**
     * whether to update domain of fgc-cloud
     *
     * @param newDomain new domain building of fgc-cloud
     * @return true will update domain
     */
    public static boolean isUpdateDomain(String newDomain) {
        // Returns false only when the new domain equals the stored one; any change is logged with
        // the old value masked before true is returned.
        String oldDomain = SpManager.getInstance().getSpString("$fgc_domain", ACTON_CONNECT_KEY);
        if (oldDomain.equals(newDomain)) {
            return false;
        }
        AppendInfoLogger.appendEncodedAndLogInfo(newDomain,
                new StringBuilder("update domain old#").append(StringUtils.maskSensitive(oldDomain)).append(" new#"),
                "FGC_TAG");
        return true;
    }

    /**
     * update domain of fgc-cloud
     *
     * @param newDomain new domain building of fgc-cloud
     */
    public static void updateDomain(String newDomain) {
        // Null is ignored, but an empty string would be stored; setActionConnectDomain filters out
        // empty values before it calls this method.
        if (newDomain == null) {
            return;
        }
        SpManager.getInstance().putSpValue("$fgc_domain", ACTON_CONNECT_KEY, newDomain);
    }
}
