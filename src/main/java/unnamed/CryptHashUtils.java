/*
 * Produces crypt-style hash strings and picks the routine by the salt's prefix: "$6$" goes to
 * SHA-512, "$5$" to SHA-256, "$1$" to MD5, and any other non-null salt to UnixCryptUtils.crypt. A
 * null salt uses the one-argument SHA-512 call.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public class CryptHashUtils {
    @Deprecated
    public CryptHashUtils() {
    }

    public static String hashString(String string) {
        return hashStringWithSalt(string, null);
    }

    public static String hashStringWithSalt(String string, String salt) {
        // Strings are hashed as their UTF-8 bytes, and a null string throws NullPointerException
        // here.
        return hashBytesWithSalt(string.getBytes(StandardCharsets.UTF_8), salt);
    }

    public static String hashBytes(byte[] bytes) {
        return hashBytesWithSalt(bytes, null);
    }

    public static String hashBytesWithSalt(byte[] bytes, String salt) {
        if (salt == null) {
            return ShaCryptUtils.sha512Crypt(bytes);
        } else if (salt.startsWith("$6$")) {
            return ShaCryptUtils.sha512Crypt(bytes, salt);
        } else if (salt.startsWith("$5$")) {
            return ShaCryptUtils.sha256Crypt(bytes, salt);
        } else if (salt.startsWith("$1$")) {
            return Md5CryptUtils.md5Crypt(bytes, salt, "$1$");
        } else {
            return UnixCryptUtils.crypt(bytes, salt);
        }
    }
}
