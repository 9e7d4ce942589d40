/*
 * Finds or creates the current event-log file and writes entries to it. getLogFile lists the event
 * directory, counting every entry, and passes the files whose names contain the log type to
 * selectLogFile. selectLogFile sorts them newest first, deletes the oldest once the directory is
 * too full, and reuses the newest if it is under 2 MB and not queued for upload. Otherwise
 * createLogFile builds a new file name and inserts a device-info header, produced by
 * collectDeviceInfo and formatted by toLogString, formatParams and appendKeyValue.
 * writeEventLogFile normalizes text and writes it through writeBytes.
 */
package com.huawei.hilink.framework.hiview.eventlog;

import android.text.TextUtils;

import com.huawei.hilink.framework.hiview.logupload.HiViewLogUpload;
import com.huawei.hilink.framework.hiview.utils.LogManager;
import com.huawei.hilink.framework.iotplatform.IotPlatformManager;
import com.huawei.hilink.framework.iotplatform.utils.CompatUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 事件日志文件工具类
 */
public class EventUtil {
    public static final int EXPECTED_BUFFER_DATA = 1024;

    public static final int MAX_CONTENT_LENGTH = 10485760;

    /**
     * Budget for the whole directory: 100 MiB, checked in selectLogFile as entry count times
     * MAX_LOG_FILE_SIZE, so 50 or more entries trigger deletion of the oldest file.
     */
    public static final int MAX_EVENT_RUN_TOTAL = 104857600;

    /**
     * 日志文件记录时间延时
     */
    public static final long LOG_FILE_DELAY = 6000;

    /**
     * 增量上报buffer缓冲最大字节长度
     */
    public static final long LOG_FILE_BUFFER_MAX = 131072;

    public static final String TAG = EventUtil.class.getSimpleName();

    public static final int FLAG_ONE = 1;

    public static final int PRIORITY_HIGH = 1;

    public static final int NO_LIMIT = -1;

    public static final int MODE_APPEND = 1;

    public static final int MODE_DEFAULT = 0;

    public static final String LOG_PRE_TIME_ERROR = "yyyyMMdd";

    public static final String LOG_EVENT = "evt";

    public static final String APP_LOG_PREFIX = "HilinkSvc";

    public static final String UNDERSCORE = "_";

    public static final String TIME_SEPARATOR = "_@";

    public static final String EMPTY = "";

    public static final String LOG_SUFFIX = ".log";

    public static final String NULL_PLACEHOLDER = "_null";

    public static final int FLAG_ZERO = 0;

    /**
     * 当前文件的最大范围2M
     */
    public static final int MAX_LOG_FILE_SIZE = 2 * 1024 * 1024;

    public static final int MAX_LOG_FILE_COUNT = 100;

    /**
     * Holds "_" plus the app version name; createLogFile fills it the first time it sees null and
     * reuses it afterwards.
     */
    public static String appVersionSuffix = null;

    public static String installUuidSuffix = null;

    public static final String OS_TYPE_KEY = "ostype";

    public static final String OS_VERSION_KEY = "osversion";

    public static final String OS_TYPE_ANDROID = "android";

    public static final String EMUI_VERSION_KEY = "emuiversion";

    public static final String BUILD_NUMBER_KEY = "buildnumber";

    public static final String APP_VERSION_KEY = "appversion";

    public static final String INSTALL_UUID_KEY = "S1";

    public static final String MANUFACTURER_KEY = "phone_manufacturer";

    public static final String PHONE_TYPE_KEY = "phonetype";

    public static final String S1_PREFIX = "S1=";

    public static final String COMMA = ",";

    public static final String COLON = ":";

    public static final String SPACE = " ";

    public static final String OPEN_BRACE = "{";

    public static final String CLOSE_BRACE = "}";

    public static final String QUOTE = "\"";

    public static final String EQUALS = "=";

    public static final String USER_ID_KEY = "userId";

