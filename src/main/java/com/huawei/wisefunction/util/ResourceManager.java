/*
 * Manages downloadable media files and text resources kept in private SharedPreferences. Strings
 * and string sets are stored under RESOURCE_TEXT_SP by resource name. Media files are saved under
 * files/fgc/resource with random UUID names, and RESOURCE_MEDIA_INFO_SP maps the SHA-256 hex of
 * each online URL to its local path. saveFile downloads to a fresh path, then renames it onto the
 * known or new media path. getLocalFilePath resolves a URL back to that path and moves older
 * entries keyed by the raw URL to the hash key. isFileFresh lets callers decide from the file's
 * modification time whether a stored file is still within the configured validity period.
 */
package com.huawei.wisefunction.util;

import static com.huawei.wisefunction.util.SpManager.RESOURCE_MEDIA_INFO_SP;
import static com.huawei.wisefunction.util.SpManager.RESOURCE_TEXT_SP;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.secure.android.common.util.UrlUtil;
import com.huawei.wisefunction.action.util.StringAppender;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

/**
 * 资源管理类，实现对语音资源字符串和多媒体资源文件的增删改查工作
 *
 */
public class ResourceManager {
    /**
     * 单例持有类
     */
    public static final class ResourceManagerHolder {
        /**
         * Created when the holder class is first loaded, on the first getInstance call.
         */
        public static final ResourceManager INSTANCE = new ResourceManager();

        public static ResourceManager getInstance() {
            return INSTANCE;
        }
    }

