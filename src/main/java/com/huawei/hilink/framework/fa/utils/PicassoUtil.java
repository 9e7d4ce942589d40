/*
 * Loads images into ImageViews through one lazily built Picasso instance that every setter in the
 * class shares. Each setter asks getPicasso for that instance, builds a request with its own
 * sizing, transform and fallback images, and logs any IllegalArgumentException thrown while the
 * request is built. On the first call, getPicasso runs createPicasso. That wires in a shared
 * thread pool, a memory LRU cache and 16-bit bitmaps, plus a downloader backed by the client from
 * createHttpClient. That client has fixed timeouts, a disk cache in the app cache directory and
 * certificate settings from CertificateUtil. FaUtils.getAppContext() must already return a context
 * before the first image is loaded.
 */
package com.huawei.hilink.framework.fa.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.huawei.hilink.framework.dsl.utils.MirrorTransformation;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.templateui.buildview.utils.RoundCornerTransform;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CertificateUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;

import unnamed.HttpClient;
import unnamed.OkHttpFactory;

public class PicassoUtil {

    public static final String TAG = PicassoUtil.class.getSimpleName();
    /**
     * Declared volatile so that the double-checked locking in getPicasso publishes a fully built
     * Picasso to other threads; getPicasso is the only code here that assigns it.
     */
    public static volatile Picasso instance = null;
    /**
     * Guards only the one-time creation in getPicasso; loading images takes no lock.
     */
    public static final Object LOCK = new Object();

    public static final long CONNECT_TIMEOUT_MS = 15000L;
    public static final long READ_TIMEOUT_MS = 20000L;
    public static final long WRITE_TIMEOUT_MS = 20000L;

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes of decoded bitmaps kept in memory by the LruCache.
     */
    public static final int MEMORY_CACHE_SIZE = 50 * 1024 * 1024;
    /**
     * Same 52,428,800-byte budget, but for the OkHttp response cache on disk, separate from the
     * memory cache.
     */
    private static final long HTTP_DISK_CACHE_SIZE = 50 * 1024 * 1024L;
    public static final String CACHE_DIR_NAME = "picasso-cache";

    /**
     * Has no null check, unlike the URL setters; Picasso's own argument checks (for example a zero
     * resource id or a null view) throw IllegalArgumentException, which is only logged. Picasso's
     * into(ImageView) must be called on the main thread; the IllegalStateException it throws
     * otherwise is not caught.
     */
    public static void setImageViewById(ImageView imageView, int resourceId) {
        try {
            getPicasso().load(resourceId).into(imageView);

        } catch (IllegalArgumentException e) {
            Log.error(TAG, "setImageViewById exception");
        }
    }

    /**
     * Load Network image
     *
     * @param imageView ImageView
     * @param url       Image url
     */
    public static void setImageViewByUrl(ImageView imageView, String url) {
        if (imageView == null || url == null) {
            return;
        }
        try {
            // fit() delays decoding until the view has been measured and decodes to that size;
            // centerCrop() then fills the bounds and crops the excess. No placeholder or error
            // image is set on this path.
            getPicasso().load(url).fit().centerCrop().into(imageView);
        } catch (IllegalArgumentException e) {
            Log.error(TAG, "setRoundCornerImageViewById exception");
        }
    }

    /**
     * Load Network image
     *
     * @param imageView     ImageView
     * @param url           Image url
     * @param defaultResId  Default image
     */
    public static void setImageViewByUrl(ImageView imageView, String url, final int defaultResId) {
        if (imageView == null || url == null) {
            return;
        }
        try {
            // defaultResId is shown only when the load fails; nothing is shown while the image is
            // loading.
            getPicasso().load(url).fit().centerCrop().error(defaultResId).into(imageView);
        } catch (IllegalArgumentException e) {
            Log.error(TAG, "setRoundCornerImageViewById exception");
        }
    }

    /**
     * Load Network image
     *
     * @param imageView ImageView
     * @param url       Image url
     * @param resId     Placeholder resource id
     */
    public static void setImageViewByUrl(ImageView imageView, String url, final int resId, final int defaultResId) {
        if (imageView == null || url == null) {
            return;
        }
        try {
            // resId is shown while loading and defaultResId if loading fails, so the view is never
            // left without an image.
            getPicasso().load(url).fit().centerCrop().placeholder(resId).error(defaultResId).into(imageView);
        } catch (IllegalArgumentException e) {
            Log.error(TAG, "setImageViewByUrl exception");
        }
    }