    public static final String NICKNAME_KEY = "nickname";

    public static final int STATE_IDLE = 0x0;

    public static final int STATE_ACTIVE = 0x1;

    public static final String NEW_LINE = System.lineSeparator();

    /**
     * 创建新的日志文件，仅支持evt类型，并在缓冲头部写入设备信息
     *
     * @param logType LOG类型
     * @return 日志文件，非evt类型返回null
     */
    public static File createLogFile(String logType) {

        // Both suffixes are computed once, so later file names keep the values read on the first
        // call.
        if (appVersionSuffix == null) {
            appVersionSuffix = new StringBuffer(UNDERSCORE).append(LogManager.getAppVersionName()).toString();
        }

        if (installUuidSuffix == null) {
            installUuidSuffix = new StringBuffer(UNDERSCORE).append(LogManager.getAppInstallUuid()).toString();
        }
        StringBuffer nameBuffer = new StringBuffer(100).append(LogManager.getEventFilePath());
        String logFileName = null;

        if (TextUtils.equals(LOG_EVENT, logType)) {
            // The name is appended straight onto the event path with no separator added, e.g.
            // <path>HilinkSvc_null_evt_<version>_<uuid>_@<millis>.log; the "_@" marker separates
            // the creation time.
            logFileName =
                    nameBuffer.append(APP_LOG_PREFIX).append(NULL_PLACEHOLDER).append(UNDERSCORE).append(
                            LOG_EVENT).append(appVersionSuffix).append(installUuidSuffix).append(TIME_SEPARATOR).append(
                            System.currentTimeMillis()).append(LOG_SUFFIX)
                            .toString();

            Map<String, Object> info = collectDeviceInfo();

            String result = toLogString(info);

            StringBuffer buffer;
            // toLogString returns empty only for an empty map or after an index error, so the
            // plain JSONObject form is a fallback for those cases.
            if (TextUtils.isEmpty(result)) {
                buffer = new StringBuffer(new JSONObject(info).toString());
                buffer.append(NEW_LINE);
            } else {
                buffer = new StringBuffer(result);
                buffer.append(NEW_LINE);
            }

            // The header goes to EventLog's buffer; this method only names the file and does not
            // create it on disk.
            EventLog.insertEventTopLog(buffer.toString());
        }

        // Any type other than "evt" yields null, so getLogFile then returns null as well.
        return logFileName == null ? null : new File(logFileName);
    }

