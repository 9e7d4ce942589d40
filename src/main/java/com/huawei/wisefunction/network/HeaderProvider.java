/*
 * Holds the process-wide set of HTTP headers sent with cloud requests. It includes device and OS
 * details fixed at construction, plus the account uid and token that change at runtime. All access
 * to the map and to the token timestamp goes through the static LOCK. The visitor methods let
 * interceptors copy or strip the headers while that lock is held. The timestamp written by
 * updateToken drives isTokenTimeout, which callers use to decide when to refresh the token.
 */
package com.huawei.wisefunction.network;

import android.text.TextUtils;

import com.huawei.wisefunction.util.BuildUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.SystemPropertiesUtil;
import com.huawei.wisefunction.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class HeaderProvider {
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, so a token counts as stale 30 minutes after updateToken
     * stored it.
     */
    public static final long TOKEN_TIMEOUT_MILLIS = 30 * 60 * 1000L;

    public static final HeaderProvider INSTANCE = new HeaderProvider();

    public static final Object LOCK = new Object();

    public final Map<String, String> headers = new HashMap<>();

    /**
     * Zero until the first updateToken call and again after logout. Because the current time is
     * far beyond 1,800,000 ms, a zero timestamp always makes isTokenTimeout return true.
     */
    public long tokenTimestamp = 0L;

    public HeaderProvider() {
        headers.put(NetConstants.HEADER_X_OS, getOsName());
        headers.put(NetConstants.HEADER_X_LANGUAGE, "zh_cn");
        headers.put(NetConstants.HEADER_X_IS_GRAY, "0");
        headers.put(NetConstants.HEADER_OS_DEVICETYPE, SystemPropertiesUtil.getDeviceType());
        headers.put(NetConstants.HEADER_OS_CHARACTERISTICS, SystemPropertiesUtil.getBuildCharacteristics());
        headers.put(NetConstants.HEADER_X_EOS_VERSION, getEosVersion());
        headers.put(NetConstants.HEADER_X_MODEL_VERSION, BuildUtil.getModel());
        headers.put(NetConstants.HEADER_X_HILINK_VERSION, "1.0.31.103");
        headers.put(NetConstants.HEADER_X_CLIENT_VERSION, "1.0.31.103");
        String udid = BuildUtil.getUDID();
        // A missing or empty UDID falls back to the fixed value device, which updateDeviceId can
        // replace later.
        headers.put(NetConstants.HEADER_X_DEVICE_ID, StringUtils.isNullOrEmpty(udid) ? "device" : udid);
        headers.put(NetConstants.HEADER_CONTENT_TYPE, "application/json");
    }

    /**
     * Prefers the value from BuildUtil. Otherwise it reads the system property and keeps the part
     * after the last underscore, so abc_10.1.0 gives 10.1.0, and a value with no underscore is
     * returned whole. A value made only of underscores splits into an empty array and yields an
     * empty string.
     */
    public static String getEosVersion(){
        String eosVersion= BuildUtil.getEosVersion();
        if (!TextUtils.isEmpty(eosVersion)) {
            return eosVersion;
        }
        eosVersion= BuildUtil.getSystemProperty("ro.build.version.emui");
        if (TextUtils.isEmpty(eosVersion)) {
            return  "";
        }
        String[] eosVersions = eosVersion.split("_");
        if (eosVersions.length < 1) {
            return  "";
        }
        return  eosVersions[eosVersions.length - 1];
    }

    public static String getOsName() {
        return BuildUtil.isHarmonyOs() ? "harmony" : "android";
    }

    public static HeaderProvider getInstance() {
        return INSTANCE;
    }

    public void addHeader(String key, String value) {
        // Empty keys and null values are dropped, but an empty value is stored.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        synchronized (LOCK){
            headers.put(key, value);
        }
    }

    /**
     * The visitor runs while LOCK is held, so writers on other threads wait until the whole map
     * has been visited, and the copy reflects one consistent state of the map.
     */
    public void foreachHeader(Visitor visitor) {
        synchronized (LOCK){
            for (Map.Entry<String, String> item : headers.entrySet()) {
                visitor.visit(item.getKey(), item.getValue());
            }
        }
    }

    public void foreachHeaderRemove(Remove remove) {
        synchronized (LOCK){
            for (Map.Entry<String, String> item : headers.entrySet()) {
                remove.visit(item.getKey());
            }
        }
    }

    public String getHeader(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        synchronized (LOCK){
            return headers.getOrDefault(key, "");
        }
    }

    /**
     * Null arguments count as unchanged. A different stored uid counts as changed. With the same
     * uid, the stored header is compared against the prefixed token, which is the form updateToken
     * writes.
     */
    public boolean isTokenChanged(String uid, String token) {
        if (uid == null || token == null) {
            return false;
        }
        synchronized (LOCK){
            if (uid.equals(headers.get(NetConstants.HEADER_X_UID))) {
                String header = headers.get(NetConstants.HEADER_ACCESS_TOKEN);
                return !(NetConstants.HEADER_TOKEN_PREFIX.concat(token).equals(header));
            }
            return true;
        }
    }

    public boolean isTokenTimeout() {
        synchronized (LOCK){
            return System.currentTimeMillis() - tokenTimestamp >= TOKEN_TIMEOUT_MILLIS;
        }
    }

    /**
     * Checks only that the keys are present. After onAccountLogout the keys hold empty strings, so
     * this still returns true. Meanwhile the zeroed timestamp makes isTokenTimeout true, which
     * sends HeaderInterceptor down its refresh path.
     */
    public boolean isTokenValid() {
        synchronized (LOCK){
            return headers.containsKey(NetConstants.HEADER_X_UID) && headers.containsKey(NetConstants.HEADER_ACCESS_TOKEN);
        }
    }

    public void onAccountLogout() {
        synchronized (LOCK){
            tokenTimestamp = 0L;
            headers.put(NetConstants.HEADER_X_UID, "");
            headers.put(NetConstants.HEADER_ACCESS_TOKEN, "");
        }
    }

    public void updateDeviceId(String udid) {
        if (udid == null) {
            return;
        }
        synchronized (LOCK){
            headers.put(NetConstants.HEADER_X_DEVICE_ID, udid);
        }
    }

    /**
     * Both values must be non-empty. The timestamp and both headers are then written under one
     * lock, so readers never see a new uid paired with an old token.
     */
    public void updateToken(String uid, String accessToken) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(accessToken)) {
            Logger.error("FGC_TAG", "illegal id or token");
            return;
        }
        synchronized (LOCK){
            tokenTimestamp = System.currentTimeMillis();
            headers.put(NetConstants.HEADER_X_UID, uid);
            headers.put(NetConstants.HEADER_ACCESS_TOKEN, NetConstants.HEADER_TOKEN_PREFIX + accessToken);
        }
    }

    public interface Remove {
        void visit(String key);
    }

    public interface Visitor {
        void visit(String key, String value);
    }
}
