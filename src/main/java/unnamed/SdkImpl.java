/*
 * Fixed Sdk implementation that builds its three members once in the constructor and returns the
 * same instances from each getter; getVersion reads the static VERSION field and shutdown does
 * nothing.
 */
package unnamed;

public class SdkImpl implements Sdk {
    public static String VERSION = "2.0.99";
    public final StringResolver cache;
    public final MarkerSource pool;
    public final KeyValueStore logger;

    public SdkImpl() {
        cache = new NopLoggerFactory();
        pool = new DefaultPool();
        logger = new NoOpStorage();
    }

    @Override
    public StringResolver getCache() {
        return cache;
    }

    @Override
    public MarkerSource getPool() {
        return pool;
    }

    @Override
    public KeyValueStore getLogger() {
        return logger;
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public void shutdown() {}
}
