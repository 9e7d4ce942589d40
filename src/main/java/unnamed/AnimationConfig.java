/*
 * Holds the settings for loading animations: an optional resource fetcher, an optional supplier of
 * a cache directory, switches for disk cache, memory cache and smoothing, and the async update
 * mode. Callers set a Builder through its chained setters and call build, which copies the
 * builder's current fields into a new AnimationConfig with final fields. The directory supplier
 * can be set only once per builder, through either setCacheDirectory or setCacheProvider. Both
 * wrap their source so that the directory check runs each time getFile is called, not when the
 * setter runs.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.airbnb.lottie.AsyncUpdates;

import java.io.File;

public class AnimationConfig {
    @Nullable
    public final ResourceFetcher cache;
    @Nullable
    public final FileSupplier cacheProvider;
    public final AsyncUpdates asyncUpdates;
    public final boolean enableDiskCache;
    public final boolean enableMemoryCache;
    public final boolean enableSmoothing;

    /**
     * Accepts a Marker but ignores it and delegates to the six-argument constructor.
     */
    public AnimationConfig(ResourceFetcher resourceFetcher, FileSupplier fileSupplier, boolean z, boolean z2, boolean z3, AsyncUpdates asyncUpdates, Marker marker) {
        this(resourceFetcher, fileSupplier, z, z2, z3, asyncUpdates);
    }

    public AnimationConfig(@Nullable ResourceFetcher resourceFetcher, @Nullable FileSupplier fileSupplier, boolean z, boolean z2, boolean z3, AsyncUpdates asyncUpdates) {
        this.cache = resourceFetcher;
        this.cacheProvider = fileSupplier;
        this.enableDiskCache = z;
        this.enableMemoryCache = z2;
        this.enableSmoothing = z3;
        this.asyncUpdates = asyncUpdates;
    }

    /**
     * Defaults are disk cache off, memory cache on, smoothing on, async updates AUTOMATIC, and no
     * fetcher or directory supplier.
     */
    public static final class Builder {
        @Nullable
        public ResourceFetcher cache;
        @Nullable
        public FileSupplier cacheProvider;
        public boolean enableDiskCache = false;
        public boolean enableMemoryCache = true;
        public boolean enableSmoothing = true;
        public AsyncUpdates asyncUpdates = AsyncUpdates.AUTOMATIC;

        @NonNull
        public AnimationConfig build() {
            return new AnimationConfig(this.cache, this.cacheProvider, this.enableDiskCache, this.enableMemoryCache, this.enableSmoothing, this.asyncUpdates);
        }

        @NonNull
        public Builder setAsyncUpdates(AsyncUpdates asyncUpdates) {
            this.asyncUpdates = asyncUpdates;
            return this;
        }

        @NonNull
        public Builder setEnableSmoothing(boolean z) {
            this.enableSmoothing = z;
            return this;
        }

        @NonNull
        public Builder setEnableMemoryCache(boolean z) {
            this.enableMemoryCache = z;
            return this;
        }

        @NonNull
        public Builder setEnableDiskCache(boolean z) {
            this.enableDiskCache = z;
            return this;
        }

        /**
         * Throws IllegalStateException if a cache provider is already set, whether by this method
         * or by setCacheProvider. The check is lazy: a path that is not a directory is accepted
         * here and only fails with IllegalArgumentException when getFile is called.
         */
        @NonNull
        public Builder setCacheDirectory(@NonNull final File file) {
            if (this.cacheProvider == null) {
                this.cacheProvider = new FileSupplier() {
                    @Override
                    @NonNull
                    public File getFile() {
                        if (file.isDirectory()) {
                            return file;
                        }
                        throw new IllegalArgumentException("cache file must be a directory");
                    }
                };
                return this;
            }
            throw new IllegalStateException("There is already a cache provider!");
        }

        /**
         * Wraps the given supplier so that every getFile call asks it for a fresh File and throws
         * IllegalArgumentException unless that File is a directory. A second call on the same
         * builder throws IllegalStateException.
         */
        @NonNull
        public Builder setCacheProvider(@NonNull final FileSupplier fileSupplier) {
            if (this.cacheProvider == null) {
                this.cacheProvider = new FileSupplier() {
                    @Override
                    @NonNull
                    public File getFile() {
                        File file = fileSupplier.getFile();
                        if (file.isDirectory()) {
                            return file;
                        }
                        throw new IllegalArgumentException("cache file must be a directory");
                    }
                };
                return this;
            }
            throw new IllegalStateException("There is already a cache provider!");
        }

        /**
         * Unlike the directory setters, this one may be called repeatedly, and the last fetcher
         * set wins.
         */
        @NonNull
        public Builder setCache(@NonNull ResourceFetcher resourceFetcher) {
            this.cache = resourceFetcher;
            return this;
        }
    }
}
