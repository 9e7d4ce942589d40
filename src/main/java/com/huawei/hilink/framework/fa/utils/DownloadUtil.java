/*
 * Downloads a URL asynchronously through an OkHttp client and writes the body into a file,
 * reporting failure, progress and success through OnDownloadListener. download checks the
 * arguments and calls enqueueDownload. The enqueue callback checks the response and hands its body
 * to runDownload, which delegates to writeResponseToFile. The file name is whatever follows the
 * URL's last slash. ensureDirectory creates the target directory if needed and resolves it to a
 * canonical path. Listener methods are called from inside the client's callback, not on the thread
 * that called download.
 */
package com.huawei.hilink.framework.fa.utils;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okhttp3.Call;
import okhttp3.Callback;
import unnamed.BaseOkHttpClient;
import unnamed.OkHttpFactory;

/**
 * DownloadUtil
 *
 */
public class DownloadUtil {
    public static final String LOG_TAG = DownloadUtil.class.getSimpleName();

    public static final String DISPATCHER_THREAD_NAME = "DownloadUtil OkHttp Dispatcher";

    public static final String PATH_SEPARATOR = "/";

    public static final String PARENT_PATH_PREFIX = "../";

    /**
     * Compared against InputStream.read results, where -1 means end of stream; it is not used as
     * an index here.
     */
    public static final int INVALID_INDEX = -1;

    public static final int SINGLE_COUNT = 1;

    public static final int BUFFER_SIZE = 2048;

    public static final int NOT_FOUND_INDEX = -1;

    public static final int MAX_PROGRESS = 100;

    /**
     * A float factor so the progress division is done in floating point instead of integer
     * division, which would give 0 until the end.
     */
    public static final float PROGRESS_SCALE_FACTOR = 1.0f;

    public static final long ZERO_LENGTH = 0L;

    /**
     * Shared instance, created lazily by get().
     */
    public static DownloadUtil instance;

    /**
     * Each DownloadUtil builds its own client when constructed, so every call through get() shares
     * this one client.
     */
    public final BaseOkHttpClient httpClient = OkHttpFactory.createOkHttpClient();

    /**
     * OnDownloadListener
     */
    public interface OnDownloadListener {
        /**
         * onDownloadFailed
         */
        void onDownloadFailed();

        /**
         * onDownloadSuccess
         */
        void onDownloadSuccess();

        /**
         * onDownloading
         *
         * @param progress progress
         */
        void onDownloading(int progress);
    }

    /**
     * get
     *
     * @return DownloadUtil
     */
    public static DownloadUtil get() {
        // Creates the instance on the first call and returns that same object on every later call.
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * download
     *
     * @param url download url
     * @param saveDirectory download file save path
     * @param listener listener
     */
    public void download(String url, String saveDirectory, OnDownloadListener listener) {
        // An empty URL or directory fails at once through the listener, and no request is made.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(saveDirectory)) {
            Log.warn(LOG_TAG, "url, saveDirectory or name is empty");
            if (listener != null) {
                listener.onDownloadFailed();
            }
            return;
        }
        try {
            // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse, so
            // that failure is reported synchronously here rather than through the callback.
            enqueueDownload(url, saveDirectory, listener);
        } catch (IllegalArgumentException e) {
            Log.error(LOG_TAG, "download url is illegal");
            if (listener != null) {
                listener.onDownloadFailed();
            }
        }
    }

