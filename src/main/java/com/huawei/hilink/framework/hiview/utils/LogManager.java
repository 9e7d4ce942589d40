/*
 * Static helpers behind log collection and upload: they build crash-log paths under the app's
 * external files directory, gather recent .log files, split large files into numbered parts,
 * encrypt files chunk by chunk with AES, and compute digests, HMACs and hex strings. Shared
 * mutable state lives in appContext, appVersionName, packageName and appInstallUuid. setContext
 * fills the first three, so it should run before isDebug, getCurrentNetType or any path builder,
 * because the crash folder name embeds the version. Splitting flows splitFileBySize →
 * splitFileInto → copyStream → copyChunk. Encryption flows encryptFile → encryptFileTo →
 * aesEncrypt → createCipher. System properties are read by reflection through invokeMethod.
 */
package com.huawei.hilink.framework.hiview.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.StatFs;
import android.text.TextUtils;

import com.huawei.hilink.framework.bi.utils.BiUtils;
import com.huawei.hilink.framework.hiview.logupload.LogUploadInfo;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.utils.CompatUtils;
import com.huawei.hilink.framework.iotplatform.utils.PhoneIdUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.DeviceEnvironment;
import unnamed.StringBuilders;
import unnamed.TwoStringBuilderConcat;
import unnamed.ThreeStringBuilderConcat;
import unnamed.TwoStringConcat;
import unnamed.VarargAppender;

/**
 * Log manager
 *
 */
public class LogManager {
    public static final String APP_NAME = "HilinkSvc";

    public static final String SPLIT_OUT_DIRECTORY = "split";

    public static final String ENCRYPT_OUTPUT_DIRECTORY_NAME = "encryptsplit";

    public static final String HI_VIEW_LOG = "HivLog";

    public static final int TRANSPORT_CELLULAR = 0;

    public static final int NETWORK_TYPE_NONE = -1;

    public static final int NETWORK_TYPE_WIFI = 1;

    public static final int NETWORK_TYPE_MOBILE = 2;

    public static final int REQUEST_DOMAIN_PORT = 6447;

    public static final int UNSET_INDEX = -1;

    public static final int UNSET_VALUE = -1;

    public static final int USER_TYPE_BUSINESS = 0;

    /**
     * 20 * 1024 * 1024 = 20971520 bytes, that is 20 MiB.
     */
    public static final int LOG_FILE_SIZE_LIMIT_WIFI = 20 * 1024 * 1024;

    /**
     * 2 * 1024 * 1024 = 2097152 bytes, that is 2 MiB.
     */
    public static final int LOG_FILE_MAX_LENGTH = 2 * 1024 * 1024;

    /**
     * Negative because getChildLogFiles passes it to Calendar.add, which moves the cutoff seven
     * days back from now.
     */
    public static final int UPLOAD_APP_LOG_DAYS = -7;

    public static final String MANUFACTURER_NAME = "Huawei";

    public static final int LOG_DETAIL_INFO_LENGTH = 15000;

    public static final String EMUI_VERSION_PROP = "ro.build.version.emui";

    public static final String DEFAULT_ROM_VERSION = "1.1.1.1";

    /**
     * Default policy as a JSON string; patchSize 33554432 equals 32 * 1024 * 1024 bytes.
     */
    public static final String DEFAULT_PATCH_POLICY = "{\"patchVer\":\"0\", \"patchNum\":\"10\", \"patchSize\":\"33554432\"}";

    public static final int REQUEST_DOMAIN_PORT_BUSINESS = 443;

    public static final int UPLOAD_ON_WIFI_FLAGS = 1;

    public static final int RETRY_STATE_SERVER_GET_DOMAIN = 10;

    public static final int RETRY_STATE_SERVER_UPLOAD_INFO = 11;

    public static final int RETRY_STATE_SERVER_UPLOAD_ACT = 12;

    public static final int RETRY_STATE_SERVER_NOTIFY_SUCCEED = 13;

    public static final int RETRY_STATE_SERVER_RESUME_INFO = 14;

    public static final String LOG_FILE_SUFFIX = ".log";

    public static final String DATE_PATTERN = "yyyy-MM-dd-HH-mm-ss";

    public static final String SYSTEM_PROPERTIES_CLASS_NAME = "android.os.SystemProperties";

    /**
     * Suffix for split parts: %03d pads the index to three digits, so part 0 becomes ".000" and
     * part 12 becomes ".012"; indexes above 999 simply get more digits.
     */
    public static final String PATCH_FILE_SUFFIX = ".%03d";

    public static final String FILE_CONTENT_ENCODE = "UTF-8";

    public static final String DOMAIN_HOST_BUSINESS_KEY = "domain_ailife_host_business";

    public static final String CHINA_MCC = "460";

    /**
     * Resolved once during class initialization; it is null when the class cannot be loaded, and
     * getMethod then returns null for the next field as well.
     */
    public static final Class<?> SYSTEM_PROPERTIES_CLASS = loadClassByName(LogManager.SYSTEM_PROPERTIES_CLASS_NAME);

