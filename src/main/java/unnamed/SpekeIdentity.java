/*
 * Holds an identity value, its IdentityType and a separately set token, and turns the value into
 * bytes. isValid checks that an identity has a value and a type. getIdentityBytes uses the type to
 * choose between raw UTF-8 bytes and a SHA-256 digest of them.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.speke.api.entity.IdentityType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SpekeIdentity {
    public static final String ALGORITHM_SHA256 = "SHA-256";

    public static final String TAG = "dda";

    public String token;

    public String value;

    public IdentityType identityType;

    public SpekeIdentity(String value, IdentityType identityType) {
        this.value = value;
        this.identityType = identityType;
    }

    /**
     * Passes only when the object is non-null, value is non-empty and identityType is set; the
     * token is not checked.
     */
    public static boolean isValid(SpekeIdentity id) {

        if (null == id) {
            return false;
        }

        if (TextUtils.isEmpty(id.value)) {
            return false;
        }

        if (null == id.identityType) {
            return false;
        }

        return true;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * A missing type or empty value yields an empty array rather than null.
     */
    public byte[] getIdentityBytes() {

        if (null == identityType || TextUtils.isEmpty(value)) {
            return new byte[0];
        }

        switch (identityType) {
            case DEVICE:
                return value.getBytes(StandardCharsets.UTF_8);
            case USER:
                // USER values are hashed, so the result is always 32 bytes whatever the value's
                // length, while DEVICE and unknown types keep the full UTF-8 bytes.
                return sha256(CommonLibUtil.getBytes(value, "UTF-8"));
            default:
                Log.warn(true, TAG, "IdentityType UNKNOWN");
                return value.getBytes(StandardCharsets.UTF_8);
        }
    }

    /**
     * A null input or a missing SHA-256 provider gives an empty array, so callers cannot tell
     * these cases apart from an empty identity.
     */
    public final byte[] sha256(byte[] bytes) {

        if (null == bytes) {
            return new byte[0];
        }
        try {
            MessageDigest md = MessageDigest.getInstance(ALGORITHM_SHA256);
            md.reset();
            return md.digest(bytes);
        } catch (NoSuchAlgorithmException error) {
            Log.error(true, TAG, "sha256Hash exception");
            return new byte[0];
        }
    }

    public String getToken() {
        return token;
    }

    public String getValue() {
        return value;
    }
}
