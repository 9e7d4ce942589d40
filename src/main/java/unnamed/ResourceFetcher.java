/*
 * Contract for blocking retrieval of a URL into a Lottie fetch result, run off the main thread.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.airbnb.lottie.network.LottieFetchResult;

import java.io.IOException;

public interface ResourceFetcher {
    @NonNull
    @WorkerThread
    LottieFetchResult fetch(@NonNull String url) throws IOException;
}