    /**
     * When this is null, invokeMethod throws UnsupportedOperationException, so every
     * getSystemProperty call returns null.
     */
    public static final Method SYSTEM_PROPERTY_GET_METHOD =
            getMethod(LogManager.SYSTEM_PROPERTIES_CLASS, "get", String.class, String.class);

    /**
     * Kept as the default when setContext cannot read package info; otherwise setContext
     * overwrites it with the real package name.
     */
    public static String packageName = "com.huawei.smarthome";

    public static final String DEBUG_PREFIX = "Debug_";

    public static final String HMAC_ALGORITHM = "HmacSHA256";

    public static final String AES_ALGORITHM = "AES";

    public static final String AES_GCM_TRANSFORMATION = "AES/GCM/NoPadding";

    /**
     * Character pool for getRandomString; the escapes \\ and \" each stand for a single character
     * in the pool.
     */
    public static final String RANDOM_CHARS =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789`~!@#$%^&*()-_=+\\|[{}];:'\",<.>/?";

    /**
     * Used only by getSystemVersion, and there as a lexicographic String.compareTo bound, not as a
     * parsed version number.
     */
    public static final String RANDOM_CHARSET = "EmotionUI_11.1.0";

    public static final String PLATFORM_VERSION_PROP = "hw_sc.build.platform.version";

    /**
     * Its five characters count toward the 16-character cap applied in getModel.
     */
    public static final String MODEL_PREFIX = "5001-";

    public static final String TAG = LogManager.class.getSimpleName();

    public static final int HMAC_KEY_LENGTH = 32;

    /**
     * Plaintext bytes fed to each aesEncrypt call in encryptFileTo.
     */
    public static final int CHUNK_SIZE_KB = 1024;

    /**
     * getKey copies at most this many bytes of the seed, giving a 128-bit AES key.
     */
    public static final int AES_KEY_LENGTH_BYTES = 16;

    /**
     * Size of the shared copy buffer in splitFileInto and the largest single read that copyStream
     * asks of copyChunk.
     */
    public static final int COPY_BUFFER_SIZE = 8192;

    /**
     * bytesToHex adds this to each unsigned byte so that toHexString always yields exactly three
     * digits, and the leading one can be dropped.
     */
    public static final int BYTE_RANGE = 256;

    public static final int BYTE_MASK = 0xFF;

    public static final int MAX_RETRY_COUNT = 4;

    public static final int NIBBLE_MASK = 0xF;

    public static final int READ_BUFFER_SIZE = 2048;

    /**
     * Becomes part of the crash folder and file names; setVersionName replaces its spaces with
     * dashes.
     */
    public static String appVersionName = "0";

    /**
     * Null until setContext runs; isDebug, getCurrentNetType and getContext all depend on it.
     */
    public static Context appContext;

    /**
     * Empty until getAppInstallUuid first computes it; later calls return the cached value.
     */
    public static String appInstallUuid = "";

    /**
     * Creates Cipher
     *
     * @param key key
     * @param iv iv
     * @return Cipher
     */
    public static Cipher createCipher(SecretKeySpec key, byte[] iv) {
        try {
            // A new Cipher is created for every call, so every chunk in encryptFileTo is encrypted
            // with its own instance using the same key and IV.
            Cipher cipher = Cipher.getInstance(AES_GCM_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            return cipher;
        } catch (NoSuchAlgorithmException e) {
            Log.error(TAG, "no such algorithm error");
        } catch (NoSuchPaddingException e) {
            Log.error(TAG, "no such padding error");
        } catch (InvalidKeyException e) {
            Log.error(TAG, "invalid key error");
        } catch (InvalidAlgorithmParameterException e) {
            Log.error(TAG, "Invalid algorithm Parameter error ");
        }
        // All init failures collapse into null; aesEncrypt turns that null into an empty array.
        return null;
    }

    /**
     * Encrypts originalFile into encryptFile
     *
     * @param originalFile originalFile
     * @param key key
     * @param iv iv
     * @param encryptFile encryptFile
     * @return File
     */
    public static File encryptFileTo(File originalFile, SecretKeySpec key, byte[] iv, File encryptFile) {
        // Working state for chunked encryption; blockCount is the chunk count rounded up so the
        // tail gets its own block.
        int readLen = -1;
        long blockCount = 0;
        long remainder;
        byte[] buffer;
        long fileLength = originalFile.length();
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(originalFile);
            fos = CompatUtils.openOutputStream(encryptFile);
            // Example: a 2500-byte file gives 2 full blocks plus remainder 452, so blockCount
            // becomes 3 and the last buffer is 452 bytes long.
            blockCount = fileLength / CHUNK_SIZE_KB;
            remainder = fileLength % CHUNK_SIZE_KB;
            if (remainder != 0) {
                blockCount++;
            }

            buffer = new byte[CHUNK_SIZE_KB];
            for (int block = 0; block < blockCount; block++) {
                // The last block gets a buffer of exactly the remainder size, so no stale bytes
                // from the previous 1024-byte read are encrypted with it.
                if ((block == blockCount - 1) && remainder > 0) {
                    buffer = new byte[(int) remainder];
                }
                // The whole buffer is handed to aesEncrypt whenever at least one byte was read;
                // hitting end of stream stops the loop early.
                readLen = fis.read(buffer);
                if (readLen > 0) {
                    // Each chunk is finalized on its own, so the output is a concatenation of
                    // separate ciphertexts, one per plaintext chunk.
                    byte[] encrypted = aesEncrypt(buffer, key, iv);
                    if (encrypted != null) {
                        fos.write(encrypted, 0, encrypted.length);
                    }
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            Log.error(true, TAG, "io operate failed");
            // On any read or write error the caller receives null instead of the partly written
            // file.
            encryptFile = null;
        } finally {
            // The two streams are closed in separate try blocks so a failure closing the input
            // still lets the output be closed.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                Log.error(TAG, "InputStream close failed");
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log.error(TAG, "OutputStream close failed:");
            }
        }

        return encryptFile;
    }

    /**
     * Encrypts data
     *
     * @param data data
     * @param key key
     * @param iv iv
     * @return byte
     */
    public static byte[] aesEncrypt(final byte[] data, SecretKeySpec key, byte[] iv) {
        try {
            Cipher cipher = createCipher(key, iv);
            if (cipher == null) {
                // Failure yields an empty array rather than null, so encryptFileTo writes nothing
                // for that chunk and carries on.
                return new byte[0];
            }
            return cipher.doFinal(data);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            Log.error(LogManager.TAG, "encrypt failed");
            return new byte[0];
        }
    }

    /**
     * Encrypts File
     *
     * @param originalFile originalFile
     * @param key key
     * @param iv iv
     * @return File
     */
    public static File encryptFile(File originalFile, SecretKeySpec key, byte[] iv) {
        // Null inputs and a missing app context both mean no file is produced.
        if (originalFile == null || key == null || iv == null) {
            return null;
        }
        if (DeviceEnvironment.getAppContext() == null) {
            return null;
        }
        long fileLength = originalFile.length();
        File externalPath = DeviceEnvironment.getAppContext().getExternalFilesDir(null);
        // getAvailableSpace returns -1 for a missing directory, and -1 <= fileLength always holds,
        // so encryption is refused in that case as well as when space is short.
        long remainingSpace = getAvailableSpace(externalPath);
        if (remainingSpace <= fileLength) {
            return null;
        }
        // The encrypted copy goes into an "encryptsplit" subfolder next to the original and keeps
        // the original file name.
        File dirFile = new File(VarargAppender.join(new StringBuilder().append(originalFile.getParent()),
                File.separator, "encryptsplit"));
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            return null;
        }

        String canonicalPath;
        try {
            canonicalPath = dirFile.getCanonicalPath();
        } catch (IOException e) {
            // If the canonical path cannot be resolved the prefix becomes empty and the output
            // path starts with the separator.
            canonicalPath = "";
            Log.error(true, TAG, "get canonical path failed");
        }
        File encryptFile = new File(StringBuilders.create(canonicalPath)
                .append(File.separator).append(originalFile.getName()).toString());
        // Deleting any leftover first ensures the new ciphertext does not mix with an older file
        // at the same path.
        if (encryptFile.exists()) {
            encryptFile.delete();
        }
        encryptFile = encryptFileTo(originalFile, key, iv, encryptFile);
        return encryptFile;
    }

    /**
     * Gets system property
     *
     * @param key key
     * @param defaultValue defaultValue
     * @return String
     */
    public static String getSystemProperty(String key, String defaultValue) {
        Object value;
        String result = null;
        try {
            // Calls the static SystemProperties.get(key, defaultValue) with a null target; a
            // non-String result also leaves result null.
            value = invokeMethod(null, LogManager.SYSTEM_PROPERTY_GET_METHOD, key, defaultValue);
            if (value instanceof String) {
                result = (String) value;
            }
        } catch (UnsupportedOperationException exception) {
            // invokeMethod reports both a missing method and a failed call this way, so the caller
            // gets null rather than defaultValue.
            Log.error(LogManager.TAG, "the requested operation is not supported.");
        }
        return result;
    }

    /**
     * Generates crash log file path
     *
     * @param logFileName fileName
     * @return String
     */
    public static String generateCrashPath(String logFileName) {
        // A null base name yields an empty path and creates no directory.
        if (logFileName == null) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH);
        Date curDate = new Date();
        String currDate = formatter.format(curDate);
        // The name chains the base name, app name, version, install id, an "_@" marker, a
        // timestamp in DATE_PATTERN and the .log suffix.
        String eventLogName = ThreeStringBuilderConcat.join(logFileName, APP_NAME + "_")
                .append(appVersionName)
                .append("_")
                .append(getAppInstallUuid())
                .append("_@")
                .append(currDate)
                .append(LOG_FILE_SUFFIX)
                .toString();
        // Debuggable builds get DEBUG_PREFIX in front so their logs can be told apart from release
        // logs.
        if (LogManager.isDebug()) {
            eventLogName = TwoStringBuilderConcat.concat(DEBUG_PREFIX, eventLogName);
        }

        File crashDir = new File(getCrashFilePath());
        if (!crashDir.exists()) {
            // The mkdirs result is not checked; the path is returned even if the folder could not
            // be created.
            crashDir.mkdirs();
        }
        // getCrashFilePath already ends with a separator, so plain concatenation forms a valid
        // child path.
        return getCrashFilePath() + eventLogName;
    }

    /**
     * Gets Android version.
     *
     * @return String
     */
    public static String getAndroidVersion() {
        return getSystemProperty("ro.build.version.release", "0");
    }

    /**
     * Gets app file path
     *
     * @return String
     */
    public static String getAppFilePath() {
        return CommonLibUtil.getAppExternalFilePath() + File.separator;
    }

    /**
     * Gets the app install uuid
     *
     * @return String
     */
    public static String getAppInstallUuid() {
        // Lazy cache: a non-empty value is reused, so the UDID is fetched and processed at most
        // once per process unless the field is reset.
        if (!TextUtils.isEmpty(appInstallUuid)) {
            return appInstallUuid;
        }
        String randomUdid = PhoneIdUtil.getUdid();
        // In debug builds every '-' becomes 'D' before anonymization, so debug ids differ in form
        // from release ids.
        appInstallUuid = BiUtils.privacyInfoAnonymityProcess(isDebug() ?
                randomUdid.replaceAll("-", "D") : randomUdid);
        return appInstallUuid;
    }

    /**
     * Gets the app version name
     *
     * @return String
     */
    public static String getAppVersionName() {
        return appVersionName;
    }

    /**
     * Gets build number.
     *
     * @return String
     */
    public static String getBuildNumber() {
        return getSystemProperty("ro.build.display.id", "0");
    }

    /**
     * Get file path prefix.
     *
     * @return String
     */
    public static String getEventFilePath() {
        return getCrashFilePath();
    }

    /**
     * Get hash key.
     *
     * @param hashKeyStr hashKeyStr
     * @return hash key
     */
    public static SecretKeySpec getKey(String hashKeyStr) {
        if (hashKeyStr == null) {
            return null;
        }
        SecretKeySpec key = null;
        try {
            // Only the first 16 UTF-8 bytes of the string form the key; shorter strings leave the
            // remaining bytes zero, and longer ones are truncated. Example: a 20-byte seed keeps
            // bytes 0 to 15.
            byte[] seedBytes = hashKeyStr.getBytes(FILE_CONTENT_ENCODE);
            byte[] bytes = new byte[AES_KEY_LENGTH_BYTES];
            System.arraycopy(seedBytes, 0, bytes, 0, Math.min(seedBytes.length, AES_KEY_LENGTH_BYTES));
            key = new SecretKeySpec(bytes, AES_ALGORITHM);
        } catch (UnsupportedEncodingException e) {
            Log.error(TAG, "get key unsupported encoding");
        }
        return key;
    }

    /**
     * Gets mcc.
     *
     * @return String
     */
    public static String getMcc() {
        return CHINA_MCC;
    }

    /**
     * Get message digest.
     *
     * @param file file
     * @param algorithm algorithm
     * @return String
     */
    public static String getMessageDigest(File file, String algorithm) {
        // Returns null for a missing file, a null algorithm, an unknown algorithm or a read error.
        if (file == null || !file.exists()) {
            return null;
        }
        if (algorithm == null) {
            return null;
        }
        String messageDigest = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The whole file is loaded into memory before hashing, so memory use grows with file
            // size.
            byte[] fileBytes = readAllBytes(fileInputStream);
            MessageDigest messageDigestInstance = MessageDigest.getInstance(algorithm);
            messageDigestInstance.update(fileBytes);
            byte[] bytes = messageDigestInstance.digest();
            // Lowercase hex with two characters per byte; for example, "SHA-256" gives 64
            // characters.
            messageDigest = bytesToHex(bytes);
        } catch (NoSuchAlgorithmException | IOException e) {
            Log.error(TAG, "message digest fail");
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Log.error(TAG, "message digest close stream error");
                }
            }
        }
        return messageDigest;
    }

    /**
     * Get model
     *
     * @return String
     */
    public static String getModel() {
        // The result is capped at 16 characters: the five-character prefix leaves room for 11
        // product characters. Example: product "ABCDEFGHIJKLMN" gives "5001-ABCDEFGHIJK".
        String model = MODEL_PREFIX + android.os.Build.PRODUCT;
        if (model.length() > 16) {
            model = model.substring(0, 16);
        }
        return model;
    }

    /**
     * Gets randomChars.
     *
     * @param count count
     * @return String
     */
    public static String getRandomString(int count) {
        // Each character is picked independently from RANDOM_CHARS; a count of zero or less
        // returns an empty string.
        Random random = CompatUtils.getSecureRandomInstance();
        StringBuffer stringBuffer = new StringBuffer(10);
        for (int i = 0; i < count; i++) {
            stringBuffer.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return stringBuffer.toString();
    }

    /**
     * Gets the reqDomainUrlBusiness
     *
     * @return String
     */
    public static String getReqDomainUrlBusiness() {
        String queryUrl = "";
        String reqDomainUrl = "";

        // The domain is looked up only while the region is unchanged; otherwise queryUrl stays
        // empty and the result is just the port part.
        if (!GrsCacheUtils.isRegionChanged()) {
            queryUrl = GrsCacheUtils
                    .getUrlFromCommercialCdn(DeviceEnvironment.getAppContext(),
                            DOMAIN_HOST_BUSINESS_KEY);
        }

        // Without an app context the result is empty even if the lookup succeeded; the ":443"
        // literal matches REQUEST_DOMAIN_PORT_BUSINESS.
        if (DeviceEnvironment.getAppContext() != null) {
            reqDomainUrl = TwoStringConcat.concat(queryUrl, ":443");
        } else {
            reqDomainUrl = "";
        }
        return reqDomainUrl;
    }

    /**
     * Gets system version
     *
     * @return String
     */
    public static String getSystemVersion() {
        String version = getSystemProperty(EMUI_VERSION_PROP, "0");
        // compareTo works character by character, so the comparison is lexicographic, not numeric.
        // The platform property is used when the first value is empty or sorts at or after
        // RANDOM_CHARSET.
        if (TextUtils.isEmpty(version) || RANDOM_CHARSET.compareTo(version) <= 0) {
            version = getSystemProperty(PLATFORM_VERSION_PROP, "0");
        }
        Log.info(true, TAG, "getPlatformVersion version : ", version);
        return version;
    }

    /**
     * Gets current time millis
     *
     * @return String
     */
    public static String getCurrentTimeMillis() {
        Date date = new Date(System.currentTimeMillis());
        // Produces 17 digits: year 4, month, day, hour, minute and second 2 each, and milliseconds
        // 3; despite the method name, the result is not an epoch count.
        SimpleDateFormat formatStr = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
        return formatStr.format(date);
    }

    /**
     * Calculates hMac of data
     *
     * @param data data
     * @param hashKey hashKey
     * @return byte
     */
    public static byte[] hmacSha256(String data, String hashKey) {
        if (data == null || hashKey == null) {
            return new byte[0];
        }
        byte[] hmac;
        try {
            // The UTF-8 bytes of hashKey are used directly as the HMAC key, with no length
            // fitting, unlike getKey.
            byte[] keyBytes = hashKey.getBytes(FILE_CONTENT_ENCODE);
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, HMAC_ALGORITHM);
            Mac mac = Mac.getInstance(HMAC_ALGORITHM);
            mac.init(signingKey);
            hmac = mac.doFinal(data.getBytes(FILE_CONTENT_ENCODE));
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | InvalidKeyException e) {
            // Any setup failure yields an empty array, which hashHmac turns into an empty string.
            hmac = new byte[0];
            Log.error(LogManager.TAG, "hash HMAC byte error!");
        }
        return hmac;
    }

    /**
     * Hash Hmac
     *
     * @param data data
     * @param hashKey hashKey
     * @return String
     */
    public static String hashHmac(String data, String hashKey) {
        if (data == null || hashKey == null) {
            return null;
        }
        byte[] byteArray = hmacSha256(data, hashKey);
        // A successful HmacSHA256 gives 32 bytes, which become 64 lowercase hex characters.
        StringBuilder sb = new StringBuilder(10);
        for (int i = 0; i < byteArray.length; i++) {
            sb.append(byteToHex(byteArray[i]));
        }
        return sb.toString();
    }

    /**
     * Gets the crashLog suffix
     *
     * @return String
     */
    public static String getCrashLogSuffix() {
        StringBuilder builder = new StringBuilder(10);
        // Two labelled lines followed by an empty line, so the text appended after it starts after
        // a blank separator.
        return builder.append("Package:" + packageName + System.lineSeparator())
                .append("Version:" + appVersionName + System.lineSeparator())
                .append(System.lineSeparator()).toString();
    }

    /**
     * Gets child log files
     *
     * @param parentPath parentPath
     * @param files files
     * @return List
     */
    public static List<String> getChildLogFiles(String parentPath, List<String> files) {
        // For null arguments an immutable empty list is returned, so callers must not add to that
        // result.
        if (parentPath == null || files == null) {
            return Collections.emptyList();
        }
        File parentFile = new File(parentPath);

        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The cutoff is now minus seven days; only files modified strictly after it are kept.
        calendar.add(Calendar.DATE, UPLOAD_APP_LOG_DAYS);

        long archiveLimit = calendar.getTimeInMillis();
        if (parentFile.isDirectory()) {
            // Only direct children are scanned, with no recursion; a non-directory path returns
            // the caller's list unchanged.
            File[] listFiles = parentFile.listFiles();
            if (listFiles == null) {
                return files;
            }
            for (File file : listFiles) {
                if (file == null) {
                    continue;
                }
                if (file.isFile()) {
                    String path = file.getName();
                    if (path.endsWith(LOG_FILE_SUFFIX)) {
                        long millis = file.lastModified();
                        if (millis > archiveLimit) {
                            // Paths are appended to the caller's list, which is also the return
                            // value, so repeated calls on one list pile up entries.
                            files.add(file.getPath());
                        }
                    }
                }
            }
        }
        return files;
    }

    /**
     * Gets current net type
     *
     * @return int
     */
    public static int getCurrentNetType() {
        // Every failure path, including a missing context, a missing active network, missing
        // capabilities or a permission error, reports NETWORK_TYPE_NONE.
        if (appContext == null) {
            return NETWORK_TYPE_NONE;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return NETWORK_TYPE_NONE;
        }
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return NETWORK_TYPE_NONE;
        }
        NetworkCapabilities networkCapabilities = null;
        try {
            networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        } catch (SecurityException e) {
            Log.error(true, TAG, "getCurrentNetType cause SecurityException.");
        }
        if (networkCapabilities == null) {
            return NETWORK_TYPE_NONE;
        }
        // Wi-Fi is tested first, so a network reporting both transports counts as Wi-Fi.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NETWORK_TYPE_WIFI;
        }
        // The constant 0 equals the platform value of NetworkCapabilities.TRANSPORT_CELLULAR.
        if (networkCapabilities.hasTransport(TRANSPORT_CELLULAR)) {
            return NETWORK_TYPE_MOBILE;
        }
        return NETWORK_TYPE_NONE;
    }

    /**
     * Gets crash file path
     *
     * @return String
     */
    public static String getCrashFilePath() {
        // Resulting layout: <external files>/Log/HivLog<version>/. Example: a versionName of "1.0
        // beta" set through setContext gives folder "HivLog1.0-beta".
        String eventLogFolderPath =
                new StringBuilder(getAppFilePath()).append("Log").append(File.separator).append(HI_VIEW_LOG)
                        .append(getAppVersionName()).append(File.separator).toString();
        return eventLogFolderPath;
    }

    /**
     * Gets context
     *
     * @return Context
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * Split file into chunks
     *
     * @param originalFile originalFile
     * @param chunkSize chunkSize
     * @param chunkCount chunkCount
     * @param outputPath outputPath
     * @param remainder remainder
     */
    public static void splitFileInto(File originalFile, long chunkSize, int chunkCount, String outputPath,
                                      long remainder) {
        BufferedOutputStream bufferedOutputStream = null;
        FileInputStream fileInputStream = null;
        // One buffer is shared by all parts; copyStream never asks copyChunk for more than its
        // length.
        final byte[] buffer = new byte[COPY_BUFFER_SIZE];
        try {
            fileInputStream = new FileInputStream(originalFile);
            for (int i = 0; i < chunkCount; i++) {
                // Part i is written to outputPath plus the padded index, for example
                // "app.log.000", "app.log.001".
                File splitFile = new File(
                        outputPath + String.format(Locale.ENGLISH, PATCH_FILE_SUFFIX, i));
                bufferedOutputStream = new BufferedOutputStream(CompatUtils.openOutputStream(splitFile));
                long currentChunkSize = chunkSize;
                // Only the final part takes the remainder; when the size divides evenly, every
                // part is chunkSize long.
                if (i == chunkCount - 1 && remainder > 0) {
                    currentChunkSize = remainder;
                }
                copyStream(currentChunkSize, fileInputStream, bufferedOutputStream, buffer);
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                // copyStream swallows its own IOException, so this length check is what turns a
                // short copy into a failure.
                if (splitFile.length() != currentChunkSize) {
                    throw new IOException("split part incomplete");
                }
            }
        } catch (IOException e) {
            Log.error(true, TAG, "splitFileBySize, fail");
            // On failure every expected part name is deleted, including parts that were never
            // created, so no partial set is left for splitFileBySize to find.
            for (int i = 0; i < chunkCount; i++) {
                new File(outputPath + String.format(Locale.ENGLISH, PATCH_FILE_SUFFIX, i)).delete();
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Log.error(true, TAG, "splitFileBySize fileInputStream IO close failed");
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    Log.error(true, TAG, "splitFileBySize bufferedOutputStream IO close failed");
                }
            }
        }
    }

    /**
     * Sets the app version name, with spaces replaced by dashes
     *
     * @param versionName versionName
     */
    public static void setVersionName(String versionName) {
        if (versionName != null) {
            // Spaces become dashes because the value ends up in folder and file names; null leaves
            // the previous value.
            appVersionName = versionName.replaceAll(" ", "-");
        }
    }

    /**
     * Set context
     *
     * @param context context
     */
    public static void setContext(Context context) {
        if (context == null) {
            return;
        }
        // The context is stored before the lookup, so it stays set even when the package info
        // cannot be read.
        appContext = context;
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
            packageName = packageInfo.packageName;
            setVersionName(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Log.error(true, TAG, "getPackageInfo can`t fund name");
        }
    }

    /**
     * Is debug
     *
     * @return boolean
     */
    public static boolean isDebug() {
        // True only when a context exists and FLAG_DEBUGGABLE is set in its ApplicationInfo.
        return appContext != null
                && appContext.getApplicationInfo() != null
                && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)
                != 0;
    }

    /**
     * Is crash file exist
     * @param parentPath parentPath
     * @return boolean
     */
    public static boolean isCrashFileExist(String parentPath) {

        if (TextUtils.isEmpty(parentPath)) {
            return false;
        }
        File parentFile = new File(parentPath);
        if (!parentFile.exists() || !parentFile.isDirectory()) {
            return false;
        }
        File[] listFiles = parentFile.listFiles();
        if (listFiles == null) {
            return false;
        }
        for (File file : listFiles) {
            if (file == null || !file.isFile()) {
                continue;
            }
            String logFileName = file.getName();
            // Only direct children whose name contains "Crash" (case-sensitive) and ends in .log
            // count.
            if (logFileName.contains("Crash") && logFileName.endsWith(LOG_FILE_SUFFIX)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Is delete zipFiles
     *
     * @param file file
     * @return boolean
     */
    public static boolean isDeleteZipFiles(File file) {
        if (file == null) {
            return false;
        }
        if (TextUtils.isEmpty(file.toString())) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        // An existing plain file counts as success without anything being deleted.
        if (!file.isDirectory()) {
            return true;
        }
        File[] hivLogList = file.listFiles();
        if (hivLogList == null) {
            return true;
        }
        for (File logFile : hivLogList) {
            // Only top-level .zip entries are removed; the delete result is ignored, and a
            // SecurityException only skips that entry.
            if (logFile != null && logFile.getName().endsWith(".zip")) {
                try {
                    logFile.delete();
                } catch (SecurityException e) {
                    continue;
                }
            }
        }
        return true;
    }

    /**
     * Cleans files generated when uploading
     *
     * @param logUploadInfo logUploadInfo
     */
    public static void cleanFilesGeneratedWhenUploading(LogUploadInfo logUploadInfo) {
        if (logUploadInfo == null) {
            return;
        }
        List<LogUploadInfo.PatchUploadInfo> patchUploadInfoList = logUploadInfo.getPatchUploadInfoList();
        // A list with one entry or none is left alone, so files are removed only when the upload
        // had several parts.
        if (patchUploadInfoList == null || patchUploadInfoList.size() <= 1) {
            return;
        }

        for (LogUploadInfo.PatchUploadInfo item : patchUploadInfoList) {
            if (item == null) {
                continue;
            }
            File file = new File(item.getFilePath());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Copy stream.
     *
     * @param chunkSize chunkSize
     * @param fileInputStream fileInputStream
     * @param bufferedOutputStream bufferedOutputStream
     * @param bufferData bufferData
     */
    public static void copyStream(
            long chunkSize,
            FileInputStream fileInputStream,
            BufferedOutputStream bufferedOutputStream,
            byte[] bufferData) {
        try {
            // Sizes above the buffer are copied as full 8192-byte reads plus a tail. Example:
            // 20000 gives 2 full reads (16384 bytes) and a tail of 3616.
            if (chunkSize > COPY_BUFFER_SIZE) {
                long count = chunkSize / COPY_BUFFER_SIZE;
                long lastData = chunkSize % COPY_BUFFER_SIZE;
                for (int i = 0; i < count; i++) {
                    copyChunk(fileInputStream, bufferedOutputStream, COPY_BUFFER_SIZE, bufferData);
                }
                if (lastData > 0) {
                    copyChunk(fileInputStream, bufferedOutputStream, lastData, bufferData);
                }
            } else {
                copyChunk(fileInputStream, bufferedOutputStream, chunkSize, bufferData);
            }
        } catch (IOException e) {
            Log.error(true, TAG, "readWrite fileInputStream IO close failed");
        }
    }

    /**
     * Copy chunk.
     *
     * @param fileInputStream fileInputStream
     * @param bufferedOutputStream bufferedOutputStream
     * @param chunkSize chunkSize
     * @param bufferData bufferData
     * @throws IOException IOException
     */
    public static void copyChunk(
            FileInputStream fileInputStream,
            BufferedOutputStream bufferedOutputStream,
            long chunkSize,
            byte[] bufferData)
            throws IOException {
        // Chunks over 10 MiB are skipped silently; copyStream never passes more than
        // COPY_BUFFER_SIZE here.
        if (chunkSize > 10 * 1024 * 1024) {
            return;
        }
        // A single read may return fewer bytes than asked, and only what was read is written;
        // bufferData must hold at least chunkSize bytes.
        int readLen = fileInputStream.read(bufferData, 0, (int) chunkSize);
        if (readLen != -1) {
            bufferedOutputStream.write(bufferData, 0, readLen);
        }
    }

    /**
     * Split file by size.
     *
     * @param originalFile originalFile
     * @param chunkSize chunkSize
     * @param outputPath outputPath
     * @return int
     */
    public static int splitFileBySize(File originalFile, long chunkSize, String outputPath) {
        if (originalFile == null || outputPath == null) {
            return 0;
        }
        long fileSize = originalFile.length();
        // This returns 1 without writing anything when no split is needed. It returns 0 for null
        // arguments or when a part could not be written.
        if (chunkSize <= 0 || chunkSize > fileSize) {
            // No split is needed when chunkSize is non-positive or larger than the file.
            return 1;
        }
        // Example: 5 MiB with 2 MiB chunks gives 2 full parts plus a 1 MiB remainder, so 3 parts:
        // .000, .001 and .002.
        int count = (int) (fileSize / chunkSize);
        long remainder = fileSize % chunkSize; // last part of file
        if (remainder > 0) {
            count++;
        }
        // Reached when chunkSize equals fileSize: count is 1 and remainder is 0, so no parts are
        // written.
        if (count <= 1) {
            return 1;
        }
        String fileName = originalFile.getName();
        File outputDir = new File(outputPath);
        String outputFilePath;
        // mkdir creates only the last level; if that fails, the parts are written next to the
        // original as <originalPath>.000 and so on.
        if (!outputDir.exists() && !outputDir.mkdir()) {
            outputFilePath = originalFile.getPath();
        } else {
            outputFilePath = VarargAppender.join(new StringBuilder().append(outputDir.getPath()), File.separator,
                    fileName);
        }

        splitFileInto(originalFile, chunkSize, count, outputFilePath, remainder);
        // Because splitFileInto deletes every part on failure, one missing part is enough to
        // report 0.
        for (int i = 0; i < count; i++) {
            if (!new File(outputFilePath + String.format(Locale.ENGLISH, PATCH_FILE_SUFFIX, i)).exists()) {
                return 0;
            }
        }
        return count;
    }

    /**
     * Loads class by class name.
     *
     * @param className className
     * @return class
     */
    public static Class<?> loadClassByName(String className) {
        try {
            // The class is initialized on load; a missing class only logs and yields null.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.error(true, TAG, "no definition for the class with the specified name could be found.");
        }
        return null;
    }

    /**
     * Gets method.
     *
     * @param clz clz
     * @param methodName methodName
     * @param parameterTypes parameterTypes
     * @return method
     */
    public static Method getMethod(Class<?> clz, String methodName, Class<?>... parameterTypes) {
        if (clz == null || TextUtils.isEmpty(methodName)) {
            return null;
        }

        try {
            // Class.getMethod finds public methods only, including inherited ones.
            return clz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            Log.error(TAG, "method cannot be found");
            return null;
        }
    }

    /**
     * BytesToHex
     *
     * @param in in
     * @return string if in is not null; otherwise else return null
     */
    public static String bytesToHex(byte[] in) {
        if (in == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer(10);
        for (int i = 0; i < in.length; i++) {
            // Example: byte 0x0A gives 10 + 256 = 266, hex "10a", trimmed to "0a"; byte 0xFF gives
            // 511, hex "1ff", trimmed to "ff".
            stringBuffer.append(Integer.toHexString((in[i] & BYTE_MASK) + BYTE_RANGE).substring(1));
        }
        return stringBuffer.toString();
    }

    /**
     * ByteToHex
     *
     * @param b b
     * @return String
     */
    public static String byteToHex(byte b) {
        char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] result = new char[2];
        // >>> works on the sign-extended int, but the nibble mask keeps only bits 4 to 7. Example:
        // (byte) 0xAB gives 'a' then 'b'.
        result[0] = digits[(b >>> 4) & NIBBLE_MASK];
        result[1] = digits[b & NIBBLE_MASK];
        return new String(result);
    }

    /**
     * Gets timePrefix.
     *
     * @param datePattern datePattern
     * @return String
     */
    public static String getTimePrefix(String datePattern) {
        if (datePattern == null) {
            return null;
        }
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException, which is not caught here.
        SimpleDateFormat formatter = new SimpleDateFormat(datePattern, Locale.ENGLISH);
        long currentTime = System.currentTimeMillis();
        return formatter.format(currentTime);
    }

    /**
     * Gets available space
     *
     * @param path path
     * @return long
     */
    public static long getAvailableSpace(File path) {
        // -1 marks an unknown size, for a null or missing path or an inaccessible one.
        if (path == null || !path.exists()) {
            return -1L;
        }
        StatFs stat;
        long availableSpace = -1L;
        try {
            stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            // Free space equals the blocks available to the app times the block size.
            availableSpace = availableBlocks * blockSize;
        } catch (IllegalArgumentException e) {
            Log.error(TAG, "cannot access path.");
        }
        return availableSpace;
    }

    /**
     * ReadAllBytes
     *
     * @param inputStream inputStream
     * @return byte
     * @throws IOException IOException
     */
    public static byte[] readAllBytes(FileInputStream inputStream) throws IOException {
        byte[] buffer = new byte[READ_BUFFER_SIZE];
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        try {
            int readLen = -1;
            // Reads to end of stream in 2048-byte steps; the input stream is left open for the
            // caller to close.
            while ((readLen = inputStream.read(buffer)) != -1) {
                byteStream.write(buffer, 0, readLen);
            }
            return byteStream.toByteArray();
        } finally {
            byteStream.close();
        }
    }

    /**
     * Invokes method
     *
     * @param target target
     * @param method method
     * @param args args
     * @return Object
     */
    public static Object invokeMethod(Object target, Method method, Object... args) {
        // Both a null method and a failed call surface as UnsupportedOperationException, the only
        // exception getSystemProperty catches.
        if (method == null) {
            throw new UnsupportedOperationException();
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException e) {
            Log.error(TAG, "method invoke fail");
            throw new UnsupportedOperationException();
        }
    }
}
