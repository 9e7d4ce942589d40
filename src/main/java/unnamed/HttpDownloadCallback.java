package unnamed;

import com.huawei.hms.framework.network.restclient.hwhttp.Callback;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.Submit;

/**
 * Answer of an image download: an OK response is written under the downloader's save path, and
 * anything else is reported as a failed download.
 */
public final class HttpDownloadCallback implements Callback {
    public final ImageDownloader downloader;

    public final DownloadCallback callback;

    public final String url;

    public HttpDownloadCallback(ImageDownloader downloader, DownloadCallback callback, String url) {
        this.downloader = downloader;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResponse(Submit submit, Response response) {
        if (response == null || !response.isOK()) {
            callback.onDownloadFailed();
            return;
        }
        ImageDownloader.writeResponse(downloader, url, ImageDownloader.getFileSavePath(), response.getBody(),
            callback);
    }

    @Override
    public void onFailure(Submit submit, Throwable throwable) {
        callback.onDownloadFailed();
    }
}
