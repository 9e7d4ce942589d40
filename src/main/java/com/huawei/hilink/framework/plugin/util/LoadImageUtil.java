/*
 * Loads device images for ImageViews and SpriteAnimationViews. Each load asks a content provider
 * for image bytes, then either decodes them into a shared LRU bitmap cache or writes them to an
 * app-private file, and finally updates the view from a runnable posted to it. Before the
 * high-priority background task is dispatched, the view's tag is set to the url (loadGif reads the
 * tag instead). The task returns the url, and the posted step applies the result only if the tag
 * still matches, so a view rebound meanwhile ignores the stale result. iconCache and urlSet are
 * static and shared by every caller.
 */
package com.huawei.hilink.framework.plugin.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.huawei.ailife.base.executor.Priority;
import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.ui.SpriteAnimationView;
import com.huawei.iotplatform.appcommon.base.openapi.callback.UiCallback;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.DeviceEnvironment;
import unnamed.TaskRunner;

/**
 * 下载图片的工具类
 *
 */
public class LoadImageUtil {
    public static final String TAG = "LoadImageUtil";

    /**
     * LruCache's default sizeOf counts each entry as 1, so this caps the cache at 100 bitmaps
     * whatever their byte size.
     */
    public static final int MAX_CACHE_SIZE = 100;

    public static final String PROVIDER_AUTHORITY = "com.huawei.hilink.framework.controlcenter.ImageProvider";

    public static final String METHOD_GET_IMAGE_RESOURCE = "getImageResource";

