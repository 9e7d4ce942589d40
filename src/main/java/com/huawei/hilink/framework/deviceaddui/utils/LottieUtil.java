/*
 * Resolves, caches and plays Lottie JSON animations for device guides. loadAnimation derives a
 * four-character category from a remote icon path and maps it to a directory under the app's
 * external files. If the file is already there, it plays it; otherwise it downloads the file on
 * the thread pool and plays it from onDownloadResult. Playback goes through loadAnimationByPath,
 * which reads the file with readJsonFile and reports failures to a TypedResultCallback.
 * getNanAnimationUrl builds CDN links for the NanAnimationAction templates from the same category
 * rule.
 */
package com.huawei.hilink.framework.deviceaddui.utils;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.hilink.framework.fa.utils.DownloadUtil;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DeviceEnvironment;
import unnamed.TypedResultCallback;

/**
 * Lottie functions
 *
 */
public class LottieUtil {
    /**
     * Nan Motion picture action enumerate contains Motion picture link and action code
     */
    public enum NanAnimationAction {
        /**
         * Approach Motion picture action
         */
        CLOSE_TO("ani_approach.json"),

        /**
         * Notification Motion picture action
         */
        NOTIFICATION("ani_notify.json");

        /**
         * File name appended after TEMPLATE_ANIM_PATH by getNanAnimationUrl, e.g.
         * "ani_notify.json" for NOTIFICATION.
         */
        private String mCode;

        NanAnimationAction(String code) {
            mCode = code;
        }

        /**
         * getCode
         *
         * @return code
         */
        public String getCode() {
            return mCode;
        }
    }

    // Local subdirectory for downloaded animations
    public static final String ANIM_DIR = "/anim";

    /**
     * Inserted between the device type and the action file name when building animation URLs.
     */
    public static final String TEMPLATE_ANIM_PATH = "/template/anim/";

    /**
     * Exact length a path segment or device type must have to count as a category in
     * isValidCategory.
     */
    public static final int GUIDE_ID_LENGTH = 4;

    public static final String logTag = LottieUtil.class.getSimpleName();

    public static final Pattern ALPHANUMERIC_PATTERN = Pattern.compile("^[A-Za-z0-9]+$");

    public static final String ALPHANUMERIC_REGEX = "^[A-Za-z0-9]+$";

    /**
     * Character class matched one character at a time by filterAllowedChars; any character outside
     * it is removed, not rejected.
     */
    public static final String ALLOWED_CHARS_REGEX = "[0-9a-zA-Z-=\\[\\];',./ ~!@#$%^&*()_+\"{}|:<>?]";

    public static final Pattern ALLOWED_CHARS_PATTERN = Pattern.compile(ALLOWED_CHARS_REGEX);

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Null yields an empty string, so a failed canonicalisation in getCanonicalSavePath ends as ""
     * and callers treat that as invalid.
     */
    public static String filterAllowedChars(String path) {
        if (path == null) {
            return "";
        }
        Matcher matcher = ALLOWED_CHARS_PATTERN.matcher(path);
        StringBuilder sb = new StringBuilder();
        // Each find() matches one allowed character, so the result is the input with disallowed
        // characters, such as non-ASCII letters, dropped in place.
        while (matcher.find()) {
            sb.append(matcher.group());
        }
        return sb.toString();
    }

    /**
     * Returns at once; the download and the callback run later on a ThreadPoolUtil worker, and the
     * url and destPath arguments are swapped when passed to downloadIcon.
     */
    public static void downloadIconAsync(String destPath, String url, BaseCallback<String> iconCallback) {
        ThreadPoolUtil.execute(() -> {
            downloadIcon(url, destPath, iconCallback);
        });
    }

    /**
     * Gets the guide path of the device category found in the icon path
     *
     * @param iconPath
     *            Network Motion picture path
     * @return guide path followed by the category, or an empty string if no valid category is found
     */
    public static String getCategoryUrl(String iconPath) {
        // The first segment that passes isValidCategory wins: for "res/device/AB12/icon.json",
        // "res" (3 chars) and "device" (6) fail and "AB12" is chosen.
        String[] pathArray = iconPath.split(File.separator);
        String category = "";
        for (String pathSegment : pathArray) {
            if (isValidCategory(pathSegment)) {
                category = pathSegment;
                break;
            }
        }
        if (TextUtils.isEmpty(category)) {
            return "";
        }
        // The result is the environment's guide prefix plus the category, and loadAnimation uses
        // it as a subdirectory, not as a URL.
        return IotHostManager.getInstance().getEnvironment(DeviceEnvironment.getAppContext(),
                "/device/guide/") + category;
    }

