/*
 * Collects helpers that build the identifiers and device facts attached to BI reports. Session id,
 * app version name and screen size are computed once and cached in static fields, so later calls
 * return the cached string without touching the context; the log UUID is kept in shared
 * preferences instead. User ids and the stored UUID go through privacyInfoAnonymityProcess, which
 * pads or trims the value to 16 chars, hashes it with DeviceInfoUtil.sha256Hex and masks part of
 * the result through hidePrivacyInfo. bytesToHex turns the SecureRandom bytes from getRandomString
 * into the lowercase hex text used in the session id.
 */
package com.huawei.hilink.framework.bi.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.huawei.hilink.framework.iotplatform.utils.CompatUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.openapi.UserManager;
import com.huawei.iotplatform.security.common.util.FuzzyUtil;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DeviceInfoUtil;

/**
 * BI相关的工具类
 *
 */
public class BiUtils {
    public static final String TAG = BiUtils.class.getSimpleName();

    /**
     * 无符合表示0
     */
    public static final String NOT_COMMERCIAL_FLAG = "0";

    /**
     * 日志上传用的uuid的存储key
     */
    public static final String UUID_PREF_KEY = "log_upload_uuid";

    public static final String COMMERCIAL = "1";

    public static final String NOT_COMMERCIAL = "0";

    public static final int SESSION_RANDOM_LENGTH = 24;

    public static final String ALPHANUMERIC_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static final int ALPHANUMERIC_COUNT = ALPHANUMERIC_CHARS.length();

    public static final String MASK_TEXT = "***";

    /**
     * Together with MASK_END, marks the half-open range [31, 34) of a 64-char hash that
     * StringBuilder.replace swaps for MASK_TEXT; the range spans three chars, the same length as
     * "***", so the masked string stays 64 chars long.
     */
    public static final int MASK_START = 31;

    public static final int MASK_END = 34;

    public static final int HASHED_INPUT_LENGTH = 64;

    public static final int PRIVACY_LENGTH = 16;

    public static final char PAD_CHAR = '0';

    public static final Pattern IP_PATTERN = Pattern.compile("[0-9]{1,2}\\.[0-9]{1,2}\\.[0-9]{1,3}\\.[0-9]{1,3}");

    public static final int BYTE_MASK = 0xFF;

    public static final int BYTE_MAX = 0xff;

    public static final int SINGLE_CHAR_LENGTH = 1;

    public static final String TIME_FORMAT_PATTERN = "yyyyMMddHHmmss";

    public static final int ANONYMIZED_LENGTH = 16;

    public static final int ZERO_VALUE = 0;

    public static final int SHORT_BUILDER_CAPACITY = 10;

    public static final int LONG_BUILDER_CAPACITY = 10;

    public static final int SUCCESS_CODE = 0;

    /**
     * Cached by getAppVersionName; empty means not yet loaded.
     */
    public static String appVersionName = "";

    /**
     * Cached by getAppSession and kept for the life of the process once set.
     */
    public static String appSession = "";

    /**
     * Cached by getScreenPix in the form widthxheight.
     */
    public static String screenPixels = "";

    /**
     * 获取上传时要用到的uuid值，如果没有则会重新生成一个
     *
     * @param context 上下文
     * @return uuid
     */
    public static String getOrCreateLogUuid(Context context) {
        // A null context returns empty without reading or writing the preference, so getUdid also
        // yields "" in that case.
        if (context == null) {
            return "";
        }

        // Reuse the UUID stored under UUID_PREF_KEY so the same value is reported across launches;
        // only a missing or empty value triggers a new random UUID, which is saved at once.
        String randomValue = SharedPreferencesUtil.getString(UUID_PREF_KEY);
        Log.info(TAG, "randomValue = ", FuzzyUtil.fuzzyData(randomValue));
        if (TextUtils.isEmpty(randomValue)) {
            randomValue = UUID.randomUUID().toString();
            Log.info(TAG, "kai new randomValue = ", FuzzyUtil.fuzzyData(randomValue));
            SharedPreferencesUtil.setString(UUID_PREF_KEY, randomValue);
        }
        return randomValue;
    }

