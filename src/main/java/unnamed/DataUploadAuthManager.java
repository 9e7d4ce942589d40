/*
 * Supplies a data-upload access token through one shared instance, caching the token and the
 * device, client and access-token values it was fetched with. getAccessToken returns the cached
 * token unless the cache reports expiry or the inputs differ, and then fetches anew via
 * AccessTokenManager. Failures return an empty string and leave the cache as it was, while
 * clearAuthData wipes both records.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * 数据上传鉴权令牌的管理
 *
 */
public class DataUploadAuthManager {
    public static final String TAG = "DataUploadAuthManager";

    // 鉴权信息的接收方
    public static final String AUTH_TYPE_AS = "AS";

    // 默认的根类型
    public static final String ROOT_TYPE = "ROOT";

    // 电视设备的根类型
    public static final String ROOT_MASTER_TV_TYPE = "ROOTMASTERTV";

    public static final String DEFAULT_ROOT_TYPE = "DEFAULT_ROOT";

    // 令牌提前过期的时间余量
    public static final int TOKEN_EXPIRY_MARGIN_MS = 10 * 60 * 1000;

    public AuthToken tokenCache = new AuthToken();

    /**
     * Inputs of the last successful fetch, compared by isAuthInfoChanged.
     */
    public AuthInfo lastAuthInfo = new AuthInfo();

    public static DataUploadAuthManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 清除内存中的鉴权数据
     */
    public void clearAuthData() {
        HiAiLog.info(TAG, "clearAuthData");
        tokenCache.setExpiryTime(0L);
        tokenCache.setAccessToken(null);
        // With the remembered fields null, any valid input counts as changed and forces a fetch.
        lastAuthInfo.setDeviceId(null);
        lastAuthInfo.setClientId(null);
        lastAuthInfo.setAccessToken(null);
    }

    /**
     * 获取鉴权的token
     *
     * @param context 上下文
     * @param authInfo 鉴权数据
     * @param rootType 根类型
     * @return 鉴权的token
     */
    public String getAccessToken(Context context, AuthInfo authInfo, String rootType) {
        if (authInfo == null
                || TextUtils.isEmpty(authInfo.getDeviceId())
                || TextUtils.isEmpty(authInfo.getClientId())
                || TextUtils.isEmpty(authInfo.getAccessToken())) {
            HiAiLog.error(TAG, "authInfo input parameter invalid");
            return "";
        }

        // Short-circuits: once the cache reports expiry, the comparison is skipped and a fetch
        // follows.
        if (tokenCache.isExpired() || isAuthInfoChanged(authInfo)) {
            return requestAccessToken(context, authInfo, rootType);
        }

        HiAiLog.info(TAG, "getAccessToken by cache");
        return tokenCache.getAccessToken();
    }

    public final String requestAccessToken(Context context, AuthInfo authInfo, String rootType) {
        if (context == null) {
            HiAiLog.error(TAG, "context is null");
            return "";
        }
        // Mutates the caller's authInfo, which then carries the receiver, device category and root
        // type into the request.
        authInfo.setReceiver(AUTH_TYPE_AS);
        authInfo.setDeviceCategory(DeviceProfile.getCharacteristics());

        AccessTokenManager accessTokenManager = new AccessTokenManager(context);

        resolveRootType(accessTokenManager, authInfo, rootType);
        final AuthToken authToken = accessTokenManager.getPkiAccessToken(authInfo).orElse(null);
        if (authToken == null) {
            HiAiLog.error(TAG, "failed to get auth token");
            return "";
        }

        // These are stored only after success, so a failed fetch keeps the previous inputs and
        // token.
        lastAuthInfo.setDeviceId(authInfo.getDeviceId());
        lastAuthInfo.setClientId(authInfo.getClientId());
        lastAuthInfo.setAccessToken(authInfo.getAccessToken());

        final String accessToken = authToken.getAccessToken();
        tokenCache.setAccessToken(accessToken);

        // Example: a reported expiry of 3,600,000 is cached as 3,000,000.
        long expiryTimeMs = authToken.getExpiryTime() - TOKEN_EXPIRY_MARGIN_MS;
        tokenCache.setExpiryTime(expiryTimeMs);
        return accessToken;
    }

    /**
     * Callers must ensure the three input fields are non-null. A remembered field cleared to null
     * makes the result true.
     */
    public final boolean isAuthInfoChanged(AuthInfo authInfo) {
        return !authInfo.getDeviceId().equals(lastAuthInfo.getDeviceId())
                || !authInfo.getClientId().equals(lastAuthInfo.getClientId())
                || !authInfo.getAccessToken().equals(lastAuthInfo.getAccessToken());
    }

    public final void resolveRootType(final AccessTokenManager accessTokenManager,
                                 final AuthInfo authInfo, String rootType) {
        // A non-empty explicit root type is registered with AccessTokenManager under the
        // DEFAULT_ROOT key, and that key is used.
        if (!TextUtils.isEmpty(rootType)) {
            accessTokenManager.setServiceAccessUrl(DEFAULT_ROOT_TYPE, rootType);
            authInfo.setRootType(DEFAULT_ROOT_TYPE);
            return;
        }

        String rootTypeIndex;
        if (DeviceProfile.isTv()) {
            rootTypeIndex = ROOT_MASTER_TV_TYPE;
        } else {
            rootTypeIndex = ROOT_TYPE;
        }

        // If no URL exists for the chosen key, authInfo's root type is left unchanged.
        if (accessTokenManager.getAccessUrl(rootTypeIndex).isPresent()) {
            authInfo.setRootType(rootTypeIndex);
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on first use of this class, without explicit
     * locking.
     */
    public static final class InstanceHolder {
        public static final DataUploadAuthManager INSTANCE = new DataUploadAuthManager();

        public static DataUploadAuthManager getInstance() {
            return INSTANCE;
        }
    }
}