    /**
     * 选择可继续写入的最新日志文件，文件总量过大时删除最旧的文件
     *
     * @param files 日志文件列表
     * @param fileCount 目录下文件数量
     * @return 可写入的日志文件，没有则返回null
     */
    public static File selectLogFile(File[] files, int[] fileCount) {
        // An empty array makes getLogFile create a new file.
        if (files.length < 1) {
            return null;
        }

        // Arrays.asList is backed by the array, so the sort below also reorders the caller's
        // array.
        List<File> fileList = Arrays.asList(files);

        // Orders files by last-modified time descending, newest first; a null file sorts to the
        // front.
        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {

                if (file1 == null) {
                    return -1;
                }

                if (file2 == null) {
                    return 1;
                }

                if (file1.lastModified() < file2.lastModified()) {
                    return 1;
                } else if (file1.lastModified() == file2.lastModified()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        // Example: 50 entries give 2,097,152 × 50 = 104,857,600, which reaches the budget, so the
        // last (oldest) file is deleted; requiring more than one file keeps the newest from being
        // deleted.
        if (fileList.size() > 1 && fileCount.length > 0 && MAX_LOG_FILE_SIZE * fileCount[0] >= MAX_EVENT_RUN_TOTAL) {
            try {
                File lastFile = fileList.get(fileList.size() - 1);
                lastFile.delete();
            } catch (SecurityException e) {
                Log.error(true, TAG, "delete file exception");
            }
        }

        // Only the newest file is a candidate; a null result sends getLogFile to createLogFile.
        File file = CompatUtils.getListElement(fileList, 0);
        return file != null && file.length() < MAX_LOG_FILE_SIZE && !HiViewLogUpload.getInstance().isPrepareUploadFile(
                file) ? file : null;
    }

    /**
     * 输出对象列表-->JSON字符串
     *
     * @param paramsMap 参数HashMap
     * @return HashMap对象序列化的JSON String
     */
    public static String toLogString(Map<String, Object> paramsMap) {

        String logString = EMPTY;
        try {

            if (paramsMap == null || paramsMap.isEmpty()) {
                return logString;
            }

            String json;
            json = paramsMap.toString();

            // Map.toString gives "{k1=v1, k2=v2}"; the braces are stripped, the pairs are
            // reformatted as quoted key/value text, and the braces are put back.
            if (json.startsWith(OPEN_BRACE) && json.endsWith(CLOSE_BRACE)) {
                json = json.substring(1, json.length() - 1);
                json = formatParams(json);
                json = OPEN_BRACE + json + CLOSE_BRACE;
            }

            logString = json;

        } catch (IndexOutOfBoundsException e) {
            Log.error(true, TAG, "Conversion exception");
        }

        return logString;
    }

    /**
     * Uses a TreeMap so keys come out in String order; the uppercase "S1" therefore sorts before
     * every lowercase key.
     */
    public static Map<String, Object> collectDeviceInfo() {
        // key为字母顺序，自然排序
        Map<String, Object> infos = new TreeMap<String, Object>();

        // 收集厂商信息
        infos.put(MANUFACTURER_KEY, android.os.Build.BRAND);

        // 收集手机型号
        infos.put(PHONE_TYPE_KEY, android.os.Build.MODEL);

        infos.put(OS_TYPE_KEY, OS_TYPE_ANDROID);
        // 手机操作系统版本
        infos.put(OS_VERSION_KEY, android.os.Build.VERSION.RELEASE);

        // 手机emui版本号
        infos.put(EMUI_VERSION_KEY, LogManager.getSystemVersion());

        // 手机内部版本号
        infos.put(BUILD_NUMBER_KEY, LogManager.getBuildNumber());

        // app版本号
        infos.put(APP_VERSION_KEY, LogManager.getAppVersionName());

        infos.put(INSTALL_UUID_KEY, LogManager.getAppInstallUuid());

        // The user id and nickname are stored only in their fuzzyHalfData form, and only when that
        // result is non-empty.
        String temp = CommonLibUtil.fuzzyHalfData(IotPlatformManager.getUserId());
        if (!TextUtils.isEmpty(temp)) {
            infos.put(USER_ID_KEY, temp);
        }
        temp = CommonLibUtil.fuzzyHalfData(IotPlatformManager.getHwNickName());
        if (!TextUtils.isEmpty(temp)) {
            infos.put(NICKNAME_KEY, temp);
        }

        return infos;

    }

    /**
     * 使用{@link Normalizer#normalize(CharSequence, Normalizer.Form)}进行Unicode规范化后写入事件日志文件
     *
     * @param file 输出文件
     * @param content 输出内容
     * @param append 是否追加
     */
    public static void writeEventLogFile(File file, String content, boolean append) {
        if (file == null || content == null) {
            return;
        }
        byte[] encoded = null;
        try {
            // NFKC folds compatibility characters, such as fullwidth "Ａ" into "A", before UTF-8
            // encoding; if encoding fails, nothing is written.
            encoded = Normalizer.normalize(content, Normalizer.Form.NFKC).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.error(TAG, "write file failed");
        }

        if (encoded != null) {
            writeBytes(file, encoded, append);
        }

    }

    /**
     * 日志文件写入接口
     *
     * @param file 日志文件
     * @param bytes 每条日志内容
     * @param append 是否追加
     */
    public static void writeBytes(File file, byte[] bytes, boolean append) {
        FileOutputStream fos = null;
        try {
            // append chooses between extending the file and replacing it; the stream is closed in
            // finally, and IO errors are logged rather than thrown.
            fos = CompatUtils.openOutputStream(file, append);
            fos.write(bytes);
            fos.flush();
        } catch (IOException e) {
            Log.error(TAG, "write file failed");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.error(TAG, "close stream failed");
                }
            }
        }
    }

