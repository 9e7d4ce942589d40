/*
 * Static helpers for the app layer: most methods forward to ByteUtil, DigestUtil, DataMaskUtils,
 * WifiInfoUtils or PhoneIdUtil, and the rest hold local logic. That logic resolves external
 * storage paths from the Context stored in BaseDeviceEnvironment, copies properties by pairing
 * getters with setters through reflection, checks foreground state and a device feature, formats
 * times, and anonymizes private data by normalizing it to 16 characters, hashing it and masking a
 * 64-character digest. whiteBoxEncrypt joins getKeyTypeEnum to WhiteBox by mapping an integer key
 * type and Base64-decoding the key. All fields are constants; most failures become empty strings,
 * false or empty arrays.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.security.whitebox.openapi.TypeEnum;
import com.huawei.iotplatform.security.whitebox.openapi.WhiteBox;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.ByteUtil;
import unnamed.DataMaskUtils;
import unnamed.BaseDeviceEnvironment;
import unnamed.DigestUtil;
import androidx.annotation.Nullable;
import unnamed.PhoneIdUtil;
import unnamed.FourStringConcat;
import unnamed.WifiInfoUtils;

public class CommonLibUtil {
    public static final String TAG = "CommonLibUtil";

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Compared verbatim against a product id in isCustomNfcDevice.
     */
    public static final String CUSTOM_NFC_DEVICE_CODE = "24FH";

    /**
     * Segments joined in getExternalFilePath as external storage root, then /Android/data/,
     * package name and /files.
     */
    public static final String ANDROID_DATA_DIR = "/Android/data/";

    public static final String FILES_SUFFIX = "/files";

    /**
     * Integer key types accepted by getKeyTypeEnum and so by whiteBoxEncrypt; each maps to one
     * WhiteBox master-key enum and any other value maps to null.
     */
    public static final int KEY_TYPE_LOCAL = 100;

    public static final int KEY_TYPE_MEMBER = 101;

    public static final int KEY_TYPE_HOST = 110;

    /**
     * Method-name prefixes copyObjectToTarget uses to pair source getters with target setters by
     * the name that remains after the prefix.
     */
    public static final String GETTER_PREFIX = "get";

    public static final String BOOLEAN_GETTER_PREFIX = "is";

    public static final String SETTER_PREFIX = "set";

    /**
     * Reflection targets for isHomePanel; the class is loaded by name, so where it is absent the
     * lookup fails and isHomePanel returns false.
     */
    public static final String PACKAGE_MANAGER_EX_CLASS = "com.huawei.android.app.PackageManagerEx";

    public static final String HAS_HW_FEATURE_METHOD = "hasHwSystemFeature";

    public static final String HOME_PANEL_FEATURE = "com.huawei.software.features.homepanel";

    /**
     * Length every input is cut or zero-padded to in privacyInfoAnonymityProcess before hashing.
     */
    public static final int SHA_INPUT_LENGTH = 16;

    /**
     * Only the StringBuilder's initial capacity; the padding loop can append up to 15 zeros and
     * the builder grows as needed.
     */
    public static final int PADDING_BUILDER_CAPACITY = 10;

    public static final String ZERO_PAD = "0";

    /**
     * maskSensitiveMiddle replaces the characters at indices 31, 32 and 33 (end index exclusive)
     * of a 64-character string with MASK_TEXT, so the length stays 64.
     */
    public static final int MASK_START = 31;

    public static final int MASK_END = 34;

    public static final int MASKED_DATA_LENGTH = 64;

    public static final String MASK_TEXT = "***";

    public static String base64Encode(String data) {
        return DigestUtil.base64EncodeString(data);
    }

    public static String base64Encode(byte[] binaryData) {
        return DigestUtil.base64Encode(binaryData);
    }

    /**
     * Maps 100, 101 and 110 to the local, member and host master-key enums; any other value
     * returns null, which whiteBoxEncrypt passes on unchanged.
     */
    @Nullable
    public static TypeEnum getKeyTypeEnum(int keyType) {
        TypeEnum typeEnum = null;
        switch (keyType) {
            case KEY_TYPE_LOCAL:
                typeEnum = TypeEnum.TYPE_LOCAL_MASTER_KEY;
                break;
            case KEY_TYPE_MEMBER:
                typeEnum = TypeEnum.TYPE_MEMBER_MASTER_KEY;
                break;
            case KEY_TYPE_HOST:
                typeEnum = TypeEnum.TYPE_HOST_MASTER_KEY;
                break;
            default:
                typeEnum = null;
        }

        return typeEnum;
    }

    /**
     * Canonicalization resolves relative segments and links; a null file or an IOException both
     * give an empty string rather than an exception, so callers test the result with
     * TextUtils.isEmpty.
     */
    public static String getCanonicalPathOrEmpty(File file) {
        if (file == null) {
            Log.warn(false, TAG, "getCanonicalPath file is null");
            return "";
        }

        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            Log.error(false, TAG, "getCanonicalPath exception");
        }
        return "";
    }

    public static int byteArrayToInt(byte[] data) {
        return ByteUtil.bytesToInt(data);
    }

    /**
     * Non-empty input of any length other than 64 returns an empty string, not the input unmasked.
     */
    public static String maskSensitiveMiddle(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        if (data.length() == MASKED_DATA_LENGTH) {
            StringBuilder stringBuilder = new StringBuilder(data);
            stringBuilder.replace(MASK_START, MASK_END, MASK_TEXT);

            return stringBuilder.toString();
        }

        return "";
    }

    public static void cleanCookie() {
        CookieManager cookieManager = CookieManager.getInstance();

        // remove all cookies
        cookieManager.removeAllCookies(null);

        // sync the memory cookie to disk
        cookieManager.flush();
    }

    /**
     * Pairs each public zero-argument method starting with get or is on the source with every
     * public target method starting with set whose remaining name matches; getName pairs with
     * setName and isEnabled with setEnabled, and the value read is passed straight to the setter.
     */
    public static Boolean copyObjectToTarget(Object sourceObject, Object desObject) {
        if (sourceObject == null || desObject == null) {
            Log.warn(TAG, "copyObjectToTarget params is null");

            return false;
        }
        Method[] sourceMethods = sourceObject.getClass().getMethods();
        Method[] desMethods = desObject.getClass().getMethods();
        for (Method sourceMethod : sourceMethods) {
            String methodName = sourceMethod.getName();
            String declareGetMethodName = GETTER_PREFIX;
            // getMethods includes inherited public methods, so getClass from Object is also a
            // candidate and is copied only if the target has a matching setClass.
            if (methodName.startsWith(GETTER_PREFIX) || methodName.startsWith(BOOLEAN_GETTER_PREFIX)) {
                if (methodName.startsWith(BOOLEAN_GETTER_PREFIX)) {
                    declareGetMethodName = BOOLEAN_GETTER_PREFIX;
                }
                Type[] sourceGetParamType = sourceMethod.getGenericParameterTypes();
                if (sourceGetParamType != null && sourceGetParamType.length == 0) {
                    for (Method desMethod : desMethods) {
                        String desMethodName = desMethod.getName();
                        // Names are stripped before the startsWith check; a non-setter name is
                        // stripped too but then rejected by that check, and because the source
                        // name starts with its prefix only that leading occurrence is removed.
                        String declareSetMethodName = desMethodName.replaceFirst(SETTER_PREFIX, "");
                        String sourceGetMethodName = methodName.replaceFirst(declareGetMethodName, "");
                        if (desMethodName.startsWith(SETTER_PREFIX) && declareSetMethodName
                                .equals(sourceGetMethodName)) {
                            try {
                                desMethod.invoke(desObject, sourceMethod.invoke(sourceObject));

                            } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
                                Log.error(TAG, "parentSubClass fail");
                                // Stops at the first failing invocation; setters already invoked
                                // keep their effect on the target.
                                return false;
                            }
                        }
                    }
                }
            }
        }

        // Also true when no getter and setter paired at all.
        return true;
    }

    /**
     * Reads the device-wide configuration rather than the app's resources and takes its first,
     * preferred locale.
     */
    public static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * Each failed step (no context, empty package name, empty storage root, failed
     * canonicalization) logs and returns an empty string.
     */
    public static String getExternalFilePath() {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            return "";
        }

        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            Log.warn(false, TAG, "getEnvironmentExternalFilePath packageName is null");
            return "";
        }

        String externalPath = "";
        try {
            externalPath = Environment.getExternalStorageDirectory().getPath();
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.warn(true, TAG, "startDeviceScan exception");
        }
        if (TextUtils.isEmpty(externalPath)) {
            Log.warn(false, TAG, "getEnvironmentExternalFilePath externalPath is null");
            return "";
        }

        // For example, root /storage/emulated/0 and package a.b give
        // /storage/emulated/0/Android/data/a.b/files before canonicalization.
        String finalPath =
                FourStringConcat.concat(externalPath, ANDROID_DATA_DIR, packageName, FILES_SUFFIX);

        String canonicalPath = getCanonicalPathOrEmpty(new File(finalPath));
        if (TextUtils.isEmpty(canonicalPath)) {
            Log.warn(false, TAG, "getEnvironmentExternalFilePath canonicalPath is null");
            return "";
        }

        return canonicalPath;
    }

    public static String evnetFuzzyData(String message) {
        return DataMaskUtils.fuzzyEventData(message);
    }

    public static void fillByte(byte[] bytes) {
        ByteUtil.wipe(bytes);
    }

    public static String fuzzyData(String message) {
        return DataMaskUtils.fuzzyData(message);
    }

    public static String fuzzyHalfData(String message) {
        return DataMaskUtils.fuzzyHalfData(message);
    }

    public static String fuzzyHmsNickname(String privateData) {
        return DataMaskUtils.fuzzyHmsNickname(privateData);
    }

    public static String fuzzyHwAccountName(String privateData) {
        return DataMaskUtils.fuzzyHwAccountName(privateData);
    }

    public static String fuzzySpecialData(String data) {
        return DataMaskUtils.fuzzySpecialData(data);
    }

    /**
     * Returns a hex string from ByteUtil.randomHexString, while generateRandomNumber returns raw
     * bytes from ByteUtil.randomBytes; both take the requested length.
     */
    public static String generateRandom(int length) {
        return ByteUtil.randomHexString(length);
    }

    public static byte[] generateRandomNumber(int length) {
        return ByteUtil.randomBytes(length);
    }

    /**
     * Prefers the storage-root path when WRITE_EXTERNAL_STORAGE is granted to this pid and uid;
     * otherwise, or if that path comes back empty, falls back to the app-specific external files
     * dir, whose null result also becomes an empty string.
     */
    public static String getAppExternalFilePath() {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            Log.warn(false, TAG, "getAppExternalFilePath context is null");
            return "";
        }

        if (context.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            String externalPath = getExternalFilePath();
            if (!TextUtils.isEmpty(externalPath)) {
                return externalPath;
            }
        } else {
            Log.warn(false, TAG, "getAppExternalFilePath no WRITE EXTERNAL permission");
        }
        File fileDir = context.getExternalFilesDir(null);
        return getCanonicalPathOrEmpty(fileDir);
    }

    /**
     * In debug builds replaceAll turns every hyphen into D (a lone hyphen is literal in a regex);
     * release builds return the PhoneIdUtil hash unchanged.
     */
    public static String getAppInstallUuid() {
        String uuid = PhoneIdUtil.getAndroidIdHash();
        if (PackageUtil.isDebug()) {
            // 仅debug包做重复uuid -> D的修改
            return uuid.replaceAll("-", "D");
        }
        return uuid;
    }

    public static byte[] getBytes(String string, String charsetName) {
        return ByteUtil.encodeString(string, charsetName);
    }

    /**
     * Formats the current instant in UTC as yyyyMMdd, a literal T, HHmmss and a literal Z;
     * Locale.ENGLISH fixes the formatting locale regardless of device settings.
     */
    public static String getCurrentFormateTime() {
        Date time = new Date(System.currentTimeMillis());
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utcFormat.format(time);
    }

    public static String getCurrentSsid() {
        return WifiInfoUtils.getCurrentSsid();
    }

    public static int getCurrentWifiSignal(Context context, int level) {
        return WifiInfoUtils.getCurrentWifiSignal(context, level);
    }

    public static byte[] getEmptyByteArray() {
        return new byte[0];
    }

    public static SecureRandom getSecureRandom() {
        return ByteUtil.createSecureRandom();
    }

    public static List<String> getSsidList(Context context) {
        return WifiInfoUtils.getSsidList(context);
    }

    public static String getStrFromByte(byte[] data, String charsetName) {
        return ByteUtil.newStringFromBytes(data, charsetName);
    }

    /**
     * Uses the pattern yyyy-MM-dd HH:mm:ss with the system locale and the formatter's default time
     * zone, unlike the UTC stamp of getCurrentFormateTime.
     */
    public static String getSystemTime() {
        SimpleDateFormat dataFormatter = new SimpleDateFormat(DATE_TIME_PATTERN, getSystemLocale());
        return dataFormatter.format(new Date());
    }

    public static String getWifiIp() {
        return WifiInfoUtils.getWifiIp();
    }

    /**
     * Only a process whose name equals the package name counts, so processes with a suffixed name
     * never match; returns false when the activity service, its process list or a foreground match
     * is missing.
     */
    public static boolean isAppOnForeground(Context context) {
        if (context == null) {
            return false;
        }

        Object activityService = context.getApplicationContext().getSystemService(context.ACTIVITY_SERVICE);
        ActivityManager activityManager = null;
        if (activityService instanceof ActivityManager) {
            activityManager = (ActivityManager) activityService;
        }
        if (activityManager == null) {
            return false;
        }

        String packageName = context.getApplicationContext().getPackageName();
        List<RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        if (processInfoList == null) {
            return false;
        }

        for (RunningAppProcessInfo appProcess : processInfoList) {
            if (appProcess == null) {
                continue;
            }

            if (TextUtils.equals(appProcess.processName, packageName) &&
                    appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCustomNfcDevice(String productId) {
        return TextUtils.equals(productId, CUSTOM_NFC_DEVICE_CODE);
    }

    /**
     * Loads PackageManagerEx by name, instantiates it and calls hasHwSystemFeature with the home
     * panel feature string; a non-Boolean result or any caught reflection exception gives false.
     */
    public static boolean isHomePanel() {
        try {
            Class classZ = Class.forName(PACKAGE_MANAGER_EX_CLASS);
            Object manager = classZ.newInstance();
            Method methodHasFeatureFlag = classZ.getMethod(HAS_HW_FEATURE_METHOD, String.class);
            Object result = methodHasFeatureFlag.invoke(manager, HOME_PANEL_FEATURE);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
            return false;
        } catch (IllegalAccessException e) {
            Log.error(true, TAG,"isHomePanel IllegalAccessException");
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG,"isHomePanel IllegalArgumentException");
        } catch (ClassNotFoundException e) {
            Log.error(true, TAG,"isHomePanel ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.error(true, TAG,"isHomePanel NoSuchMethodException");
        } catch (InvocationTargetException e) {
            Log.error(true, TAG,"isHomePanel InvocationTargetException");
        } catch (InstantiationException e) {
            Log.error(true, TAG,"isHomePanel InstantiationException");
        } catch (ClassCastException e) {
            Log.error(true, TAG,"isHomePanel ClassCastException");
        }

        return false;
    }

    /**
     * Declares MalformedURLException because WifiInfoUtils.isLocalAreaIp does, so callers have to
     * handle it.
     */
    public static boolean isLocalAreaIp(String ip) throws MalformedURLException {
        return WifiInfoUtils.isLocalAreaIp(ip);
    }

    public static boolean isSpecialData(String data) {
        return ByteUtil.hasSpecialChars(data);
    }

    public static boolean isValidIpAddress(String ip) {
        return WifiInfoUtils.isValidIpAddress(ip);
    }

    public static String parseByte2HexStr(byte[] bytes) {
        return ByteUtil.toUpperHex(bytes);
    }

    public static String parseByteToHexString(byte[] bytes) {
        return ByteUtil.toUpperHexLocale(bytes);
    }

    public static byte[] parseHexStr2Byte(String hexString) {
        return ByteUtil.parseHexToBytes(hexString);
    }

    public static byte[] parseHexStringToByte(String hexString) {
        return ByteUtil.parseHexStringToBytes(hexString);
    }

    /**
     * Example: abc becomes 13 zeros followed by abc, a 20-character input keeps its last 16
     * characters, and exactly 16 pass unchanged; the result is hashed with sha and then masked, so
     * the output is empty unless that digest string has 64 characters.
     */
    public static String privacyInfoAnonymityProcess(String privateInfo) {
        if (TextUtils.isEmpty(privateInfo)) {
            Log.info(TAG, "the privateInfo is null, so return");
            return "";
        }

        int length = privateInfo.length();
        if (length > SHA_INPUT_LENGTH) {
            privateInfo = privateInfo.substring(length - SHA_INPUT_LENGTH, length);
        } else if (length < SHA_INPUT_LENGTH) {
            StringBuilder paddingBuilder = new StringBuilder(PADDING_BUILDER_CAPACITY);
            for (int index = 0; index < SHA_INPUT_LENGTH - length; index++) {
                paddingBuilder.append(ZERO_PAD);
            }

            privateInfo = paddingBuilder.append(privateInfo).toString();
        }

        String sha256Info = sha(privateInfo);

        if (!TextUtils.isEmpty(sha256Info)) {
            return maskSensitiveMiddle(sha256Info);
        }

        return "";
    }

    /**
     * sha, sha256, sha256AndBase64EncodeString and sha256ForSn each call a different DigestUtil
     * method; privacyInfoAnonymityProcess relies on this one.
     */
    public static String sha(String data) {
        return DigestUtil.sha256Hex(data);
    }

    public static String sha256(String data) {
        return DigestUtil.sha256OfDecoded(data);
    }

    public static String sha256AndBase64EncodeString(String message) {
        return DigestUtil.sha256Base64(message);
    }

    public static String sha256ForSn(String sn) {
        return DigestUtil.sha256HexAndWipe(sn);
    }

    public static int[] transIntToUnsigned(int[] data) {
        return ByteUtil.intsToUnsigned(data);
    }

    public static byte[] transIntToUnsignedBytes(int[] data) {
        return ByteUtil.intsToBytes(data);
    }

    /**
     * Checks run in order: empty plaintext or a null cfg returns an empty array, then cfg is
     * Base64-decoded as the key and an undecodable or empty key also returns an empty array;
     * otherwise getKeyTypeEnum maps type before WhiteBox encrypts original with that key.
     */
    public static byte[] whiteBoxEncrypt(int type, byte original[], String cfg) {
        Log.info(true, TAG,"whiteBoxEncrypt mode is: ", type);
        if (original == null || original.length == 0) {
            Log.error(true, TAG,"whiteBoxEncrypt para are wrong!");
            return CompatUtil.emptyByte();
        }

        if (cfg == null) {
            return CompatUtil.emptyByte();
        }

        byte[] key = null;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input; key then stays
            // null and the check below rejects it.
            key = Base64.decode(cfg, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG,"whiteBoxEncrypt IllegalArgumentException: error");
        }

        if (key == null || key.length == 0) {
            Log.error(true, TAG,"whiteBoxEncrypt Base64 decode error!");
            return CompatUtil.emptyByte();
        }

        return WhiteBox.whiteBoxEncrypt(getKeyTypeEnum(type), original, key);
    }

}
