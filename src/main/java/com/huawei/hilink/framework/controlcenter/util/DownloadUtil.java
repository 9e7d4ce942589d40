/*
 * Downloads a URL into a file under a given directory and reports progress, failure or success to
 * an OnDownloadListener, through one OkHttp client owned by a lazily created singleton. A download
 * call checks its arguments and enqueues the request. The OkHttp callback passes the response to
 * downResponse, which checks the HTTP status. processResponse then checks the body and file name,
 * resolves the directory and streams the body to disk in 2048-byte chunks. If a failure happens
 * after the target file is opened, the partly written file is deleted before the listener is told.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okhttp3.Call;
import unnamed.BaseOkHttpClient;
import unnamed.OkHttpFactory;
import okhttp3.Callback;

public class DownloadUtil {
    private static final int BYTE_SIZE = 2048;

    private static final String DOWN_LOAD_UTIL_OK_HTTP_DISPATCHER = "DownloadUtil OkHttp Dispatcher";

    private static final float FLOAT_NUMBER_ONE = 1.0f;

    private static final int HUNDRED_PERCENT = 100;

    private static final long LONG_NUMBER_ZERO = 0L;

    private static final String OMIT_FILE_PATH = "../";

    private static final int REACH_END = -1;

    private static final String TAG = "DownloadUtil";

    private static final String URL_SEPARATOR = "/";

    /**
     * Created once per instance, so with the singleton every download shares this client.
     */
    private final BaseOkHttpClient mOkHttpClient = OkHttpFactory.createOkHttpClient();

    public interface OnDownloadListener {
        /**
         * Reports the download progress.
         *
         * @param progress progress in percent
         */
        void onDownloading(int progress);

        void onDownloadFailed();

        void onDownloadSuccess();
    }

    /**
     * The JVM initialises this holder class only on the first get() call, and class initialisation
     * is thread-safe, so the instance is created lazily without locking.
     */
    public static class SingletonHolder {
        private static final DownloadUtil INSTANCE = new DownloadUtil();

        private SingletonHolder() {
        }
    }

    private DownloadUtil() {
    }

    public final static DownloadUtil get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Downloads the url, using the url itself as the file name.
     *
     * @param url      url
     * @param dirPath  save directory
     * @param listener listener
     */
    public void download(final String url, final String dirPath, final OnDownloadListener listener) {
        download(url, dirPath, url, listener);
    }

    /**
     * Downloads the url into the save directory.
     *
     * @param url          url
     * @param dirPath      save directory
     * @param nameFromUrl  file name source; separators are stripped
     * @param downListener downListener
     */
    public void download(final String url, final String dirPath, final String nameFromUrl,
            final OnDownloadListener downListener) {
        // Empty arguments fail at once on the caller's thread, before any request is built.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(nameFromUrl)) {
            LogUtil.warn(TAG, "url, saveDirectory or name is empty");
            if (downListener != null) {
                downListener.onDownloadFailed();
            }
            return;
        }
        try {
            // OkHttp's Request.Builder.url throws IllegalArgumentException for a malformed URL,
            // which the catch below turns into a failure callback.
            Request request = new Request.Builder().url(url).build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException throwable) {
                    LogUtil.warn(TAG, "onFailure");
                    downFail(downListener);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Ownership of the response passes here; downResponse or processResponse must
                    // close it on every path.
                    downResponse(downListener, response, nameFromUrl, dirPath);
                }
            });
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "download url is illegal");
            if (downListener != null) {
                downListener.onDownloadFailed();
            }
        }
    }

    private void deleteFile(File file) {
        if (file == null) {
            return;
        }

        if (file.exists()) {
            if (!file.delete()) {
                LogUtil.warn(TAG, "delete failed ");
            }
        }
    }

    private void downFail(OnDownloadListener downListener) {
        if (downListener == null) {
            return;
        }
        downListener.onDownloadFailed();
    }

    /**
     * Unlike the one-argument overload, this one does not check for null; its callers in
     * processResponse run only after isInvalidParameters has rejected a null listener.
     */
    private void downFail(File file, OnDownloadListener downloadListener) {
        deleteFile(file);
        downloadListener.onDownloadFailed();
    }

    private void downResponse(OnDownloadListener downloadListener, Response response, String nameFromUrl,
            String dirPath) {
        // With no listener there is nobody to report to, so the response is only released.
        if (downloadListener == null) {
            if (response != null) {
                response.close();
            }
            return;
        }
        if (response == null) {
            LogUtil.warn(TAG, "response is null");
            downloadListener.onDownloadFailed();
            return;
        }
        if (!response.isSuccessful()) {
            LogUtil.warn(TAG, "response is not successful");
            response.close();
            downloadListener.onDownloadFailed();
            return;
        }

        // The body is not closed here: processResponse closes it itself when parameters are
        // invalid, or closes its byte stream in the finally block.
        ResponseBody body = response.body();
        processResponse(nameFromUrl, dirPath, body, downloadListener);
    }

    private boolean isInvalidParameters(String nameFromUrl, ResponseBody responseBody,
            OnDownloadListener downloadListener) {
        if (downloadListener == null) {
            LogUtil.error(TAG, "isInvalidParameters listener is null");
            return true;
        }

        if (responseBody == null) {
            LogUtil.error(TAG, "isInvalidParameters responseBody is null");
            downloadListener.onDownloadFailed();
            return true;
        }
        // The name is checked after separators are stripped, so a name made only of slashes, such
        // as "///", passes the isEmpty check in download but is rejected here.
        String name = getNameFromUrl(nameFromUrl);
        if (TextUtils.isEmpty(name)) {
            LogUtil.error(TAG, "nameFromUrl is null or empty");
            downloadListener.onDownloadFailed();
            return true;
        }
        return false;
    }

    /**
     * Builds a file name by removing all separators from the url.
     *
     * @param url url
     * @return file name
     */
    public static String getNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.replaceAll(URL_SEPARATOR, "");
    }

    /**
     * Creates the directory if needed and returns its canonical path.
     *
     * @param saveDir saveDir
     * @return canonical path, or an empty string on failure
     */
    public static String getSavedCanonicalPath(String saveDir) {
        if (TextUtils.isEmpty(saveDir)) {
            return "";
        }
        // Any path containing "../" is refused before a directory is created, and returns the same
        // empty string as the other failures.
        if (saveDir.contains(OMIT_FILE_PATH)) {
            LogUtil.warn(TAG, "File is outside extraction target directory.");
            return "";
        }
        File downloadFile = new File(saveDir);
        if (!downloadFile.exists()) {
            // A mkdirs failure is only logged; the canonical path is still computed, and the
            // problem shows up when the file is opened.
            if (!downloadFile.mkdirs()) {
                LogUtil.warn(TAG, "isExistDir() create directory fail");
            }
        }
        try {
            saveDir = downloadFile.getCanonicalPath();
        } catch (IOException e) {
            LogUtil.error(TAG, "isExistDir() exception| getCanonicalPath error");
            saveDir = "";
        }
        return saveDir;
    }

    private void processResponse(String nameFromUrl, String dirPath, ResponseBody responseBody,
            final OnDownloadListener downListener) {
        if (isInvalidParameters(nameFromUrl, responseBody, downListener)) {
            if (responseBody != null) {
                responseBody.close();
            }
            return;
        }
        // This is the empty string when the directory was rejected or its canonical path failed.
        String savePath = getSavedCanonicalPath(dirPath);
        InputStream inputStream = null;
        byte[] buffer = new byte[BYTE_SIZE];
        int readLen;
        FileOutputStream fileOutputStream = null;
        String name = getNameFromUrl(nameFromUrl);
        File file = new File(savePath, name);
        try {
            inputStream = responseBody.byteStream();
            // Opening the stream truncates any existing file of the same name; if it cannot be
            // opened, the IOException goes to the catch, which deletes the file and reports
            // failure.
            fileOutputStream = new FileOutputStream(file);
            long total = responseBody.contentLength();
            long current = LONG_NUMBER_ZERO;
            // OkHttp returns -1 for an unknown length, so only a declared length of exactly zero
            // fails here, and the empty file just created is deleted.
            if (inputStream == null || total == LONG_NUMBER_ZERO) {
                downFail(file, downListener);
                return;
            }

            while ((readLen = inputStream.read(buffer)) != REACH_END) {
                fileOutputStream.write(buffer, 0, readLen);
                current += readLen;
                // With an unknown length (-1), no progress is reported, but the loop still runs
                // and success is reported at the end.
                if (total > LONG_NUMBER_ZERO) {
                    // Multiplying by a float before dividing avoids integer truncation. For
                    // example, with current 1024 and total 4096: 1024.0 / 4096 = 0.25, times 100
                    // gives 25.
                    int progress = (int) (current * FLOAT_NUMBER_ONE / total * HUNDRED_PERCENT);
                    downListener.onDownloading(progress);
                }
            }
            fileOutputStream.flush();
            // Success is reported only after the whole stream has been read and flushed; both
            // streams are closed after this callback, in the finally block.
            downListener.onDownloadSuccess();
        } catch (IOException e) {
            downFail(file, downListener);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogUtil.error(TAG, "fileOutputStream close failure");
                }
            }
            // Closing the body's byte stream releases the response, which covers the close that
            // downResponse skipped.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil.error(TAG, "inputStream close failure");
                }
            }
        }
    }
}