    /**
     * 将key=value转换为"key":"value"格式追加到缓冲器
     *
     * @param pair 入参字符串
     * @param sb 字符串拼接缓冲器
     */
    public static void appendKeyValue(String pair, StringBuilder sb) {
        String value;
        // Only a pair with exactly one "=" is quoted. Example: " phonetype=Mate 40" becomes
        // "phonetype":"Mate40", because every space is removed from key and value. Any other shape
        // has "=" replaced by ":" and is left unquoted.
        String[] kv = pair.split("=");
        if (kv.length == 2) {
            sb.append(new StringBuilder(QUOTE).append(kv[0].replaceAll(SPACE, EMPTY)).append(QUOTE).toString());
            sb.append(COLON);
            value = QUOTE + kv[1].replaceAll(SPACE, EMPTY) + QUOTE;
        } else {
            value = pair.replace(EQUALS, COLON).trim();
        }

        sb.append(value);
    }

    /**
     * formatParams
     *
     * @param params 格式化参数
     * @return String
     */
    public static String formatParams(String params) {
        // Input without a comma, meaning a single pair, yields an empty string, so toLogString
        // then returns "{}".
        if (TextUtils.isEmpty(params) || !params.contains(COMMA)) {
            return EMPTY;
        }
        String[] paramsArray;
        paramsArray = params.split(",");
        StringBuilder sb = new StringBuilder(16);

        int j = FLAG_ZERO;

        // S1字段排在最前
        for (int i = FLAG_ZERO; paramsArray.length > FLAG_ZERO && i < paramsArray.length; i++) {
            if (paramsArray[i].contains(S1_PREFIX)) {
                appendKeyValue(paramsArray[i], sb);
                sb.append(COMMA);
            }
        }

        for (int i = FLAG_ZERO; paramsArray.length > FLAG_ZERO && i < paramsArray.length; i++) {
            if (!paramsArray[i].contains(S1_PREFIX)) {
                appendKeyValue(paramsArray[i], sb);
                j++;
                // The comma rule assumes exactly one element contains "S1=": then there are
                // length−1 other elements, j reaches length−1 on the last one, and no trailing
                // comma is written.
                if (j != paramsArray.length - FLAG_ONE) {
                    sb.append(COMMA);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 获取当前时间
     *
     * @return 时间戳
     */
    public static String getCurrentTime() {
        // Produces a 17-digit stamp down to milliseconds; a new formatter is made per call because
        // SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
        return sdf.format(System.currentTimeMillis());
    }

    /**
     * 获取指定的日志文件
     *
     * @param logType LOG类型
     * @return File日志文件
     */
    public static File getLogFile(final String logType) {
        if (TextUtils.isEmpty(logType)) {
            return null;
        }

        File dir = new File(LogManager.getEventFilePath());
        // A missing directory is created first; if that fails, null is returned.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }

        // A one-element array lets the anonymous filter update the count; it counts every entry
        // visited, including those the filter rejects.
        final int[] fileCount = new int[1];
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                fileCount[FLAG_ZERO]++;
                if (TextUtils.isEmpty(filename)) {
                    return false;
                }
                // A plain substring test, so any name containing "evt" anywhere is treated as an
                // event log.
                return filename.contains(logType);
            }
        });

        if (files == null) {
            return null;
        }

        File result = selectLogFile(files, fileCount);

        // When no existing file can be reused, a fresh one is named and its header is queued.
        return result == null ? createLogFile(logType) : result;
    }

}
