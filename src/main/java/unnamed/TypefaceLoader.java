/*
 * Builds Typeface objects from platform font families, font resources, font-provider requests and
 * existing typefaces, and keeps a shared cache of resource-loaded results. Version-specific work
 * goes through sTypefaceCompat, which is picked once at class initialization. Successful resource
 * loads are stored in sTypefaceCache under keys from createCacheKey. getCachedFromResource reads
 * that cache, while the create paths only write to it. A lookup finds an entry only if it builds
 * the key from the same resources, id, path, cookie and style as the store did.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public class TypefaceLoader {

    public static TypefaceCompatImpl sTypefaceCompat;

    public static final LruCache2<String, Typeface> sTypefaceCache;

    static {
        // Chosen once when the class loads: the API 29 implementation from SDK 29 on, the base
        // implementation below that.
        if (Build.VERSION.SDK_INT >= 29) {
            sTypefaceCompat = new TypefaceCompatApi29Impl(0);
        } else {
            sTypefaceCompat = new TypefaceCompatBaseImpl(0);
        }
        // Written by createFromFontInfo and createFromResource and read by getCachedFromResource;
        // constructed with 16.
        sTypefaceCache = new LruCache2<>(16);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Dimension
    public static void clearCache() {
        sTypefaceCache.evictAll();
    }

    @NonNull
    public static Typeface createTypeface(@NonNull Context context,
            @Nullable Typeface typeface, int style) {
        // The context is only null-checked. The result comes from the platform Typeface.create
        // with the given base and style, without sTypefaceCompat or the cache.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        return Typeface.create(typeface, style);
    }

    @NonNull
    public static Typeface createWithWeight(@NonNull Context context, @Nullable Typeface base,
            @IntRange(from = 1, to = 1000) int weight, boolean italic) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        // The weight is checked against 1 to 1000 before any other work. A null base falls back to
        // Typeface.DEFAULT, so createWeightStyle always receives a non-null typeface.
        Preconditions4.checkArgumentInRange(weight, 1, 1000, "weight");
        Typeface target = (base != null) ? base : Typeface.DEFAULT;
        return sTypefaceCompat.createWeightStyle(context, target, weight, italic);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Nullable
    public static Typeface createFromProvider(
            @NonNull Context context,
            @Nullable CancellationSignal cancellationSignal,
            @NonNull FontProvider.FontInfo[] fonts,
            int style) {
        // Goes straight to sTypefaceCompat and stores nothing in the cache, unlike the resource
        // paths.
        return sTypefaceCompat.createFromFonts(context, cancellationSignal, fonts, style);
    }

    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Nullable
    public static Typeface createFromResourceWithHandler(@NonNull Context context,
            @NonNull FontResourceParser.FontFamilyResult result, @NonNull Resources resources, int id, int style,
            @Nullable FontCallbacks.FontResultHandler callback, @Nullable Handler handler,
            boolean isRequestFromLayoutInflator) {
        // Passes a null path and cookie 0, so any cached result is keyed with the text null for
        // the path and 0 for the cookie.
        return createFromFontInfo(context, result, resources, id, null, 0, style,
                callback, handler, isRequestFromLayoutInflator);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public static Typeface createFromFontInfo(@NonNull Context context,
            @NonNull FontResourceParser.FontFamilyResult result,
            @NonNull Resources resources, int id, @Nullable String path, int cookie, int style,
            @Nullable FontCallbacks.FontResultHandler callback, @Nullable Handler handler,
            boolean isRequestFromLayoutInflator) {
        Typeface typeface;
        if (result instanceof FontResourceParser.ProviderEntry) {
            FontResourceParser.ProviderEntry providerEntry = (FontResourceParser.ProviderEntry) result;
            // A matching system font family is returned directly, without caching.
            Typeface systemTypeface = createFromFamily(providerEntry.systemFontFamilyName);
            if (systemTypeface != null) {
                if (callback != null) {
                    callback.postTypeface(systemTypeface, handler);
                }
                return systemTypeface;
            }
            // An inflater request blocks only when the entry's fetchStrategy is 0; any other
            // request blocks only when no callback was given. Only inflater requests use the
            // entry's timeoutMs; all others pass -1.
            boolean isBlocking = isRequestFromLayoutInflator
                    ? providerEntry.fetchStrategy == 0
                    : callback == null;
            int timeout = isRequestFromLayoutInflator ? providerEntry.timeoutMs : -1;
            // The caller's callback is wrapped in ResultCallback2, which forwards the provider's
            // success or failure to that callback when one was given.
            Handler newHandler = FontCallbacks.FontResultHandler.resolveHandler(handler);
            ResultCallback2 newCallback = new ResultCallback2(callback);
            typeface = FontProvider.requestFont(context, providerEntry.request, style,
                    isBlocking, timeout, newHandler, newCallback);
        } else {
            // Any result that is not a ProviderEntry must be a FontFamilyFiles, because it is cast
            // here without a check.
            typeface = sTypefaceCompat.createFromFamilyFiles(context, (FontResourceParser.FontFamilyFiles) result,
                    resources, style);
            if (callback != null) {
                if (typeface != null) {
                    callback.postTypeface(typeface, handler);
                } else {
                    // If the family files yield no typeface, a waiting callback is told of the
                    // failure with code -3.
                    callback.postFailure(-3, handler);
                }
            }
        }
        // Non-null results from both branches are stored here. The system-font early return above
        // skips this step, so a matching system family is never cached.
        if (typeface != null) {
            sTypefaceCache.put(
                    createCacheKey(resources, id, path, cookie, style), typeface);
        }
        return typeface;
    }

    /**
     * @deprecated Use {@link #createFromResource(Context, Resources, int, String, int, int)}
     */
    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Nullable
    public static Typeface createFromResourceLegacy(@NonNull Context context,
            @NonNull Resources resources, int id, String path, int style) {
        return createFromResource(context, resources, id, path, 0 /* cookie */, style);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public static Typeface createFromResource(@NonNull Context context,
            @NonNull Resources resources, int id, String path, int cookie, int style) {
        Typeface typeface = sTypefaceCompat.createFromResourceFile(context, resources, id, path, style);
        if (typeface != null) {
            // The key uses the same five inputs as getCachedFromResource, so a later lookup with
            // identical arguments finds this entry.
            String key = createCacheKey(resources, id, path, cookie, style);
            sTypefaceCache.put(key, typeface);
        }
        return typeface;
    }

    public static String createCacheKey(Resources resources, int id, String path,
            int cookie, int style) {
        // Example: package name pkg, path res/font/a.ttf, cookie 0, id 7 and style 1 give
        // pkg-res/font/a.ttf-0-7-1. A null path is appended as the text null, giving
        // pkg-null-0-7-1. getResourcePackageName throws Resources.NotFoundException for an unknown
        // id.
        StringBuilder builder = new StringBuilder(resources.getResourcePackageName(id));
        builder.append('-').append(path).append('-').append(cookie)
                .append('-').append(id).append('-').append(style);
        return builder.toString();
    }

    /**
     * Attempts to retrieve a cached Typeface for a resource.
     *
     * @deprecated Use {@link #getCachedFromResource(Resources, int, String, int, int)}
     */
    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Nullable
    public static Typeface createFromResourceIdLegacy(@NonNull Resources resources, int id,
            int style) {
        // Looks up with path null and cookie 0, so it finds only entries stored with those same
        // values, such as results of createFromResourceWithHandler.
        return getCachedFromResource(resources, id, null /* path */, 0 /* cookie */, style);
    }

    /**
     * Attempts to retrieve a cached Typeface for a Resources ID.
     * Returns the Typeface, or {@code null} if the Typeface does not exist in the cache.
     *
     * @param resources the resources to load from
     * @param id        the resource identifier
     * @param style     the typeface style
     *
     * @return the cached Typeface or {@code null} if it is not in the cache
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public static Typeface getCachedFromResource(@NonNull Resources resources, int id, @Nullable String path,
            int cookie, int style) {
        final String key = createCacheKey(resources, id, path, cookie, style);
        return sTypefaceCache.get(key);
    }

    @Nullable
    public static Typeface createFromTypeface(Context context, Typeface base, int style) {
        TypefaceCompatImpl impl = sTypefaceCompat;
        // Returns null when the implementation has no family files for base. Otherwise the files
        // are rebuilt at the requested style with the context's resources, and the result is not
        // cached.
        FontResourceParser.FontFamilyFiles files = impl.getFamilyFiles(base);
        if (files == null) {
            return null;
        }
        return impl.createFromFamilyFiles(context, files, context.getResources(), style);
    }

    public static Typeface createFromFamily(@Nullable String systemFontFamilyName) {
        Typeface family = null;
        // no need to create system font family for null or empty families.
        if (systemFontFamilyName != null && !systemFontFamilyName.isEmpty()) {
            // Only NORMAL style is requested, whatever style the caller of createFromFontInfo
            // asked for.
            family = Typeface.create(systemFontFamilyName, Typeface.NORMAL);
            Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            // we return the respective system font family specified by families if it is not
            // equal to the default font. If it is equal to the default font, one cannot know
            // whether we received what we asked for or the default.
            if (family != null && family.equals(defaultTypeface)) {
                family = null;
            }
        }
        return family;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static class ResultCallback2 extends FontProvider.FontCallback {
        @Nullable public FontCallbacks.FontResultHandler callback;

        /**
         * callback may be null, in which case both overrides do nothing.
         */
        public ResultCallback2(@Nullable FontCallbacks.FontResultHandler callback) {
            super(0);
            this.callback = callback;
        }

        @Override
        public void onFontRetrieved(@NonNull Typeface typeface) {
            // The public field is read once into a local, so the null check and the call use the
            // same reference even if the field is reassigned in between.
            FontCallbacks.FontResultHandler callback = this.callback;
            if (callback != null) {
                callback.onRetrieved(typeface);
            }
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
            FontCallbacks.FontResultHandler callback = this.callback;
            if (callback != null) {
                callback.onFailed(reason);
            }
        }
    }
}