    /**
     * Load mirror Network Image
     *
     * @param imageView ImageView
     * @param url       Image url
     */
    public static void setMirrorImageViewByUrl(ImageView imageView, String url) {
        if (imageView == null || url == null) {
            return;
        }
        try {
            // A new transformation is created on each call and is applied after fit/centerCrop
            // have sized the bitmap.
            MirrorTransformation mirrorTransformation = new MirrorTransformation();
            getPicasso().load(url).fit().centerCrop().transform(mirrorTransformation).into(imageView);
        } catch (IllegalArgumentException e) {
            Log.error(TAG, "setRoundCornerImageViewById exception");
        }
    }

    /**
     * Load round corner image
     *
     * @param imageView    ImageView
     * @param url          Image url
     * @param defaultResId Default image
     */
    public static void setRoundCornerImageViewByUrl(int radius, ImageView imageView, String url,
                                                    int defaultResId) {
        if (imageView == null || url == null) {
            return;
        }
        try {
            // radius is taken in dp and converted to pixels with the application context before
            // the transform is built, so the same value gives the same look on screens of
            // different densities.
            RoundCornerTransform transform = new RoundCornerTransform(
                    DensityUtils.dipToPx(FaUtils.getAppContext(), radius));
            getPicasso().load(url).fit().centerCrop().transform(transform).error(defaultResId).into(imageView);
        } catch (IllegalArgumentException e) {
            Log.error(TAG, "setRoundCornerImageViewById exception");
        }
    }

    public static Picasso createPicasso() {
        com.squareup.picasso.Picasso.Builder builder = new com.squareup.picasso.Picasso.Builder(
                FaUtils.getAppContext());
        // Downloads and decodes run on the app's shared executor from ThreadPoolUtil instead of a
        // pool of Picasso's own.
        builder.executor(ThreadPoolUtil.getExecutor());
        builder.memoryCache(new LruCache(MEMORY_CACHE_SIZE));
        // RGB_565 uses 2 bytes per pixel and has no alpha, so a 1000x1000 image takes 2,000,000
        // bytes instead of 4,000,000 with ARGB_8888; transparent areas lose their transparency.
        builder.defaultBitmapConfig(Bitmap.Config.RGB_565);
        builder.downloader(new OkHttp3Downloader(createHttpClient(HTTP_DISK_CACHE_SIZE)));
        return builder.build();
    }

    public static HttpClient createHttpClient(long diskCacheSize) {
        // Init OkHttp client
        HttpClient.Builder builder = new HttpClient.Builder();
        builder.connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        builder.readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        builder.writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        // Requests run through a dispatcher from OkHttpFactory, labelled with this class's TAG.
        builder.dispatcher(OkHttpFactory.createDispatcher(TAG));

        // The cache is attached even if the directory could not be created, because
        // getCacheDirectory only logs that failure.
        File cacheDir = getCacheDirectory(FaUtils.getAppContext());
        builder.cache = new Cache(cacheDir, diskCacheSize);

        // 添加证书
        builder.hostnameVerifier(CertificateUtil.getHostnameVerifier());
        // Both values are needed as a pair; if either is null, this step is skipped and the
        // builder's TLS settings are left as they are.
        if (CertificateUtil.getSslSocketFactory() != null && CertificateUtil.getX509TrustManager() != null) {
            builder.sslSocketFactory(CertificateUtil.getSslSocketFactory(), CertificateUtil.getX509TrustManager());
        }
        return new HttpClient(builder);
    }

    public static File getCacheDirectory(Context context) {
        // Going through getApplicationContext() lets any Context be passed; the path resolves to
        // <app cache dir>/picasso-cache.
        File dir = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR_NAME);

        // Creating the directory is tried only when it is missing; a failure is logged and the
        // path is still returned.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.warn(TAG, "create dir failed");
        }
        return dir;
    }

    public static Picasso getPicasso() {
        // The first check avoids taking the lock once the instance exists; the second, inside the
        // lock, ensures two threads racing on the first call build only one Picasso.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = createPicasso();
                }
            }
        }
        return instance;
    }
}
