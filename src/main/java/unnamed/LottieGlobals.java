/*
 * Process-wide settings for Lottie, held in static fields: tracing, async updates, main-thread
 * use, and a lazily built network cache and network fetcher. The fetcher is built from the cache,
 * and both are created on first request through double-checked locking on volatile fields. The
 * setters for the cache provider and the fetch strategy discard the matching instance so that the
 * next request rebuilds it. Tracing uses one TraceSections per thread, kept in a ThreadLocal that
 * only setTraceEnabled(true) creates.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.content.Context;

import androidx.annotation.RestrictTo;

import com.airbnb.lottie.AsyncUpdates;

import java.io.File;

/**
 * Lottie全局配置
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LottieGlobals {
  public static final String TAG = "LOTTIE";
  /**
   * 网络缓存配置
   */
  public static volatile NetworkCacheStore networkCache;
  /**
   * 网络获取配置
   */
  public static volatile NetworkResourceLoader networkFetcher;

  /**
   * 跟踪日志配置
   */
  public static ThreadLocal<TraceSections> threadLocalLogger;
  public static boolean traceEnabled;

  public static boolean hotReloadEnabled;
  /**
   * 异步更新（默认）
   */
  public static AsyncUpdates asyncUpdates = AsyncUpdates.AUTOMATIC;

  public static boolean networkCacheEnabled = true;
  public static boolean mainThreadEnabled = true;
  public static FileSupplier networkCacheProvider;
  public static ResourceFetcher cacheStrategy;

  public static void beginSection(String section) {
    // While tracing is off, no ThreadLocal lookup or logger is touched.
    if (!traceEnabled) {
      return;
    }
    getLogger().beginSection(section);
  }

  public static float endSection(String section) {
    if (!traceEnabled) {
      // Returns 0 when tracing is off, so callers get a defined value either way.
      return 0f;
    }
    return getLogger().endSection(section);
  }

  public static AsyncUpdates getAsyncUpdates() {
    return asyncUpdates;
  }

  public static boolean isMainThreadEnabled() {
    return mainThreadEnabled;
  }


  public static TraceSections getLogger() {
    // Requires setTraceEnabled(true) to have run at least once, since that is the only place
    // threadLocalLogger is assigned.
    TraceSections logger = threadLocalLogger.get();
    if (logger == null) {
      // Each thread lazily gets its own TraceSections, so sections opened on one thread never pair
      // with ends on another.
      logger = new TraceSections();
      threadLocalLogger.set(logger);
    }
    return logger;
  }


  public static File getNetworkCacheDir(Context context) {
    return new File(context.getCacheDir(), "lottie_network_cache");
  }

  @Nullable
  public static NetworkCacheStore getNetworkCache(@NonNull Context context) {
    // Returns null while caching is disabled, and getNetworkFetcher then builds its loader with
    // that null.
    if (!networkCacheEnabled) {
      return null;
    }

    // Only the application context is captured in the default provider lambda, so the cache never
    // holds on to the caller's context.
    Context appContext = context.getApplicationContext();

    // The volatile field is read once into a local variable, then read again inside the lock, so
    // only one thread creates the store and the rest reuse it.
    NetworkCacheStore local = networkCache;
    if (local == null) {
      synchronized (NetworkCacheStore.class) {
        local = networkCache;
        if (local == null) {
          local = new NetworkCacheStore(
              networkCacheProvider != null
                  ? networkCacheProvider
                  : () -> getNetworkCacheDir(appContext)
          );
          networkCache = local;
        }
      }
    }
    return local;
  }

  @NonNull
  public static NetworkResourceLoader getNetworkFetcher(@NonNull Context context) {
    NetworkResourceLoader local = networkFetcher;
    if (local == null) {
      synchronized (NetworkResourceLoader.class) {
        local = networkFetcher;
        if (local == null) {
          // The cache is fetched when the loader is built, so disabling caching or changing the
          // provider afterwards does not affect an existing loader. With no strategy set, a
          // DefaultResourceFetcher(0) is used.
          local = new NetworkResourceLoader(getNetworkCache(context), cacheStrategy != null ? cacheStrategy : new DefaultResourceFetcher(0));
          networkFetcher = local;
        }
      }
    }
    return local;
  }

  public static void setNetworkCacheProvider(FileSupplier networkCacheProvider) {
    // Returns early when the provider is unchanged (both null or equal), so an existing cache is
    // kept.
    if (LottieGlobals.networkCacheProvider == null && networkCacheProvider == null ||
        LottieGlobals.networkCacheProvider != null && LottieGlobals.networkCacheProvider.equals(networkCacheProvider)) {
      return;
    }
    LottieGlobals.networkCacheProvider = networkCacheProvider;
    // Only the cache is discarded here; networkFetcher keeps the store it was built with until it
    // is itself rebuilt.
    networkCache = null;
  }


  public static void setAsyncUpdates(AsyncUpdates asyncUpdates) {
    LottieGlobals.asyncUpdates = asyncUpdates;
  }

  public static void setMainThreadEnabled(boolean mainThreadEnabled) {
    LottieGlobals.mainThreadEnabled = mainThreadEnabled;
  }

  public static void setCacheStrategy(ResourceFetcher cacheStrategy) {
    if (LottieGlobals.cacheStrategy == null && cacheStrategy == null ||
        LottieGlobals.cacheStrategy != null && LottieGlobals.cacheStrategy.equals(cacheStrategy)) {
      return;
    }
    LottieGlobals.cacheStrategy = cacheStrategy;
    // Discarding the loader makes the next getNetworkFetcher build one with the new strategy.
    networkFetcher = null;
  }

  public static void setNetworkCacheEnabled(boolean networkCacheEnabled) {
    LottieGlobals.networkCacheEnabled = networkCacheEnabled;
  }

  public static void setTraceEnabled(boolean enabled) {
    if (traceEnabled == enabled) {
      return;
    }
    traceEnabled = enabled;
    // Turning tracing off leaves the ThreadLocal and its per-thread loggers in place, and turning
    // it back on reuses them.
    if (traceEnabled && LottieGlobals.threadLocalLogger == null) {
      LottieGlobals.threadLocalLogger = new ThreadLocal<>();
    }
  }

}
