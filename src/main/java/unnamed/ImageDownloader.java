/*
 * Fetches a file from a URL on a background task through a dedicated HTTP client and saves the
 * response body into a directory, naming the file after the URL with its slashes removed. download
 * admits a URL only when the shared pendingUrls set accepts it; a repeated URL is answered at once
 * with result code "1" and the listener's service type, and no request is made. An accepted URL
 * runs enqueueDownload on AsyncTask, which wraps the listener in a DownloadCallback and hands the
 * asynchronous request to an HttpDownloadCallback. writeResponse writes the body and reports
 * through the listener, which it casts to DownloadCallback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.executor.AsyncTask;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClientGlobalInstance;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

public final class ImageDownloader {
    private static final String TAG = "Scenario_HiLink_Srv_DownloadUtil";

    /**
     * Shared instance; building it initializes the global HTTP client instance with the
     * application context before this downloader's own client is built.
     */
    public static final ImageDownloader INSTANCE = new ImageDownloader();
    /**
     * URLs accepted by download; add returning false is what marks a duplicate. Only add and
     * remove are synchronized on the set, so concurrent download calls see one membership for
     * those two operations.
     */
    public static final HashSet pendingUrls = new HashSet() {
        @Override
        public synchronized boolean add(Object o) {
            return super.add(o);
        }

        @Override
        public synchronized boolean remove(Object o) {
            return super.remove(o);
        }
    };

    /**
     * Built once per downloader with a 1000 ms call timeout and a 10000 ms connect timeout.
     */
    public final HttpClient httpClient;


    public ImageDownloader() {
        HttpClientGlobalInstance.getInstance().init(AppContext.getContext());
        httpClient = HttpClientUtil.createHttpClientBuilder(
                AppContext.getContext())
                .callTimeout(1000)
                .connectTimeout(10000)
                .build();
    }

    /**
     * Returns the canonical "<cache dir>/shortcut" path, e.g. cache "/x/cache" gives
     * "/x/cache/shortcut" (canonicalization drops the trailing separator); returns "" without a
     * context or when canonicalization fails, and does not create the directory.
     */
    public static String getFileSavePath() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(64);
        try {
            stringBuilder.append(context.getCacheDir().getCanonicalPath());
            stringBuilder.append(File.separator);
            stringBuilder.append("shortcut");
            stringBuilder.append(File.separator);
            return new File(stringBuilder.toString()).getCanonicalPath();
        } catch (IOException exception) {
            FastLogger.eTag(TAG, "getFileSavePath error");
            return "";
        }
    }

    /**
     * Creates the directory and its parents when missing and returns its canonical path; returns
     * "" for a null or empty path, one containing "../", or a canonicalization failure. A failed
     * mkdirs is only logged, so the path can come back even if the directory does not exist.
     */
    public static String ensureDirectory(String path) {
        // create parents
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.contains("../")) {
            FastLogger.wTag(TAG, "File is outside extraction target directory.");
            return "";
        }
        File dir = new File(path);
        boolean isExistDir = dir.exists();
        if (!isExistDir && !dir.mkdirs()) {
            FastLogger.wTag(TAG, "isExistDir() create directory fail");
        }

        try {
            return dir.getCanonicalPath();
        } catch (IOException exception) {
            FastLogger.eTag(TAG, "isExistDir() exception| getCanonicalPath error");
            return "";
        }
    }

    // 下载后的文件落盘以及结果返回
    public static void writeResponse(ImageDownloader downloader, String url, String saveDir, ResponseBody body, DownloadListener listener) {
        if (body == null) {
            FastLogger.eTag(TAG, "ResponseBody is null");
            ((DownloadCallback) listener).onDownloadFailed();
            return;
        }

        String nameFromUrl = url;
        if (!TextUtils.isEmpty(nameFromUrl)) {
            nameFromUrl = nameFromUrl.replaceAll("/", "");
        }
        if (TextUtils.isEmpty(nameFromUrl)) {
            FastLogger.eTag(TAG, "nameFromUrl is null or empty");
            ((DownloadCallback) listener).onDownloadFailed();
            return;
        }

        byte[] buf = new byte[2048];
        String outputPath = ensureDirectory(saveDir);
        File file = new File(outputPath, nameFromUrl);

        // Opening the stream creates or truncates the file before anything is read, which is why
        // the empty-body and error paths delete it.
        try (final FileOutputStream fos = new FileOutputStream(file)) {
            try (InputStream is = body.getInputStream()) {
                long total = body.getContentLength();
                // No stream or a declared length of 0 counts as an empty response: the
                // just-created file is deleted and failure is reported.
                if (is == null || total == 0) {
                    // 服务端返回的就是空
                    if (file.exists() && !file.delete()) {
                        FastLogger.wTag(TAG, "delete failed ");
                    }
                    ((DownloadCallback) listener).onDownloadFailed();
                    return;
                }
                int len = 0;
                // Copies in 2048-byte chunks until read returns -1 at end of stream.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                ((DownloadCallback) listener).onDownloadSucceeded();
            }
        } catch (IOException exception) {
            // Any IOException from opening, reading, writing or closing deletes the partial file
            // and reports failure.
            FastLogger.eTag(TAG, "ProcessResponse meet IOException ");
            if (file.exists() && !file.delete()) {
                FastLogger.wTag(TAG, "delete failed ");
            }
            ((DownloadCallback) listener).onDownloadFailed();
        }
    }

    public final void download(String url, ImageResultCallback listener) {
        // The reply goes straight to BaseActionStrategy.invokeCallback on the caller's thread,
        // without any network call.
        if (!pendingUrls.add(url)) {
            listener.intent.putExtra("hiScenarioService_result_code", String.valueOf(1));
            String serviceType = listener.serviceType;
            listener.intent.putExtra("hiScenarioService_result", serviceType);
            BaseActionStrategy.invokeCallback(listener.intent, listener.callback);
            return;
        }
        // Keeps request setup off the caller's thread.
        AsyncTask.execute(() -> enqueueDownload(url, listener));
    }

    public final void enqueueDownload(String url, ResultListener listener) {
        DownloadCallback callback = new DownloadCallback(url, listener);
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once; the outcome reaches HttpDownloadCallback together with this
        // downloader, the wrapping callback and the URL.
        httpClient.newSubmit(request).enqueue(new HttpDownloadCallback(this, callback, url)); //根据url下载文件
    }

    /**
     * Declares no methods; writeResponse casts any instance it receives to DownloadCallback.
     */
    public interface DownloadListener {
    }

    public interface ResultListener {
    }
}