    public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_AUTHORITY);

    /**
     * Key under which the provider's result bundle carries the raw image bytes.
     */
    public static final String KEY_DEVICE_IMAGE = "iotDeviceImage";

    /**
     * Keyed by url and filled from worker threads by cacheDeviceBitmap and
     * cacheDeviceBitmapLogged. Reads happen on the caller's and the view's thread, which
     * LruCache's internal synchronization allows.
     */
    public static LruCache<String, Bitmap> iconCache = new LruCache<>(MAX_CACHE_SIZE);

    /**
     * Urls of ImageView loads that missed the cache, removed again once a bitmap is found.
     * Copy-on-write lets getPendingUrlSet and getUrlSet callers iterate while loads add and remove
     * entries.
     */
    public static Set<String> urlSet = new CopyOnWriteArraySet<>();

    /**
     * 获取图片缓存
     *
     * @return 图片缓存
     */
    public static LruCache getIconCache() {
        return iconCache;
    }

    /**
     * 获取等待的 url
     *
     * @return 等待的 url
     */
    public static Set getPendingUrlSet() {
        return urlSet;
    }

    /**
     * 在后台读取场景图片，完成后设置到控件
     *
     * @param context 上下文
     * @param view 场景图片控件
     * @param url 图片链接
     * @param callback 载入场景图片的回调函数
     */
    public static void loadSpriteAnimationInThread(
        Context context, SpriteAnimationView view, String url, LoadSceneImageCallback callback) {
        // The worker step fills the cache and returns the url. Posting to the view moves the tag
        // check and the drawable update onto the view's thread.
        TaskRunner.executeForResultWithPriority(() -> cacheDeviceBitmap(context, url), new UiCallback(){
            @Override
            public void callback(Object result) {
                view.post(new SpriteAnimationRunnable(view, url, result, callback));
            }
        }, Priority.HIGH);
    }

    /**
     * 设置场景图片背景
     *
     * @param view 场景图片控件
     * @param url 图片链接
     * @param arg 读取结果
     * @param callback 载入场景图片的回调函数
     */
    public static void applySpriteAnimation(
        SpriteAnimationView view, String url, Object arg, LoadSceneImageCallback callback) {
        // Has an effect only when the result url equals the view's current tag and the bitmap is
        // still cached.
        applySpriteAnimationIfTagMatches(view, url, arg, callback);
    }

    /**
     * Copies the provider's bytes into a private file named after the url, then hands that file
     * name to the view as its sprite name.
     */
    public static void loadGif(SpriteAnimationView view, String url) {
        if ((view == null) || (TextUtils.isEmpty(url))) {
            LogUtil.warn(TAG, "loadGif, view==null or url is empty");
            return;
        }
        LogUtil.info(TAG, "loadGif, url=", LogUtil.getPrintNameFromUrl(url));

        final Context context = getImageContext();
        if (context == null) {
            LogUtil.warn(TAG, "loadGif, context==null");
            return;
        }

        // Path separators are stripped to form a flat file name, for example "icons/fan.gif"
        // becomes "iconsfan.gif" where the separator is "/".
        final String spriteName = url.replaceAll(File.separator, "");
        // The tag is the icon url that loadSpriteAnimationView set for the current binding; it is
        // read, not replaced, so that icon load still matches. A rebind changes it, and the sprite
        // of the earlier binding is then dropped.
        final Object boundTag = view.getTag();
        TaskRunner.executeForResultWithPriority(() -> downloadImageToFile(context, url, spriteName), new UiCallback() {
            @Override
            public void callback(Object result) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!Objects.equals(boundTag, view.getTag())) {
                            return;
                        }
                        LogUtil.info(TAG, "setSpriteName, url = ", LogUtil.getPrintNameFromUrl(url));
                        view.setSpriteName(spriteName);
                    }
                });
            }
        }, Priority.HIGH);
    }

    /**
     * Removes a file left behind by a failed write or close, and only when it exists.
     */
    public static void deleteCachedFile(Context context, String spriteName) {
        LogUtil.error(TAG, "loadGif error");
        File iconFile = context.getFileStreamPath(spriteName);
        if (iconFile != null && iconFile.exists()) {
            context.deleteFile(spriteName);
        }
    }

    /**
     * Watches use the application context; other devices use the system UI context from
     * ControlCenterManager. Callers treat a null result as a reason to skip loading.
     */
    public static Context getImageContext() {
        Context context = null;
        if (DeviceEnvironment.isWatchDevice()) {
            context = DeviceEnvironment.getAppContext();
        } else {
            context = ControlCenterManager.getInstance().getSystemUiContext();
        }
        return context;
    }

    /**
     * Only for the car plugin, it rebuilds the package context for the current foreground user, so
     * the provider call is made as that user. If the package is not found, or the input is null,
     * the input context is returned unchanged.
     */
    public static Context getContextAsUser(Context context) {
        Context userContext = context;
        if (context != null && ControlCenterManager.getInstance().isCarPlugin()) {
            try {
                userContext = ContextEx.createPackageContextAsUser(
                        context, context.getPackageName(),
                        0, UserHandleEx.of(ActivityManagerEx.getCurrentUser()));
            } catch (PackageManager.NameNotFoundException e) {
                // do nothing
            }
        }
        return userContext;
    }

    /**
     * Calls the provider's getImageResource method with the url as its argument. Returns null when
     * there is no resolver, or when the call throws IllegalArgumentException or SecurityException.
     */
    public static Bundle getContentResolverBundle(Context context, String url) {
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return null;
        }
        Bundle bundle = null;
        try {
            bundle = resolver.call(CONTENT_URI, METHOD_GET_IMAGE_RESOURCE, url, null);
        } catch (IllegalArgumentException | SecurityException e) {
            LogUtil.error(TAG, "resolver.call error");
        }
        return bundle;
    }

    /**
     * 返回目标 imageView 的url 集合
     *
     * @return imageView 的url 集合
     */
    public static Set<String> getUrlSet() {
        return urlSet;
    }

    /**
     * 根据url 载入图片
     *
     * @param imageView 要下载的连接对应的 imageView
     * @param url 要下载的连接
     */
    public static void loadImage(ImageView imageView, final String url) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageBitmap(null);
            return;
        }

        // The tag is set before the cache lookup, so a slower result for an earlier url fails the
        // tag check in SetImageRunnable.
        imageView.setTag(url);
        Bitmap localBitmap = iconCache.get(url);
        if (localBitmap != null) {
            LogUtil.info(TAG, "loadImage local");
            // On a cache hit the url is no longer pending, so it is dropped from urlSet before the
            // bitmap is shown.
            urlSet.remove(url);
            imageView.setImageBitmap(localBitmap);
        } else {
            LogUtil.info(TAG, "loadImage net");
            urlSet.add(url);
            loadImageInThread(imageView, url);
        }
    }

    /**
     * 根据url 载入场景图片，同时设置回调
     *
     * @param view imageView 要下载的连接对应的 imageView
     * @param url 要下载的连接
     * @param callback callback 载入场景图片的回调函数
     */
    public static void loadSpriteAnimationView(
        SpriteAnimationView view, String url, LoadSceneImageCallback callback) {

        if (null == view) {
            return;
        }
        // The background is cleared first, so an empty url or a missing context leaves the view
        // blank instead of showing the previous binding's image.
        view.setViewBackgroundDrawable(null);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final Context context = getImageContext();
        if (context == null) {
            LogUtil.warn(TAG, "loadSpriteAnimationView, context==null");
            return;
        }

        // This tag is what applySpriteAnimationIfTagMatches and loadGif compare against when
        // results arrive.
        view.setTag(url);
        final Bitmap localBitmap = iconCache.get(url); // 查找目标位图的引用
        if (localBitmap != null) {
            LogUtil.info(TAG, "loadSpriteAnimationView local");
            setSpriteBackgroundBitmap(view, localBitmap, callback); // 设置
        } else {
            LogUtil.info(TAG, "loadSpriteAnimationView net");
            loadSpriteAnimationInThread(context, view, url, callback);
        }
    }

    /**
     * result is the url returned by the worker step. If the tag no longer matches, or the bitmap
     * was not decoded or has been evicted, the view keeps the background cleared in
     * loadSpriteAnimationView.
     */
    public static void applySpriteAnimationIfTagMatches(
        SpriteAnimationView view, String url, Object result, LoadSceneImageCallback callBack) {
        Object tag = view.getTag();
        if (tag instanceof String && result instanceof String && TextUtils.equals((String) result, (String) tag)) {
            Bitmap localBitmap = iconCache.get(url);
            if (localBitmap != null) {
                LogUtil.info(TAG, "loadSpriteAnimationView success");
                setSpriteBackgroundBitmap(view, localBitmap, callBack);
            }
        }
    }

    /**
     * The callback receives the same drawable that was set as the background, so any colour it
     * derives matches what is displayed.
     */
    public static void setSpriteBackgroundBitmap(SpriteAnimationView view, Bitmap localBitmap,
        LoadSceneImageCallback callBack) {
        Context context = getImageContext();
        if (context == null) {
            LogUtil.warn(TAG, "setSpriteAnimationViewBackground, context==null");
            return;
        }

        BitmapDrawable animationDrawable = new BitmapDrawable(context.getResources(), localBitmap);
        view.setViewBackgroundDrawable(animationDrawable);
        if (callBack != null) {
            callBack.setDrawableColor(animationDrawable);
        }
    }

    /**
     * Runs on a worker thread. It returns the url whether or not decoding succeeded, leaving the
     * UI step to decide by consulting the cache. Bytes that fail to decode, by exception or by
     * yielding null, are never cached.
     */
    public static Object cacheDeviceBitmap(Context context, String url) throws Exception {
        Bundle bundle = getContentResolverBundle(getContextAsUser(context), url);
        byte[] bytes = new SafeBundle(bundle).getByteArray(KEY_DEVICE_IMAGE);
        if (bytes != null) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException exp) {
                LogUtil.error(TAG, "decodeByteArray error");
            }
            if (bitmap != null) {
                iconCache.put(url, bitmap);
            }
        }
        return url;
    }

    /**
     * Opens the file in MODE_PRIVATE, which replaces any earlier file of that name. When the
     * provider returns no bytes, nothing is written. A write or close IOException deletes the
     * partial file, but the url is still returned and loadGif sets the sprite name regardless.
     */
    public static Object downloadImageToFile(Context context, String url, String spriteName) throws Exception {
        Bundle bundle = getContentResolverBundle(getContextAsUser(context), url);
        byte[] bytes = new SafeBundle(bundle).getByteArray(KEY_DEVICE_IMAGE);
        if (bytes != null) {
            FileOutputStream fos = null;
            try {
                fos = context.openFileOutput(spriteName, Context.MODE_PRIVATE);
                if (fos != null) {
                    fos.write(bytes);
                }
            } catch (IOException e) {
                deleteCachedFile(context, spriteName);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        deleteCachedFile(context, spriteName);
                    }
                }
            }
        }
        return url;
    }

    /**
     * Same steps as cacheDeviceBitmap, plus a log line on success; the ImageView path uses this
     * variant.
     */
    public static Object cacheDeviceBitmapLogged(Context context, String url) throws Exception {
        Bundle bundle = getContentResolverBundle(getContextAsUser(context), url);
        byte[] bytes = new SafeBundle(bundle).getByteArray(KEY_DEVICE_IMAGE);
        if (bytes != null) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException exp) {
                LogUtil.error(TAG, "decodeByteArray error");
            }
            if (bitmap != null) {
                iconCache.put(url, bitmap);
                LogUtil.info(TAG, "sIconMap.put");
            }
        }
        return url;
    }

    /**
     * Without a context it returns before starting a task, so the url added by loadImage stays in
     * urlSet.
     */
    public static void loadImageInThread(ImageView view, String url) {
        Context context = getImageContext();
        if (context == null) {
            LogUtil.warn(TAG, "loadImageInThread, context==null");
            return;
        }
        TaskRunner.executeForResultWithPriority(() -> cacheDeviceBitmapLogged(context, url), new UiCallback(){
            @Override
            public void callback(Object result) {
                view.post(new SetImageRunnable(view, url, result));
            }
        }, Priority.HIGH);
    }

    /**
     * 载入场景图片的回调函数
     *
     */
    public interface LoadSceneImageCallback {
         /**
          * 设置背景颜色
          *
          * @param drawable 背景资源对象
          */
        void setDrawableColor(Drawable drawable);
    }

    /**
     * Applies an ImageView result on the view's thread once the tag check passes.
     */
    private static class SetImageRunnable implements Runnable {
        private String mUrl;

        private Object mResult;

        private ImageView mView;

        private SetImageRunnable(ImageView view, String url, Object result) {
            mView = view;
            mUrl = url;
            mResult = result;
        }

        @Override
        public void run() {
            Object tag = mView.getTag();
            if (tag instanceof String && mResult instanceof String && TextUtils.equals((String) mResult, (String) tag)) {
                Bitmap localBitmap = iconCache.get(mUrl); // 查找目标位图的引用
                LogUtil.info(TAG, "get device bitmap success?", localBitmap != null);
                if (localBitmap != null) {
                    urlSet.remove(mUrl);
                }
                // Runs even when the bitmap is null, so a matching but failed load clears the
                // image while its url stays pending.
                mView.setImageBitmap(localBitmap); // 设置
            }
        }
    }

    /**
     * Carries the worker result to applySpriteAnimation so the tag check runs on the view's
     * thread.
     */
    private static class SpriteAnimationRunnable implements Runnable {
        private String mUrl;

        private Object mResult;

        private SpriteAnimationView mView;

        private LoadSceneImageCallback mCallBack;

        private SpriteAnimationRunnable(SpriteAnimationView view, String url, Object result,
                                        LoadSceneImageCallback callback) {
            mView = view;
            mUrl = url;
            mResult = result;
            mCallBack = callback;
        }

        @Override
        public void run() {
            applySpriteAnimation(mView, mUrl, mResult, mCallBack);
        }
    }
}
