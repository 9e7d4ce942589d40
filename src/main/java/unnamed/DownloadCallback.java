/*
 * Turns the outcome of one image download into a reply on the requester's intent and callback. It
 * then removes the URL from ImageDownloader.pendingUrls, so a later request for that URL starts a
 * fresh download. The listener is cast to ImageResultCallback, so any other ResultListener fails
 * with ClassCastException.
 */
package unnamed;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.storage.DataStore;

public final class DownloadCallback implements ImageDownloader.DownloadListener {
    public final ImageDownloader.ResultListener listener;
    public final String url;

    public DownloadCallback(String url, ImageDownloader.ResultListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /**
     * Failure writes result code "-2" and the service type into the intent before invoking the
     * callback.
     */
    public final void onDownloadFailed() {
        FastLogger.iTag("Scenario_HiLink_Srv_DownloadUtil", "ImageUrl download from cloud failed");
        ImageResultCallback resultCallback = (ImageResultCallback) listener;
        FastLogger.eTag("Scenario_HiLink_Srv_BaseActionStrategy", "Get imageUrl from cloud failed");

        resultCallback.intent.putExtra("hiScenarioService_result_code", "-2");
        String serviceType = resultCallback.serviceType;
        resultCallback.intent.putExtra("hiScenarioService_result", serviceType);
        BaseActionStrategy.invokeCallback(resultCallback.intent, resultCallback.callback);

        ImageDownloader.pendingUrls.remove(url);
    }

    public final void onDownloadSucceeded() {
        // 更新缓存时间戳
        DataStore.getInstance().putString(url, String.valueOf(System.currentTimeMillis()));
        ImageResultCallback resultCallback = (ImageResultCallback) listener;

        resultCallback.intent.putExtra("hiScenarioService_result_code", "1");
        String serviceType = resultCallback.serviceType;
        resultCallback.intent.putExtra("hiScenarioService_result", serviceType);
        BaseActionStrategy.invokeCallback(resultCallback.intent, resultCallback.callback);

        ImageDownloader.pendingUrls.remove(url);
    }
}
