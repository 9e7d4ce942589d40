/*
 * Keeps a process-wide registry that maps a request id to the OperationCallback of a running
 * operation, in a ConcurrentHashMap reached through a lazily created singleton. Callers register
 * with addCallback, look a callback up by request id or by peer identity, and remove it when the
 * operation ends.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.adapter;

import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import androidx.annotation.NonNull;

public class OperationCallbackMgr {

    /**
     * ConcurrentHashMap rejects null keys and values with a NullPointerException.
     */
    private ConcurrentHashMap<String, OperationCallback> mCallbacks;

    private OperationCallbackMgr() {
        mCallbacks = new ConcurrentHashMap<String, OperationCallback>();
    }

    public static String generateSessionId() {
        // Gives 32 hexadecimal characters: a random UUID with its dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static OperationCallbackMgr getInstance() {
        // The Holder class is initialized on first access, which creates the single instance
        // lazily without explicit locking.
        return OperationCallbackMgr.Holder.INSTANCE;
    }

    /**
     * add callback to mgr
     *
     * @param requestId 请求id
     * @param callback 回调
     */
    public void addCallback(@NonNull String requestId, @NonNull OperationCallback callback) {
        // For a duplicate id the callback already registered stays, and the new one is dropped.
        mCallbacks.putIfAbsent(requestId, callback);
    }

    public void clear() {
        mCallbacks.clear();
    }

    /**
     * get callback
     *
     * @param requestId requestId
     * @return 返回
     */
    public OperationCallback getCallback(@NonNull String requestId) {
        // Returns null when no callback is registered under the id.
        return mCallbacks.get(requestId);
    }

    /**
     * get session Id
     *
     * @param identityInfo 对端身份信息
     * @return 会话id，未找到时返回空串
     */
    public String getSession(IdentityInfo identityInfo) {
        if (identityInfo == null) {
            return "";
        }

        // Scans every entry; a match needs equal auth id bytes and the same identity type. If
        // several callbacks share a peer, the key returned depends on map iteration order.
        for (Map.Entry<String, OperationCallback> entry : mCallbacks.entrySet()) {
            IdentityInfo dbIdentityInfo = entry.getValue().getPeerIdentityInfo();
            if (Arrays.equals(identityInfo.getAuthIdBytes(), dbIdentityInfo.getAuthIdBytes())
                && identityInfo.getIdentityType() == dbIdentityInfo.getIdentityType()) {
                return entry.getKey();
            }
        }
        // Returns an empty string rather than null when nothing matches.
        return "";
    }

    /**
     * remove callback
     *
     * @param requestId requestId
     */
    public void removeCallback(@NonNull String requestId) {
        mCallbacks.remove(requestId);
    }

    /**
     * holder class instance
     */
    public static class Holder {
        private static final OperationCallbackMgr INSTANCE = new OperationCallbackMgr();

        private Holder() {
        }
    }
}
