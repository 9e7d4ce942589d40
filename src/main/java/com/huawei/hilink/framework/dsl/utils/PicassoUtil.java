/*
 * Keeps one lazily built Picasso instance for the app and loads URLs into ImageViews through it.
 * getInstance builds the instance on first use under a lock. The builder sets a shared executor, a
 * 50 MB in-memory LRU cache, RGB_565 bitmaps and an OkHttp3Downloader. That downloader uses a
 * client with fixed timeouts, a disk cache under the app cache directory and certificate checks
 * from CertificateUtil. ConfigManager.getAppContext must return a context before the first load.
 */
package com.huawei.hilink.framework.dsl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.huawei.hilink.framework.dsl.manager.ConfigManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CertificateUtil;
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
 * 图片加载工具类
 */
public class PicassoUtil {
    /**
     * log tag
     */
    public static final String PICASSO_TAG = "PicassoUtil";

    /**
     * 用于picasso存储的缓存文件夹名称
     */
    public static final String CACHE_DIR_NAME = "picasso-cache";

    /**
     * 图片下载连接超时时间
     */
    public static final long CONNECT_TIMEOUT_MILLIS = 15000L;

    /**
     * 图片下载超时时间
     */
    public static final long READ_TIMEOUT_MILLIS = 20000L;

    /**
     * 图片下载写操作超时时间
     */
    public static final long WRITE_TIMEOUT_MILLIS = 20000L;

    /**
     * 内存缓存最大值，单位字节
     */
    public static final int MEMORY_CACHE_SIZE_BYTES = 50 * 1024 * 1024;

    /**
     * Guards the one-time build in getInstance.
     */
    public static final Object PICASSO_LOCK = new Object();

    /**
     * volatile so that the double-checked read in getInstance sees a fully built instance
     * published by another thread.
     */
    public static volatile Picasso picassoInstance;

    /**
     * cacheMaxSize bounds the disk cache in bytes; buildPicasso passes the memory cache size, so
     * both caches are 50 MB.
     */
    public static BaseOkHttpClient createHttpClient(long cacheMaxSize) {
        BaseOkHttpClient.HttpClientBuilder builder = new BaseOkHttpClient.HttpClientBuilder();
        builder.connectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        builder.readTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        builder.writeTimeout(WRITE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        builder.dispatcher(OkHttpHelper.createClient(PICASSO_TAG));
        File file = getDiskCacheDir(ConfigManager.getAppContext());
        builder.cache = new Cache(file, cacheMaxSize);
        builder.hostnameVerifier(CertificateUtil.getHostnameVerifier());
        SSLSocketFactory sslSocketFactory = CertificateUtil.getSslSocketFactory();
        X509TrustManager x509TrustManager = CertificateUtil.getX509TrustManager();
        // The custom socket factory and trust manager are installed only when both are available;
        // otherwise the builder keeps its own setting.
        if (sslSocketFactory != null && x509TrustManager != null) {
            builder.sslSocketFactory(CertificateUtil.getSslSocketFactory(), CertificateUtil.getX509TrustManager());
        }
        return new BaseOkHttpClient(builder);
    }

    public static Picasso getInstance() {
        // The unlocked first check skips locking once the instance exists; the second check inside
        // the lock stops two threads that both saw null from building twice.
        if (picassoInstance == null) {
            synchronized (PICASSO_LOCK) {
                if (picassoInstance == null) {
                    picassoInstance = buildPicasso();
                }
            }
        }
        return picassoInstance;
    }

    public static File getDiskCacheDir(Context context) {
        // 获取存放在data/data/包名/cache的路径
        Context appContext = context.getApplicationContext();
        File cacheDir = new File(appContext.getCacheDir(), CACHE_DIR_NAME);
        // A failed mkdirs is only logged; the path is still returned and used for the HTTP cache.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Log.warn(PICASSO_TAG, "create dir failed");
        }
        return cacheDir;
    }

    /**
     * 配置缓存配置，初始化picasso对象
     *
     * @return picasso对象
     */
    public static Picasso buildPicasso() {
        Picasso.Builder builder = new Picasso.Builder(ConfigManager.getAppContext());
        builder.executor(ThreadPoolUtil.getExecutor());
        builder.memoryCache(new LruCache(MEMORY_CACHE_SIZE_BYTES));
        // RGB_565 uses two bytes per pixel and has no alpha channel, halving bitmap memory
        // compared with ARGB_8888 but dropping transparency.
        builder.defaultBitmapConfig(Bitmap.Config.RGB_565);
        // 下载器使用配置了证书校验的http客户端
        builder.downloader(new OkHttp3Downloader(createHttpClient(MEMORY_CACHE_SIZE_BYTES)));
        return builder.build();
    }

    /**
     * 基于url设置图片显示内容
     *
     * @param imageView 待设置图片的ImageView
     * @param url ImageView待加载图片的url
     */
    public static void setImageViewByUrl(ImageView imageView, String url) {
        if (imageView == null || url == null) {
            return;
        }
        try {
            // fit() waits until the view has been measured and resizes to its bounds, and
            // centerCrop fills them and crops the overflow. Argument errors raised by Picasso are
            // logged, and the view is left unchanged.
            getInstance().load(url).fit().centerCrop().into(imageView);
        } catch (IllegalArgumentException exception) {
            Log.error(PICASSO_TAG, "setRoundCornerImageViewById exception");
        }
    }

    /**
     * 基于url设置镜像图片显示内容
     *
     * @param imageView 待设置图片的ImageView
     * @param url ImageView待加载图片的url
     */
    public static void setMirrorImageViewByUrl(ImageView imageView, String url) {
        if (imageView == null || url == null) {
            return;
        }
        try {
            // Same load path as above, with MirrorTransformation applied to the resized and
            // cropped bitmap.
            MirrorTransformation transformation = new MirrorTransformation();
            getInstance().load(url).fit().centerCrop().transform(transformation).into(imageView);
        } catch (IllegalArgumentException exception) {
            Log.error(PICASSO_TAG, "setRoundCornerImageViewById exception");
        }
    }
}
