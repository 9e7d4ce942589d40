/*
 * Fetches scene images as raw bytes from a content provider through ContentResolver.call and shows
 * them on SpriteAnimationView instances. initImageConfig picks the provider authority and the
 * bundle key, both held in static fields shared by every later load, so it should run before
 * loading. loadGif writes the bytes to a private file named after the url and then gives that file
 * name to the view. loadSpriteAnimationView decodes the bytes into a Bitmap, keeps it in an LRU
 * cache keyed by url and sets it as the view background. Provider calls run through
 * ThreadPoolUtil.execute, and the view is updated by posting from the UiCallback.
 */
package com.huawei.hiscenario.hiplay.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;

import com.huawei.hiscenario.hiplay.executor.UiCallback;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.ui.animation.SpriteAnimationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 加载图片工具类
 *
 */
public class LoadImageUtil {
    private static final String TAG = "HiSceneLoadImageUtil";

    private static final String IMAGE_PROVIDER = "com.huawei.hiscenario.scenariohilinksrv.ImageProvider";

    private static final String IMAGE_PROVIDER_HILINK = "com.huawei.hilink.framework.controlcenter.ImageProvider";

    /**
     * Written by initImageConfig and read inside the worker lambdas, so changing it while a load
     * is running affects that load.
     */
    private static String imageProvider = IMAGE_PROVIDER;

    private static final String SCENE_IMAGE = "iconImage";

    private static final String IMAGE_HILINK = "iotDeviceImage";
    private static final int CACHE_SIZE = 160;
    /**
     * With the default sizeOf, each entry counts as one, so up to 160 bitmaps are kept and the
     * least recently used one is evicted first.
     */
    private static LruCache<String, Bitmap> sIconMap = new LruCache<>(CACHE_SIZE);
    private static final String GET_IMAGE_RESOURCE = "getImageResource";
    private static  String  imageKey = SCENE_IMAGE;

    private LoadImageUtil() {
    }

    /**
     * Deletes the partly written file so the view is not pointed at truncated data; the UI
     * callback still runs afterwards.
     */
    private static void dealError(Context context, final String name) {
        LogUtil.error(TAG, "loadGif error");
        File file = context.getFileStreamPath(name);
        if (file != null && file.exists()) {
            context.deleteFile(name);
        }
    }

