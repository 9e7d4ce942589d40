package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;

public interface ResourceFetcher {
    @NonNull
    @WorkerThread
    FetchResult fetch(@NonNull String str) throws IOException;
}
