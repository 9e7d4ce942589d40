package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Checks of the account-auth code: the account id and its hash, the app's permissions and a secure
 * https connection.
 */
public final class AccountIdHelper {
    private static final String TAG = "AccountIdHelper--boom";

    private static final int LONG_BYTES = 8;

    private static final int BYTE_BITS = 8;

    private AccountIdHelper() {
    }

    /**
     * The first eight bytes of the account id's SHA-256, as a long: the same id always gives the
     * same value. Null or empty gives 0.
     */
    public static long hash(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            AuthLogger.error(TAG, "hash: account id is empty!");
            return 0L;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(accountId.getBytes(StandardCharsets.UTF_8));
            long value = 0L;
            for (int i = 0; i < LONG_BYTES; i++) {
                value = (value << BYTE_BITS) | (digest[i] & 0xff);
            }
            return value;
        } catch (NoSuchAlgorithmException e) {
            AuthLogger.error(TAG, "hash: no SHA-256!");
            return 0L;
        }
    }

    /**
     * Whether this app holds the permission; false before the application context is known.
     */
    public static boolean hasPermission(String permission) {
        Context context = AppContextHolder.SingletonHolder.INSTANCE.context;
        if (context == null || TextUtils.isEmpty(permission)) {
            AuthLogger.error(TAG, "hasPermission: context or permission is null!");
            return false;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the account id is set; an empty one is logged.
     */
    public static boolean validate(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            AuthLogger.error(TAG, "validate: account id is empty!");
            return false;
        }
        return true;
    }

    /**
     * Puts the connection on the system's TLS context and its default host-name check; false when no
     * TLS context can be had.
     */
    public static boolean isSecureConnection(HttpsURLConnection connection) {
        if (connection == null) {
            return false;
        }
        try {
            connection.setSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
            connection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            return true;
        } catch (NoSuchAlgorithmException e) {
            AuthLogger.error(TAG, "isSecureConnection: no TLS context!");
            return false;
        }
    }
}
