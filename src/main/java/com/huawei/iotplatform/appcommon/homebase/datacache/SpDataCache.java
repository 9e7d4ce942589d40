/*
 * Subclasses supply a storage key and a data class. The constructor loads and decrypts any saved
 * value, set updates memory and then queues an encrypted write, and delete clears memory and then
 * queues a removal. Writes and removals from every subclass share one HandlerThread, so they reach
 * SharedPreferences in the order they were posted.
 */
package com.huawei.iotplatform.appcommon.homebase.datacache;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;

import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import unnamed.HandlerThreads;

/**
 * Keeps one T in memory and in SharedPreferences under getSaveName, encrypted with AesCbcCryptUtils.
 * Reads come from memory only. Writes run on one background thread.
 */
public abstract class SpDataCache<T>
{
    private static final String TAG                = "a";

    private static final String HANDLER_THREAD_NAME = "BaseSpCache";

    private static Handler      sHandler;

    private volatile T          mData               = null;

    // Raw string data; when not empty it is stored instead of the JSON of mData
    private volatile String     mOrigData           = null;

    static
    {
        HandlerThread handlerThread = HandlerThreads
                .startHandlerThread(HANDLER_THREAD_NAME);
        sHandler = new Handler(handlerThread.getLooper());
    }

    public void set(T data)
    {
        set(data, null);
    }

    public void set(T data, String origData)
    {
        mData = data;
        mOrigData = origData;
        upload();
    }

    /**
     * load calls the abstract getSaveName and getDataClass before the subclass constructor body
     * runs, so overrides must not rely on subclass instance fields.
     */
    public SpDataCache()
    {
        load();
    }

    public abstract String getSaveName();

    public abstract Class<T> getDataClass();

    private void load()
    {
        String name = getSaveName();
        Class<T> cls = getDataClass();
        // An empty key, a null class or no stored string leaves mData null. mOrigData is never
        // restored, so after a reload only the parsed object is held.
        if (TextUtils.isEmpty(name) || (cls == null))
        {
            return;
        }
        String json = SharedPreferencesUtil.getString(name);
        if (!TextUtils.isEmpty(json))
        {
            mData = JsonUtil.parseObject(AesCbcCryptUtils.decrypt(json), cls);
        }
    }

    private void remove()
    {
        final String name = getSaveName();
        if (TextUtils.isEmpty(name))
        {
            Log.warn(true, TAG, new Object[] { "remove, name is null" });
            return;
        }
        sHandler.post(() -> SharedPreferencesUtil.removeString(name));
    }

    private void upload()
    {
        final String name = getSaveName();
        if (TextUtils.isEmpty(name))
        {
            Log.warn(true, TAG, new Object[] { "upload, name is null" });
            return;
        }

        // Copies the volatile fields into finals before posting, so the queued write keeps this
        // call's values even if set runs again first. JSON conversion and encryption happen on the
        // worker thread.
        final T data = mData;
        final String origDataJson = mOrigData;

        sHandler.post(
                () -> SharedPreferencesUtil
                        .setString(name,
                                AesCbcCryptUtils.encrypt(
                                        TextUtils.isEmpty(origDataJson)
                                                ? JsonUtil.toJsonString(data)
                                                : origDataJson)));
    }

    public void delete()
    {
        // Memory is cleared at once, so get returns null right away while the stored entry is
        // removed later on the worker thread.
        mData = null;
        mOrigData = null;
        remove();
    }

    public T get()
    {
        return mData;
    }
}
