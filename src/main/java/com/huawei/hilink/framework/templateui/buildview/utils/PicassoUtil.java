/*
 * Hands out one lazily built Picasso instance and loads drawable resources or URLs into ImageViews
 * through it. The first loader call runs getPicasso, which builds Picasso with the shared
 * executor, an in-memory LRU cache, RGB_565 bitmaps and a downloader whose HTTP client keeps a
 * disk cache in picasso-cache under the app cache directory. URL loaders return early on a null
 * view or URL, fit and center-crop the image to the view, may add a mirror or rounded-corner
 * transform and an error drawable, and log IllegalArgumentException instead of rethrowing it.
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.huawei.hilink.framework.dsl.utils.MirrorTransformation;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CertificateUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;

import unnamed.BaseOkHttpClient;
import unnamed.OkHttpHelper;

/**
 * picasso工具类
 *
 */
public class PicassoUtil {
    /**
     * 日志tag
     */
    public static final String TAG = "PicassoUtil";

    /**
     * 缓存目录
     */
    public static final String CACHE_DIR_NAME = "picasso-cache";

    /**
     * 读超时时长（ms）
     */
    public static final long READ_TIMEOUT_MS = 20000L;

    /**
     * 写超时时长（ms）
     */
    public static final long WRITE_TIMEOUT_MS = 20000L;

    /**
     * 连接超时时长（ms）
     */
    public static final long CONNECT_TIMEOUT_MS = 15000L;

    /**
     * 缓存大小
     */
    public static final int CACHE_SIZE_BYTES = 50 * 1024 * 1024;

    /**
     * 单例锁
     */
    public static final Object LOCK = new Object();

    /**
     * 实例
     */
    public static volatile Picasso instance;

