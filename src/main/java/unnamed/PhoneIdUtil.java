/*
 * Derives device identifiers on Android: the Android ID from secure settings and the wlan0 MAC
 * address, each turned into a lowercase hex SHA-256 digest by sha256Hex and toHex. The Android ID
 * and the MAC digest are kept in static fields that are refilled only while empty, with no
 * synchronization between threads. getAndroidId returns "" until BaseDeviceEnvironment supplies an
 * application context. getSystemProperty reads a system property by reflection and shares no state
 * with the other methods.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.FormatterClosedException;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.NoSuchElementException;

public class PhoneIdUtil {

    public static final String TAG = "PhoneIdUtil";
    public static final String PROP_SERIAL_NO = "ro.boot.serialno";
    public static final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";
    public static final String GET_METHOD = "get";
    public static final String SHA_256_ALGORITHM = "SHA-256";
    public static final String MAC_SEPARATOR = ":";
    public static final int MASK_BYTE = 0xFF;
    public static final int BUFFER_SIZE = 128;
    /**
     * Starts empty so the first getAndroidId call with a context queries settings; a null or empty
     * result leaves it eligible for another query on the next call.
     */
    public static String cachedAndroidId = "";
    /**
     * Set only by getMacHash, and reused only when non-empty, so a failed lookup is retried next
     * time.
     */
    public static String cachedMacHash;

    /**
     * Obtain the SHA-256 hash of the Android ID of the phone
     */
    public static String getAndroidIdHash() {
        StringBuilder stringBuilder = new StringBuilder(10);
        stringBuilder.append(getAndroidId());

        // The result is 64 hex characters, because a SHA-256 digest is 32 bytes and toHex writes
        // two characters per byte.
        return sha256Hex(stringBuilder.toString());
    }

    /**
     * Calls SystemProperties.get(key) by reflection. Any listed reflection failure, or a
     * non-String result, yields "" rather than null.
     */
    public static String getSystemProperty(String key) {
        String res = "";
        try {
            Class<?> clazz = Class.forName(SYSTEM_PROPERTIES_CLASS);
            Method method = clazz.getMethod(GET_METHOD, String.class);
            Object value = method.invoke(null, key);
            if (value instanceof String) {
                res = (String) value;
            }
            if (res != null) {
                return res;
            }
        } catch (ClassNotFoundException e) {
            Log.error(true, TAG, "ClassNotFound");
        } catch (NoSuchMethodException e) {
            Log.error(true, TAG, "NoSuchMethod");
        } catch (SecurityException e) {
            Log.error(true, TAG, "Security");
        } catch (IllegalAccessException e) {
            Log.error(true, TAG, "IllegalAccess");
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "IllegalArgument");
        } catch (InvocationTargetException e) {
            Log.error(true, TAG, "InvocationTarget");
        }

        return "";
    }

    public static String toHex(byte[] data) {
        StringBuffer stringBuffer = new StringBuffer(128);
        for (byte datum : data) {
            // Masking removes sign extension, so byte -1 becomes 255 and then "ff". A byte of 5
            // gives "5", which the zero padding below turns into "05".
            String hex = Integer.toHexString(MASK_BYTE & datum);
            if (hex.length() == 1) {
                stringBuffer.append("0");
            }

            stringBuffer.append(hex);
        }

        return stringBuffer.toString();
    }

    public static String getMacHash() {
        if (!TextUtils.isEmpty(cachedMacHash)) {
            return cachedMacHash;
        }

        String mac = getWlanMac();
        if (TextUtils.isEmpty(mac)) {
            return "";
        }

        // For example, "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", 12 characters. The loop then
        // picks indices 1, 3, through 11, giving "ABCDEF", and that string is hashed.
        mac = mac.replace(MAC_SEPARATOR, "");

        int length = mac.length();

        StringBuilder stringBuilder = new StringBuilder(length / 2);
        // keep only the hex digits at odd positions (the second digit of each byte)
        for (int i = 1; i < length; i += 2) {
            stringBuilder.append(mac.charAt(i));
        }

        // If sha256Hex returns null, this stays empty and the next call repeats the MAC lookup.
        cachedMacHash = sha256Hex(stringBuilder.toString());

        return cachedMacHash;
    }

    /**
     * Obtain the string processed by SHA-256 based on the given string
     *
     * @param content Input content
     * @return string after sha-256 processing
     */
    public static String sha256Hex(String content) {
        // Null input and a missing SHA-256 provider both give null, so callers must handle null as
        // well as a hex string.
        if (content == null) {
            return null;
        }

        byte[] data;
        try {
            // UTF-8 is fixed so the same text hashes the same way regardless of the platform
            // default charset.
            data = content.getBytes(StandardCharsets.UTF_8);

            MessageDigest messageDigest = MessageDigest.getInstance(SHA_256_ALGORITHM);
            messageDigest.update(data);
            return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException exception) {
            return null;
        }
    }

    public static String getAndroidId() {
        Context applicationContext = BaseDeviceEnvironment.getAppContext();
        if (applicationContext == null) {
            return "";
        }

        // Settings are queried only while nothing non-empty is cached. Later calls return the
        // stored value even if the context changes.
        if (TextUtils.isEmpty(cachedAndroidId)) {
            cachedAndroidId = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return cachedAndroidId;
    }

    /**
     * Obtain the MAC address of the wlan0 interface
     *
     * @return colon-separated MAC address, "" if not found, null if the interface has no hardware address
     */
    public static String getWlanMac() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return "";
            }
            for (NetworkInterface networkInterface : Collections.list(networkInterfaces)) {
                // Only the first interface named wlan0, compared without regard to case, is used.
                // If none matches, the loop ends and the method returns "".
                if (networkInterface == null || !"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress == null) {
                    return null;
                }
                StringBuilder stringBuilder = new StringBuilder(BUFFER_SIZE);
                for (byte part : hardwareAddress) {
                    // Each byte becomes two uppercase hex digits and a colon. Six bytes give
                    // "AA:BB:CC:DD:EE:FF:" before the trim below.
                    stringBuilder.append(String.format(Locale.ENGLISH, "%02X:", Byte.valueOf(part)));
                }
                // An empty hardware address leaves the builder empty, so the trim is skipped and
                // "" is returned.
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                return stringBuilder.toString();
            }
        } catch (SocketException | NoSuchElementException | IllegalFormatException | IndexOutOfBoundsException
                | FormatterClosedException e) {
            // Any of these failures is logged and falls through to the "" return, the same result
            // as when no wlan0 interface exists.
            Log.error(true, TAG, "getNewMac fail");
        }
        return "";
    }
}