    public final void enqueueDownload(String url, String saveDirectory, OnDownloadListener downloadListener) {
        Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failure; the exception is not logged, only the listener is told.
                if (downloadListener != null) {
                    downloadListener.onDownloadFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // With no listener there is nobody to report to, so the response is closed and
                // nothing is written.
                if (downloadListener == null) {
                    if (response != null) {
                        response.close();
                    }
                    return;
                }
                if (response == null) {
                    downloadListener.onDownloadFailed();
                    return;
                }
                // A non-2xx status is closed before failure is reported, so the body is never
                // read.
                if (!response.isSuccessful()) {
                    response.close();
                    downloadListener.onDownloadFailed();
                    return;
                }
                // Ownership of the body passes on here: writeResponseToFile closes it on invalid
                // input and otherwise closes its byte stream in its finally block.
                runDownload(DownloadUtil.this, url, saveDirectory, response.body(), downloadListener);
            }
        });
    }

    public final String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int urlIndex = url.lastIndexOf(PATH_SEPARATOR);
        if (urlIndex == NOT_FOUND_INDEX) {
            return url;
        }
        urlIndex = urlIndex + SINGLE_COUNT;
        if (url.length() > urlIndex && urlIndex >= 0) {
            return url.substring(urlIndex);
        } else {
            return "";
        }
    }

    /**
     * Returns "" on failure. Any path containing "../" is rejected before touching the file
     * system. A failed mkdirs is only logged and the canonical path is still returned.
     */
    public final String ensureDirectory(String dirPath) {
        if (dirPath.contains(PARENT_PATH_PREFIX)) {
            Log.warn(true, LOG_TAG, "File is outside extraction target directory.");
            return "";
        }
        File directoryFile = new File(dirPath);
        if (!directoryFile.exists()) {
            boolean isMkdirSuccess = directoryFile.mkdirs();
            if (!isMkdirSuccess) {
                Log.warn(true, LOG_TAG, "isExistDir() create directory fail");
            }
        }
        try {
            // Resolves "." segments and symbolic links into an absolute path.
            return directoryFile.getCanonicalPath();
        } catch (IOException e2) {
            Log.error(true, LOG_TAG, "isExistDir() exception| getCanonicalPath error");
            return "";
        }
    }

    /**
     * runDownload
     *
     * @param util download util
     * @param url url
     * @param saveDirectory save directory
     * @param responseBody response body
     * @param listener listener
     */
    public static void runDownload(DownloadUtil util, String url, String saveDirectory, ResponseBody responseBody,
        OnDownloadListener listener) {
        util.writeResponseToFile(url, saveDirectory, responseBody, listener);
    }

    /**
     * Returns true when the download must stop. Except for a null listener, onDownloadFailed has
     * already fired by then, so the caller must not report again.
     */
    public final boolean isInvalidParameters(String url, ResponseBody responseBody, OnDownloadListener listener) {
        if (listener == null) {
            Log.error(true, LOG_TAG, "isInvalidParameters listener is null");
            return true;
        }
        if (responseBody == null) {
            Log.error(true, LOG_TAG, "isInvalidParameters responseBody is null");
            listener.onDownloadFailed();
            return true;
        }
        String nameFromUrl = getFileNameFromUrl(url);
        if (TextUtils.isEmpty(nameFromUrl)) {
            Log.error(true, LOG_TAG, "nameFromUrl is null or empty");
            listener.onDownloadFailed();
            return true;
        }
        return false;
    }

    public final void writeResponseToFile(String url, String saveDirectory, ResponseBody responseBody,
        OnDownloadListener listener) {
        // No stream has been opened yet, so the body itself is closed here.
        if (isInvalidParameters(url, responseBody, listener)) {
            if (responseBody != null) {
                responseBody.close();
            }
            return;
        }
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            long total = 0L;
            long sum;
            byte[] buf = new byte[BUFFER_SIZE];
            inputStream = responseBody.byteStream();

            // The byte stream is obtained before this check so that the finally block also closes
            // it on this early return.
            String validSaveDirectory = ensureDirectory(saveDirectory);
            if (TextUtils.isEmpty(validSaveDirectory)) {
                listener.onDownloadFailed();
                return;
            }
            // The file is created, or truncated if it exists, before the length check, so a
            // zero-length body still leaves an empty file.
            fileOutputStream = new FileOutputStream(new File(validSaveDirectory, getFileNameFromUrl(url)));
            long length = responseBody.contentLength();
            // Only an exact length of 0 fails. OkHttp reports an unknown length as -1, and such a
            // body is still written, just without progress updates.
            if (inputStream == null || length == ZERO_LENGTH) {
                listener.onDownloadFailed();
                return;
            }
            int len;
            while ((len = inputStream.read(buf)) != INVALID_INDEX) {
                fileOutputStream.write(buf, 0, len);
                sum = total + len;
                total = sum;
                if (length > ZERO_LENGTH) {
                    // Example: 1024 bytes read of 4096 gives 1024 * 1.0f / 4096 * 100 = 25.0, cast
                    // to 25.
                    int progress = (int) (sum * PROGRESS_SCALE_FACTOR / length * MAX_PROGRESS);
                    listener.onDownloading(progress);
                }
            }
            fileOutputStream.flush();
            // Success is reported after the flush but before the streams are closed in the finally
            // block.
            listener.onDownloadSuccess();
        } catch (IOException e) {
            // A read or write error stops the loop. Bytes already written stay in the file.
            listener.onDownloadFailed();
        } finally {
            if (fileOutputStream != null) {
                try {
                    // Close failures are only logged, because the listener has already received
                    // its result.
                    fileOutputStream.close();
                } catch (IOException e1) {
                    Log.error(true, LOG_TAG, "fileOutputStream close failure");
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    Log.error(true, LOG_TAG, "inputStream close failure");
                }
            }
        }
    }
}
