/*
 * Loads typefaces from a font provider and caches them in a 16-entry LRU cache keyed by request
 * and style. loadFontFromProvider does the cache check, the provider query, the status mapping and
 * the caching. The async path runs it on an executor; the sync path runs it inline or with a
 * timeout. Concurrent async calls for one key share a single fetch: the first call registers a
 * reply list in pendingRequests under fontLock, later calls append to that list, and the finished
 * fetch removes the list and answers each entry.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class FontLoader {
    public static final LruCache2<String, Typeface> typefaceCache = new LruCache2<>(16);
    public static final ExecutorService fontExecutor = ExecutorUtils.createExecutor("fonts-androidx", 10, 10000);
    public static final Object fontLock = new Object();
    @qq3("LOCK")
    public static final PendingRequestMap<String, ArrayList<Consumer2<FontResult>>> pendingRequests = new PendingRequestMap<>();

    /**
     * The key is the request's f value, a dash and the style, e.g. f "abc" with style 1 gives
     * "abc-1", so different styles get separate cache entries.
     */
    public static String createCacheKey(@ga6 nc3 request, int style) {
        return request.f + "-" + style;
    }

    /**
     * Status 1 gives -2 and any other non-zero status gives -3. With status 0, no fonts gives 1;
     * otherwise the first non-zero font code is returned, with negatives turned into -3. E.g.
     * status 0 with font codes 0, 2, -5 returns 2, and all zeros return 0.
     */
    @SuppressLint({"WrongConstant"})
    public static int getResultCode(@ga6 tc3.b providerResult) {
        if (providerResult.c() != 0) {
            return providerResult.c() != 1 ? -3 : -2;
        } else {
            tc3.c[] fonts = providerResult.b();
            if (fonts != null && fonts.length != 0) {
                int count = fonts.length;

                for (int index = 0; index < count; ++index) {
                    tc3.c font = fonts[index];
                    int resultCode = font.b();
                    if (resultCode != 0) {
                        return resultCode < 0 ? -3 : resultCode;
                    }
                }

                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * A cache hit returns at once. Otherwise a missing provider package gives -1, a non-zero
     * status code is returned as it is, and a typeface that cannot be built gives -3.
     */
    @ga6
    public static FontResult loadFontFromProvider(@ga6 String cacheKey, @ga6 Context context, @ga6 nc3 request, int style) {
        Typeface typeface = typefaceCache.get(cacheKey);
        if (typeface != null) {
            return new FontResult(typeface);
        } else {
            tc3.b providerResult;
            try {
                providerResult = FontProviderApi.queryFonts(context, request, null);
            } catch (PackageManager.NameNotFoundException e) {
                return new FontResult(-1);
            }

            int resultCode = getResultCode(providerResult);
            if (resultCode != 0) {
                return new FontResult(resultCode);
            } else {
                Typeface typeface2 = TypefaceLoader.createFromProvider(context, null, providerResult.b(), style);
                if (typeface2 != null) {
                    typefaceCache.put(cacheKey, typeface2);
                    return new FontResult(typeface2);
                } else {
                    return new FontResult(-3);
                }
            }
        }
    }

    /**
     * Returns the typeface only on a cache hit, after calling back synchronously; otherwise
     * returns null, and the callback fires later when the fetch completes.
     */
    public static Typeface createFromProviderAsync(@ga6 final Context context, @ga6 final nc3 request, final int style, @vc6 Executor fetchExecutor, @ga6 LoadCallback callback) {
        final String cacheKey = createCacheKey(request, style);
        Typeface cachedTypeface = typefaceCache.get(cacheKey);
        if (cachedTypeface != null) {
            callback.onFontLoaded(new FontResult(cachedTypeface));
            return cachedTypeface;
        } else {
            // Wraps the caller's callback so that a null result reaches it as code -3.
            Consumer2<FontResult> response = new Consumer2<FontResult>() {
                @Override
                public void accept(FontResult fontResult) {
                    FontResult fontResultMut = fontResult;
                    if (fontResult == null) {
                        fontResultMut = new FontResult(-3);
                    }

                    callback.onFontLoaded(fontResultMut);
                }
            };
            synchronized (fontLock) {
                ArrayList<Consumer2<FontResult>> pendingReplies = pendingRequests.get(cacheKey);
                // A fetch for this key is already in flight, so this caller just waits for that
                // fetch's result.
                if (pendingReplies != null) {
                    pendingReplies.add(response);
                    return null;
                }

                ArrayList<Consumer2<FontResult>> replies = new ArrayList<>();
                replies.add(response);
                pendingRequests.put(cacheKey, replies);
            }

            Callable<FontResult> fetcher = new Callable<FontResult>() {
                @Override
                public FontResult call() {
                    // Any throwable from the load becomes code -3, so the waiting replies are
                    // still answered.
                    try {
                        return FontLoader.loadFontFromProvider(cacheKey, context, request, style);
                    } catch (Throwable e) {
                        return new FontResult(-3);
                    }
                }
            };
            Executor executor = fetchExecutor == null ? fontExecutor : fetchExecutor;
            ExecutorUtils.execute(executor, fetcher, new Consumer2<FontResult>() {
                @Override
                public void accept(FontResult result) {
                    ArrayList<Consumer2<FontResult>> pendingReplies;
                    // The list is taken out under the lock so that later callers start a new
                    // fetch, while the replies themselves run outside the lock.
                    synchronized (fontLock) {
                        pendingReplies = pendingRequests.get(cacheKey);
                        if (pendingReplies == null) {
                            return;
                        }

                        pendingRequests.remove(cacheKey);
                    }

                    for (int i = 0; i < pendingReplies.size(); i++) {
                        pendingReplies.get(i).accept(result);
                    }
                }
            });
            return null;
        }
    }

    /**
     * Unlike the async path, concurrent calls here do not share a fetch through pendingRequests.
     */
    public static Typeface createFromProviderSync(@ga6 final Context context, @ga6 final nc3 request, @ga6 LoadCallback callback, int style, int timeoutInMillis) {
        final String cacheKey = createCacheKey(request, style);
        Typeface cachedTypeface = typefaceCache.get(cacheKey);
        if (cachedTypeface != null) {
            callback.onFontLoaded(new FontResult(cachedTypeface));
            return cachedTypeface;
        } else if (timeoutInMillis == -1) {
            FontResult fontResult = loadFontFromProvider(cacheKey, context, request, style);
            callback.onFontLoaded(fontResult);
            return fontResult.typeface;
        } else {
            Callable<FontResult> fetcher = new Callable<FontResult>() {
                @Override
                public FontResult call() {
                    return FontLoader.loadFontFromProvider(cacheKey, context, request, style);
                }
            };

            try {
                FontResult fontResult = ExecutorUtils.executeWithTimeout(fontExecutor, fetcher, timeoutInMillis);
                callback.onFontLoaded(fontResult);
                return fontResult.typeface;
            } catch (InterruptedException e) {
                callback.onFontLoaded(new FontResult(-3));
                return null;
            }
        }
    }

    public static void clearCache() {
        typefaceCache.evictAll();
    }

    public static final class FontResult {
        public final Typeface typeface;
        public final int resultCode;

        public FontResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }

        @SuppressLint({"WrongConstant"})
        public FontResult(@ga6 Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = 0;
        }

        @SuppressLint({"WrongConstant"})
        public boolean isSuccess() {
            return this.resultCode == 0;
        }
    }
}