    /**
     * Returns null when there is no resolver or when the call throws IllegalArgumentException or
     * SecurityException; callers treat null as nothing to load.
     */
    private static Bundle getContentResolverBundle(final Context context, final String url) {
        Bundle bundle = null;
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return null;
        }
        try {
            // The url is passed as the call argument, and the image bytes are read from the
            // returned bundle under imageKey.
            bundle = resolver.call(Uri.parse("content://" + imageProvider), GET_IMAGE_RESOURCE, url, null);
        } catch (IllegalArgumentException | SecurityException e) {
            // SUPPRESS CHECKSTYLE NEXT LINE
            LogUtil.error(TAG, "resolver.call error");
        }
        return bundle;
    }
    /**
     * 获取Context
     *
     * @return Context
     */
    private static Context getContext() {
        return ControlCenterManager.getInstance().getSystemUiContext();
    }

    /**
     * 根据场景类型初始化对应的ImageProvider和imageKey
     *
     * @param isHilinkScene 是否为原内核场景
     */
    public static void initImageConfig(boolean isHilinkScene) {
        // For example, true selects the alternative authority together with the key
        // "iotDeviceImage", and false restores the defaults.
        if (isHilinkScene) {
            imageProvider = IMAGE_PROVIDER_HILINK;
            imageKey = IMAGE_HILINK;
        } else {
            imageProvider = IMAGE_PROVIDER;
            imageKey = SCENE_IMAGE;
        }
    }

    /**
     * 加载gif图片
     *
     * @param view 要加载图片的view
     * @param url  url
     */
    public static void loadGif(final SpriteAnimationView view, final String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            LogUtil.warn(TAG, "loadGif, view==null or url is empty");
            return;
        }
        LogUtil.info(TAG, "loadGif, url=", LogUtil.getPrintNameFromUrl(url));
        final Context context = getContext();
        if (context == null) {
            LogUtil.warn(TAG, "loadGif, context==null");
            return;
        }
        // Removes path separators so the url becomes a flat file name, for example "a/b/c.gif"
        // becomes "abc.gif".
        final String name = url.replaceAll(File.separator, "");
        ThreadPoolUtil.execute(() -> {
            FileOutputStream stream = null;
            Bundle bundle = getContentResolverBundle(context, url);
            if (bundle == null) {
                // Returns the url even on failure, so the UI callback still runs and hands the
                // view a name whose file may not exist.
                return url;
            }
            byte[] bytes = bundle.getByteArray(imageKey);
            if (bytes == null) {
                return url;
            }
            try {
                // MODE_PRIVATE replaces any earlier file with the same name, so reloading the same
                // url overwrites the old bytes.
                stream = context.openFileOutput(name, Context.MODE_PRIVATE);
                if (stream != null) {
                    stream.write(bytes);
                }
            } catch (IOException ignore) {
                dealError(context, name);
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException ignore) {
                    dealError(context, name);
                }
            }
            return url;
        }, new UiCallback() {
            @Override
            public void callback(Object data) {
                view.post(() -> {
                    LogUtil.info(TAG, "setSpriteName, url = ", LogUtil.getPrintNameFromUrl(url));
                    // Runs whether or not the write succeeded, because the worker returns the url
                    // on every path.
                    view.setSpriteName(name);
                });
            }
        });
    }

    /**
     * 加载不支持gif的view上的图片
     *
     * @param view 要加载图片的view
     * @param url  url
     */
    public static void loadSpriteAnimationView(final SpriteAnimationView view, final String url,
                                               final LoadSceneImageCallback callback) {
        if (view == null) {
            return;
        }
        // Clears the previous background first, so a reused view does not keep showing an old
        // image while loading or when the url is empty.
        view.setViewBackgroundDrawable(null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Context context = getContext();
        if (context == null) {
            LogUtil.warn(TAG, "loadSpriteAnimationView, context==null");
            return;
        }
        // The tag records the most recently requested url; the UI callback compares against it so
        // that a slow earlier load cannot overwrite a newer one.
        view.setTag(url);
        Bitmap bitmap = sIconMap.get(url);
        if (bitmap != null) {
            LogUtil.info(TAG, "loadSpriteAnimationView local");
            setSpriteAnimationViewBackground(view, bitmap, callback);
        } else {
            LogUtil.info(TAG, "loadSpriteAnimationView net");
            ThreadPoolUtil.execute(() -> {
                Bundle bundle = getContentResolverBundle(context, url);
                if (bundle == null) {
                    return url;
                }
                byte[] bytes = bundle.getByteArray(imageKey);
                if (bytes == null) {
                    return url;
                }
                // If decoding fails it returns null, nothing is cached, and the UI callback then
                // finds no bitmap and leaves the background cleared.
                Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bmp != null) {
                    sIconMap.put(url, bmp);
                }
                return url;
            }, new UiCallback() {
                @Override
                public void callback(Object data) {
                    view.post(() -> {
                        // Example: a view asks for "A" and then "B"; when the result for "A"
                        // arrives, data is "A" but the tag is "B", so it is skipped.
                        Object tag = view.getTag();
                        if (tag instanceof String && data instanceof String && TextUtils.equals((String) data,
                            (String) tag)) {
                            // Reads the cache again instead of using the worker's bitmap, so an
                            // eviction in between leaves the background empty.
                            Bitmap bmp = sIconMap.get(url);
                            if (bmp != null) {
                                LogUtil.info(TAG, "loadSpriteAnimationView success");
                                setSpriteAnimationViewBackground(view, bmp, callback);
                            }
                        }
                    });
                }
            });
        }
    }

    private static void setSpriteAnimationViewBackground(final SpriteAnimationView view, Bitmap bitmap,
                                                         LoadSceneImageCallback callback) {
        final Context context = getContext();
        if (context == null) {
            LogUtil.warn(TAG, "setSpriteAnimationViewBackground, context==null");
            return;
        }
        // The context's Resources let BitmapDrawable scale the bitmap for the screen density.
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        view.setViewBackgroundDrawable(drawable);
        if (callback != null) {
            // Runs only after the drawable is set, so the color change applies to the new image.
            callback.setDrawableColor();
        }
    }

    /**
     * 加载场景图片回调
     */
    public interface LoadSceneImageCallback {
        /**
         * 加载完图片后，设置drawable颜色
         */
        void setDrawableColor();
    }
}