    /**
     * 获取Picasso实例
     *
     * @return Picasso
     */
    public static Picasso getPicasso() {
        // Double-checked locking: the unlocked check keeps later calls cheap, the second check
        // under LOCK stops two threads that both saw null from building two instances, and the
        // volatile field makes the finished object visible to other threads.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = createPicasso();
                }
            }
        }
        return instance;
    }

    /**
     * 创建Picasso实例
     *
     * @return Picasso
     */
    public static Picasso createPicasso() {
        // Runs once per process through getPicasso; it reads the context from DeviceTemplateMgr,
        // so that context must be available before the first image is loaded.
        Picasso.Builder builder = new Picasso.Builder(DeviceTemplateMgr.getAppContext());
        // 自定义线程池
        builder.executor(ThreadPoolUtil.getExecutor());
        // 设置内存缓存大小
        builder.memoryCache(new LruCache(CACHE_SIZE_BYTES));

        // 使用RGB_565降低图片内存占用
        builder.defaultBitmapConfig(Bitmap.Config.RGB_565);
        // 使用自定义的HttpClient2下载图片
        builder.downloader(new OkHttp3Downloader(createHttpClient(CACHE_SIZE_BYTES)));

        // The LRU bound counts bytes, so 50 * 1024 * 1024 = 52,428,800 bytes at 2 bytes per
        // RGB_565 pixel holds about 25 decoded 1024x1024 images; RGB_565 has no alpha channel.
        return builder.build();
    }

    /**
     * 配置HttpClient2
     *
     * @param cacheSize 文件缓存大小
     * @return BaseOkHttpClient
     */
    public static BaseOkHttpClient createHttpClient(long cacheSize) {
        // Connect times out after 15 s, and reads and writes after 20 s each.
        BaseOkHttpClient.HttpClientBuilder builder = new BaseOkHttpClient.HttpClientBuilder();
        builder.connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        builder.readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        builder.writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        builder.dispatcher(OkHttpHelper.createClient(TAG));
        // 设置Cache
        File directory = getCacheDirectory(DeviceTemplateMgr.getAppContext());
        // cacheSize is the disk budget in bytes; createPicasso passes the same CACHE_SIZE_BYTES
        // used for the memory cache, so changing that constant changes both limits.
        builder.cache = new Cache(directory, cacheSize);
        // 为HttpClient2.Builder添加HostnameVerifier
        builder.hostnameVerifier(CertificateUtil.getHostnameVerifier());
        // 为HttpClient2.Builder添加SSL证书
        SSLSocketFactory sslSocketFactory = CertificateUtil.getSslSocketFactory();
        X509TrustManager x509TrustManager = CertificateUtil.getX509TrustManager();
        // The certificate settings are applied only when both the socket factory and the trust
        // manager are non-null; otherwise no socket factory is set here.
        if(sslSocketFactory != null && x509TrustManager != null)
            builder.sslSocketFactory(CertificateUtil.getSslSocketFactory(),CertificateUtil.getX509TrustManager());

        // createPicasso wraps this client in OkHttp3Downloader, so every Picasso network request
        // uses these timeouts, cache and certificate settings.
        return new BaseOkHttpClient(builder);
    }

    /**
     * 获取Cache缓存目录
     *
     * @param context 上下文
     * @return 缓存文件夹
     */
    public static File getCacheDirectory(Context context) {
        // If mkdirs fails the failure is only logged and the File is still returned, so the HTTP
        // cache is created on a directory that may not exist.
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR_NAME);
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                Log.warn(true, TAG, "create dir failed");
            }
        }
        return cacheDir;
    }

    /**
     * 设置Image View图片
     *
     * @param imageView imageView
     * @param imageId   image id
     */
    public static void setImageViewById(ImageView imageView, int imageId) {
        try {
            // There is no null check here; Picasso rejects a zero resource id or a null view with
            // IllegalArgumentException, which is logged, while other exceptions such as
            // IllegalStateException from a call off the main thread are not caught.
            getPicasso().load(imageId).into(imageView);
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "setImageViewById exception");
        }
    }

    /**
     * 通过url设置圆角(角度dp)
     *
     * @param angle     角度
     * @param imageView imageView
     * @param imageUrl  image url
     */
    public static void setRoundCornerImageViewByUrl(int angle, ImageView imageView, String imageUrl) {
        if (imageView == null || imageUrl == null) {
            return;
        }
        try {
            // fit() defers loading until the view is measured and targets its size; centerCrop
            // needs that target size, so removing fit() makes the request fail. The angle is given
            // in dp and passed to the transform in pixels.
            getPicasso()
                .load(imageUrl)
                .fit()
                .centerCrop()
                .transform(new RoundCornerTransform(DensityUtilsBase.dipToPx(DeviceTemplateMgr.getAppContext(), angle)))
                .into(imageView);
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "setRoundCornerImageViewById exception");
        }
    }

    /**
     * Loads a URL fitted and center-cropped to the view with no transform or error drawable; an
     * empty URL makes Picasso throw IllegalArgumentException, which is logged.
     */
    public static void setImageViewByUrl(ImageView imageView, String imageUrl) {
        if (imageView == null || imageUrl == null) {
            return;
        }
        try {
            getPicasso()
                    .load(imageUrl)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "setRoundCornerImageViewById exception");
        }
    }

    /**
     * Like the two-argument version, but shows the image_id drawable if the download or decode
     * fails; an image_id of 0 is rejected by Picasso with IllegalArgumentException, which is
     * logged and nothing is loaded.
     */
    public static void setImageViewByUrl(ImageView imageView, String imageUrl,int image_id) {
        if (imageView == null || imageUrl == null) {
            return;
        }
        try {
            getPicasso()
                    .load(imageUrl)
                    .fit()
                    .centerCrop()
                    .error(image_id)
                    .into(imageView);
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "setRoundCornerImageViewById exception");
        }
    }

    /**
     * 通过url镜像
     *
     * @param imageView imageView
     * @param imageUrl  image url
     */
    public static void setMirrorImageViewByUrl(ImageView imageView, String imageUrl) {
        if (imageView == null || imageUrl == null) {
            return;
        }
        try {
            MirrorTransformation transformation = new MirrorTransformation();
            // Picasso applies custom transformations after the fit and center-crop resize, so the
            // mirror works on the already cropped bitmap.
            getPicasso()
                    .load(imageUrl)
                    .fit()
                    .centerCrop()
                    .transform(transformation)
                    .into(imageView);
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "setRoundCornerImageViewById exception");
        }
    }

    /**
     * 通过url设置圆角(角度dp和错误图片显示)
     *
     * @param angle     角度
     * @param imageView imageView
     * @param imageUrl  image url
     * @param error_id  显示图片id
     */
    public static void setRoundCornerImageViewByUrl(int angle, ImageView imageView, String imageUrl,int error_id) {
        if (imageView == null || imageUrl == null) {
            return;
        }
        try {
            // Combines the rounded-corner transform with an error drawable; since the corners are
            // drawn after cropping, they follow the view's bounds, and the error drawable is shown
            // without the rounding.
            getPicasso()
                    .load(imageUrl)
                    .fit()
                    .centerCrop()
                    .transform(new RoundCornerTransform(DensityUtilsBase.dipToPx(
                            DeviceTemplateMgr.getAppContext(), angle)))
                    .error(error_id)
                    .into(imageView);
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "setRoundCornerImageViewById exception");
        }
    }
}