    /**
     * Get the file name of the path
     *
     * @param path
     *            path
     * @return last segment of the path
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // For "guide/AB12/icon.json" this yields "icon.json", the name looked up locally and
        // appended to the save directory.
        String[] pathArray = path.split(File.separator);
        if (pathArray.length == 0) {
            return "";
        }
        return pathArray[pathArray.length - 1];
    }

    /**
     * Get the perception of Motion picture link
     *
     * @param deviceType
     *            Device category
     * @param action
     *            Behavior
     * @return Motion picture link
     */
    public static String getNanAnimationUrl(String deviceType, NanAnimationAction action) {
        // The device type must follow the same four-alphanumeric rule as path categories, since it
        // becomes a URL segment.
        if (TextUtils.isEmpty(deviceType) || action == null || !isValidCategory(deviceType)) {
            Log.warn(true, logTag, "getNanAnimationUrl param invalid");
            return "";
        }

        final String commercialCdnUrl = GrsCacheUtils.getUrlFromGrs(DeviceEnvironment.getAppContext(),
                "com.huawei.cloud.hilink", "commercialCdnUrl");

        // With deviceType "AB12" and CLOSE_TO the link ends in the guide prefix followed by
        // "AB12/template/anim/ani_approach.json".
        String url = IotHostManager.getInstance().getCdn(DeviceEnvironment.getAppContext(), commercialCdnUrl)
                + IotHostManager.getInstance().getEnvironment(DeviceEnvironment.getAppContext(),
                        "/device/guide/") + deviceType
                + TEMPLATE_ANIM_PATH + action.getCode();

        CommonLibUtil.fuzzyData(commercialCdnUrl);
        return url;
    }