    /**
     * 将字节数组转为十六进制字符串
     *
     * @param data 字节数组
     * @return String
     */
    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder(ANONYMIZED_LENGTH);
        for (byte value : data) {
            // Masking with 0xFF turns the signed byte into 0–255 before formatting, so byte -1
            // gives "ff" instead of "ffffffff"; a byte of 5 gives "5" and is padded below to "05",
            // keeping two hex chars per byte.
            String tmp = Integer.toHexString(BYTE_MASK & value);
            if (tmp.length() == SINGLE_CHAR_LENGTH) {
                tmp = "0" + tmp;
            }
            builder.append(tmp);
        }
        return builder.toString();
    }

    /**
     * 获取APP的session
     *
     * @param mContext 上下文
     * @return session
     */
    public static String getAppSession(Context mContext) {
        // Once set, the session is reused; a null context returns the current value, which is ""
        // before the first successful call.
        if (!appSession.isEmpty() || mContext == null) {
            return appSession;
        }

        // 24 random bytes become 48 hex chars, and the 14-digit yyyyMMddHHmmss time is appended,
        // giving a 62-char session id.
        String appSessionValue = getRandomString(SESSION_RANDOM_LENGTH);
        String currentTime = getCurrentTime();
        appSession = appSessionValue + currentTime;
        return appSession;
    }

    /**
     * 获取app版本号
     *
     * @param context 上下文
     * @return 版本号
     */
    public static String getAppVersionName(Context context) {
        if (!appVersionName.isEmpty() || context == null) {
            return appVersionName;
        }

        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException pkgNameExcept) {
            Log.error(TAG, "getAppVersionName error");
        }
        return appVersionName;
    }

    /**
     * 获取当前时间，格式形如yyyyMMddHHmmss
     *
     * @return 当前时间戳
     */
    public static String getCurrentTime() {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        SimpleDateFormat time = new SimpleDateFormat(TIME_FORMAT_PATTERN, Locale.ENGLISH);
        return time.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 随机生成字符串
     *
     * @param length 随机字节数
     * @return 随机生成字符串
     */
    public static String getRandomString(int length) {
        // Zero or negative lengths give "" instead of an empty byte array.
        if (length <= ZERO_VALUE) {
            return "";
        }

        // length counts bytes, not chars: the returned hex string is twice as long.
        SecureRandom secureRandom = CompatUtils.getSecureRandomInstance();
        byte[] data = new byte[length];
        secureRandom.nextBytes(data);
        return bytesToHex(data);
    }

    /**
     * 获取屏幕的分辨率 eg:720x720
     *
     * @param mContext 上下文
     * @return 屏幕的分辨率
     */
    public static String getScreenPix(Context mContext) {
        if (!screenPixels.isEmpty() || mContext == null) {
            return screenPixels;
        }

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        if (dm == null) {
            return screenPixels;
        }
        // Cached only once DisplayMetrics is available, for example "720x1280".
        screenPixels = dm.widthPixels + "x" + dm.heightPixels;
        return screenPixels;
    }

    /**
     * 获取上报用的UserId
     *
     * @return id
     */
    public static String getReportUserId() {
        // The raw uid is never returned; an empty uid comes back as "" from the anonymiser.
        return privacyInfoAnonymityProcess(UserManager.getInstance().getUid());
    }

    /**
     * 获取UDID（shareprefence中存的uuid值）
     *
     * @param context 上下文
     * @return uuid值
     */
    public static String getUdid(Context context) {
        String random = getOrCreateLogUuid(context);
        if (!TextUtils.isEmpty(random)) {
            return privacyInfoAnonymityProcess(random);
        } else {
            return "";
        }
    }

    /**
     * hide privacy info.
     *
     * @param repstr privacy string
     * @return privacy string
     */
    public static String hidePrivacyInfo(String repstr) {
        String replacestr = "";

        if (TextUtils.isEmpty(repstr)) {
            return replacestr;
        }

        // Only a 64-char input is masked; any other length yields "", so callers get either a
        // masked string or nothing.
        if (repstr.length() == HASHED_INPUT_LENGTH) {
            StringBuilder sb = new StringBuilder(repstr);
            sb.replace(MASK_START, MASK_END, MASK_TEXT);
            replacestr = sb.toString();
        }

        return replacestr;
    }

    /**
     * 判断设备是否是商业版本
     *
     * @param ip 输入的ip地址
     * @return 是否是商业版本
     */
    public static String isAppCommercialVersion(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return NOT_COMMERCIAL;
        }

        Matcher subMatcher = IP_PATTERN.matcher(ip);
        // Returns "1" for a matching address and "0" for anything else, including empty input.
        if (subMatcher.matches()) {
            return COMMERCIAL;
        }
        return NOT_COMMERCIAL;
    }

    /**
     * privacy info anonymity process
     *
     * @param privateInfo input privacy information
     * @return privacy process, if input is empty,return empty
     */
    public static String privacyInfoAnonymityProcess(String privateInfo) {
        if (TextUtils.isEmpty(privateInfo)) {
            Log.info(TAG, "the privateInfo is null, so return");
            return "";
        }

        String privacyValue = privateInfo;
        int length = privacyValue.length();
        // Normalise to exactly 16 chars before hashing: longer input keeps its last 16 chars,
        // shorter input gets leading '0's, e.g. "12345" becomes eleven zeros followed by "12345".
        if (length > PRIVACY_LENGTH) {
            privacyValue = privacyValue.substring(length - PRIVACY_LENGTH, length);
        } else if (length < PRIVACY_LENGTH) {
            StringBuilder builder = new StringBuilder(LONG_BUILDER_CAPACITY);
            for (int start = 0; start < (PRIVACY_LENGTH - length); start++) {
                builder.append(PAD_CHAR);
            }
            privacyValue = builder.append(privacyValue).toString();
        } else {
            Log.info(TAG, "the privateInfo length is sub_lenth, no need deal");
        }

        String hashedInfo = DeviceInfoUtil.sha256Hex(privacyValue);
        // The hash is passed on to hidePrivacyInfo; an empty hash, like an empty input, ends in
        // "".
        if (!TextUtils.isEmpty(hashedInfo)) {
            return hidePrivacyInfo(hashedInfo);
        }

        return "";
    }
}
