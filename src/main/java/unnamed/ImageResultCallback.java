package unnamed;

import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Where an image download reports: the request's intent, the caller's callback and the service
 * type that goes back as the result.
 */
public final class ImageResultCallback implements ImageDownloader.ResultListener {
    public final SafeIntent intent;

    public final IHiscenarioServiceCallback callback;

    public final String serviceType;

    public ImageResultCallback(SafeIntent intent, IHiscenarioServiceCallback callback, String serviceType) {
        this.intent = intent;
        this.callback = callback;
        this.serviceType = serviceType;
    }
}