    /**
     * Reports code 0 on success and -1 on failure, always passing destPath as data; callback must
     * be non-null because it is called without a check.
     */
    public static void downloadIcon(String url, String destPath, BaseCallback callback) {
        DownloadUtil.get().download(url, destPath, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                callback.onResult(0, "onDownloadSuccess", destPath);
            }

            @Override
            public void onDownloading(int progress) {
                // progress is not reported
            }

            @Override
            public void onDownloadFailed() {
                Log.warn(getLogTag(), "downloadIcon download fail");
                callback.onResult(-1, "onDownloadFailed", destPath);
            }
        });
    }

    public static void onDownloadResult(TypedResultCallback<Throwable> callback, LottieAnimationView animationView,
        String savePath, boolean playOnce, int errorCode, String message, String data) {
        // Any non-zero code, such as -1 from downloadIcon, becomes a bare Throwable; message and
        // data are ignored because the file is read from savePath instead.
        if (errorCode != 0) {
            Log.warn(true, logTag, " loadAnimationSafe fail to get icon ");
            callback.onResult(new Throwable());
            return;
        }
        loadAnimationByPath(animationView, savePath, playOnce, callback);
    }

    /**
     * Load Motion picture
     *
     * @param animationView
     *            Lottie -aware components
     * @param iconPath
     *            Background path
     * @param playOnce
     *            Playable, true for playing once false for circulation playable
     * @param resultCallback
     *            Loading result, success Throwable is null otherwise
     */
    public static void loadAnimation(LottieAnimationView animationView, String iconPath,
        boolean playOnce, TypedResultCallback<Throwable> resultCallback) {
        Log.info(logTag, "loadAnimation");
        // These early returns, like the invalid-category one below, do not invoke resultCallback.
        if (animationView == null || TextUtils.isEmpty(iconPath)) {
            Log.error(logTag, "loadAnimation param invalid");
            return;
        }

        String categoryUrl = getCategoryUrl(iconPath);
        if (TextUtils.isEmpty(categoryUrl)) {
            Log.error(logTag, "loadAnimation category invalid");
            return;
        }

        // Local layout is external files dir + "/anim" + guide prefix + category + "/", so each
        // category gets its own cache directory.
        String saveDir = CommonLibUtil.getAppExternalFilePath() + ANIM_DIR + categoryUrl + File.separator;
        String fileName = getFileName(iconPath);

        // The canonical path is filtered to allowed characters; an empty result means
        // canonicalisation failed or nothing survived the filter.
        String safePath = getCanonicalSavePath(saveDir + fileName);
        if (TextUtils.isEmpty(safePath)) {
            Log.error(logTag, "getSavePath safePath empty");
            return;
        }

        // Load the local file if present, otherwise download it first
        if (isFileExist(saveDir, fileName)) {
            Log.info(logTag, "loadAnimationSafe isFileExist");
            loadAnimationByPath(animationView, safePath, playOnce, resultCallback);
        } else {
            // The download target is the directory; once it finishes, the file is expected at
            // safePath and loaded from there.
            downloadIconAsync(saveDir, iconPath,
                (errorCode, message, data) -> {
                    onDownloadResult(resultCallback, animationView, safePath,
                        playOnce, errorCode, message, data);
                });
        }
    }

    /**
     * Load Motion picture Accept the actual existence of the local path
     *
     * @param animationView
     *            Lottie -aware components
     * @param iconPath
     *            Background path
     * @param playOnce
     *            Playable, true for playing once false for circulation playable
     * @param resultCallback
     *            Loading result
     */
    public static void loadAnimationByPath(LottieAnimationView animationView, String iconPath,
        boolean playOnce, TypedResultCallback<Throwable> resultCallback) {
        // Within this method resultCallback is reached only on the error paths and through the
        // failure listener; a successful play does not call it.
        Log.info(true, logTag, "loadAnimationByPath");
        if (animationView == null) {
            Log.info(true, logTag, "loadAnimationByPath lottieView empty");
            return;
        }
        if (TextUtils.isEmpty(iconPath)) {
            Log.info(true, logTag, "loadAnimationByPath path empty");
            if (resultCallback != null) {
                resultCallback.onResult(new Throwable());
            }
            return;
        }
        String jsonData = readJsonFile(iconPath);
        if (TextUtils.isEmpty(jsonData)) {
            Log.info(true, logTag, "loadAnimationByPath json empty");
            if (resultCallback != null) {
                resultCallback.onResult(new Throwable());
            }
            return;
        }
        // playOnce true plays a single pass (repeat count 0); false loops forever, restarting from
        // the first frame each time.
        if (playOnce) {
            animationView.setRepeatCount(0);
        } else {
            animationView.setRepeatCount(ValueAnimator.INFINITE);
            animationView.setRepeatMode(ValueAnimator.RESTART);
        }
        if (resultCallback != null) {
            // Lottie reports asynchronous composition failures through this listener, so they
            // reach the same callback as the synchronous errors below.
            animationView.setFailureListener(resultCallback::onResult);
        }
        try {
            // The file path doubles as Lottie's cache key, so the same file loaded twice can reuse
            // the parsed composition.
            animationView.setAnimationFromJson(jsonData, iconPath);
            // Width is set to wrap the content after the animation is assigned; this assumes the
            // view already has layout params.
            animationView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            animationView.playAnimation();
        } catch (IllegalStateException e) {
            Log.error(true, logTag, "loadAnimation failed.");
            if (resultCallback != null) {
                resultCallback.onResult(e);
            }
        }
    }

    /**
     * read JsonFile
     *
     * @param jsonFile
     *            jsonFile
     * @return jsonData
     */
    public static String readJsonFile(String jsonFile) {
        // Returns an empty string for an empty name, a missing file or a directory, and
        // loadAnimationByPath treats that as failure.
        if (TextUtils.isEmpty(jsonFile)) {
            return "";
        }
        File file = new File(jsonFile);
        StringBuilder jsonData = new StringBuilder();
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            if (!file.exists() || file.isDirectory()) {
                return "";
            }
            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
            reader = new BufferedReader(inputStreamReader);
            String line;
            // Lines are joined without separators; valid JSON stays valid because line breaks are
            // only whitespace in it.
            while ((line = reader.readLine()) != null) {
                jsonData.append(line);
            }
        } catch (IOException e) {
            // After a read error the text gathered so far is still returned, so a partial file can
            // come back as non-empty.
            Log.error(true, logTag, "parseJsonFile failed.");
        } finally {
            closeStreams(reader, inputStreamReader, fileInputStream);
        }
        return jsonData.toString();
    }

    /**
     * Closes from the outermost reader inward, and catches each close separately so that one
     * failure does not leave the other streams open.
     */
    public static void closeStreams(BufferedReader reader, InputStreamReader inputStreamReader,
        FileInputStream fileInputStream) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                Log.error(logTag, "reader close IOException error");
            }
        }

        if (inputStreamReader != null) {
            try {
                inputStreamReader.close();
            } catch (IOException e) {
                Log.error(logTag, "inputStreamReader close IOException error");
            }
        }

        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                Log.error(logTag, "fileInputStream close IOException error");
            }
        }
    }

    /**
     * Get a standardized absolute path for filesystem operations
     *
     * @param path
     *            Contains special characters Unstandardized directory path
     * @return Standardized absolute path
     */
    public static String getCanonicalSavePath(String path) {
        // Canonicalisation resolves "." and ".." segments and makes the path absolute before
        // filterAllowedChars runs.
        String safePath = null;
        File file = new File(path);
        try {
            safePath = file.getCanonicalPath();
        } catch (IOException e) {
            Log.error(logTag, "getSavePath IOException");
        }
        return filterAllowedChars(safePath);
    }

    /**
     * Check whether the files exist
     *
     * @param directoryPath
     *            File directory
     * @param fileName
     *            File name
     * @return Existence/existence
     */
    public static boolean isFileExist(String directoryPath, String fileName) {
        // Returns false when directoryPath does not name an existing directory or cannot be
        // listed.
        File file = new File(directoryPath);
        if (!file.isDirectory()) {
            return false;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return false;
        }
        for (File iconFile : files) {
            // Only regular files whose name equals fileName exactly count; a subdirectory with
            // that name is ignored.
            if (iconFile != null && iconFile.isFile() && TextUtils.equals(iconFile.getName(), fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check whether it is a valid directory category
     *
     * @param category
     *            directory
     * @return Validity/validity
     */
    public static boolean isValidCategory(String category) {
        // "AB12" passes; "ABC" fails on length; "AB-1" has the right length but fails the
        // alphanumeric pattern.
        if (TextUtils.isEmpty(category)) {
            return false;
        }
        if (category.length() != GUIDE_ID_LENGTH) {
            return false;
        }
        return ALPHANUMERIC_PATTERN.matcher(category).matches();
    }
}
