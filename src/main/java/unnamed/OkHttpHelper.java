package unnamed;

import okhttp3.Dispatcher;

/**
 * The name under which the REST and image clients use OkHttpFactory.
 */
public class OkHttpHelper extends OkHttpFactory {
    /**
     * The dispatcher that runs a client's calls on the shared worker pool.
     */
    public static Dispatcher createClient(String threadName) {
        return createDispatcher(threadName);
    }
}