    public ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return ResourceManagerHolder.getInstance();
    }

    /**
     * Returns true only if the URI and path pass the secure-library checks and the whole response
     * body was copied to path.
     */
    public final boolean downloadFile(String uri, String path) {
        try {
            // An IOException thrown while checking the path is treated like an invalid path and
            // yields false.
            if (!UrlUtil.isValidUrl(uri) || !com.huawei.secure.android.common.util.FileUtil.filePathIsValidNew(path)) {
                Logger.error("FGC_TAG", "download resource uri or path illegal");
                return false;
            }
        } catch (IOException e) {
            HiAnalyticsReporter.getInstance().logInfo("downloadFile error");
            Logger.error("FGC_TAG", "downloadFile error");
            return false;
        }
        // The output file is opened before connecting, so a failed connection can leave an empty
        // or partial file at path; saveFile deletes it in that case.
        try (
                FileOutputStream fileOutputStream = new FileOutputStream(path)
        ) {
            URL url = new URL(uri);
            URLConnection urlConnection = url.openConnection();
            // Connect and read each time out after 10000 ms, and the timeout surfaces as an
            // IOException handled below.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            try (InputStream inputStream = urlConnection.getInputStream()) {
                byte[] bytes = new byte[4096];
                int length;
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                while ((length = inputStream.read(bytes)) != -1) {
                    fileOutputStream.write(bytes, 0, length);
                }
            }
        } catch (MalformedURLException e) {
            Logger.error("FGC_TAG", "download resource file failed, MalformedURLException");
            return false;
        } catch (IOException e) {
            Logger.error("FGC_TAG", "download resource file failed, IOException");
            return false;
        }
        return true;
    }

    /**
     * 获取语音资源字符串集合
     *
     * @param resourceName 语音资源名字
     * @return 获取语音资源字符串
     */
    public Optional<Set<String>> getResourceStringSet(String resourceName) {
        SharedPreferences sharedPreferences
                = AndroidUtil.getApplication().getSharedPreferences(RESOURCE_TEXT_SP, Context.MODE_PRIVATE);
        // The contains check makes a missing key give an empty Optional, and ofNullable covers a
        // stored value that is not a string set.
        if (!sharedPreferences.contains(resourceName)) {
            return Optional.empty();
        }
        return Optional.ofNullable(sharedPreferences.getStringSet(resourceName, null));
    }

    /**
     * 获取语音资源字符串
     *
     * @param resourceName 语音资源名字
     * @return 获取语音资源字符串
     */
    public Optional<String> getResourceString(String resourceName) {
        SharedPreferences sharedPreferences
                = AndroidUtil.getApplication().getSharedPreferences(RESOURCE_TEXT_SP, Context.MODE_PRIVATE);
        if (!sharedPreferences.contains(resourceName)) {
            return Optional.empty();
        }
        return Optional.ofNullable(sharedPreferences.getString(resourceName, null));
    }

    /**
     * Builds files/fgc/resource/<random UUID> under the app's data dir, creating the two
     * directories if needed; the file itself is not created, and a failed mkdirs is only logged.
     */
    public final String createResourcePath() {
        String mediaFileName = UUID.randomUUID().toString();
        File dataDir = AndroidUtil.getApplication().getFilesDir();
        File fgcDir = new File(dataDir, "fgc");
        if (!fgcDir.exists()) {
            Logger.info("FGC_TAG", "create fgc dir result#" + fgcDir.mkdirs());
        }

        File resourceDir = new File(fgcDir, "resource");
        if (!resourceDir.exists()) {
            Logger.info("FGC_TAG", "create resource dir result#" + resourceDir.mkdirs());
        }

        return StringAppender.appendTemplate(new StringBuilder(resourceDir.getPath()), File.separator, mediaFileName);
    }

    /**
     * 保存语音资源字符串
     *
     * @param resourceName   语音资源名字
     * @param resourceString 语音资源字符串
     */
    public void saveResourceString(String resourceName, String resourceString) {

        SharedPreferences resourceStringBucket = AndroidUtil.getApplication().getSharedPreferences(RESOURCE_TEXT_SP, Context.MODE_PRIVATE);
        resourceStringBucket.edit()
                .putString(resourceName, resourceString)
                .apply();
    }

    /**
     * 获取多媒体文件的本地路径
     *
     * @param onlinePath 服务器文件路径
     * @return 文件的本地路径
     */
    public Optional<String> getLocalFilePath(String onlinePath) {
        // Blank URLs have no mapping and give an empty result.
        if (StringUtils.isBlank(onlinePath)) {
            return Optional.empty();
        }

        String sha256Url;
        try {
            sha256Url = StringUtils.sha256Hex(onlinePath);
        } catch (NoSuchAlgorithmException e) {
            Logger.error("FGC_TAG", "getLocalFilePath#getSha256 of url error.");
            return Optional.empty();
        }
        if (StringUtils.isBlank(sha256Url)) {
            Logger.error("FGC_TAG", "getLocalFilePath#getSha256 of url empty.");
            return Optional.empty();
        }

        // The hash key is preferred. If only a raw-URL key exists, its path is copied under the
        // hash key and the raw key is removed, so the next lookup for the same URL takes the first
        // branch.
        if (AndroidUtil.getApplication().getSharedPreferences(RESOURCE_MEDIA_INFO_SP, Context.MODE_PRIVATE).contains(sha256Url)) {
            return Optional.ofNullable(getSharedPrefString(RESOURCE_MEDIA_INFO_SP, sha256Url));
        } else if (AndroidUtil.getApplication().getSharedPreferences(RESOURCE_MEDIA_INFO_SP, Context.MODE_PRIVATE).contains(onlinePath)) {
            String oldStoragePath = getSharedPrefString(RESOURCE_MEDIA_INFO_SP, onlinePath);
            putSharedPrefString(RESOURCE_MEDIA_INFO_SP, sha256Url, oldStoragePath);
            SpManager.SpManagerHolder.getInstance().removeSpKey(RESOURCE_MEDIA_INFO_SP, onlinePath);
            return Optional.ofNullable(oldStoragePath);
        } else {
            return Optional.empty();
        }
    }

    /**
     * Returns null when the key is absent or holds no string.
     */
    public final String getSharedPrefString(String sp, String key) {
        return AndroidUtil.getApplication().getSharedPreferences(sp, Context.MODE_PRIVATE)
                .getString(key, null);
    }

    /**
     * 判断多媒体文件是否仍在有效期内
     *
     * @param lastSaveFile 文件
     * @return 未过期时返回true，否则返回false
     */
    public boolean isFileFresh(File lastSaveFile) {
        // lastModified is in milliseconds and is 0 for a missing file. For example, with a
        // validity period of 5000, a file changed 1000 ms ago is fresh and one changed 6000 ms ago
        // is not.
        long saveSecond = lastSaveFile.lastModified();
        return System.currentTimeMillis() - saveSecond < EngineConfig.getInstance().getAudioResourceValidityPeriod();
    }

    /**
     * 保存语音资源集合
     *
     * @param resourceName    语音资源名字
     * @param resourceStrings 语音资源集合
     */
    public void saveResourceStringSet(String resourceName, Set<String> resourceStrings) {

        SharedPreferences resourceStringBucket = AndroidUtil.getApplication().getSharedPreferences(RESOURCE_TEXT_SP, Context.MODE_PRIVATE);
        resourceStringBucket.edit()
                .putStringSet(resourceName, resourceStrings)
                .apply();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously.
     */
    public final void putSharedPrefString(String sp, String key, String value) {
        SharedPreferences savedMediaUrl = AndroidUtil.getApplication().getSharedPreferences(sp, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = savedMediaUrl.edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * 保存文件
     *
     * @param url 文件url
     */
    public void saveFile(String url) {
        // A URL that is already known reuses its stored path, so a successful download replaces that
        // file. The URL-to-path mapping is written only after a successful download. Only
        // the hash key is consulted here, not a raw-URL key.
        String sha256Url;
        try {
            sha256Url = StringUtils.sha256Hex(url);
        } catch (NoSuchAlgorithmException e) {
            Logger.error("FGC_TAG", "saveFile#getSha256 of url error.");
            return;
        }

        if (StringUtils.isBlank(sha256Url)) {
            Logger.error("FGC_TAG", "saveFile#getSha256 of url empty.");
            return;
        }

        String mediaPath;
        if (AndroidUtil.getApplication().getSharedPreferences(RESOURCE_MEDIA_INFO_SP, Context.MODE_PRIVATE).contains(sha256Url)) {
            mediaPath = getSharedPrefString(RESOURCE_MEDIA_INFO_SP, sha256Url);
        } else {
            mediaPath = createResourcePath();
        }
        // Downloading to a separate fresh path means a failed download never touches the file
        // already at mediaPath.
        String downloadPath = createResourcePath();
        if (downloadFile(url, downloadPath) && new File(downloadPath).renameTo(new File(mediaPath))) {
            putSharedPrefString(RESOURCE_MEDIA_INFO_SP, sha256Url, mediaPath);
        } else {
            // Runs when the download or the rename fails; the mapping is left unchanged and the
            // temporary file is removed.
            Logger.info("FGC_TAG", "delete download file result#" + new File(downloadPath).delete());
        }
    }
}
